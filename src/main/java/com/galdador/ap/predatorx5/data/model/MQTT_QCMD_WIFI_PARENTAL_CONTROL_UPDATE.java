/*
 * Builds a request replacing one schedule rule: router carries the rule's old values in the Old
 * fields and its new values in the plain ones.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_WIFI_PARENTAL_CONTROL_UPDATE {
    public static final String COMMAND_ID = "QCMD_WIFI_PARENTAL_CONTROL_UPDATE";
    public Mqtt mqtt;
    public Router router = new Router();
    public static class Router {
        public String Message = COMMAND_ID;
        public String OldMac = "";
        /**
         * OldEnable and OldWeekday have no initializer, so they start as false and 0.
         */
        public boolean OldEnable;
        public int OldWeekday;
        public String OldTimeStart = "";
        public String OldTimeEnd = "";
        public String OldDeviceName = "";
        public String OldUrl = "";

        public boolean Enable = false;
        public String Mac = "";
        public int Weekday = 0;
        public String TimeStart = "";
        public String TimeEnd = "";
        public String DeviceName = "";
        public String Url = "";
    }
}
