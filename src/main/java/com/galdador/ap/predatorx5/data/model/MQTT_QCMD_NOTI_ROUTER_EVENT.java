/*
 * Incoming router event notification; Event is a string to compare with the EVENT_* constants,
 * which cover the internet LED turning on or off and USB insertion or removal.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_NOTI_ROUTER_EVENT {
    public static final String COMMAND_ID = "QCMD_ROUTER_EVENT_NOTIFICATION";
    public static final String EVENT_INTERNET_LED_ON = "EVENT_INTERNET_LED_ON";
    public static final String EVENT_INTERNET_LED_OFF = "EVENT_INTERNET_LED_OFF";
    public static final String EVENT_USB_INSERT = "EVENT_USB_INSERT";
    public static final String EVENT_USB_REMOVE = "EVENT_USB_REMOVE";

    public String Message = "";
    public String ServerName = "";
    public String Event = "";
}
