/*
 * Disconnect message model with only an Mqtt part of two uuids and a clientid, each starting
 * empty.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_ROUTER_DISCONNECT {
    public Mqtt mqtt = new Mqtt();

    public static class Mqtt {
        public String router_uuid = "";
        public String app_uuid = "";
        public String clientid = "";
    }
}
