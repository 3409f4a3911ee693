/*
 * Generic reply; result and errorCode start at Integer.MIN_VALUE, so a missing field differs from
 * 0.
 */
package com.galdador.ap.predatorx5.data.model;

public class HTTPS_RES_RESULT_MESSAGE {

    public int result = Integer.MIN_VALUE;
    public int errorCode = Integer.MIN_VALUE;
    public String message = "";
    public String action = "";
}
