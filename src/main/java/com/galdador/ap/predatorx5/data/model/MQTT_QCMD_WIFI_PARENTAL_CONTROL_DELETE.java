/*
 * Builds a request removing a schedule rule; router carries the same fields as the add request, so
 * the full rule is given, not just its MAC.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_WIFI_PARENTAL_CONTROL_DELETE {
    public static final String COMMAND_ID = "QCMD_WIFI_PARENTAL_CONTROL_DELETE";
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
