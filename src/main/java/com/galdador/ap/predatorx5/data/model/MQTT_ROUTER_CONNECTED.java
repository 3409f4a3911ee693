/*
 * Model of a router-connected message: a Router part with name, on_time and token, and an Mqtt
 * part with the two uuids and clientid, all created up front with each String empty.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_ROUTER_CONNECTED {
    public Router router = new Router();

    public Mqtt mqtt = new Mqtt();

    public static class Router {
        public String name = "";
        public String on_time = "";
        public String token = "";
    }

    public static class Mqtt {
        public String router_uuid = "";
        public String app_uuid = "";
        public String clientid = "";
    }
}
