/*
 * MQTT enable reply: "Result", "Message" and a data block with the app MQTT credentials, protocol
 * and host and port values.
 */
package com.galdador.ap.predatorx5.data.model;

import com.google.gson.annotations.SerializedName;

public class HTTP_RES_MQTT_ENABLE {

    @SerializedName("Result")
    public int result;
    @SerializedName("Message")
    public String message;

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
