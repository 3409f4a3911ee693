/*
 * Holds the reply to "set_quick_setup_done_app"; clientIpAddress starts empty.
 */
package com.galdador.ap.predatorx5.data.model;

public class HTTPS_EZRES_SETUP_DONE {

    public static String ACTION_ID = "set_quick_setup_done_app";

    public String action = "";
    public int result;
    public String clientIpAddress = "";
}
