/*
 * Gson model of a server status reply. @SerializedName maps the JSON keys router and mqtt onto the
 * private fields, and router_uuid and app_uuid onto the camel-case fields. Both nested objects are
 * created up front.
 */
package com.galdador.ap.predatorx5.data.model;

import com.google.gson.annotations.SerializedName;

public class MQTT_RES_SERVER_STATUS {
    @SerializedName("router")
    private ROUTER_INFO mRouterInfo = new ROUTER_INFO();
    @SerializedName("mqtt")
    private MQTT_INFO mMqttInfo = new MQTT_INFO();

    public static class ROUTER_INFO {
        public String Message;
        public String Result;
    }

    public static class MQTT_INFO {
        @SerializedName("router_uuid")
        public String routerUuid;
        @SerializedName("app_uuid")
        public String appUuid;
    }
}
