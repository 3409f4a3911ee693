package com.galdador.ap.predatorx5.data.model;

import d.c.c.o.c_2;

public class HTTP_RES_CREATE_ACCOUNT {
    /**
     * result starts at 0 here, unlike HTTP_RES_RESULT_MESSAGE, which uses Integer.MIN_VALUE.
     */
    @c_2("Result")
    public int result;
    @c_2("Message")
    public String message;
}
