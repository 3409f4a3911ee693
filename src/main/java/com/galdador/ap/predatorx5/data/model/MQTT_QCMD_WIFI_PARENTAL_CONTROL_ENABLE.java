/*
 * Builds the request that sets the global parental-control flag, carried beside the command id and
 * starting false.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_WIFI_PARENTAL_CONTROL_ENABLE {
    public static final String COMMAND_ID = "QCMD_WIFI_PARENTAL_CONTROL_ENABLE";
    public Mqtt mqtt;
    public Router router = new Router();
    public static class Router {
        public String Message = COMMAND_ID;
        public boolean Enable = false;
    }
}
