/*
 * Holds the device-prioritization reply: a result code, an int dual-WAN flag and a list of
 * per-device entries.
 */
package com.galdador.ap.predatorx5.data.model;

import java.util.ArrayList;
import java.util.List;

public class MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION {
    public int result;
    public String Message = "";
    public int DualWanStatus;
    public List<CnnDevice> List = new ArrayList<CnnDevice>();

    /**
     * Static, so entries can be created without a reply instance.
     */
    public static class CnnDevice {
        public String hostname = "";
        public String ipv4_address = "";
        public String mac = "";
        public int priority;
        public int wan_prefer;
        public int game_port;
    }
}
