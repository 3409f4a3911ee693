/*
 * Holds the reply to "get_wan_status" with link state, MAC, duration and addressing.
 */
package com.galdador.ap.predatorx5.data.model;

public class HTTPS_EZRES_WAN_STATUS {

    public static String ACTION_ID = "get_wan_status";

    public String action = "";
    public int result;
    
    /**
     * A boolean here but an int in HTTPS_EZRES_INTERNET_STATUS, so the two ConnectionStatus values
     * are not interchangeable.
     */
    public boolean ConnectionStatus;
    public String MacAddress = "";
    public String DurationTime = "";
    public String Protocol = "";
    public String IpAddress = "";
    public String Netmask = "";
    public String GatewayIp = "";
    public String DhcpServerPrimaryDns = "";
    public String DhcpServerSecondaryDns = "";
}
