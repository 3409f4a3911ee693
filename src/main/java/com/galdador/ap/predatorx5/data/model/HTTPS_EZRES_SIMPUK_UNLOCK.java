/*
 * Holds the reply to "unlock_simpuk"; CSIM_Field has no initializer and stays null if omitted.
 */
package com.galdador.ap.predatorx5.data.model;

public class HTTPS_EZRES_SIMPUK_UNLOCK {

    public static String ACTION_ID = "unlock_simpuk";

    public String action = "";
    public int result;

    public HTTPS_EZRES_CSIM_FIELD CSIM_Field;
}
