/*
 * Carries the app and router MQTT uuids, the host name, a port kept as a string, and the router
 * password.
 */
package com.galdador.ap.predatorx5.data.model;

public class SYS_SETUUID_INFO {
    public String app_mqtt_uuid;

    public String mqtt_hostname;

    public String mqtt_hostport;

    public String router_mqtt_uuid;

    public String router_mqtt_password;
}
