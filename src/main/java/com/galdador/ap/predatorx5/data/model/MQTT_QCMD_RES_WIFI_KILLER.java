/*
 * Holds the bandwidth-control reply; upload and download are kept as text, and DualWanStatus as an
 * int.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_RES_WIFI_KILLER {
    public String Message = "";
    public int status = 0;;
    public String upload = "";
    public String download = "";;
    public int DualWanStatus = 0;
    public String PrimaryWan = "";
    public String SecondaryWan = "";
    public String Mode = "";
    public int Result = 0;
}
