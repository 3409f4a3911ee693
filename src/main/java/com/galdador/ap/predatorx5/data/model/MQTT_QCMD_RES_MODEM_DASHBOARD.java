/*
 * Modem dashboard response that turns SIG_IND into a signal level, and REG_STATE with REG_RAT into
 * one of the REG_TYPE_* codes, which RegMapping turns into a label. A caller chains them as
 * RegMapping.get(getRegType()): REG_STATE 1 with REG_RAT 7 gives 2, which maps to "4G".
 */
package com.galdador.ap.predatorx5.data.model;

import android.util.SparseArray;

public class MQTT_QCMD_RES_MODEM_DASHBOARD {
    /**
     * Static but not final, so reassigning one later does not change the RegMapping keys filled
     * when the class loaded.
     */
    public static int REG_TYPE_2G = 0, REG_TYPE_3G = 1, REG_TYPE_4G = 2, REG_TYPE_5G=3, REG_TYPE_SEARCHING=4, REG_TYPE_NO_SERVICE=5;
    public static SparseArray<String> RegMapping = new SparseArray<>();

    static {
        // Keys go in ascending order, so each append adds at the end of the SparseArray instead of
        // inserting in the middle.
        RegMapping.clear();
        RegMapping.append(REG_TYPE_2G,"2G");
        RegMapping.append(REG_TYPE_3G,"3G");
        RegMapping.append(REG_TYPE_4G,"4G");
        RegMapping.append(REG_TYPE_5G,"5G");
        RegMapping.append(REG_TYPE_SEARCHING,"--");
        RegMapping.append(REG_TYPE_NO_SERVICE,"X");
    }

    public String Message = "";
    public int Result = 0;
    public int SIG_IND = -1;
    public int REG_STATE = 0;
    public int REG_RAT = 0;
    public String REG_IP = "";
    public String REG_IPV6 = "";

    /**
     * Same folding as the dashboard notification: SIG_IND 7 gives 2, while values below 6,
     * including -1, pass through unchanged.
     */
    public int getSignalLevel(){
        if (SIG_IND < 6){
            return  SIG_IND;
        }else{
            return  SIG_IND - 5;
        }
    }

    // Maps the registration state and radio access technology to one of the REG_TYPE_* values
    public int getRegType(){
        // The default REG_STATE 0 reaches the last branch and yields REG_TYPE_NO_SERVICE, shown as
        // "X". A state in the registered set with an unlisted RAT, such as 8, also yields
        // REG_TYPE_NO_SERVICE.
        if (REG_STATE==2) { //Searching
            return REG_TYPE_SEARCHING;
        }else if ((REG_STATE==1) | (REG_STATE==5) | (REG_STATE==6) | (REG_STATE==7) | (REG_STATE==14) | (REG_STATE==15)){
            if ( (REG_RAT==0) | (REG_RAT==1) | (REG_RAT==3)) {
                return REG_TYPE_2G;
            }
            if ((REG_RAT==2)|(REG_RAT==4)|(REG_RAT==5)|(REG_RAT==6)|(REG_RAT==61)){
                return REG_TYPE_3G;
            }
            if (REG_RAT==7){
                return REG_TYPE_4G;
            }
            if ((REG_RAT==10)|(REG_RAT==11)|(REG_RAT==12)|(REG_RAT==13)){
                return REG_TYPE_5G;
            }
            return REG_TYPE_NO_SERVICE;
        } else {
            return REG_TYPE_NO_SERVICE;
        }
    }
}
