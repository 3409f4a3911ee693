/*
 * Holds router UUID, app UUID and client id, each starting empty.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_CONN_INFO {

    public String router_uuid = "";
    public String app_uuid = "";
    public String clientid = "";
}
