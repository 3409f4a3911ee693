/*
 * Account creation reply with only the "Result" and "Message" keys.
 */
package com.galdador.ap.predatorx5.data.model;

import com.google.gson.annotations.SerializedName;

public class HTTP_RES_CREATE_ACCOUNT {
    @SerializedName("Result")
    public int result;
    @SerializedName("Message")
    public String message;
}
