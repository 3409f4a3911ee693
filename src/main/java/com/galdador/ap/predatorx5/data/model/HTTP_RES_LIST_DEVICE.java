/*
 * Device list reply: "Result", "Message" and data.list, one ListItem per router with name, UUID,
 * online value and times.
 */
package com.galdador.ap.predatorx5.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class HTTP_RES_LIST_DEVICE {
    @SerializedName("Result")
    public int result;
    @SerializedName("Message")
    public String message;

    public Data data;

    public static class Data {
        /**
         * Starts empty, so a reply without "list" leaves an empty list rather than null; data
         * itself has no initializer and can still be null.
         */
        public List<ListItem> list = new ArrayList<>();
    }

    public static class ListItem {
        public String last_update;
        public String bootingTime;
        public int online;
        public String name;
        public String router_mqtt_uuid;
    }
}
