/*
 * Device information response whose space-containing JSON keys are bound through @SerializedName.
 * IMEI, IMSI and Result use their field names as keys, and Result starts false.
 */
package com.galdador.ap.predatorx5.data.model;

import com.google.gson.annotations.SerializedName;

public class MQTT_QCMD_RES_DEVICE_INFOMATION {
    public String Message = "";
    @SerializedName("OS version")
    public String OSversion = "";
    @SerializedName("Modem Version")
    public String ModemVersion = "";
    @SerializedName("Serial number")
    public String Serialnumber = "";
    @SerializedName("Device name")
    public String Devicename = "";
    public String IMEI = "";
    public String IMSI = "";
    @SerializedName("Phone number")
    public String Phonenumber = "";
    @SerializedName("WAN IP")
    public String WANIP = "";
    public boolean Result ;

}
