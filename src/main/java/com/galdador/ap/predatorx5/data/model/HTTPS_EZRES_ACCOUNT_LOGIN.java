/*
 * Login reply; result starts at Integer.MIN_VALUE so a missing result differs from a real 0.
 */
package com.galdador.ap.predatorx5.data.model;

public class HTTPS_EZRES_ACCOUNT_LOGIN {

    public int result = Integer.MIN_VALUE;

    public int default_login;
    public int quick_setup_done;
    public String accesstoken = "";
}
