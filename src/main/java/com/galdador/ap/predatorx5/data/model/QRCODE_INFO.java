/*
 * Holds an SSID, Wi-Fi password, IMEI and admin password as plain strings, all null until set.
 */
package com.galdador.ap.predatorx5.data.model;

public class QRCODE_INFO {
    public String SSID;
    public String WiFiPWD;
    public String IMEI;
    public String AdminPWD;
}
