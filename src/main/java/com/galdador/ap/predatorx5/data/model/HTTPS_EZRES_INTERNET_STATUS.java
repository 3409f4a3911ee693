/*
 * Holds the reply to "get_internet_status", where ConnectionStatus is an int.
 */
package com.galdador.ap.predatorx5.data.model;

public class HTTPS_EZRES_INTERNET_STATUS {

    public static String ACTION_ID = "get_internet_status";

    public String action = "";
    public int result;

    public int ConnectionStatus;
}
