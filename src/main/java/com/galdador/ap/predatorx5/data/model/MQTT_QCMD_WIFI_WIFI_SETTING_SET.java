/*
 * Request model for writing Wi-Fi settings for two hosts. Its Router part carries the command id
 * plus, for each host, a status, SSID, password, broadcast flag, security and encryption. The mqtt
 * header stays null until assigned.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_WIFI_WIFI_SETTING_SET {
    public static final String COMMAND_ID = "QCMD_WIFI_WIFI_SETTING_SET";

    public Mqtt mqtt;

    public Router router = new Router();

    public static class Router {
        public String Message = COMMAND_ID;

        /**
         * Each Boolean starts as true and each String as empty, so any field the caller leaves
         * alone keeps that value.
         */
        public Boolean Host1Status = true;

        public String Host1Ssid = "";

        public String Host1Password = "";

        public Boolean Host1Broadcast = true;

        public String Host1Security = "";

        public String Host1Encryption = "";

        public Boolean Host2Status = true;

        public String Host2Ssid = "";

        public String Host2Password = "";

        public Boolean Host2Broadcast = true;

        public String Host2Security = "";

        public String Host2Encryption = "";
    }
}
