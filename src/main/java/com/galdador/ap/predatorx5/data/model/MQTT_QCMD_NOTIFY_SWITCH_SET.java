/*
 * Request payload whose router carries the notify-switch set command id and a Notification string
 * that is empty by default.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_NOTIFY_SWITCH_SET {
    public static final String COMMAND_ID = "QCMD_SET_NOTIFY_SWITCH";

    public Router router = new Router();
    public Mqtt mqtt;

    public static class Router {
        public String Message = COMMAND_ID;
        public String Notification = "";
    }
}
