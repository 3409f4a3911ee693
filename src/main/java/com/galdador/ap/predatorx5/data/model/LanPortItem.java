/*
 * One LAN port entry with a name starting empty and a status starting false.
 */
package com.galdador.ap.predatorx5.data.model;

public class LanPortItem {
    public String Name = "";
    public boolean Status = false;
}
