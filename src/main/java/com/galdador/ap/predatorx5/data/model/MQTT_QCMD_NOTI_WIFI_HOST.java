/*
 * Incoming Wi-Fi host notification for two hosts; the status flags default to false and the device
 * counts to 0.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_NOTI_WIFI_HOST {
    public static final String COMMAND_ID = "QCMD_WIFI_HOST_NOTIFICATION";
    public String Message = "";
    public String Host1Ssid = "";
    public boolean Host1Status = false;
    public int Host1ConnectedDevice ;
    public String Host2Ssid = "";
    public boolean Host2Status = false;
    public int Host2ConnectedDevice ;
}
