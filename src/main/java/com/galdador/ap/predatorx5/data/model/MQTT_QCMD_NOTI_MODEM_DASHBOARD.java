/*
 * Incoming modem dashboard notification with signal and registration fields; getSignalLevel folds
 * higher SIG_IND values down by five.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_NOTI_MODEM_DASHBOARD {
    public static final String COMMAND_ID = "QCMD_MODEM_DASHBOARD_NOTIFICATION";

    public String Message = "";
    public int SIG_IND = -1;
    public int REG_STATE = 0;
    public int REG_RAT = 0;
    public String REG_IP = "";
    public String REG_IPV6 = "";

    /**
     * Values below 6 pass through and others drop by 5: SIG_IND 8 gives 3, 3 gives 3, and the
     * default -1 stays -1.
     */
    public int getSignalLevel(){
        if (SIG_IND < 6){
            return  SIG_IND;
        }else{
            return  SIG_IND - 5;
        }
    }

}
