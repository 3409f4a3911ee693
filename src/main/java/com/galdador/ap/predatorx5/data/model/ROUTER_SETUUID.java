/*
 * Holds an app uuid with a hostname, a port kept as a string, a uuid and a password.
 */
package com.galdador.ap.predatorx5.data.model;

public class ROUTER_SETUUID {
    public String app_uuid;

    public String hostname;

    public String hostport;

    public String uuid;

    public String password;
}
