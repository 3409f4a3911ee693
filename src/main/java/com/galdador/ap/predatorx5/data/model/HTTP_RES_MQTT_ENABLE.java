package com.galdador.ap.predatorx5.data.model;

import d.c.c.o.c_2;

public class HTTP_RES_MQTT_ENABLE {

    @c_2("Result")
    public int result;
    @c_2("Message")
    public String message;

    /**
     * data and every string inside Data start null until set.
     */
    public Data data;

    public static class Data {
        public String app_mqtt_uuid;
        public String app_mqtt_pass;
        public String app_mqtt_protocol;
        public String app_mqtt_hostport;
        public String mqtt_hostname;
        public String mqtt_hostport;
    }
}
