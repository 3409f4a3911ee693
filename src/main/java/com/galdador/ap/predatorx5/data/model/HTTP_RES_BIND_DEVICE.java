package com.galdador.ap.predatorx5.data.model;

import d.c.c.o.c_2;

public class HTTP_RES_BIND_DEVICE {

    @c_2("Result")
    public int result;
    @c_2("Message")
    public String message;

    /**
     * data starts null, so check it before reading the router MQTT fields.
     */
    public Data data;

    public static class Data {
        public String router_mqtt_pass;
        public String router_mqtt_uuid;
    }
}
