/*
 * Request payload whose router carries the command id with REG_MODE 0 and an empty RAT_PLMN; mqtt
 * starts null.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_MODEM_NETWORK_SEARCH_SET {
    public static final String COMMAND_ID = "QCMD_MODEM_NETWORK_SEARCH_SET";

    public Router router = new Router();
    public Mqtt mqtt;

    public static class Router{
        public String Message = COMMAND_ID;
        public int REG_MODE = 0;
        /**
         * Named RAT_PLMN here, while the scan and mode-set requests name their field REG_PLMN.
         */
        public String RAT_PLMN = "";
    }
}
