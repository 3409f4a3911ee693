/*
 * Incoming network scan notification; LIST starts empty rather than null, and LIST_NUMBER is a
 * separate count that nothing here keeps equal to LIST.size().
 */
package com.galdador.ap.predatorx5.data.model;

import java.util.ArrayList;
import java.util.List;

public class MQTT_QCMD_NOTI_MODEM_NETWORK_SCAN {
    public static final String COMMAND_ID = "QCMD_MODEM_NETWORK_SCAN_NOTIFICATION";

    public String Message = "";
    public int LIST_NUMBER;
    public List<NETWORK_SCAN> LIST = new ArrayList<>();
}
