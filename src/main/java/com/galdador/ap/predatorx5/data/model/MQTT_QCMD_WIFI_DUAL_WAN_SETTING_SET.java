/*
 * Builds the dual-WAN settings request; router carries the command id, status, WAN names and mode,
 * and mqtt starts null.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_WIFI_DUAL_WAN_SETTING_SET {
    public static final String COMMAND_ID = "QCMD_WIFI_DUAL_WAN_SETTING_SET";
    public Mqtt mqtt;
    public Router router = new Router();
    public static class Router {
        public String Message = COMMAND_ID;
        public boolean DualWanStatus = false;
        public String PrimaryWan = "";
        public String SecondaryWan = "";
        public String Mode = "";
        /**
         * These start at 30, 5 and 5 unless overwritten, whereas the reply starts all three at 0.
         */
        public int CheckInterval = 30;
        public int NumberOfFailuresBeforeWanFailOver = 5;
        public int NumberOfSuccessfulPingBeforeSwitchBack = 5;
    }
}
