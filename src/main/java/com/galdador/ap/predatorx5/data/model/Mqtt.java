/*
 * Header used by the Wi-Fi setting commands: router and app uuids plus a token, each starting
 * empty.
 */
package com.galdador.ap.predatorx5.data.model;

public class Mqtt {
    public String router_uuid = "";
    public String app_uuid = "";
    public String token = "";
}
