/*
 * Network scan entry holding a name, PLMN, RAT and STATE, plus a static table that maps status
 * codes 0 to 3 to labels such as available or forbidden.
 */
package com.galdador.ap.predatorx5.data.model;

import android.util.SparseArray;

public class NETWORK_SCAN {
    public static SparseArray<String> StatusMapping = new SparseArray();

    static {
        StatusMapping.clear();
        StatusMapping.append(0, "unknown");
        StatusMapping.append(1, "available");
        StatusMapping.append(2, "current");
        StatusMapping.append(3, "forbidden");
    }

    public String NETWORK = "";
    public String PLMN = "";
    public int RAT;
    public int STATE;
}
