/*
 * Holds the WAN status reply as address, gateway, DNS and duration fields, plus two tables keyed
 * by the same mode codes.
 */
package com.galdador.ap.predatorx5.data.model;

import android.util.SparseArray;

public class MQTT_QCMD_RES_WIFI_WAN_STATUS {
    public String Message = "";
    public boolean ConnectionStatus = true;
    public String DurationTime = "";
    public String MacAddress = "";
    public String Protocol = "";
    public String IpAddress = "";
    public String Netmask = "";
    public String GatewayIp = "";
    public String DhcpServerPrimaryDns = "";
    public String DhcpServerSecondaryDns = "";
    public int Result = 0;

    /**
     * Display labels for codes 0 to 3; any other code gives null from get.
     */
    public static SparseArray<String> ModeMapping = new SparseArray<String>();
    static {
        ModeMapping.clear();
        ModeMapping.append(0, "DHCP");
        ModeMapping.append(1, "Static IP");
        ModeMapping.append(2, "PPPoE");
        ModeMapping.append(3, "Disabled");
    }

    /**
     * Lowercase tokens under the same keys as ModeMapping, so one code gives both forms, for
     * example 2 gives "PPPoE" there and "pppoe" here.
     */
    public static SparseArray<String> QCmdMapping = new SparseArray<String>();
    static {
        QCmdMapping.clear();
        QCmdMapping.append(0, "dhcp");
        QCmdMapping.append(1, "static");
        QCmdMapping.append(2, "pppoe");
        QCmdMapping.append(3, "disabled");
    }
}
