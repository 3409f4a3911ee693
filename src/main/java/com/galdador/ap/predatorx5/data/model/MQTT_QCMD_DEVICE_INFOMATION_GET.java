/*
 * Command payload with router.Message preset to COMMAND_ID; mqtt starts null until the caller sets
 * it.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_DEVICE_INFOMATION_GET {

    public static final String COMMAND_ID = "QCMD_DEVICE_INFORMATION_GET";
    public Router router = new Router();
    public Mqtt mqtt;

    public static class Router {
        public String Message = COMMAND_ID;
    }
}
