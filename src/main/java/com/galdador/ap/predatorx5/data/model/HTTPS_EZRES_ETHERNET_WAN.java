/*
 * Holds the reply to the "wan_get" action with the wired WAN settings.
 */
package com.galdador.ap.predatorx5.data.model;

public class HTTPS_EZRES_ETHERNET_WAN {

    public static String ACTION_ID = "wan_get";

    public String action = "";
    public int result;

    public String Protocol;
    public String IpAddress = "";
    /**
     * These preset addresses remain for any field the reply leaves out.
     */
    public String Netmask = "255.255.255.0";
    public String GatewayIp = "192.168.50.1";
    public String DhcpServerPrimaryDns = "192.168.50.1";
    public String DhcpServerSecondaryDns = "";
    public int StaticMTU;
    public String Account;
    public String Password;
    public int PPPoeMTU;
}
