/*
 * Command payload with router.Message preset to COMMAND_ID and RAT_CAP starting empty; mqtt starts
 * null until set.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_MODEM_NETWORK_MODE_SET {

    public static final String COMMAND_ID = "QCMD_MODEM_NETWORK_MODE_SET";
    public Router router = new Router();
    public Mqtt mqtt;

    public static class Router {
        public String Message = COMMAND_ID;
        public String RAT_CAP = "";
    }
}
