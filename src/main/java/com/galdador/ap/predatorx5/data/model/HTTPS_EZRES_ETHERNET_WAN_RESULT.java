/*
 * Holds the reply to "get_wan_conf_result", with progress fields and the applied WAN settings.
 * Every String starts empty, so unset text reads as "" rather than null, while both MTU fields
 * start at 0.
 */
package com.galdador.ap.predatorx5.data.model;

public class HTTPS_EZRES_ETHERNET_WAN_RESULT {

    public static String ACTION_ID = "get_wan_conf_result";

    public String action = "";
    public int result;
    public String clientIpAddress = "";
    public String process = "";

    public String Message = "";

    public String Protocol = "";
    public String IpAddress = "";
    public String Netmask = "";
    public String GatewayIp = "";
    public String DhcpServerPrimaryDns = "";
    public String DhcpServerSecondaryDns = "";
    public int StaticMTU;
    public String Account = "";
    public String Password = "";
    public int PPPoeMTU;
}
