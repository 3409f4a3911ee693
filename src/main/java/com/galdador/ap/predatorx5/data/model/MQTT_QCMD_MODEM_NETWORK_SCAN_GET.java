/*
 * Request payload for a network scan: router carries the command id, an empty RAT_CAP, REG_MODE 0
 * and an empty REG_PLMN, while mqtt starts null.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_MODEM_NETWORK_SCAN_GET {
    public static final String COMMAND_ID = "QCMD_MODEM_NETWORK_SCAN_GET";

    public Router router = new Router();
    public Mqtt mqtt;

    public static class Router{
        public String Message = COMMAND_ID;
        public String RAT_CAP = "";
        public int REG_MODE = 0;
        public String REG_PLMN = "";
    }
}
