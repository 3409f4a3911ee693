/*
 * Request payload whose router carries the command id, an empty PIN_CODE and PIN_REMEMBER, which
 * defaults to true; mqtt starts null.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_MODEM_SIM_SET_EXTRA {
    public static final String COMMAND_ID = "QCMD_MODEM_SIM_SET_EXTRA";

    public Router router = new Router();
    public Mqtt mqtt;

    public static class Router{
        public String Message = COMMAND_ID;
        public boolean PIN_REMEMBER = true;
        public String PIN_CODE = "";
    }
}
