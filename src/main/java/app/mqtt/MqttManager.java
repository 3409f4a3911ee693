package app.mqtt;

import android.util.Log;

import j.b.a.b.a.g_2;
import j.b.a.b.a.i_2;
import j.b.a.b.a.k;
import j.b.a.b.a.m;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * Everything is static, so every instance shares one client, one options object and one listener.
 * Each connect call replaces the client and options, and the earlier client gets no call from this
 * class.
 */
public class MqttManager {

    public static MqttManager instance;

    public static g_2 listener;
    public static i_2 client;

    public static k options;

    /**
     * The second null check inside the class lock stops two threads from each creating an
     * instance.
     */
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
            return MqttManager.client.P();
        }
        return false;
    }

    /**
     * The listener is kept even when no client exists yet, and connect attaches it later. Calling
     * setListener before or after connect therefore has the same effect.
     */
    public static void setListener(g_2 l) {
        MqttManager.listener = l;
        if (MqttManager.client != null) {
            MqttManager.client.a0(MqttManager.listener);
        }
    }

    public static void disconnect() {
        if (MqttManager.client != null && MqttManager.client.P()) {
            MqttManager.client.j();
        }
    }

    public void connect(String url, String user, String password, String clientId, String topic) {
        String persistenceDir = System.getProperty("java.io.tmpdir");
        // created but not handed to the client, which is built without persistence
        new j.b.a.b.a.u.b_2(persistenceDir);
        try {
            MqttManager.options = new k();
            MqttManager.options.w(4);
            MqttManager.options.t(true);
            MqttManager.options.v(20);
            MqttManager.options.u(60);

            // A null user or password leaves that option unset rather than clearing it.
            if (user != null) {
                MqttManager.options.y(user);
            }
            if (password != null) {
                MqttManager.options.x(password.toCharArray());
            }

            MqttManager.options.s(true);
            MqttManager.client = new i_2(url, clientId, null);
            if (MqttManager.listener != null) {
                MqttManager.client.a0(MqttManager.listener);
            }

            this.doConnect();
        } catch (MqttException e) {
            // Construction failures are only logged. Unlike doConnect, the listener is not called.
            Log.e("MqttManager", "createConnect : " + e.toString());
        }
    }

    public void doConnect() {
        if (MqttManager.client != null) {
            try {
                MqttManager.client.e(MqttManager.options);
            } catch (Exception e) {
                Log.e("MqttManager", "doConnect : " + e.toString());
                // Only the exception text reaches listener.c. The original type and stack trace
                // are not passed on.
                Throwable err = new Throwable(e.toString());
                if (MqttManager.listener != null) {
                    MqttManager.listener.c(err);
                }
            }
        }
    }

    /**
     * publish, subscribe and unsubscribe do nothing while not connected, and callers get no
     * signal. getBytes() uses the platform default charset, and a null payload throws.
     */
    public void publish(String topic, int qos, String payload) {
        if (MqttManager.client != null && MqttManager.client.P()) {
            Log.d("MqttManager", "publish : " + payload);
            m message = new m(payload.getBytes());
            message.m(payload.getBytes());
            message.n(qos);
            try {
                MqttManager.client.W(topic, message);
            } catch (MqttException e) {
                Log.e("MqttManager", "publish : " + e.toString());
            }
        }
    }

    public void subscribe(String topic, int qos) {
        if (MqttManager.client != null && MqttManager.client.P()) {
            try {
                MqttManager.client.b0(topic, qos);
            } catch (MqttException e) {
                Log.e("MqttManager", "subscribe : " + e.toString());
            }
        }
    }

    public void unsubscribe(String topic) {
        if (MqttManager.client != null && MqttManager.client.P()) {
            try {
                MqttManager.client.e0(topic);
            } catch (MqttException e) {
                Log.e("MqttManager", "unsubscribe : " + e.toString());
            }
        }
    }
}
