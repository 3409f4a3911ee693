/*
 * Command payload for "QCMD_MODEM_DATA_USAGE_SET" carrying auto switch, monthly limit, warning and
 * start date settings; mqtt starts null until set.
 */
package com.galdador.ap.predatorx5.data.model;

import com.google.gson.annotations.SerializedName;

public class MQTT_QCMD_MODEM_DATA_USAGE_SET {
    public static final String COMMAND_ID = "QCMD_MODEM_DATA_USAGE_SET";
    public Router router = new Router();
    public Mqtt mqtt;

    public static class Router {
        public String Message = COMMAND_ID;

        @SerializedName("Auto Switch")
        public boolean Auto_Switch;

        @SerializedName("Monthly Data Limit Enable")
        public boolean Monthly_Data_Limit_Enable;

        @SerializedName("Monthly Data Limit Value")
        public String Monthly_Data_Limit_Value;

        @SerializedName("Monthly Data Warning Enable")
        public boolean Monthly_Data_Warning_Enable;

        @SerializedName("Monthly Data Warning Value")
        public String Monthly_Data_Warning_Value;

        @SerializedName("Monthly Start Date")
        public String Monthly_Start_Date;
    }
}
