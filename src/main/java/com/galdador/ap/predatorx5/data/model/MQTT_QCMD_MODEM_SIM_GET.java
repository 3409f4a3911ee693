/*
 * Request payload whose router carries only the SIM get command id; mqtt starts null.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_MODEM_SIM_GET {
    public static final String COMMAND_ID = "QCMD_MODEM_SIM_GET";

    public Router router = new Router();
    public Mqtt mqtt;

    public static class Router{
        public String Message = COMMAND_ID;
    }
}
