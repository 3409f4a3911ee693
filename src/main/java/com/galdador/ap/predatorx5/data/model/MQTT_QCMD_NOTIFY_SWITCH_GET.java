/*
 * Request payload whose router carries only the notify-switch get command id; mqtt starts null.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_NOTIFY_SWITCH_GET {
    /**
     * The id puts GET before NOTIFY, unlike the class name, so matching must use COMMAND_ID.
     */
    public static final String COMMAND_ID = "QCMD_GET_NOTIFY_SWITCH";

    public Router router = new Router();
    public Mqtt mqtt;

    public static class Router{
        public String Message = COMMAND_ID;
    }
}
