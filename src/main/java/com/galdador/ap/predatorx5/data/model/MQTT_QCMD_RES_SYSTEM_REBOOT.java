/*
 * Holds the reboot reply: its message text and a success flag that starts false.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_RES_SYSTEM_REBOOT {
    public String Message = "";
    public boolean Result = false;
}
