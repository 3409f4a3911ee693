/*
 * Named group of attached devices with a count. The constructor starts an empty list, and count is
 * a separate field that the list does not update.
 */
package com.galdador.ap.predatorx5.data.model;

import java.util.ArrayList;

public class ROUTER_DEVICES {
    public ArrayList<ATTACH_DEVICE_INFO> deviceList;
    public int count;
    public String groupName;

    public ROUTER_DEVICES() {
        deviceList = new ArrayList<ATTACH_DEVICE_INFO>();
    }
}
