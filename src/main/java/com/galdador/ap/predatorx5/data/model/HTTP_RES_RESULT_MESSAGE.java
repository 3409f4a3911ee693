/*
 * Generic reply mapping "Result" and "Message"; result starts at Integer.MIN_VALUE so an absent
 * "Result" differs from 0.
 */
package com.galdador.ap.predatorx5.data.model;

import com.google.gson.annotations.SerializedName;

public class HTTP_RES_RESULT_MESSAGE {
    @SerializedName("Result")
    public int result = Integer.MIN_VALUE;
    @SerializedName("Message")
    public String message;
}
