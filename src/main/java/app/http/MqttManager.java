/*
 * Connects the app to a router over MQTT and carries its commands, replies and notifications.
 * start reads the broker address and credentials from AppPreferences, connects through the
 * app.mqtt MqttManager singleton and registers this class's shared instance as its callback. The
 * static mqttInfo holds the app and router uuids from which every topic is built, so it has to be
 * filled before the subscribe and send methods run. Each send method stamps mqttInfo into its
 * request, serializes it with Gson and publishes it on a v1/get or v1/set topic, and does nothing
 * while disconnected. Incoming traffic lands in messageArrived, which matches the topic against
 * the strings saved by the subscribe methods and parses the JSON into a typed object. It then
 * passes that object in an Android Message to the listeners held by MessageDispatcher, where
 * msg.what tells which type msg.obj holds.
 */
package app.http;

import android.content.Context;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;

import com.galdador.ap.predatorx5.data.model.MQTT_CONN_INFO;
import com.galdador.ap.predatorx5.data.model.MQTT_PLOAD_APP_CONNECT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_DEVICE_INFOMATION_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_FIRMWARE_UPDATE;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_DASHBOARD_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_DATA_CONNECTION_ROAMING_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_DATA_CONNECTION_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_DATA_ROAMING_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_DATA_USAGE_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_DATA_USAGE_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_NETWORK_MODE_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_NETWORK_MODE_SET_M;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_NETWORK_SCAN_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_NETWORK_SEARCH_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_NETWORK_SEARCH_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_SIM_GET_EXTRA;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_SIM_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_TXRX_REPORT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTIFY_SWITCH_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTIFY_SWITCH_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_FIRMWARE_UPDATE;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_MODEM_DASHBOARD;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_MODEM_DATA_USAGE;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_MODEM_DATA_USAGE_DASHBOARD;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_MODEM_NETWORK_SCAN;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_MODEM_TXRX;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_ROUTER_EVENT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_WIFI_CONNECTION_DEVICES;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_WIFI_HOST;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_WIFI_LAN;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_WIFI_TXRX;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_WIFI_WAN_SETTING;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_WIFI_WIFI_SETTING;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_BASE_MSG;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_CONNECTION_ROAMING;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_DATA_USAGE;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_DATA_USAGE_EXT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_DEVICE_INFOMATION;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_MODEM_DASHBOARD;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_MODEM_DATA_USAGE;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_NETWORK_SEARCH;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_NOTIFY_SWITCH;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_RESULT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_SIM;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_SIM_EXTRA;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_SYSTEM_REBOOT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_CONNECTION_DEVICES;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_CONNECTION_STATUS;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_DASHBOARD;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_DUAL_WAN_SETTING;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_KILLER;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_SECURITY;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_WAN_STATUS;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_WIFI_SETTING;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_SYSTEM_REBOOT_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_BLOCK_DEVICE_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_CONNECTION_DEVICES_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_CONNECTION_STATUS_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_DASHBOARD_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_DUAL_WAN_SETTING_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_DUAL_WAN_SETTING_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_KILLER_BANDWIDTH_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_KILLER_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_KILLER_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_PARENTAL_CONTROL_ADD;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_PARENTAL_CONTROL_DELETE;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_PARENTAL_CONTROL_ENABLE;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_PARENTAL_CONTROL_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_PARENTAL_CONTROL_UPDATE;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_SECURITY_EULA_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_SECURITY_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_SECURITY_IOT_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_SECURITY_MSB_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_SECURITY_NAB_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_TXRX_REPORT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_WAN_STATUS_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_WIFI_SETTING_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_WIFI_SETTING_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_RES_RESULT_MESSAGE;
import com.galdador.ap.predatorx5.data.model.MQTT_ROUTER_CONNECTED;
import com.galdador.ap.predatorx5.data.model.MQTT_ROUTER_DISCONNECT;
import com.galdador.ap.predatorx5.data.model.Mqtt;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import app.prefs.AppPreferences;
import app.device.DeviceInfo;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.util.ArrayList;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements Paho's MqttCallback, so connectionLost, messageArrived and deliveryComplete are entry
 * points driven by the MQTT client once start has registered the shared instance with it;
 * everything else is static and reads the static fields below.
 */
public class MqttManager implements MqttCallback {

    /**
     * Shared instance created by getInstance and handed to the app.mqtt client in start; it is
     * public and non-final, so anything that assigns it directly skips getInstance's creation
     * path.
     */
    public static MqttManager instance = null;
    /**
     * Used only by start; the static methods log under MqttManager.class.getSimpleName(), which
     * gives the same text.
     */
    public String tag = MqttManager.class.getSimpleName();

    /**
     * Shared by every send method: each assigns this same object to request.mqtt, so a request
     * serializes the uuids held at publish time. Replacing it through setMqttInfo or resetMqttInfo
     * does not touch topic strings already saved in the topic fields below; those change only when
     * their subscribe or send method runs again.
     */
    public static Mqtt mqttInfo = new Mqtt();
    /**
     * Static, but written through this.context in start; it keeps the Context that start received
     * for reading preferences.
     */
    public static Context context = null;
    /**
     * Written by start with a newly generated id and read by sendConnect and getConnectionInfo; it
     * stays null until start has run at least once.
     */
    public static String clientId;

    /**
     * Start sets it back to 0 for each new connection attempt; nothing else in this class changes
     * it.
     */
    public static int reconnectCount = 0;

    /**
     * Every topic field starts as the four-letter text "null", not a Java null, so the compareTo
     * and contentEquals calls in messageArrived never hit a null reference before the matching
     * subscribe or send method has stored a real topic.
     */
    public static String firstMsgTopic = "null";
    public static String routerConnectedTopic = "null";
    public static String routerDisconnectTopic = "null";
    public static String connectTopic = "null";
    public static String pendingTopic = "null";
    public static String responseTopic = "null";
    public static String systemNotificationTopic = "null";

    public static ArrayList<String> topicList = new ArrayList<String>();


    /**
     * Creates the instance on the first call under the class lock; the second null check inside
     * the lock stops two threads that both saw null from each building an instance.
     */
    public static MqttManager getInstance() {
        if (instance == null) {
            synchronized (MqttManager.class) {
                if (instance == null) {
                    instance = new MqttManager();
                }
            }
        }
        return instance;
    }

    /**
     * Swaps in a fresh Mqtt object; requests built afterwards carry its default field values until
     * setMqttInfo supplies real uuids, while requests already holding the old object keep it.
     */
    public static void resetMqttInfo() {
        mqttInfo = new Mqtt();
    }

    /**
     * Stores the caller's object itself, so any later change the caller makes to it shows up in
     * every request and topic built from mqttInfo.
     */
    public static void setMqttInfo(Mqtt info) {
        mqttInfo = info;
    }

    /**
     * Returns the live shared object rather than a copy; changing its fields changes what every
     * later request and topic contains.
     */
    public static Mqtt getMqttInfo() {
        return mqttInfo;
    }


    public void start(Context context, String clientId) {
        // The parameter shadows the static field, so the this qualifier is what makes the
        // assignment reach the field used elsewhere.
        this.context = context;
        AppPreferences appPref = new AppPreferences(this.context);
        String android_id = Settings.Secure.getString(this.context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // Each start begins a new connection attempt, so the counter returns to 0 before
        // connecting.
        reconnectCount = 0;
        String url = appPref.getMqttAppProtocol()
                + "://" + appPref.getMqttHostName()
                + ":" + appPref.getMqttAppHostPort();
        String username = appPref.getAppMqttUuid();
        String password = appPref.getAppMqttPassword();
        Log.d(tag, "createConnect");
        // A new id is generated on every start; because the clientId parameter shadows the field,
        // this.clientId writes the static field while the plain clientId on the connect call below
        // is the caller's value.
        this.clientId = MqttClient.generateClientId();
        // With an empty username or password, start returns having updated context, reconnectCount
        // and clientId but without touching the existing connection or the listener.
        if (url.length() > 0 && username.length() > 0 && password.length() > 0) {
            // Any open connection is closed first so connect begins from a disconnected client; a
            // failed disconnect is only printed and the connect is attempted anyway.
            if (app.mqtt.MqttManager.getInstance().isConnected()) {
                try {
                    app.mqtt.MqttManager.getInstance().disconnect();
                } catch (MqttException e) {
                    e.printStackTrace();
                }
            }

            // Both the freshly generated id and the caller-supplied clientId are passed on to the
            // delegate, in that order.
            app.mqtt.MqttManager.getInstance().connect(url, username, password, this.clientId, clientId);
            // Registers the shared instance rather than this, so broker events always reach the
            // getInstance object even if start was invoked on another one; it runs after connect
            // has been called.
            app.mqtt.MqttManager.setListener(getInstance());
        }

    }


    /**
     * Builds the topic from the arguments, not from mqttInfo: router "r1" and app "a1" give
     * v1/notify/r1/a1/first_msg. The field is updated even while disconnected, and messageArrived
     * matches against it; status true subscribes at QoS 0, false unsubscribes.
     */
    public static void subscribeFirstMsg(String routerUuid, String appUuid, boolean status) {
        firstMsgTopic = "v1/notify/" + routerUuid + "/" + appUuid + "/first_msg";
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            if (status) {
                Log.e(MqttManager.class.getSimpleName(), "Subscribe:" + firstMsgTopic);
                app.mqtt.MqttManager.getInstance().subscribe(firstMsgTopic, 0);
            } else {
                app.mqtt.MqttManager.getInstance().unsubscribe(firstMsgTopic);
            }
        }
    }

    /**
     * Uses a fixed topic and never updates firstMsgTopic, so a message on it matches no branch in
     * messageArrived unless firstMsgTopic happens to hold the same text; otherwise it reaches only
     * the secondary listener with msg.what 0.
     */
    public static void subscribeTestTopic(boolean status) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            if (status) {
                Log.e(MqttManager.class.getSimpleName(), "Subscribe:v1/notify/router_mqtt_test/app_mqtt_test/first_msg");
                app.mqtt.MqttManager.getInstance().subscribe("v1/notify/router_mqtt_test/app_mqtt_test/first_msg", 0);
            } else {
                app.mqtt.MqttManager.getInstance().unsubscribe("v1/notify/router_mqtt_test/app_mqtt_test/first_msg");
            }
        }
    }

    /**
     * Topic is v1/res/<router_uuid>/<app_uuid>/connected, router first. It is rebuilt from the
     * current mqttInfo on every call, so an unsubscribe made after mqttInfo changed targets the
     * new uuids, not the ones subscribed earlier.
     */
    public static void subscribeRouterConnected(boolean status) {
        routerConnectedTopic = "v1/res/" + mqttInfo.router_uuid + "/" + mqttInfo.app_uuid + "/connected";
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            if (status) {
                app.mqtt.MqttManager.getInstance().subscribe(routerConnectedTopic, 0);
            } else {
                app.mqtt.MqttManager.getInstance().unsubscribe(routerConnectedTopic);
            }
        }
    }

    /**
     * Topic v1/notify/<router_uuid>/all/disconnect carries no app uuid. There is no isConnected
     * check here, so subscribe or unsubscribe is called whatever the connection state.
     */
    public static void subscribeRouterDisconnect(boolean status) {
        routerDisconnectTopic = "v1/notify/" + mqttInfo.router_uuid + "/all/disconnect";
        if (status) {
            app.mqtt.MqttManager.getInstance().subscribe(routerDisconnectTopic, 0);
        } else {
            app.mqtt.MqttManager.getInstance().unsubscribe(routerDisconnectTopic);
        }
    }

    /**
     * Replies arrive on v1/res/<router_uuid>/<app_uuid>, router first, the reverse of the request
     * topics; for router r1 and app a1 requests go to v1/get/a1/r1 or v1/set/a1/r1 and replies
     * come back on v1/res/r1/a1. It differs from routerConnectedTopic only by the missing
     * /connected suffix, and messageArrived uses exact equality, so the two never collide.
     */
    public static void subscribeResponse(boolean status) {
        responseTopic = "v1/res/" + mqttInfo.router_uuid + "/" + mqttInfo.app_uuid;

        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            if (status) {
                app.mqtt.MqttManager.getInstance().subscribe(responseTopic, 0);
            } else {
                app.mqtt.MqttManager.getInstance().unsubscribe(responseTopic);
            }
        }
    }

    /**
     * Topic v1/notify/<router_uuid>/system/notification has no app uuid; messages on it are
     * decoded by the notification branch of messageArrived.
     */
    public static void subscribeSystemNotification(boolean status) {
        systemNotificationTopic = "v1/notify/" + mqttInfo.router_uuid + "/system/notification";
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            if (status) {
                app.mqtt.MqttManager.getInstance().subscribe(systemNotificationTopic, 0);
            } else {
                app.mqtt.MqttManager.getInstance().unsubscribe(systemNotificationTopic);
            }
        }
    }


    /**
     * Announces this app on v1/notify/<app_uuid>/<router_uuid>/connect at QoS 1, the only publish
     * here above QoS 0. The payload includes clientId from start, so start must run first;
     * connectTopic is updated even when nothing gets published.
     */
    public static void sendConnect() {
        MQTT_PLOAD_APP_CONNECT request = new MQTT_PLOAD_APP_CONNECT();

        request.mqtt.app_uuid = mqttInfo.app_uuid;
        request.mqtt.router_uuid = mqttInfo.router_uuid;
        request.mqtt.clientid = clientId;
        Log.e("MQTT_APP_ID:Connect", request.mqtt.app_uuid);
        Log.e("MQTT_Client_ID:Connect", request.mqtt.clientid);
        connectTopic = "v1/notify/" + mqttInfo.app_uuid + "/" + mqttInfo.router_uuid + "/connect";
        // The request is built and logged either way, but it is only serialized and sent while
        // connected; when disconnected the call does nothing else and reports nothing.
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            Gson gson = new Gson();
            app.mqtt.MqttManager.getInstance().publish(connectTopic, 1, gson.toJson(request));
        }


    }

    /**
     * Pattern shared by every send method below: while connected, point request.mqtt at mqttInfo,
     * serialize the whole request with Gson and publish at QoS 0; while disconnected the request
     * is dropped silently. A reply whose Message is QCMD_DEVICE_INFORMATION_GET reaches listeners
     * as msg.what 3025.
     */
    public static void sendDeviceInformationGet(MQTT_QCMD_DEVICE_INFOMATION_GET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            // The shared object itself is assigned, not a copy, so after this line request.mqtt
            // and mqttInfo are the same instance.
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            // Request topics put the app uuid first: app a1 and router r1 give v1/get/a1/r1.
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }

    /**
     * Published on the v1/get topic. A reply with Message QCMD_FIRMWARE_UPDATE arrives as a
     * generic MQTT_QCMD_RES_RESULT with code 3002, and firmware update notifications on the system
     * topic arrive as 3105.
     */
    public static void sendFirmwareUpdate(MQTT_QCMD_FIRMWARE_UPDATE request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * Published on the v1/get topic; its reply is delivered as 3021, and unsolicited dashboard
     * notifications as 3108.
     */
    public static void sendModemDashboardGet(MQTT_QCMD_MODEM_DASHBOARD_GET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }

    /**
     * Published on the v1/get topic; a reply with Message QCMD_MODEM_DATA_CONNECTION_ROAMING_GET
     * is delivered as 3003.
     */
    public static void sendModemDataConnectionRoamingGet(MQTT_QCMD_MODEM_DATA_CONNECTION_ROAMING_GET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }

    /**
     * Published on the v1/set topic; its reply joins the shared result group and is delivered as
     * 3002.
     */
    public static void sendModemDataConnectionSet(MQTT_QCMD_MODEM_DATA_CONNECTION_SET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/set/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }

    /**
     * Published on the v1/get topic; a reply with Message QCMD_MODEM_NETWORK_SEARCH_GET is
     * delivered as 3004.
     */
    public static void sendModemNetworkSearchGet(MQTT_QCMD_MODEM_NETWORK_SEARCH_GET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }

    /**
     * Published on the v1/set topic; a reply with Message QCMD_MODEM_DATA_ROAMING_SET is delivered
     * as 3002.
     */
    public static void sendModemDataRoamingSet(MQTT_QCMD_MODEM_DATA_ROAMING_SET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/set/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * Published on the v1/get topic; a reply with Message QCMD_MODEM_DATA_USAGE_GET is delivered
     * as 3006, and one with QCMD_MODEM_DATA_USAGE_EXT_GET as 3007.
     */
    public static void sendModemDataUsageGet(MQTT_QCMD_MODEM_DATA_USAGE_GET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * Published on the v1/get topic, not v1/set; a reply with Message QCMD_MODEM_DATA_USAGE_SET
     * has its own class and is delivered as 3008.
     */
    public static void sendModemDataUsageSet(MQTT_QCMD_MODEM_DATA_USAGE_SET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * Published on the v1/set topic; a reply with Message QCMD_MODEM_NETWORK_MODE_SET is delivered
     * as 3002.
     */
    public static void sendModemNetworkModeSet(MQTT_QCMD_MODEM_NETWORK_MODE_SET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/set/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * Same flow as sendModemNetworkModeSet with a different request class, also published on the
     * v1/set topic.
     */
    public static void sendModemNetworkModeSetM(MQTT_QCMD_MODEM_NETWORK_MODE_SET_M request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/set/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }

    /**
     * Published on the v1/set topic. A reply with Message QCMD_MODEM_NETWORK_SCAN_GET is only a
     * generic 3002 result; scan notifications on the system topic arrive separately as 3101.
     */
    public static void sendModemNetworkScanGet(MQTT_QCMD_MODEM_NETWORK_SCAN_GET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/set/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * Published on the v1/set topic; a reply with Message QCMD_MODEM_NETWORK_SEARCH_SET is
     * delivered as 3002.
     */
    public static void sendModemNetworkSearchSet(MQTT_QCMD_MODEM_NETWORK_SEARCH_SET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/set/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * Published on the v1/get topic; a reply with Message QCMD_MODEM_SIM_GET_EXTRA is delivered as
     * 3010.
     */
    public static void sendModemSimGetExtra(MQTT_QCMD_MODEM_SIM_GET_EXTRA request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * Published on the v1/set topic; a reply with Message QCMD_MODEM_SIM_SET is parsed as
     * MQTT_QCMD_RES_SIM and delivered as 3009, the same code used for QCMD_MODEM_SIM_GET.
     */
    public static void sendModemSimSet(MQTT_QCMD_MODEM_SIM_SET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/set/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            gson.toJson(request);
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }

    /**
     * Published on the v1/get topic; a reply with Message QCMD_MODEM_TXRX_REPORT is delivered as
     * 3002, while modem TX/RX notifications on the system topic arrive as 3110.
     */
    public static void sendModemTxrxReport(MQTT_QCMD_MODEM_TXRX_REPORT request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * Published on the v1/get topic; the reply expected back carries Message
     * QCMD_GET_NOTIFY_SWITCH, not a name ending in _GET, and is delivered as 3024.
     */
    public static void sendNotifySwitchGet(MQTT_QCMD_NOTIFY_SWITCH_GET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * Published on the v1/get topic; a reply with Message QCMD_SET_NOTIFY_SWITCH is delivered as
     * 3002.
     */
    public static void sendNotifySwitchSet(MQTT_QCMD_NOTIFY_SWITCH_SET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }

    /**
     * Published on the v1/get topic; a reply with Message QCMD_SYSTEM_REBOOT_SET has its own class
     * and is delivered as 3019.
     */
    public static void sendSystemRebootSet(MQTT_QCMD_SYSTEM_REBOOT_SET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * This and every send method below publish on the v1/get topic; a reply with Message
     * QCMD_WIFI_BLOCK_DEVICE_SET is delivered as 3002.
     */
    public static void sendWifiBlockDeviceSet(MQTT_QCMD_WIFI_BLOCK_DEVICE_SET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * A reply with Message QCMD_WIFI_CONNECTION_DEVICES_GET is delivered as 3023; device-list
     * notifications on the system topic arrive as 3111.
     */
    public static void sendWifiConnectionDevicesGet(MQTT_QCMD_WIFI_CONNECTION_DEVICES_GET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * A reply with Message QCMD_WIFI_CONNECTION_STATUS_GET is delivered as 3022.
     */
    public static void sendWifiConnectionStatusGet(MQTT_QCMD_WIFI_CONNECTION_STATUS_GET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * A reply with Message QCMD_WIFI_DASHBOARD_GET is delivered as 3020.
     */
    public static void sendWifiDashboardGet(MQTT_QCMD_WIFI_DASHBOARD_GET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * A reply with Message QCMD_WIFI_DEVICE_PRIORITIZATION_GET is delivered as 3017.
     */
    public static void sendWifiDevicePrioritizationGet(MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_GET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * A reply with Message QCMD_WIFI_DEVICE_PRIORITIZATION_SET is delivered as the generic result
     * 3002.
     */
    public static void sendWifiDevicePrioritizationSet(MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_SET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * A reply with Message QCMD_WIFI_DUAL_WAN_SETTING_GET is delivered as 3013.
     */
    public static void sendWifiDualWanSettingGet(MQTT_QCMD_WIFI_DUAL_WAN_SETTING_GET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * A reply with Message QCMD_WIFI_DUAL_WAN_SETTING_SET is delivered as 3002.
     */
    public static void sendWifiDualWanSettingSet(MQTT_QCMD_WIFI_DUAL_WAN_SETTING_SET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * A reply with Message QCMD_WIFI_KILLER_BANDWIDTH_SET is delivered as 3002.
     */
    public static void sendWifiKillerBandwidthSet(MQTT_QCMD_WIFI_KILLER_BANDWIDTH_SET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * A reply with Message QCMD_WIFI_KILLER_GET is delivered as 3016.
     */
    public static void sendWifiKillerGet(MQTT_QCMD_WIFI_KILLER_GET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * A reply with Message QCMD_WIFI_KILLER_SET is delivered as 3002.
     */
    public static void sendWifiKillerSet(MQTT_QCMD_WIFI_KILLER_SET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * A reply with Message QCMD_WIFI_PARENTAL_CONTROL_ADD is delivered as 3002.
     */
    public static void sendWifiParentalControlAdd(MQTT_QCMD_WIFI_PARENTAL_CONTROL_ADD request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * A reply with Message QCMD_WIFI_PARENTAL_CONTROL_DELETE is delivered as 3002.
     */
    public static void sendWifiParentalControlDelete(MQTT_QCMD_WIFI_PARENTAL_CONTROL_DELETE request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * A reply with Message QCMD_WIFI_PARENTAL_CONTROL_ENABLE is delivered as 3002.
     */
    public static void sendWifiParentalControlEnable(MQTT_QCMD_WIFI_PARENTAL_CONTROL_ENABLE request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * A reply with Message QCMD_WIFI_PARENTAL_CONTROL_GET is delivered as 3015.
     */
    public static void sendWifiParentalControlGet(MQTT_QCMD_WIFI_PARENTAL_CONTROL_GET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * A reply with Message QCMD_WIFI_PARENTAL_CONTROL_UPDATE is delivered as 3002.
     */
    public static void sendWifiParentalControlUpdate(MQTT_QCMD_WIFI_PARENTAL_CONTROL_UPDATE request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * A reply with Message QCMD_WIFI_SECURITY_EULA_SET is delivered as 3002.
     */
    public static void sendWifiSecurityEulaSet(MQTT_QCMD_WIFI_SECURITY_EULA_SET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * A reply with Message QCMD_WIFI_SECURITY_GET is delivered as 3018.
     */
    public static void sendWifiSecurityGet(MQTT_QCMD_WIFI_SECURITY_GET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * A reply with Message QCMD_WIFI_SECURITY_IOT_SET is delivered as 3002.
     */
    public static void sendWifiSecurityIotSet(MQTT_QCMD_WIFI_SECURITY_IOT_SET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * A reply with Message QCMD_WIFI_SECURITY_MSB_SET is delivered as 3002.
     */
    public static void sendWifiSecurityMsbSet(MQTT_QCMD_WIFI_SECURITY_MSB_SET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * A reply with Message QCMD_WIFI_SECURITY_NAB_SET is delivered as 3002.
     */
    public static void sendWifiSecurityNabSet(MQTT_QCMD_WIFI_SECURITY_NAB_SET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * A reply with Message QCMD_WIFI_TXRX_REPORT is delivered as 3002; Wi-Fi TX/RX notifications
     * on the system topic arrive as 3109.
     */
    public static void sendWifiTxrxReport(MQTT_QCMD_WIFI_TXRX_REPORT request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * A reply with Message QCMD_WIFI_WAN_STATUS_GET is delivered as 3011; WAN setting
     * notifications on the system topic arrive as 3103.
     */
    public static void sendWifiWanStatusGet(MQTT_QCMD_WIFI_WAN_STATUS_GET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * A reply with Message QCMD_WIFI_WIFI_SETTING_GET is delivered as 3014; Wi-Fi setting
     * notifications on the system topic arrive as 3104.
     */
    public static void sendWifiWifiSettingGet(MQTT_QCMD_WIFI_WIFI_SETTING_GET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }


    /**
     * A reply with Message QCMD_WIFI_WIFI_SETTING_SET is delivered as 3002.
     */
    public static void sendWifiWifiSettingSet(MQTT_QCMD_WIFI_WIFI_SETTING_SET request) {
        if (app.mqtt.MqttManager.getInstance().isConnected()) {
            request.mqtt = mqttInfo;
            Gson gson = new Gson();
            String topic = "v1/get/" + mqttInfo.app_uuid+ "/" + mqttInfo.router_uuid;
            app.mqtt.MqttManager.getInstance().publish(topic, 0, gson.toJson(request));
        }
    }



    /**
     * Only logs the token; no listener hears of a completed publish, so callers of the send
     * methods learn of an outcome only through a reply on responseTopic.
     */
    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        Log.e(MqttManager.class.getSimpleName(), "MQTT deliveryComplete:" + token);
    }

    /**
     * Notifies only the primary listener, with msg.what 3201, an empty topic and no obj; the
     * secondary listener is not told, and nothing in this method tries to reconnect.
     */
    @Override
    public void connectionLost(Throwable throwable) {
        Log.e(MqttManager.class.getSimpleName(), "Connection lost because:" + throwable);
        if (MessageDispatcher.getPrimaryListener() != null) {
            Message msg = Message.obtain();
            msg.what = 3201;
            MessageDispatcher.getPrimaryListener().onMessage(MessageDispatcher.MSG_NONE, "", msg);
        }
    }

    /**
     * Checks the topic by exact equality against the saved topics in this order, with the first
     * match winning: first message, router connected, router disconnect, response, system
     * notification. Any path that does not return early ends at the listener dispatch, so an
     * unmatched topic or unknown Message still reaches the secondary listener as msg.what 0 with a
     * null obj.
     */
    @Override
    public void messageArrived(String topic, MqttMessage message) throws JSONException {
        // DeviceInfo.isLogMode() gates only logging; message handling runs the same either way.
        if (DeviceInfo.isLogMode())
            Log.e(MqttManager.class.getSimpleName(), "messageArrived:" + topic);

        // Defaults to code 0 and no obj; only a recognised topic, and for replies and
        // notifications a recognised Message, overwrite them.
        Message msg = Message.obtain();
        msg.what = 0;
        Gson gson = new Gson();
        // compareTo(...) == 0 here and contentEquals in the next branches both mean exact string
        // equality; MQTT wildcards in the saved topics are not interpreted.
        if (topic.compareTo(firstMsgTopic) == 0) {
            String payload = new String(message.getPayload());
            // Parsed straight from the payload, whereas the reply and notification branches first
            // unwrap a router member from an outer JSON object.
            MQTT_RES_RESULT_MESSAGE mqttResponse = gson.fromJson(payload, MQTT_RES_RESULT_MESSAGE.class);

            Log.e(MqttManager.class.getSimpleName(), "1StMsg:" + payload);
            // errorCode is forced to 0 only when the uuids inside the payload rebuild exactly the
            // topic it arrived on: router_uuid r1 and app_uuid a1 on v1/notify/r1/a1/first_msg
            // give 0, while a mismatch or a missing mqtt object leaves errorCode as parsed.
            if (mqttResponse.mqtt != null) {
                String checkTopic = "v1/notify/" + mqttResponse.mqtt.router_uuid + "/" + mqttResponse.mqtt.app_uuid + "/first_msg";
                if (topic.compareTo(checkTopic) == 0) {
                    mqttResponse.errorCode = 0;
                }
            }

            // Sent with code 2005 whether or not the uuids matched, so listeners must read
            // errorCode to tell the two cases apart.
            msg.what = 2005;
            msg.obj = mqttResponse;
        } else if (topic.contentEquals(routerConnectedTopic)) {
            MQTT_ROUTER_CONNECTED router = gson.fromJson(new String(message.getPayload()), MQTT_ROUTER_CONNECTED.class);
            // An empty router or app uuid drops the message: the return skips the dispatch, so no
            // listener hears of it.
            if (router.mqtt.router_uuid.length() == 0 || router.mqtt.app_uuid.length() == 0) {
                return;
            }

            Log.e(MqttManager.class.getSimpleName(), "TopicRouterConnected");

            msg.what = 3000;
            msg.obj = router;
        } else if (topic.contentEquals(routerDisconnectTopic)) {
            MQTT_ROUTER_DISCONNECT router = gson.fromJson(new String(message.getPayload()), MQTT_ROUTER_DISCONNECT.class);
            // Only the router uuid is checked, since the disconnect topic carries no app uuid; an
            // empty one drops the message without notifying anyone.
            if (router.mqtt.router_uuid.length() == 0)
                return;

            Log.e(MqttManager.class.getSimpleName(), "TopicRouterDisConnected");

            msg.what = 3001;
            msg.obj = router;

        } else if (topic.compareTo(responseTopic) == 0) {
            // Replies are wrapped: only the text of the outer object's router member is used, and
            // getString throws JSONException, declared by this method, when that member is absent.
            JSONObject obj = new JSONObject(new String(message.getPayload()));
            if (DeviceInfo.isLogMode())
                Log.e(MqttManager.class.getSimpleName(), "RouterRespond:" + responseTopic);

            String routerStr = obj.getString("router");
            if (DeviceInfo.isLogMode())
                Log.e(MqttManager.class.getSimpleName(), "RouterRespond:" + routerStr);

            // First pass reads only Message; the switch then picks the concrete class and parses
            // the same routerStr a second time into it.
            MQTT_QCMD_RES_BASE_MSG stMsg = gson.fromJson(routerStr, MQTT_QCMD_RES_BASE_MSG.class);
            // A reply with an empty Message is dropped before the dispatch, so neither listener
            // sees it.
            if (stMsg.Message.length() == 0)
                return;

            if (DeviceInfo.isLogMode())
                Log.d(MqttManager.class.getSimpleName(), "RouterRespond->" + stMsg.Message);

            // A Message not listed below falls through the switch with msg.what still 0, yet it is
            // still forwarded to the secondary listener.
            switch (stMsg.Message) {
                case "QCMD_DEVICE_INFORMATION_GET":
                    MQTT_QCMD_RES_DEVICE_INFOMATION router = gson.fromJson(routerStr, MQTT_QCMD_RES_DEVICE_INFOMATION.class);
                    msg.what = 3025;
                    msg.obj = router;
                    break;


                // All of these replies share one result class and code 3002, so a listener
                // receiving 3002 has to read the object's Message to know which command it
                // answers.
                case "QCMD_FIRMWARE_UPDATE":
                case "QCMD_WIFI_KILLER_SET":
                case "QCMD_WIFI_WIFI_SETTING_SET":

                case "QCMD_WIFI_PARENTAL_CONTROL_DELETE":
                case "QCMD_WIFI_SECURITY_IOT_SET":
                case "QCMD_WIFI_SECURITY_NAB_SET":
                case "QCMD_WIFI_PARENTAL_CONTROL_UPDATE":
                case "QCMD_WIFI_SECURITY_EULA_SET":
                case "QCMD_WIFI_DUAL_WAN_SETTING_SET":
                case "QCMD_WIFI_KILLER_BANDWIDTH_SET":
                case "QCMD_WIFI_PARENTAL_CONTROL_ENABLE":
                case "QCMD_WIFI_BLOCK_DEVICE_SET":
                case "QCMD_MODEM_NETWORK_MODE_SET":
                case "QCMD_MODEM_DATA_ROAMING_SET":
                case "QCMD_MODEM_NETWORK_SEARCH_SET":

                case "QCMD_MODEM_DATA_CONNECTION_SET":
                case "QCMD_SET_NOTIFY_SWITCH":

                case "QCMD_MODEM_SIM_SET_EXTRA":
                case "QCMD_MODEM_TXRX_REPORT":
                case "QCMD_MODEM_NETWORK_SCAN_GET":
                case "QCMD_WIFI_DEVICE_PRIORITIZATION_SET":

                case "QCMD_WIFI_TXRX_REPORT":
                case "QCMD_WIFI_PARENTAL_CONTROL_ADD":
                case "QCMD_WIFI_SECURITY_MSB_SET":
                    MQTT_QCMD_RES_RESULT stCommonCmd = new MQTT_QCMD_RES_RESULT();
                    // Only this group guards its parse: on JsonParseException the listener still
                    // gets 3002, carrying a default result whose Message is the text
                    // "JsonParseException". In every other case a Gson parse failure propagates
                    // out of messageArrived and nothing is dispatched.
                    try {
                        stCommonCmd = gson.fromJson(routerStr, MQTT_QCMD_RES_RESULT.class);
                    } catch (JsonParseException ex) {
                        Log.e(MqttManager.class.getSimpleName(), "JsonParseException->" + stMsg.Message);
                        stCommonCmd.Message = "JsonParseException";
                    }

                    msg.what = 3002;
                    msg.obj = stCommonCmd;
                    break;

                // The plain data-usage query and its EXT variant have separate classes and codes,
                // 3006 and 3007.
                case "QCMD_MODEM_DATA_USAGE_GET":
                    MQTT_QCMD_RES_DATA_USAGE modem = gson.fromJson(routerStr, MQTT_QCMD_RES_DATA_USAGE.class);
                    msg.what = 3006;
                    msg.obj = modem;
                    break;

                case "QCMD_MODEM_DATA_USAGE_EXT_GET":
                    MQTT_QCMD_RES_DATA_USAGE_EXT modemDataExt = gson.fromJson(routerStr, MQTT_QCMD_RES_DATA_USAGE_EXT.class);
                    msg.what = 3007;
                    msg.obj = modemDataExt;
                    break;

                // Unlike most set replies, this one has its own class and code 3008 instead of the
                // shared 3002 result.
                case "QCMD_MODEM_DATA_USAGE_SET":
                    MQTT_QCMD_RES_MODEM_DATA_USAGE stModemCommonCmd = gson.fromJson(routerStr, MQTT_QCMD_RES_MODEM_DATA_USAGE.class);
                    msg.what = 3008;
                    msg.obj = stModemCommonCmd;
                    break;

                // GET and SET replies share the class and code 3009, so a listener cannot tell
                // them apart by code alone.
                case "QCMD_MODEM_SIM_GET":
                case "QCMD_MODEM_SIM_SET":
                    MQTT_QCMD_RES_SIM stMobileSimStatus = gson.fromJson(routerStr, MQTT_QCMD_RES_SIM.class);
                    msg.what = 3009;
                    msg.obj = stMobileSimStatus;
                    break;

                case "QCMD_MODEM_DATA_CONNECTION_ROAMING_GET":
                    MQTT_QCMD_RES_CONNECTION_ROAMING stMobileConnectionRoaming = gson.fromJson(routerStr, MQTT_QCMD_RES_CONNECTION_ROAMING.class);
                    msg.what = 3003;
                    msg.obj = stMobileConnectionRoaming;
                    break;

                case "QCMD_MODEM_NETWORK_SEARCH_GET":
                    MQTT_QCMD_RES_NETWORK_SEARCH stMobileNetworkSearch = gson.fromJson(routerStr, MQTT_QCMD_RES_NETWORK_SEARCH.class);
                    msg.what = 3004;
                    msg.obj = stMobileNetworkSearch;
                    break;

                case "QCMD_MODEM_SIM_GET_EXTRA":
                    MQTT_QCMD_RES_SIM_EXTRA stMobileSimGetExtra = gson.fromJson(routerStr, MQTT_QCMD_RES_SIM_EXTRA.class);
                    msg.what = 3010;
                    msg.obj = stMobileSimGetExtra;
                    break;

                case "QCMD_WIFI_CONNECTION_STATUS_GET":
                    MQTT_QCMD_RES_WIFI_CONNECTION_STATUS stWifiConnectionStatus
                            = gson.fromJson(routerStr, MQTT_QCMD_RES_WIFI_CONNECTION_STATUS.class);
                    msg.what = 3022;
                    msg.obj = stWifiConnectionStatus;
                    break;

                case "QCMD_WIFI_CONNECTION_DEVICES_GET":
                    MQTT_QCMD_RES_WIFI_CONNECTION_DEVICES stWifiConnectionDeviceList
                            = gson.fromJson(routerStr, MQTT_QCMD_RES_WIFI_CONNECTION_DEVICES.class);
                    msg.what = 3023;
                    msg.obj = stWifiConnectionDeviceList;
                    break;


                case "QCMD_MODEM_DASHBOARD_GET":
                    MQTT_QCMD_RES_MODEM_DASHBOARD stModemDashboard
                            = gson.fromJson(routerStr, MQTT_QCMD_RES_MODEM_DASHBOARD.class);
                    msg.what = 3021;
                    msg.obj = stModemDashboard;
                    break;

                case "QCMD_WIFI_DASHBOARD_GET":
                    MQTT_QCMD_RES_WIFI_DASHBOARD stWifiDashboard
                            = gson.fromJson(routerStr, MQTT_QCMD_RES_WIFI_DASHBOARD.class);
                    msg.what = 3020;
                    msg.obj = stWifiDashboard;
                    break;

                case "QCMD_WIFI_PARENTAL_CONTROL_GET":
                    MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL stWifiParentCtrl
                            = gson.fromJson(routerStr, MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL.class);
                    msg.what = 3015;
                    msg.obj = stWifiParentCtrl;
                    break;

                case "QCMD_WIFI_KILLER_GET":
                    MQTT_QCMD_RES_WIFI_KILLER stWifiKiller
                            = gson.fromJson(routerStr, MQTT_QCMD_RES_WIFI_KILLER.class);
                    msg.what = 3016;
                    msg.obj = stWifiKiller;
                    break;

                case "QCMD_WIFI_DEVICE_PRIORITIZATION_GET":
                    MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION stWifiDevicePriority
                            = gson.fromJson(routerStr, MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION.class);
                    msg.what = 3017;
                    msg.obj = stWifiDevicePriority;
                    break;


                case "QCMD_WIFI_SECURITY_GET":
                    MQTT_QCMD_RES_WIFI_SECURITY stWifiNetSecurity
                            = gson.fromJson(routerStr, MQTT_QCMD_RES_WIFI_SECURITY.class);
                    msg.what = 3018;
                    msg.obj = stWifiNetSecurity;
                    break;

                case "QCMD_GET_NOTIFY_SWITCH":
                    MQTT_QCMD_RES_NOTIFY_SWITCH stNotifySwitch
                            = gson.fromJson(routerStr, MQTT_QCMD_RES_NOTIFY_SWITCH.class);
                    msg.what = 3024;
                    msg.obj = stNotifySwitch;
                    break;


                case "QCMD_SYSTEM_REBOOT_SET":
                    MQTT_QCMD_RES_SYSTEM_REBOOT stSystemReboot
                            = gson.fromJson(routerStr, MQTT_QCMD_RES_SYSTEM_REBOOT.class);
                    msg.what = 3019;
                    msg.obj = stSystemReboot;
                    break;

                case "QCMD_WIFI_DUAL_WAN_SETTING_GET":
                    MQTT_QCMD_RES_WIFI_DUAL_WAN_SETTING stWifiDualWan
                            = gson.fromJson(routerStr, MQTT_QCMD_RES_WIFI_DUAL_WAN_SETTING.class);
                    msg.what = 3013;
                    msg.obj = stWifiDualWan;
                    break;

                case "QCMD_WIFI_WAN_STATUS_GET":
                    MQTT_QCMD_RES_WIFI_WAN_STATUS stWifiWanStatus
                            = gson.fromJson(routerStr, MQTT_QCMD_RES_WIFI_WAN_STATUS.class);
                    msg.what = 3011;
                    msg.obj = stWifiWanStatus;
                    break;

                case "QCMD_WIFI_WIFI_SETTING_GET":
                    MQTT_QCMD_RES_WIFI_WIFI_SETTING stWifiWifiSetting
                            = gson.fromJson(routerStr, MQTT_QCMD_RES_WIFI_WIFI_SETTING.class);
                    msg.what = 3014;
                    msg.obj = stWifiWifiSetting;
                    break;
            }
        } else if (topic.compareTo(systemNotificationTopic) == 0) {
            // Notifications use the same envelope as replies; a missing router member throws
            // JSONException out of this method.
            JSONObject obj = new JSONObject(new String(message.getPayload()));
            if (DeviceInfo.isLogMode())
                Log.e(MqttManager.class.getSimpleName(), "mTopicSystemNotification:" + new String(message.getPayload()));

            String routerStr = obj.getString("router");
            // Here the discriminator is read with the full result class rather than the base
            // message class used for replies; an empty Message drops the notification.
            MQTT_QCMD_RES_RESULT stNotifyMessageCmd = gson.fromJson(routerStr, MQTT_QCMD_RES_RESULT.class);
            if (stNotifyMessageCmd.Message.length() == 0)
                return;

            // Notification codes run from 3101 to 3113; an unlisted Message leaves msg.what at 0,
            // and the message still goes to the secondary listener.
            switch (stNotifyMessageCmd.Message) {
                case "QCMD_FIRMWARE_UPDATE_NOTIFICATION":
                    MQTT_QCMD_NOTI_FIRMWARE_UPDATE stNotifyFirmUpdate = gson.fromJson(routerStr, MQTT_QCMD_NOTI_FIRMWARE_UPDATE.class);
                    msg.what = 3105;
                    msg.obj = stNotifyFirmUpdate;
                    break;

                case "QCMD_MODEM_NETWORK_SCAN_NOTIFICATION":
                    MQTT_QCMD_NOTI_MODEM_NETWORK_SCAN stMobileNetworkScan = gson.fromJson(routerStr, MQTT_QCMD_NOTI_MODEM_NETWORK_SCAN.class);
                    msg.what = 3101;
                    msg.obj = stMobileNetworkScan;
                    break;

                case "QCMD_MODEM_DATA_USAGE_NOTIFICATION":
                    MQTT_QCMD_NOTI_MODEM_DATA_USAGE stMobileDataUsage = gson.fromJson(routerStr, MQTT_QCMD_NOTI_MODEM_DATA_USAGE.class);
                    msg.what = 3102;
                    msg.obj = stMobileDataUsage;
                    break;

                case "QCMD_WIFI_WAN_SETTING_NOTIFICATION":
                    MQTT_QCMD_NOTI_WIFI_WAN_SETTING stWifiWanSetting = gson.fromJson(routerStr, MQTT_QCMD_NOTI_WIFI_WAN_SETTING.class);
                    msg.what = 3103;
                    msg.obj = stWifiWanSetting;
                    break;

                case "QCMD_WIFI_WIFI_SETTING_NOTIFICATION":
                    MQTT_QCMD_NOTI_WIFI_WIFI_SETTING stWifiWifiSetting = gson.fromJson(routerStr, MQTT_QCMD_NOTI_WIFI_WIFI_SETTING.class);
                    msg.what = 3104;
                    msg.obj = stWifiWifiSetting;
                    break;

                case "QCMD_WIFI_HOST_NOTIFICATION":
                    MQTT_QCMD_NOTI_WIFI_HOST stNotiWifiHost = gson.fromJson(routerStr, MQTT_QCMD_NOTI_WIFI_HOST.class);
                    msg.what = 3106;
                    msg.obj = stNotiWifiHost;
                    break;

                case "QCMD_WIFI_LAN_NOTIFICATION":
                    MQTT_QCMD_NOTI_WIFI_LAN stNotiWifiLan = gson.fromJson(routerStr, MQTT_QCMD_NOTI_WIFI_LAN.class);
                    msg.what = 3107;
                    msg.obj = stNotiWifiLan;
                    break;

                case "QCMD_MODEM_DASHBOARD_NOTIFICATION":
                    MQTT_QCMD_NOTI_MODEM_DASHBOARD stNotiModemDashboard = gson.fromJson(routerStr, MQTT_QCMD_NOTI_MODEM_DASHBOARD.class);
                    msg.what = 3108;
                    msg.obj = stNotiModemDashboard;
                    break;

                case "QCMD_WIFI_TXRX_NOTIFICATION":
                    MQTT_QCMD_NOTI_WIFI_TXRX stNotiWifiTxrx = gson.fromJson(routerStr, MQTT_QCMD_NOTI_WIFI_TXRX.class);
                    msg.what = 3109;
                    msg.obj = stNotiWifiTxrx;
                    break;

                case "QCMD_MODEM_TXRX_NOTIFICATION":
                    MQTT_QCMD_NOTI_MODEM_TXRX stNotiModemTxrx = gson.fromJson(routerStr, MQTT_QCMD_NOTI_MODEM_TXRX.class);
                    msg.what = 3110;
                    msg.obj = stNotiModemTxrx;
                    break;

                case "MQTT_QCMD_NOTI_WIFI_CONNECTION_DEVICES":
                    MQTT_QCMD_NOTI_WIFI_CONNECTION_DEVICES stNotifyWifiConnectDevice = gson.fromJson(routerStr, MQTT_QCMD_NOTI_WIFI_CONNECTION_DEVICES.class);
                    msg.what = 3111;
                    msg.obj = stNotifyWifiConnectDevice;
                    break;

                case "QCMD_ROUTER_EVENT_NOTIFICATION":
                    MQTT_QCMD_NOTI_ROUTER_EVENT stNotifyRouterEvent = gson.fromJson(routerStr, MQTT_QCMD_NOTI_ROUTER_EVENT.class);
                    msg.what = 3112;
                    msg.obj = stNotifyRouterEvent;
                    break;

                case "QCMD_MODEM_DATAUSAGE_DASHBOARD_NOTIFICATION":
                    MQTT_QCMD_NOTI_MODEM_DATA_USAGE_DASHBOARD stNotifyModemDataUsageDashboard =
                            gson.fromJson(routerStr, MQTT_QCMD_NOTI_MODEM_DATA_USAGE_DASHBOARD.class);
                    msg.what = 3113;
                    msg.obj = stNotifyModemDataUsageDashboard;
                    break;
            }
        }

        // The primary listener only receives router disconnect messages
        if (MessageDispatcher.getPrimaryListener() != null) {
            // An empty topic is never forwarded from here; connectionLost reaches the primary
            // listener directly with an empty topic, bypassing this check.
            if (topic.length() > 0) {
                if (msg.what == 3001) {
                    MessageDispatcher.getPrimaryListener().onMessage(MessageDispatcher.MSG_NONE, topic, msg);
                }
            }
        }

        // Everything that reached this point goes to the secondary listener, recognised or not; a
        // 3001 message is handed to both listeners as the same Message object.
        if (MessageDispatcher.getSecondaryListener() != null) {
            if (topic.length() > 0) {
                MessageDispatcher.getSecondaryListener().onMessage(MessageDispatcher.MSG_NONE, topic, msg);
            }
        }
    }

    /**
     * Builds a new object from the current uuids and client id, so later changes to mqttInfo are
     * not reflected in it; clientid is null if start has never run.
     */
    public MQTT_CONN_INFO getConnectionInfo() {
        MQTT_CONN_INFO info = new MQTT_CONN_INFO();
        info.app_uuid = mqttInfo.app_uuid;
        info.router_uuid = mqttInfo.router_uuid;
        info.clientid = this.clientId;
        return info;
    }

}
