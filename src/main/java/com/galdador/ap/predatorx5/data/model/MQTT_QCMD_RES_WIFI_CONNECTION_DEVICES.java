/*
 * Holds the connected-device reply as two lists of device records, each starting empty rather than
 * null.
 */
package com.galdador.ap.predatorx5.data.model;

import java.util.ArrayList;
import java.util.List;

public class MQTT_QCMD_RES_WIFI_CONNECTION_DEVICES {
    public String Message = "";
    public List<ConnectedDevice> ConnectedDevicesList = new ArrayList<ConnectedDevice>();
    public List<BlockedDevice> BlockedDevicesList = new ArrayList<BlockedDevice>();

    /**
     * The nested classes here are non-static, so creating one with new needs an enclosing reply
     * instance.
     */
    public class ConnectStat {
        public int T_2d4G;
        public int T_5G;
        public int T_LAN1;
        public int T_LAN2;
        public int T_LAN3;
        public int T_Ethernet;
        public int total;
    }

    public class ConnectedDevice{
        public int Bridge;
        public String Duration;
        public String Ip;
        public String Mac;
        public String Name;
    }

    public class BlockedDevice{
        public String Mac;
        public String Name;
    }

}
