/*
 * Holds a SIM status reply as public fields with defaults, plus one shared table that turns
 * integer SIM state codes into display text.
 */
package com.galdador.ap.predatorx5.data.model;

import android.util.SparseArray;

public class MQTT_QCMD_RES_SIM_EXTRA {
    public String Message = "";
    public int SIM_STATE = 0;
    public int PIN_STATE = 0;
    public int RETRY_CNT = 0;
    public boolean PIN_REMEMBER = false;
    public String PIN_CODE = "";
    public int ERROR = 0;

    /**
     * Only codes 0 to 4 have labels, so get on any other code returns null and callers need a
     * fallback.
     */
    public static SparseArray<String> simStatusMapping = new SparseArray<>();

    static {
        simStatusMapping.clear();
        simStatusMapping.append(0, "No SIM");
        simStatusMapping.append(1, "SIM PIN Verified");
        simStatusMapping.append(2, "SIM PIN required");
        simStatusMapping.append(3, "PUK required");
        simStatusMapping.append(4, "Invalid SIM");
    }
}
