/*
 * Admin password change reply; result starts at Integer.MIN_VALUE, accesstoken empty.
 */
package com.galdador.ap.predatorx5.data.model;

public class HTTPS_RES_CHANGE_ADMINPW {

    public int result = Integer.MIN_VALUE;
    public String accesstoken = "";
}
