/*
 * Holds the connection-status reply as a message, an integer status and an integer result, all
 * defaulting to empty or 0.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_RES_WIFI_CONNECTION_STATUS {
    public String Message = "";
    public int ConnectionStatus = 0;
    public int Result = 0;
}
