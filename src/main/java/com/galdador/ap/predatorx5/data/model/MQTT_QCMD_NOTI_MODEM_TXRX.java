/*
 * Incoming TX/RX notification whose two WWAN throughput values arrive as strings, empty by
 * default.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_QCMD_NOTI_MODEM_TXRX {
    public static final String COMMAND_ID = "QCMD_MODEM_TXRX_NOTIFICATION";

    public String Message = "";
    public String WWAN_TX_BYTE_THROUGHPUT = "";
    public String WWAN_RX_BYTE_THROUGHPUT = "";
}
