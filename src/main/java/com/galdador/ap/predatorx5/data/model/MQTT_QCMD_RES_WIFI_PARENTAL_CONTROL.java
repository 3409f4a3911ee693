/*
 * Holds the parental-control reply: a global enable flag, the known devices, and the schedule
 * rules, each a CtrlItem.
 */
package com.galdador.ap.predatorx5.data.model;

import java.util.ArrayList;
import java.util.List;

public class MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL {
    public String Message = "";
    public boolean Enable = false;
    public List<DeviceItem> DeviceList = new ArrayList<DeviceItem>();
    /**
     * A field named List does not stop List being used as a type, since Java resolves type and
     * field names separately.
     */
    public List<CtrlItem> List = new ArrayList<CtrlItem>();
    public int Result = 0;

    public static class CtrlItem {
        public boolean Enable = false;
        public String Mac = "";
        public int Weekday = 0;
        public String TimeStart = "";
        public String TimeEnd = "";
        public String DeviceName = "";
        public String Url = "";
    }

    public static class DeviceItem{
        public String Mac = "";
        /**
         * Name alone has no initializer, so it stays null rather than empty until set.
         */
        public String Name;
        public String Ip = "";
        public int Bridge = 1;
    }
}
