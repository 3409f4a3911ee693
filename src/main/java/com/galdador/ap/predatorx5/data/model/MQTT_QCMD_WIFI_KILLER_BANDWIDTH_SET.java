/*
 * Builds the bandwidth request; router carries the command id with upload and download as text,
 * both empty by default.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_WIFI_KILLER_BANDWIDTH_SET {
    public static final String COMMAND_ID = "QCMD_WIFI_KILLER_BANDWIDTH_SET";
    public Mqtt mqtt;
    public Router router = new Router();
    public static class Router {
        public String Message = COMMAND_ID;
        public String upload = "";
        public String download = "";
    }
}
