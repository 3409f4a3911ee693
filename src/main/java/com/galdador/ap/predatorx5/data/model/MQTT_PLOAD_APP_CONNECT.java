/*
 * Payload nesting router UUID, app UUID and client id under an mqtt object that exists from
 * construction with empty strings.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_PLOAD_APP_CONNECT {

    public Mqtt mqtt = new Mqtt();

    public static class Mqtt {
        public String router_uuid = "";
        public String app_uuid = "";
        public String clientid = "";
    }
}
