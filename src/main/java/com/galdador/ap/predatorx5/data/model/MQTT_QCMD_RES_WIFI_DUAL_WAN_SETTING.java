/*
 * Holds the dual-WAN settings reply: status, WAN names, mode, failover timing counts and a result
 * code.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_RES_WIFI_DUAL_WAN_SETTING {
    public String Message = "";
    /**
     * Starts true here, whereas the dashboard reply starts it false and the killer reply at 0.
     */
    public boolean DualWanStatus = true;
    public String PrimaryWan = "";
    public String SecondaryWan = "";
    public String Mode = "";
    public int CheckInterval = 0;;
    public int NumberOfFailuresBeforeWanFailOver = 0;
    public int NumberOfSuccessfulPingBeforeSwitchBack = 0;
    public int Result = 0;
}
