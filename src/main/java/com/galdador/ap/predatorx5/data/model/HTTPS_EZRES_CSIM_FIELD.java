/*
 * PIN status block that the SIM PIN enable, PIN unlock and PUK unlock replies embed as CSIM_Field.
 */
package com.galdador.ap.predatorx5.data.model;

public class HTTPS_EZRES_CSIM_FIELD {

    public int PIN_STATE;
    public int RETRY_CNT;
    public int ERROR;
    public String Message = "";
}
