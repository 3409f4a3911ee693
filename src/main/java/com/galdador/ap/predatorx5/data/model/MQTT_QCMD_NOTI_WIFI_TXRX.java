/*
 * Incoming Wi-Fi TX/RX notification whose rates arrive as strings, empty by default.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_NOTI_WIFI_TXRX {
    public static final String COMMAND_ID = "QCMD_WIFI_TXRX_NOTIFICATION";
    public String Message = "";
    public String txratestring = "";
    public String rxratestring = "";
}
