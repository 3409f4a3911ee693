/*
 * Holds one entry of an attached-device list; isHeader starts false and the other fields keep Java
 * defaults until set.
 */
package com.galdador.ap.predatorx5.data.model;

public class ATTACH_DEVICE_INFO {
    public boolean isHeader = false;
    public String deviceType;
    public String name;
    public String macAddr;
    public int subcount;
    public int bridge;
    public String netType;
    public String duration;
    public String ip;
    public boolean isBlocked;
}
