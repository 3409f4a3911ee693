/*
 * Single-field model carrying only the app uuid, null until set.
 */
package com.galdador.ap.predatorx5.data.model;

public class ROUTER_MQTT_CONFIRM {
    public String app_uuid;
}
