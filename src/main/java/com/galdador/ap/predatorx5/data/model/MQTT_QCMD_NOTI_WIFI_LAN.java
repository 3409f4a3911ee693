/*
 * Incoming LAN notification; List holds LanPortItem entries and starts empty, and
 * LanConnectedDevice is a separate count that nothing here ties to its size.
 */
package com.galdador.ap.predatorx5.data.model;

import java.util.ArrayList;
import java.util.List;

public class MQTT_QCMD_NOTI_WIFI_LAN {
    public static final String COMMAND_ID = "QCMD_WIFI_LAN_NOTIFICATION";
    public String Message = "";
    public int LanConnectedDevice = 0;
    public List<LanPortItem> List = new ArrayList<>();
    public int Result ;

}
