/*
 * Incoming data usage notification; Gson maps the JSON key "Auto Switch", which contains a space,
 * onto AutoSwitch.
 */
package com.galdador.ap.predatorx5.data.model;

import com.google.gson.annotations.SerializedName;

public class MQTT_QCMD_NOTI_MODEM_DATA_USAGE {
    public static final String COMMAND_ID = "QCMD_MODEM_DATA_USAGE_NOTIFICATION";

    public String Message = "";
    @SerializedName("Auto Switch")
    public boolean AutoSwitch = false;
}
