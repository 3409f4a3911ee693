/*
 * Minimal response holding only the Message string, empty by default.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_RES_BASE_MSG {
    public String Message = "";
}
