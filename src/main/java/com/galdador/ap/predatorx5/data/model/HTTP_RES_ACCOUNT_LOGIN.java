/*
 * Account login reply; @SerializedName maps the capitalised JSON keys "Result" and "Message" to
 * lowercase fields, while data keeps its own name.
 */
package com.galdador.ap.predatorx5.data.model;

import com.google.gson.annotations.SerializedName;

public class HTTP_RES_ACCOUNT_LOGIN {
    @SerializedName("Result")
    public int result;
    @SerializedName("Message")
    public String message;

    public Data data;

    public static class Data {
        public String mail;
        public String token;
    }
}
