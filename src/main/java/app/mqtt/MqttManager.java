/*
 * Manages one Paho MqttClient held in static fields, so every MqttManager instance and the static
 * helpers act on the same connection. connect builds the options and the client, attaches any
 * listener already set, then calls doConnect. publish, subscribe and unsubscribe do nothing unless
 * that client exists and is connected, and they log rather than throw on MQTT errors. The listener
 * may be set before or after connect, since both setListener and connect attach it.
 */
package app.mqtt;

import android.util.Log;

import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import org.eclipse.paho.client.mqttv3.MqttException;

public class MqttManager {

    public static MqttManager instance;

    public static MqttCallback listener;
    public static MqttClient client;

    public static MqttConnectOptions options;

    public static MqttManager getInstance() {
        if (MqttManager.instance == null) {
            synchronized (MqttManager.class) {
                if (MqttManager.instance == null) {
                    MqttManager.instance = new MqttManager();
                }
            }
        }
        return MqttManager.instance;
    }

    public static boolean isConnected() {
        if (MqttManager.client != null) {
            return MqttManager.client.isConnected();
        }
        return false;
    }

    public static void setListener(MqttCallback l) {
        MqttManager.listener = l;
        if (MqttManager.client != null) {
            MqttManager.client.setCallback(MqttManager.listener);
        }
    }

    /**
     * The client and options are kept, so doConnect can reconnect later with the same settings.
     */
    public static void disconnect() throws MqttException {
        if (MqttManager.client != null && MqttManager.client.isConnected()) {
            MqttManager.client.disconnect();
        }
    }

    public void connect(String url, String user, String password, String clientId, String topic) {
        String persistenceDir = System.getProperty("java.io.tmpdir");
        // created but not handed to the client, which is built without persistence
        new org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence(persistenceDir);
        try {
            MqttManager.options = new MqttConnectOptions();
            MqttManager.options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
            MqttManager.options.setCleanSession(true);
            // Paho counts both values in seconds: a keep-alive ping after 20 idle seconds, and up
            // to 60 seconds to establish the connection.
            MqttManager.options.setKeepAliveInterval(20);
            MqttManager.options.setConnectionTimeout(60);

            // A null user or password leaves that option unset rather than sending an empty value.
            if (user != null) {
                MqttManager.options.setUserName(user);
            }
            if (password != null) {
                MqttManager.options.setPassword(password.toCharArray());
            }

            MqttManager.options.setAutomaticReconnect(true);
            // An MqttException from building the client is only logged, and doConnect is not
            // reached.
            MqttManager.client = new MqttClient(url, clientId, null);
            if (MqttManager.listener != null) {
                MqttManager.client.setCallback(MqttManager.listener);
            }

            this.doConnect();
        } catch (MqttException e) {
            Log.e("MqttManager", "createConnect : " + e.toString());
        }
    }

    /**
     * Uses the options from the last connect; before any connect the client is null and nothing
     * happens. MqttClient is Paho's blocking client, so this waits on the calling thread until the
     * connection succeeds or fails.
     */
    public void doConnect() {
        if (MqttManager.client != null) {
            try {
                MqttManager.client.connect(MqttManager.options);
            } catch (Exception e) {
                Log.e("MqttManager", "doConnect : " + e.toString());
                // Only the exception text reaches connectionLost. The original type and stack trace
                // are not passed on.
                Throwable err = new Throwable(e.toString());
                // Connection failures reach the listener through connectionLost, the callback Paho
                // also uses for a dropped link, so one handler covers both.
                if (MqttManager.listener != null) {
                    MqttManager.listener.connectionLost(err);
                }
            }
        }
    }

    /**
     * A call made while disconnected is dropped with no log and no queueing. The payload is
     * encoded with the platform default charset, which is UTF-8 on Android.
     */
    public void publish(String topic, int qos, String payload) {
        if (MqttManager.client != null && MqttManager.client.isConnected()) {
            Log.d("MqttManager", "publish : " + payload);
            MqttMessage message = new MqttMessage(payload.getBytes());
            message.setPayload(payload.getBytes());
            // Paho accepts qos 0, 1 or 2 only.
            message.setQos(qos);
            try {
                MqttManager.client.publish(topic, message);
            } catch (MqttException e) {
                Log.e("MqttManager", "publish : " + e.toString());
            }
        }
    }

    public void subscribe(String topic, int qos) {
        if (MqttManager.client != null && MqttManager.client.isConnected()) {
            try {
                MqttManager.client.subscribe(topic, qos);
            } catch (MqttException e) {
                Log.e("MqttManager", "subscribe : " + e.toString());
            }
        }
    }

    public void unsubscribe(String topic) {
        if (MqttManager.client != null && MqttManager.client.isConnected()) {
            try {
                MqttManager.client.unsubscribe(topic);
            } catch (MqttException e) {
                Log.e("MqttManager", "unsubscribe : " + e.toString());
            }
        }
    }
}
