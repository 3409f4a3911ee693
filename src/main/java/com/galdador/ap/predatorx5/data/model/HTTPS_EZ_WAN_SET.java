/*
 * Request body for "wan_set", preset to DHCP with a static MTU of 1500 and a PPPoE MTU of 1492.
 */
package com.galdador.ap.predatorx5.data.model;

public class HTTPS_EZ_WAN_SET {

    public static String ACTION_ID = "wan_set";
    
    /**
     * Copied from ACTION_ID when each object is built, so changing the non-final ACTION_ID affects
     * only objects built afterwards.
     */
    public String action = ACTION_ID; //"wan_set"
    public String Protocol = "dhcp";
    public String IpAddress = "";
    public String Netmask = "";
    public String GatewayIp = "";
    public String DhcpServerPrimaryDns = "";
    public String DhcpServerSecondaryDns = "";
    public int StaticMTU = 1500;
    public String Account = "";
    public String Password = "";
    public int PPPoeMTU = 1492;
}
