/*
 * Reply model holding the mqtt ids and an error code that stays at Integer.MIN_VALUE until it is
 * set.
 */
package com.galdador.ap.predatorx5.data.model;

public class MQTT_RES_RESULT_MESSAGE {
    public Mqtt mqtt;

    public int errorCode = Integer.MIN_VALUE;

    public static class Mqtt {
        public String router_uuid;
        public String app_uuid;
    }
}
