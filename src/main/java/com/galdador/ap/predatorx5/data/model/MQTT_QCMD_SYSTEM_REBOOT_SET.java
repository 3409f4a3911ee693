/*
 * Builds the reboot command: a new instance's router carries the command id as its message and
 * "REBOOT" as the event, while mqtt starts null.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_SYSTEM_REBOOT_SET {
    public static final String COMMAND_ID = "QCMD_SYSTEM_REBOOT_SET";
    public Mqtt mqtt;
    public Router router = new Router();
    public static class Router {
        public String Message = COMMAND_ID;
        public String ResetEvent = "REBOOT";
    }
}
