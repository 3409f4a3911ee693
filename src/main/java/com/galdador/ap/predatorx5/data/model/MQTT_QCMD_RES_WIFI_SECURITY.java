/*
 * Holds the security reply: a status, count and since-date for each of three features, plus
 * license and result codes.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_RES_WIFI_SECURITY {
    public String Message = "";
    public int tmStatus = 0;
    public int tmReady = 0;

    public int msbStatus = 0;
    public int msbCount = 0;
    public String msbSinceDate = "";

    public int nabStatus = 0;
    public int nabCount = 0;
    public String nabSinceDate = "";

    public int iotStatus = 0;
    public int iotCount = 0;
    public String iotSinceDate = "";

    /**
     * The only field here that starts at -1 instead of 0.
     */
    public int agreeLicense = -1;
    public int result = 0;
}
