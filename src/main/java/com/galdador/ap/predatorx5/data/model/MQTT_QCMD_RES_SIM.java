/*
 * SIM status response; simStatusMapping turns SIM_STATE into a display label. With the default
 * SIM_STATE 0 the label is "No SIM", and a state outside 0 to 4 gives null from SparseArray.get.
 */
package com.galdador.ap.predatorx5.data.model;

import android.util.SparseArray;

public class MQTT_QCMD_RES_SIM {

    public static SparseArray<String> simStatusMapping = new SparseArray<>();

    static {
        simStatusMapping.clear();
        simStatusMapping.append(0,"No SIM");
        simStatusMapping.append(1,"SIM PIN Verified");
        simStatusMapping.append(2,"SIM PIN required");
        simStatusMapping.append(3,"PUK required");
        simStatusMapping.append(4,"Invalid SIM");
    }

    public String Message = "";
    public int SIM_STATE = 0; //0:No SIM, 1:PIN verified, 2:PIN required, 3:PUK required, 4:Invalid SIM
    public int PIN_STATE = 0; //0:disabled ,1:enabled
    public int RETRY_CNT = 0;
    /**
     * Starts at 0, not at Integer.MIN_VALUE as in the result and shell responses, so an unset
     * error reads as 0.
     */
    public int ERROR = 0;
}
