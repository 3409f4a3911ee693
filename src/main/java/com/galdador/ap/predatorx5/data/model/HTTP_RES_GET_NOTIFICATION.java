package com.galdador.ap.predatorx5.data.model;

import d.c.c.o.c_2;

import java.util.List;

public class HTTP_RES_GET_NOTIFICATION {

    @c_2("Result")
    public int result;
    @c_2("Message")
    public String message;

    /**
     * Both data and its list start null, so both need checks before iterating.
     */
    public Data data;

    public static class Data {
        public List<ListItem> list;
    }

    public static class ListItem {
        public String routerMqttUuid;
        public String type;
        public String time;
        public String message;
    }
}
