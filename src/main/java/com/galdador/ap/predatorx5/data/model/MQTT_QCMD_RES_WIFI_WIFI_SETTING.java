/*
 * Holds Wi-Fi settings for two hosts as parallel field groups, with tables turning security and
 * encryption codes into labels.
 */
package com.galdador.ap.predatorx5.data.model;

import android.util.SparseArray;

public class MQTT_QCMD_RES_WIFI_WIFI_SETTING {

    public String action = "";
    /**
     * The two device counts have no initializer and so start at 0.
     */
    public int Host1ConnectedDevice;
    public int Host2ConnectedDevice;

    public String Message = "";
    public boolean Host1Status = true;
    public String Host1Ssid = "";
    public boolean Host1Broadcast = true;
    /**
     * Security and encryption are held as text, while the mappings below are keyed by int codes.
     */
    public String Host1Security = "";
    public String Host1Encryption = "";
    public String Host1MacAddress = "";
    public String Host1Password = "";

    public boolean Host2Status = true;
    public String Host2Ssid = "";
    public boolean Host2Broadcast = true;
    public String Host2Security = "";
    public String Host2Encryption = "";
    public String Host2MacAddress = "";
    public String Host2Password = "";

    public int Result = 0;

    /**
     * Codes 0 to 4 are listed; any other code gives null from get.
     */
    public static SparseArray<String> SecurityMapping = new SparseArray<String>();
    static {
        SecurityMapping.clear();
        SecurityMapping.append(0,"Disable");
        SecurityMapping.append(1,"WPA");
        SecurityMapping.append(2,"WPA2");
        SecurityMapping.append(3,"WPA+WPA2");
        SecurityMapping.append(4,"WPA2+WPA3");
    }

    /**
     * Only codes 0 to 2 are listed, so 3 would give null.
     */
    public static SparseArray<String> EncryptionMapping = new SparseArray<String>();
    static {
        EncryptionMapping.clear();
        EncryptionMapping.append(0, "Auto");
        EncryptionMapping.append(1, "TKIP");
        EncryptionMapping.append(2, "AES");
    }
}
