/*
 * Request model for reading the Wi-Fi settings; its Router part carries only the preset command
 * id, and mqtt stays null until assigned.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_WIFI_WIFI_SETTING_GET {
    public static final String COMMAND_ID = "QCMD_WIFI_WIFI_SETTING_GET";

    public Mqtt mqtt;

    public Router router = new Router();

    public static class Router {
        public String Message = COMMAND_ID;
    }
}
