/*
 * Builds a request adding one schedule rule; router mirrors the reply's CtrlItem fields beside the
 * command id, so a rule can be copied field by field.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_WIFI_PARENTAL_CONTROL_ADD {
    public static final String COMMAND_ID = "QCMD_WIFI_PARENTAL_CONTROL_ADD";
    public Mqtt mqtt;
    public Router router = new Router();
    public static class Router {
        public String Message = COMMAND_ID;
        public boolean Enable = false;
        public String Mac = "";
        public int Weekday = 0;
        public String TimeStart = "";
        public String TimeEnd = "";
        public String DeviceName = "";
        public String Url = "";
    }
}
