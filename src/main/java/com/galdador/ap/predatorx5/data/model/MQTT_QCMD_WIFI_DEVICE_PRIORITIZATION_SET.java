/*
 * Builds a prioritization request for one device: router carries the command id with its hostname,
 * address, MAC, priority and WAN preference, and has no game_port field unlike reply entries.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_SET {
    public static final String COMMAND_ID = "QCMD_WIFI_DEVICE_PRIORITIZATION_SET";
    public Mqtt mqtt;
    public Router router = new Router();
    public static class Router {
        public String Message = COMMAND_ID;
        public String hostname = "";
        public String ipv4_address = "";
        public String mac = "";
        public int priority;
        public int wan_prefer;
    }
}
