/*
 * Notification list reply: "Result", "Message" and data.list, each item with router UUID, type,
 * time and message.
 */
package com.galdador.ap.predatorx5.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HTTP_RES_GET_NOTIFICATION {

    @SerializedName("Result")
    public int result;
    @SerializedName("Message")
    public String message;

    public Data data;

    public static class Data {
        /**
         * No initializer, so list stays null when the reply has none.
         */
        public List<ListItem> list;
    }

    public static class ListItem {
        public String routerMqttUuid;
        public String type;
        public String time;
        public String message;
    }
}
