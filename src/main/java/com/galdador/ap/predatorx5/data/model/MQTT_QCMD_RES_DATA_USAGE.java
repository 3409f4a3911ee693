/*
 * Data usage response with the same space-containing keys as the dashboard notification, bound
 * through @SerializedName, plus a Result flag. Values stay strings and every boolean starts false.
 */
package com.galdador.ap.predatorx5.data.model;

import com.google.gson.annotations.SerializedName;

public class MQTT_QCMD_RES_DATA_USAGE {
    public String Message = "";
    @SerializedName("Monthly Start Date")
    public String Monthly_Start_Date = "";
    @SerializedName("Data Usage Value")
    public String Data_Usage_Value = "";
    @SerializedName("Data Usage Value DL")
    public String Data_Usage_Value_DL = "";
    @SerializedName("Data Usage Value UL")
    public String Data_Usage_Value_UL = "";
    @SerializedName("Monthly Data Limit Enable")
    public boolean Monthly_Data_Limit_Enable = false;
    @SerializedName("Monthly Data Limit Value")
    public String Monthly_Data_Limit_Value = "";
    @SerializedName("Monthly Data Warning Enable")
    public boolean Monthly_Data_Warning_Enable = false;
    @SerializedName("Monthly Data Warning Value")
    public String Monthly_Data_Warning_Value = "";
    @SerializedName("Auto Switch")
    public boolean Auto_Switch = false;
    /**
     * Unannotated, so its JSON key is the field name Result itself.
     */
    public boolean Result = false;
}
