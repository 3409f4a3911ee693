/*
 * Groups router serial, firmware and MAC with the app and router MQTT UUIDs as plain fields.
 */
package com.galdador.ap.predatorx5.data.model;

public class BIND_DEVICE_INFO {
    public String router_SN;
    public String router_fw;
    public String router_mac;
    public String app_mqtt_uuid;
    public String router_mqtt_uuid;
}
