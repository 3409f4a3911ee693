/*
 * Extended data usage response. Month has no annotation, so its key is the field name, and
 * Total_day starts null, not empty like the other strings.
 */
package com.galdador.ap.predatorx5.data.model;

import com.google.gson.annotations.SerializedName;

public class MQTT_QCMD_RES_DATA_USAGE_EXT {
    public String Message = "";

    @SerializedName("Current date")
    public String Current_date = "";

    public String Month = "";

    @SerializedName("Total day")
    public String Total_day;

    public boolean Result = false;
}
