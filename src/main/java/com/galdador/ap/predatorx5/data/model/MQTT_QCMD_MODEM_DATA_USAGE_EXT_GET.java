/*
 * Command payload with router.Message preset to COMMAND_ID; mqtt starts null until set.
 */
package com.galdador.ap.predatorx5.data.model;

import com.google.gson.annotations.SerializedName;

public class MQTT_QCMD_MODEM_DATA_USAGE_EXT_GET {

    public static final String COMMAND_ID = "QCMD_MODEM_DATA_USAGE_EXT_GET";
    public Router router = new Router();
    public Mqtt mqtt;

    public static class Router {
        public String Message = COMMAND_ID;
        /**
         * Written under the JSON key "Month offset", with a space, and as the string "0" by
         * default rather than a number.
         */
        public @SerializedName("Month offset") String Month_offset = "0";
    }
}
