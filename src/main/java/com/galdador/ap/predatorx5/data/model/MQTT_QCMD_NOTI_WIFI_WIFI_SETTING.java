/*
 * Incoming Wi-Fi setting notification with the same fields as the host notification, but here the
 * status flags default to true rather than false.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_NOTI_WIFI_WIFI_SETTING {
    public static final String COMMAND_ID = "QCMD_WIFI_WIFI_SETTING_NOTIFICATION";
    public String Message = "";
    public String Host1Ssid = "";
    public boolean Host1Status = true;
    public int Host1ConnectedDevice = 0;
    public String Host2Ssid = "";
    public boolean Host2Status = true;
    public int Host2ConnectedDevice = 0;
}
