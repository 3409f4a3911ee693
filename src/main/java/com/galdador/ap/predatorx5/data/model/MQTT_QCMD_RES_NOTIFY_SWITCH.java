/*
 * Response carrying a Notification string, the same field the notify-switch set request sends.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_RES_NOTIFY_SWITCH {
    public String Message = "";
    public String Notification = "";
}
