/*
 * Network search response with two lookup tables. IdxMapping turns an index into a capability
 * code, and CAPMapping turns that code into a label. For example, IdxMapping.get(1) gives "L" and
 * CAPMapping.get("L") gives "4G only"; an unknown index or code gives null.
 */
package com.galdador.ap.predatorx5.data.model;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Map;

public class MQTT_QCMD_RES_NETWORK_SEARCH {
    public String Message = "";
    public int REG_MODE = 0;
    public String RAT_CAP = "";

    public static SparseArray<String> IdxMapping = new SparseArray<>();

    static {
        IdxMapping.clear();
        IdxMapping.append(0,"NL");
        IdxMapping.append(1,"L");
    }

    public static Map<String,String> CAPMapping = new HashMap<String, String>();

    static {
        CAPMapping.clear();
        CAPMapping.put("NL","Auto(5G/4G)");
        CAPMapping.put("L","4G only");
    }
}
