/*
 * Command payload for "QCMD_FIRMWARE_UPDATE"; router.Message is preset and mqtt starts null until
 * set.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_FIRMWARE_UPDATE {

    public static final String COMMAND_ID = "QCMD_FIRMWARE_UPDATE";
    public static final int FIELD_TYPE_CHECK_NEW = 0;
    public static final int FIELD_TYPE_START_DOWNLOAD_AND_UPGRADE = 1;
    public Router router = new Router();
    public Mqtt mqtt;

    /**
     * Maps 0 to "CHECK_NEW" and 1 to "START_DOWNLOAD_AND_UPGRADE"; any other value leaves
     * router.Field unchanged, "" on a fresh object. For example, setFieldType(1) then
     * setFieldType(5) keeps "START_DOWNLOAD_AND_UPGRADE".
     */
    public void setFieldType(int fieldType) {
        switch (fieldType) {
            case FIELD_TYPE_CHECK_NEW:
                this.router.Field = "CHECK_NEW";
                break;
            case FIELD_TYPE_START_DOWNLOAD_AND_UPGRADE:
                this.router.Field = "START_DOWNLOAD_AND_UPGRADE";
                break;
        }
    }

    public static class Router {
        public String Message = COMMAND_ID;
        public String Field = "";
    }
}
