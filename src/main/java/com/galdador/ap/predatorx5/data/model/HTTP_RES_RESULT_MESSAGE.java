package com.galdador.ap.predatorx5.data.model;

import d.c.c.o.c_2;

public class HTTP_RES_RESULT_MESSAGE {
    /**
     * Integer.MIN_VALUE marks a result never set, distinct from a real 0.
     */
    @c_2("Result")
    public int result = Integer.MIN_VALUE;
    @c_2("Message")
    public String message;
}
