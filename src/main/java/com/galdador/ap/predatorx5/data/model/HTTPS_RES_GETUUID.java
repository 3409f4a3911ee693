/*
 * Holds errorCode and a Data block with a single uuid string.
 */
package com.galdador.ap.predatorx5.data.model;

public class HTTPS_RES_GETUUID {

    public int errorCode;
    public Data data;

    public static class Data {
        public String uuid;
    }
}
