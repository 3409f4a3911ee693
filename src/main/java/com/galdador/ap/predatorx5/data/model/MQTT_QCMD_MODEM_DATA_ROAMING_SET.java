/*
 * Command payload with router.Message preset to COMMAND_ID and WWAN_ROAM starting at 0; mqtt
 * starts null until set.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_MODEM_DATA_ROAMING_SET {
    public static final String COMMAND_ID = "QCMD_MODEM_DATA_ROAMING_SET";
    public Router router = new Router();
    public Mqtt mqtt;

    public static class Router {
        public String Message = COMMAND_ID;
        public int WWAN_ROAM = 0;
    }
}
