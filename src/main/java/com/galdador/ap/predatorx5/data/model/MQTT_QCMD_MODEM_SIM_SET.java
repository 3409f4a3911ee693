/*
 * Request payload for SIM PIN operations. The base Router carries the command id and PIN_CODE, and
 * each nested subclass adds the fields of one operation. Assigning a subclass instance to router
 * carries those extra fields along with the inherited Message and PIN_CODE.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_MODEM_SIM_SET {
    public static final String COMMAND_ID = "QCMD_MODEM_SIM_SET";

    public Router router = new Router();
    public Mqtt mqtt;

    public static class Router{
        public String Message = COMMAND_ID;
        public String PIN_CODE = "";
    }

    public static class UNLOCK_PUK extends Router {
        public String PUK_CODE = "";
    }

    public static class PIN_ENABLE extends Router {
        /**
         * PIN_ENABLE and PIN_DISABLE differ only in this preset, 1 versus 0.
         */
        public int PIN_STATE = 1;
    }

    public static class PIN_DISABLE extends Router {
        public int PIN_STATE = 0;
    }

    public static class PIN_CHANGE extends Router{
        public String PIN_NEW = "";
        public String PIN_OLD = "";
    }
}
