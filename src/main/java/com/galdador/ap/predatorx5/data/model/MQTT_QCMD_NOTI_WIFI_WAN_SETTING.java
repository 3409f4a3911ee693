/*
 * Incoming WAN setting notification carrying only a Protocol string.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_NOTI_WIFI_WAN_SETTING {
    public static final String COMMAND_ID = "QCMD_WIFI_WAN_SETTING_NOTIFICATION";
    public String Message = "";
    public String Protocol = "";
}
