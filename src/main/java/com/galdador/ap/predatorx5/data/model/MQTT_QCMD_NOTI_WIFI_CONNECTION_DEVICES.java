/*
 * Incoming Wi-Fi device notification with a list of connected devices and a list of blocked ones,
 * both starting empty rather than null.
 */
package com.galdador.ap.predatorx5.data.model;

import java.util.ArrayList;
import java.util.List;

public class MQTT_QCMD_NOTI_WIFI_CONNECTION_DEVICES {
    /**
     * Unlike the other notifications, this id repeats the class name, MQTT_ prefix included.
     */
    public static final String COMMAND_ID = "MQTT_QCMD_NOTI_WIFI_CONNECTION_DEVICES";
    public String Message = "";
    public List<ConnectedDevice> ConnectedDevicesList = new ArrayList<>();
    public List<BlockedDevice> BlockedDevicesList = new ArrayList<>();

    /**
     * An inner, non-static class, so each instance holds a reference to an enclosing notification;
     * its fields start null or 0 until assigned.
     */
    public class ConnectedDevice{
        public String Name;
        public String Mac;
        public String Ip;
        public String Duration;
        public int Bridge;
    }

    public class BlockedDevice{
        public String Name;
        public String Mac;
    }
}
