/*
 * Result response whose ints start at Integer.MIN_VALUE, so a field never set differs from a real
 * 0; Result and result are separate fields.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_RES_RESULT {
    public String Message = "";
    public int Result = Integer.MIN_VALUE;
    public int ERROR = Integer.MIN_VALUE;
    public int status_code = Integer.MIN_VALUE;
    public int result = Integer.MIN_VALUE;
}
