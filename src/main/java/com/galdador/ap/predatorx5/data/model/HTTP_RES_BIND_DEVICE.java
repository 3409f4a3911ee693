/*
 * Device bind reply: "Result" and "Message" mapped to lowercase fields, plus a data block with the
 * router MQTT password and UUID.
 */
package com.galdador.ap.predatorx5.data.model;

import com.google.gson.annotations.SerializedName;

public class HTTP_RES_BIND_DEVICE {

    @SerializedName("Result")
    public int result;
    @SerializedName("Message")
    public String message;

    public Data data;

    public static class Data {
        public String router_mqtt_pass;
        public String router_mqtt_uuid;
    }
}
