/*
 * A request with no parameters: router holds only the command id, and mqtt is null until assigned.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_WIFI_DUAL_WAN_SETTING_GET {
    public static final String COMMAND_ID = "QCMD_WIFI_DUAL_WAN_SETTING_GET";
    public Mqtt mqtt;
    public Router router = new Router();
    public static class Router {
        public String Message = COMMAND_ID;
    }
}
