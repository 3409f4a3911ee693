/*
 * Builds the block-device request; router carries the command id plus an enable flag, device MAC
 * and name, and mqtt starts null.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_WIFI_BLOCK_DEVICE_SET {
    public static final String COMMAND_ID = "QCMD_WIFI_BLOCK_DEVICE_SET";
    public Mqtt mqtt;
    public Router router = new Router();
    public static class Router {
        public String Message = COMMAND_ID;
        public boolean Enable = false;
        public String Mac = "";
        public String DeviceName = "";
    }
}
