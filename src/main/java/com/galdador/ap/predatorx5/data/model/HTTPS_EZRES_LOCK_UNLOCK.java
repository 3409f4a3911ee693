/*
 * Holds the reply to "set_sim_unlock_hidden" with PIN state, SIM state and retry count.
 */
package com.galdador.ap.predatorx5.data.model;

public class HTTPS_EZRES_LOCK_UNLOCK {

    public static String ACTION_ID = "set_sim_unlock_hidden";

    public String action = "";
    public int result;

    public int PIN_STATE;
    public int SIM_STATE;
    public int RETRY_CNT;
}
