/*
 * Response whose router part carries a Message and an ERROR starting at Integer.MIN_VALUE; mqtt
 * starts null.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_RES_SHELL {

    public Router router = new Router();
    public Mqtt mqtt;

    public static class Router{
        public String Message = "";
        public int ERROR = Integer.MIN_VALUE;
    }
}
