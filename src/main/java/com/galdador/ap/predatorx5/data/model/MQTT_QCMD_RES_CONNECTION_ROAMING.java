/*
 * Roaming response with WWAN_AUTO and WWAN_ROAM as ints, both 0 by default.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_RES_CONNECTION_ROAMING {
    public String Message = "";
    public int WWAN_AUTO = 0;
    public int WWAN_ROAM = 0;
}
