/*
 * Holds the dashboard reply: dual-WAN state, WAN names, per-host device counts and statuses, and a
 * port list.
 */
package com.galdador.ap.predatorx5.data.model;

import java.util.ArrayList;
import java.util.List;

public class MQTT_QCMD_RES_WIFI_DASHBOARD {
    public String Message = "";
    public boolean DualWanStatus = false;
    /**
     * Both WAN names start as labels rather than empty text, so they read "5G WAN" and "WAN" until
     * assigned.
     */
    public String PrimaryWan = "5G WAN";
    public String SecondaryWan = "WAN";
    public String Mode = "";
    public int Host1ConnectedDevice = 0;
    public int Host2ConnectedDevice = 0;
    public int LanConnectedDevice = 0;
    public String WanProtocol = "";
    public String IpAddress = "";
    public boolean Host1Status = false;
    public boolean Host2Status = false;
    public List<LanPortItem> PortList = new ArrayList<LanPortItem>();
}
