/*
 * Incoming firmware update notification. Field is a string to compare with the FIELD_ID_*
 * constants, and the other strings carry the details that come with it, all empty by default.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_NOTI_FIRMWARE_UPDATE {
    public static final String COMMAND_ID = "QCMD_FIRMWARE_UPDATE_NOTIFICATION";
    public static final String FIELD_ID_CHECK_NEW = "CHECK_NEW_COMPLETE";
    public static final String FIELD_ID_DOWNLOADING = "DOWNLOAD_PROGRESS";
    public static final String FIELD_ID_DOWNLOADED = "DOWNLOAD_COMPLETE";
    public static final String FIELD_ID_START_UPGRADE = "STARTING_UPGRADE";
    public static final String FIELD_ID_UPGRADE_COMPLETE = "UPGRADE_COMPLETE";

    public String Message = "";
    public String Field = "";
    public String update_description = "";
    /**
     * Held as a string, so numeric use needs parsing first; it defaults to empty, not "0".
     */
    public String percentage = "";
    public String eux_url = "";
    public String status_code = "";
}
