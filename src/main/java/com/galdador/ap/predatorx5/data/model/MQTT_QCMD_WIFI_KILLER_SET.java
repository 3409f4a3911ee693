/*
 * Builds the bandwidth-control switch request; router carries the command id and a status flag
 * starting false.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_WIFI_KILLER_SET {
    public static final String COMMAND_ID = "QCMD_WIFI_KILLER_SET";
    public Mqtt mqtt;
    public Router router = new Router();
    public static class Router {
        public String Message = COMMAND_ID;
        public boolean status = false;
    }
}
