/*
 * Response holding a Message and a Result flag that starts false.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_RES_MODEM_DATA_USAGE {
    public String Message = "";
    public boolean Result;
}
