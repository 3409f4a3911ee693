/*
 * Holds the reply to "get_pin_remember": PIN and SIM state, retry count, a remember flag and the
 * PIN code, which starts empty.
 */
package com.galdador.ap.predatorx5.data.model;

public class HTTPS_EZRES_SIM_STATUS {

    public static String ACTION_ID = "get_pin_remember";

    public String action = "";
    public int result;

    public int PIN_STATE;
    public int SIM_STATE;
    public int RETRY_CNT;

    public boolean PIN_REMEMBER;
    public String PIN_CODE = "";
}
