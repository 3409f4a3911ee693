package com.galdador.ap.predatorx5.data.model;

import d.c.c.o.c_2;

public class MQTT_RES_SERVER_STATUS {
    /**
     * Both fields are private with no accessors here, so only reflection reaches them.
     */
    @c_2("router")
    private ROUTER_INFO mRouterInfo = new ROUTER_INFO();
    @c_2("mqtt")
    private MQTT_INFO mMqttInfo = new MQTT_INFO();

    public static class ROUTER_INFO {
        public String Message;
        public String Result;
    }

    public static class MQTT_INFO {
        /**
         * The annotation values, not the field names, carry the key strings.
         */
        @c_2("router_uuid")
        public String routerUuid;
        @c_2("app_uuid")
        public String appUuid;
    }
}
