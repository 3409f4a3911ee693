/*
 * Holds errorCode plus a Data block whose serial, firmware and MAC start empty and enable starts
 * at 0.
 */
package com.galdador.ap.predatorx5.data.model;

public class HTTPS_RES_DEVICEINFO {

    public int errorCode;
    public Data data;

    public static class Data {
        public String sn = "";
        public String fw = "";
        public String mac = "";
        public int enable = 0;
    }
}
