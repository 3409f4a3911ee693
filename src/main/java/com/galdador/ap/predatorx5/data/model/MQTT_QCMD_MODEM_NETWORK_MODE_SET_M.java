/*
 * Request payload: router holds this command's id with REG_MODE and REG_PLMN, while mqtt starts
 * null and nothing here assigns it.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_MODEM_NETWORK_MODE_SET_M {
    public static final String COMMAND_ID = "QCMD_MODEM_NETWORK_MODE_SET";

    public Router router = new Router();
    public Mqtt mqtt;

    public static class Router{
        public String Message = COMMAND_ID;
        /**
         * Defaults to 1, not to the 0 used by the scan and search-set requests.
         */
        public int REG_MODE = 1;
        public String REG_PLMN = "";
    }
}
