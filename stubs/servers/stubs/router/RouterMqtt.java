/*
 * Stand-in for the home router's MQTT side, used by the tests and the start command; not the real
 * router. It answers the app's commands from the state kept in RouterServer.
 */
package stubs.router;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import static stubs.router.RouterServer.b;
import static stubs.router.RouterServer.copy;
import static stubs.router.RouterServer.i;
import static stubs.router.RouterServer.log;
import static stubs.router.RouterServer.s;

class RouterMqtt implements MqttCallbackExtended {
    private static final long STEP_MS = 300;      // gap between timed notifications
    private static final long REBOOT_MS = 2000;   // time the router stays off the broker
    private static final long MODEM_MS = 200;     // time the modem takes to apply a setting

    private final RouterServer server;
    // one thread: commands are handled in arrival order, timed notifications follow them
    private final ScheduledExecutorService exec = Executors.newSingleThreadScheduledExecutor();
    private volatile MqttClient client;
    private MqttConnectOptions options;
    private volatile boolean stopped;
    private volatile String uuid = "";

    RouterMqtt(RouterServer server) {
        this.server = server;
    }

    // ---- connection ----

    /** (Re)connects to the broker stored in state, waiting up to waitMs; retries in the background. */
    synchronized boolean connect(long waitMs) {
        String host;
        String port;
        String pass;
        synchronized (server) {
            JsonObject m = server.area("mqtt");
            host = s(m, "hostname");
            port = s(m, "hostport");
            pass = s(m, "password");
            uuid = server.getUuid();
        }
        if (stopped || host.isEmpty() || port.isEmpty()) {
            return false;
        }
        closeClient();
        try {
            client = new MqttClient("tcp://" + host + ":" + port, "router-" + uuid, new MemoryPersistence());
        } catch (MqttException e) {
            log("MQTT bad broker address " + host + ":" + port + " " + e);
            return false;
        }
        options = new MqttConnectOptions();
        options.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1_1);
        options.setCleanSession(true);
        options.setAutomaticReconnect(true);
        options.setKeepAliveInterval(20);
        options.setConnectionTimeout((int) Math.max(1, waitMs / 1000));
        options.setUserName(uuid);
        if (!pass.isEmpty()) {
            options.setPassword(pass.toCharArray());
        }
        client.setCallback(this);
        return tryConnect();
    }

    private synchronized boolean tryConnect() {
        MqttClient c = client;
        if (stopped || c == null || c.isConnected()) {
            return c != null && c.isConnected();
        }
        try {
            c.connect(options);
            log("MQTT connected to " + c.getServerURI() + " as " + uuid);
            subscribeAll(c);
            return true;
        } catch (MqttException e) {
            log("MQTT connect failed (" + e.getMessage() + "), retrying");
            exec.schedule(this::tryConnect, 2, TimeUnit.SECONDS);
            return false;
        }
    }

    private void subscribeAll(MqttClient c) {
        try {
            c.subscribe(new String[] {"v1/notify/+/" + uuid + "/connect", "v1/get/+/" + uuid, "v1/set/+/" + uuid},
                    new int[] {1, 0, 0});
        } catch (MqttException e) {
            log("MQTT subscribe failed " + e);
        }
    }

    private synchronized void closeClient() {
        MqttClient c = client;
        client = null;
        if (c != null) {
            try {
                if (c.isConnected()) {
                    c.disconnectForcibly(100, 100);
                }
                c.close(true);
            } catch (MqttException e) {
                log("MQTT close " + e);
            }
        }
    }

    boolean isConnected() {
        MqttClient c = client;
        return c != null && c.isConnected();
    }

    void stop() {
        stopped = true;
        exec.shutdownNow();
        closeClient();
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        if (reconnect) {
            log("MQTT reconnected");
            exec.execute(() -> {
                MqttClient c = client;
                if (c != null) {
                    subscribeAll(c);
                }
            });
        }
    }

    @Override
    public void connectionLost(Throwable cause) {
        log("MQTT connection lost: " + cause);
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        String payload = new String(message.getPayload(), StandardCharsets.UTF_8);
        exec.execute(() -> onMessage(topic, payload));
    }

    // ---- publishing ----

    void publish(String topic, JsonObject payload) {
        MqttClient c = client;
        if (c == null || !c.isConnected()) {
            log("MQTT not connected, dropped " + topic);
            return;
        }
        try {
            c.publish(topic, payload.toString().getBytes(StandardCharsets.UTF_8), 0, false);
        } catch (MqttException e) {
            log("MQTT publish failed " + topic + " " + e);
        }
    }

    /** Sends {"router":{...}} to one app on v1/res/{r}/{a}. */
    void reply(String app, JsonObject router) {
        JsonObject o = new JsonObject();
        o.add("router", router);
        publish("v1/res/" + uuid + "/" + app, o);
    }

    /** Sends {"router":{...}} on v1/notify/{r}/system/notification. */
    void notifySystem(JsonObject router) {
        JsonObject o = new JsonObject();
        o.add("router", router);
        publish("v1/notify/" + uuid + "/system/notification", o);
    }

    /** Answer to system/mqtttest: first_msg on v1/notify/{r}/{a}/first_msg. */
    boolean publishFirstMsg(String app) {
        if (!isConnected() || app.isEmpty()) {
            return false;
        }
        JsonObject m = new JsonObject();
        m.addProperty("router_uuid", uuid);
        m.addProperty("app_uuid", app);
        JsonObject o = new JsonObject();
        o.add("mqtt", m);
        o.addProperty("errorCode", 0);
        publish("v1/notify/" + uuid + "/" + app + "/first_msg", o);
        return true;
    }

    void publishDisconnect(String app, String clientId) {
        JsonObject m = new JsonObject();
        m.addProperty("router_uuid", uuid);
        m.addProperty("app_uuid", app);
        m.addProperty("clientid", clientId);
        JsonObject o = new JsonObject();
        o.add("mqtt", m);
        publish("v1/notify/" + uuid + "/all/disconnect", o);
    }

    // ---- incoming ----

    private void onMessage(String topic, String payload) {
        String[] parts = topic.split("/");
        if (parts.length < 4) {
            return;
        }
        String app = parts[2];
        JsonObject msg = RouterServer.parse(payload);
        if (parts.length == 5 && parts[4].equals("connect")) {
            log("MQTT connect from " + app);
            onConnect(app, msg);
            return;
        }
        JsonObject router = msg.has("router") ? RouterServer.parse(msg.get("router").toString()) : new JsonObject();
        String cmd = s(router, "Message");
        log("MQTT " + parts[1] + " from " + app + " " + router);
        JsonObject res;
        synchronized (server) {
            res = command(cmd, router);
        }
        if (res == null) {
            log("MQTT unknown command " + cmd);
            return;
        }
        if (cmd.startsWith("QCMD_MODEM_") && cmd.endsWith("_SET")) {
            // the modem is busy while it applies a setting: the next command waits
            try {
                Thread.sleep(MODEM_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
        reply(app, res);
        after(cmd, router, res);
    }

    private void onConnect(String app, JsonObject msg) {
        JsonObject r = new JsonObject();
        JsonObject m = new JsonObject();
        synchronized (server) {
            JsonObject info = server.area("router");
            r.addProperty("name", s(info, "name"));
            r.addProperty("on_time", s(info, "boot_time"));
            r.addProperty("token", UUID.randomUUID().toString().replace("-", ""));
        }
        m.addProperty("router_uuid", uuid);
        m.addProperty("app_uuid", app);
        m.addProperty("clientid", s(msg.has("mqtt") ? msg.getAsJsonObject("mqtt") : null, "clientid"));
        JsonObject o = new JsonObject();
        o.add("router", r);
        o.add("mqtt", m);
        publish("v1/res/" + uuid + "/" + app + "/connected", o);
    }

    /** Work that follows a reply: notifications and the reboot. */
    private void after(String cmd, JsonObject req, JsonObject res) {
        switch (cmd) {
            case "QCMD_WIFI_TXRX_REPORT":
                synchronized (server) {
                    res = wifiTxrxNotification();
                }
                notifySystem(res);
                break;
            case "QCMD_MODEM_TXRX_REPORT":
                synchronized (server) {
                    res = modemTxrxNotification();
                }
                notifySystem(res);
                break;
            case "QCMD_MODEM_NETWORK_SCAN_GET":
                exec.schedule(() -> notifySystem(scanNotification()), STEP_MS, TimeUnit.MILLISECONDS);
                break;
            case "QCMD_FIRMWARE_UPDATE":
                if (i(res, "Result", -1) == 0) {
                    firmware(s(req, "Field"));
                }
                break;
            case "QCMD_SYSTEM_REBOOT_SET":
                if (b(res, "Result", false)) {
                    exec.schedule(this::reboot, STEP_MS, TimeUnit.MILLISECONDS);
                }
                break;
            default:
                break;
        }
    }

    /** Drops off the broker, restarts, and connects again after a short delay. */
    private void reboot() {
        log("reboot: going offline");
        MqttClient c = client;
        try {
            if (c != null && c.isConnected()) {
                c.disconnectForcibly(0, 100);
            }
        } catch (MqttException e) {
            log("MQTT disconnect " + e);
        }
        server.onReboot();
        exec.schedule(() -> {
            log("reboot: back");
            tryConnect();
        }, REBOOT_MS, TimeUnit.MILLISECONDS);
    }

    /** Timed firmware notifications: a check result, or the whole download and upgrade. */
    private void firmware(String field) {
        if (field.equals("CHECK_NEW")) {
            JsonObject n;
            synchronized (server) {
                JsonObject fw = server.area("firmware");
                boolean busy = b(fw, "busy", false);
                boolean newer = !s(fw, "new_version").isEmpty();
                n = fwNote("CHECK_NEW_COMPLETE", "", busy ? "3" : newer ? "0" : "1",
                        newer && !busy ? s(fw, "description") : "");
            }
            exec.schedule(() -> notifySystem(n), STEP_MS, TimeUnit.MILLISECONDS);
            return;
        }
        long t = STEP_MS;
        for (int p = 25; p <= 100; p += 25) {
            JsonObject n = fwNote("DOWNLOAD_PROGRESS", String.valueOf(p), "0", "");
            exec.schedule(() -> notifySystem(n), t, TimeUnit.MILLISECONDS);
            t += STEP_MS;
        }
        JsonObject done = fwNote("DOWNLOAD_COMPLETE", "100", "0", "");
        exec.schedule(() -> notifySystem(done), t, TimeUnit.MILLISECONDS);
        t += STEP_MS;
        JsonObject starting = fwNote("STARTING_UPGRADE", "", "0", "");
        exec.schedule(() -> notifySystem(starting), t, TimeUnit.MILLISECONDS);
        t += STEP_MS;
        exec.schedule(() -> {
            JsonObject n;
            synchronized (server) {
                JsonObject fw = server.area("firmware");
                server.area("router").addProperty("fw", s(fw, "new_version"));
                n = fwNote("UPGRADE_COMPLETE", "", "0", s(fw, "description"));
                fw.addProperty("new_version", "");
                fw.addProperty("description", "");
                fw.addProperty("busy", false);
            }
            notifySystem(n);
        }, t, TimeUnit.MILLISECONDS);
    }

    private static JsonObject fwNote(String field, String percentage, String status, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", "QCMD_FIRMWARE_UPDATE_NOTIFICATION");
        o.addProperty("Field", field);
        o.addProperty("update_description", description);
        o.addProperty("percentage", percentage);
        o.addProperty("eux_url", "");
        o.addProperty("status_code", status);
        return o;
    }

    // ---- notifications built from state (caller holds the server lock) ----

    JsonObject wifiTxrxNotification() {
        JsonObject t = server.area("traffic");
        JsonObject o = new JsonObject();
        o.addProperty("Message", "QCMD_WIFI_TXRX_NOTIFICATION");
        o.addProperty("txratestring", s(t, "wifi_tx"));
        o.addProperty("rxratestring", s(t, "wifi_rx"));
        return o;
    }

    private JsonObject modemTxrxNotification() {
        JsonObject t = server.area("traffic");
        boolean up = server.simReady();
        JsonObject o = new JsonObject();
        o.addProperty("Message", "QCMD_MODEM_TXRX_NOTIFICATION");
        o.addProperty("WWAN_TX_BYTE_THROUGHPUT", up ? s(t, "modem_tx") : "0");
        o.addProperty("WWAN_RX_BYTE_THROUGHPUT", up ? s(t, "modem_rx") : "0");
        return o;
    }

    private JsonObject scanNotification() {
        JsonArray list = new JsonArray();
        synchronized (server) {
            String current = server.simReady() ? s(server.area("modem"), "REG_PLMN") : "";
            for (JsonElement e : server.area("modem").getAsJsonArray("operators")) {
                JsonObject op = e.getAsJsonObject().deepCopy();
                if (op.get("PLMN").getAsString().equals(current)) {
                    op.addProperty("STATE", 2);
                }
                list.add(op);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("Message", "QCMD_MODEM_NETWORK_SCAN_NOTIFICATION");
        o.addProperty("LIST_NUMBER", list.size());
        o.add("LIST", list);
        return o;
    }

    // ---- commands (caller holds the server lock); null = unknown command ----

    private JsonObject command(String cmd, JsonObject q) {
        JsonObject st = server.state;
        JsonObject o;
        switch (cmd) {
            case "QCMD_WIFI_DASHBOARD_GET":
                return wifiDashboard();
            case "QCMD_WIFI_CONNECTION_STATUS_GET":
                o = msg(cmd);
                o.addProperty("ConnectionStatus", server.internetUp() ? 1 : 0);
                o.addProperty("Result", 0);
                return o;
            case "QCMD_WIFI_DUAL_WAN_SETTING_GET":
                o = server.area("dualwan").deepCopy();
                o.addProperty("Message", cmd);
                o.addProperty("Result", 0);
                return o;
            case "QCMD_WIFI_DUAL_WAN_SETTING_SET": {
                String mode = s(q, "Mode");
                String primary = s(q, "PrimaryWan");
                if (!(mode.equals("Fail over") || mode.equals("Load balance"))
                        || !(primary.equals("5G WAN") || primary.equals("WAN"))) {
                    return result(cmd, false);
                }
                JsonObject d = server.area("dualwan");
                d.addProperty("DualWanStatus", b(q, "DualWanStatus", false));
                d.addProperty("PrimaryWan", primary);
                d.addProperty("SecondaryWan", primary.equals("WAN") ? "5G WAN" : "WAN");
                d.addProperty("Mode", mode);
                d.addProperty("CheckInterval", i(q, "CheckInterval", 30));
                d.addProperty("NumberOfFailuresBeforeWanFailOver", i(q, "NumberOfFailuresBeforeWanFailOver", 5));
                d.addProperty("NumberOfSuccessfulPingBeforeSwitchBack",
                        i(q, "NumberOfSuccessfulPingBeforeSwitchBack", 5));
                return result(cmd, true);
            }
            case "QCMD_MODEM_DASHBOARD_GET":
                o = modemDashboard(cmd);
                o.addProperty("Result", 0);
                return o;
            case "QCMD_WIFI_TXRX_REPORT":
            case "QCMD_MODEM_TXRX_REPORT":
                return result(cmd, true);
            case "QCMD_MODEM_DATA_USAGE_GET":
                o = dataUsage(cmd);
                o.addProperty("Result", true);
                return o;
            case "QCMD_MODEM_DATA_USAGE_SET": {
                JsonObject u = server.area("usage");
                int day = i(q, "Monthly Start Date", 0);
                boolean ok = day >= 1 && day <= 31 && isCount(s(q, "Monthly Data Limit Value"))
                        && isCount(s(q, "Monthly Data Warning Value"));
                if (ok) {
                    u.addProperty("Monthly Start Date", String.valueOf(day));
                    u.addProperty("Monthly Data Limit Enable", b(q, "Monthly Data Limit Enable", false));
                    u.addProperty("Monthly Data Limit Value", s(q, "Monthly Data Limit Value"));
                    u.addProperty("Monthly Data Warning Enable", b(q, "Monthly Data Warning Enable", false));
                    u.addProperty("Monthly Data Warning Value", s(q, "Monthly Data Warning Value"));
                    u.addProperty("Auto Switch", b(q, "Auto Switch", false));
                }
                o = msg(cmd);
                o.addProperty("Result", ok);
                return o;
            }
            case "QCMD_WIFI_CONNECTION_DEVICES_GET": {
                o = msg(cmd);
                JsonArray conn = new JsonArray();
                for (JsonElement e : st.getAsJsonArray("devices")) {
                    conn.add(copy(e.getAsJsonObject(), "Bridge", "Duration", "Ip", "Mac", "Name"));
                }
                JsonArray blocked = new JsonArray();
                for (JsonElement e : st.getAsJsonArray("blocked")) {
                    blocked.add(copy(e.getAsJsonObject(), "Mac", "Name"));
                }
                o.add("ConnectedDevicesList", conn);
                o.add("BlockedDevicesList", blocked);
                return o;
            }
            case "QCMD_WIFI_BLOCK_DEVICE_SET":
                return result(cmd, block(s(q, "Mac"), s(q, "DeviceName"), b(q, "Enable", false)));
            case "QCMD_WIFI_KILLER_GET": {
                JsonObject d = server.area("dualwan");
                o = server.area("game").deepCopy();
                o.addProperty("Message", cmd);
                o.addProperty("DualWanStatus", b(d, "DualWanStatus", false) ? 1 : 0);
                o.addProperty("PrimaryWan", s(d, "PrimaryWan"));
                o.addProperty("SecondaryWan", s(d, "SecondaryWan"));
                o.addProperty("Mode", s(d, "Mode"));
                o.addProperty("Result", 0);
                return o;
            }
            case "QCMD_WIFI_KILLER_SET":
                server.area("game").addProperty("status", b(q, "status", false) ? 1 : 0);
                return result(cmd, true);
            case "QCMD_WIFI_KILLER_BANDWIDTH_SET": {
                String up = s(q, "upload");
                String down = s(q, "download");
                if ((!up.isEmpty() && !up.matches("[0-9]+bit")) || (!down.isEmpty() && !down.matches("[0-9]+bit"))) {
                    return result(cmd, false);
                }
                // an empty value keeps the current limit
                if (!up.isEmpty()) server.area("game").addProperty("upload", up);
                if (!down.isEmpty()) server.area("game").addProperty("download", down);
                return result(cmd, true);
            }
            case "QCMD_WIFI_DEVICE_PRIORITIZATION_GET": {
                o = msg(cmd);
                o.addProperty("result", 0);
                o.addProperty("DualWanStatus", b(server.area("dualwan"), "DualWanStatus", false) ? 1 : 0);
                JsonArray list = new JsonArray();
                for (JsonElement e : st.getAsJsonArray("devices")) {
                    JsonObject d = e.getAsJsonObject();
                    JsonObject p = copy(d, "priority", "wan_prefer", "game_port");
                    p.addProperty("hostname", s(d, "Name"));
                    p.addProperty("ipv4_address", s(d, "Ip"));
                    p.addProperty("mac", s(d, "Mac"));
                    list.add(p);
                }
                o.add("List", list);
                return o;
            }
            case "QCMD_WIFI_DEVICE_PRIORITIZATION_SET": {
                JsonObject d = findDevice(st.getAsJsonArray("devices"), s(q, "mac"));
                int prio = i(q, "priority", 0);
                int wan = i(q, "wan_prefer", 0);
                if (d == null || prio < 1 || prio > 3 || wan < 1 || wan > 2) {
                    return result(cmd, false);
                }
                d.addProperty("priority", prio);
                d.addProperty("wan_prefer", wan);
                return result(cmd, true);
            }
            case "QCMD_WIFI_SECURITY_GET":
                o = server.area("security").deepCopy();
                o.addProperty("Message", cmd);
                o.addProperty("result", 0);
                return o;
            case "QCMD_WIFI_SECURITY_MSB_SET":
                return result(cmd, protection("msb", b(q, "status", false)));
            case "QCMD_WIFI_SECURITY_NAB_SET":
                return result(cmd, protection("nab", b(q, "status", false)));
            case "QCMD_WIFI_SECURITY_IOT_SET":
                return result(cmd, protection("iot", b(q, "status", false)));
            case "QCMD_WIFI_SECURITY_EULA_SET":
                server.area("security").addProperty("agreeLicense", b(q, "status", false) ? 1 : 0);
                return result(cmd, true);
            case "QCMD_WIFI_PARENTAL_CONTROL_GET": {
                JsonObject pc = server.area("parental");
                o = msg(cmd);
                o.addProperty("Enable", b(pc, "Enable", false));
                JsonArray devs = new JsonArray();
                for (JsonElement e : st.getAsJsonArray("devices")) {
                    devs.add(copy(e.getAsJsonObject(), "Mac", "Name", "Ip", "Bridge"));
                }
                o.add("DeviceList", devs);
                o.add("List", pc.getAsJsonArray("List").deepCopy());
                o.addProperty("Result", 0);
                return o;
            }
            case "QCMD_WIFI_PARENTAL_CONTROL_ENABLE":
                server.area("parental").addProperty("Enable", b(q, "Enable", false));
                return result(cmd, true);
            case "QCMD_WIFI_PARENTAL_CONTROL_ADD":
                if (!validRule(q, "")) {
                    return result(cmd, false);
                }
                server.area("parental").getAsJsonArray("List").add(rule(q, ""));
                return result(cmd, true);
            case "QCMD_WIFI_PARENTAL_CONTROL_DELETE":
                return result(cmd, removeRule(q, "") >= 0);
            case "QCMD_WIFI_PARENTAL_CONTROL_UPDATE": {
                JsonArray rules = server.area("parental").getAsJsonArray("List");
                if (!validRule(q, "") || findRule(q, "Old") < 0) {
                    return result(cmd, false);
                }
                rules.set(findRule(q, "Old"), rule(q, ""));
                return result(cmd, true);
            }
            case "QCMD_GET_NOTIFY_SWITCH":
                o = msg(cmd);
                o.addProperty("Notification", s(server.area("notify"), "Notification"));
                return o;
            case "QCMD_SET_NOTIFY_SWITCH": {
                String v = s(q, "Notification");
                if (!v.equals("On") && !v.equals("Off")) {
                    return result(cmd, false);
                }
                server.area("notify").addProperty("Notification", v);
                return result(cmd, true);
            }
            case "QCMD_MODEM_DATA_CONNECTION_ROAMING_GET":
                o = copy(server.area("modem"), "WWAN_AUTO", "WWAN_ROAM");
                o.addProperty("Message", cmd);
                return o;
            case "QCMD_MODEM_DATA_CONNECTION_SET":
                return setFlag(cmd, "WWAN_AUTO", q);
            case "QCMD_MODEM_DATA_ROAMING_SET":
                return setFlag(cmd, "WWAN_ROAM", q);
            case "QCMD_MODEM_NETWORK_SEARCH_GET":
                o = copy(server.area("modem"), "REG_MODE", "RAT_CAP");
                o.addProperty("Message", cmd);
                return o;
            case "QCMD_MODEM_NETWORK_SEARCH_SET": {
                int mode = i(q, "REG_MODE", -1);
                if (mode == 0) {
                    // automatic: back to the home operator
                    return result(cmd, register(server.area("modem").getAsJsonArray("operators")
                            .get(0).getAsJsonObject().get("PLMN").getAsString(), 0));
                }
                if (mode == 1) {
                    String plmn = s(q, "RAT_PLMN");
                    if (plmn.isEmpty()) {
                        server.area("modem").addProperty("REG_MODE", 1);
                        return result(cmd, true);
                    }
                    return result(cmd, register(plmn, 1));
                }
                return result(cmd, false);
            }
            case "QCMD_MODEM_NETWORK_MODE_SET":
                if (q.has("REG_PLMN")) {
                    return result(cmd, register(s(q, "REG_PLMN"), 1));
                }
                if (!s(q, "RAT_CAP").equals("NL") && !s(q, "RAT_CAP").equals("L")) {
                    return result(cmd, false);
                }
                server.area("modem").addProperty("RAT_CAP", s(q, "RAT_CAP"));
                return result(cmd, true);
            case "QCMD_MODEM_NETWORK_SCAN_GET":
                return result(cmd, server.simReady());
            case "QCMD_MODEM_SIM_GET":
            case "QCMD_MODEM_SIM_GET_EXTRA":
                return sim(cmd, 0);
            case "QCMD_MODEM_SIM_SET": {
                int err;
                if (q.has("PUK_CODE")) {
                    err = server.unlockPuk(s(q, "PUK_CODE"), s(q, "PIN_CODE"));
                } else if (q.has("PIN_NEW")) {
                    err = server.changePin(s(q, "PIN_OLD"), s(q, "PIN_NEW"));
                } else if (q.has("PIN_STATE")) {
                    err = server.setPinLock(s(q, "PIN_CODE"), i(q, "PIN_STATE", -1));
                } else {
                    err = server.unlockPin(s(q, "PIN_CODE"));
                }
                return sim(cmd, err);
            }
            case "QCMD_MODEM_SIM_SET_EXTRA":
                return result(cmd, server.setPinRemember(b(q, "PIN_REMEMBER", false), s(q, "PIN_CODE")) == 0);
            case "QCMD_WIFI_WAN_STATUS_GET":
                o = server.wanStatus();
                o.addProperty("Message", cmd);
                o.addProperty("Result", 0);
                return o;
            case "QCMD_WIFI_WIFI_SETTING_GET":
                o = server.wifiStatus();
                o.addProperty("Message", cmd);
                o.addProperty("Result", 0);
                return o;
            case "QCMD_WIFI_WIFI_SETTING_SET": {
                JsonObject w = server.area("wifi");
                if (s(q, "Host1Ssid").isEmpty() || s(q, "Host2Ssid").isEmpty()) {
                    return result(cmd, false);
                }
                for (String k : new String[] {"Status", "Broadcast"}) {
                    w.addProperty("Host1" + k, b(q, "Host1" + k, true));
                    w.addProperty("Host2" + k, b(q, "Host2" + k, true));
                }
                for (String k : new String[] {"Ssid", "Password", "Security", "Encryption"}) {
                    w.addProperty("Host1" + k, s(q, "Host1" + k));
                    w.addProperty("Host2" + k, s(q, "Host2" + k));
                }
                return result(cmd, true);
            }
            case "QCMD_DEVICE_INFORMATION_GET": {
                JsonObject r = server.area("router");
                o = msg(cmd);
                o.addProperty("OS version", s(r, "fw"));
                o.addProperty("Modem Version", s(r, "modem_fw"));
                o.addProperty("Serial number", s(r, "sn"));
                o.addProperty("Device name", s(r, "name"));
                o.addProperty("IMEI", s(r, "imei"));
                o.addProperty("IMSI", server.simReady() ? s(r, "imsi") : "");
                o.addProperty("Phone number", server.simReady() ? s(r, "phone") : "");
                o.addProperty("WAN IP", s(server.area("wan"), "IpAddress"));
                o.addProperty("Result", true);
                return o;
            }
            case "QCMD_FIRMWARE_UPDATE": {
                JsonObject fw = server.area("firmware");
                String field = s(q, "Field");
                if (field.equals("CHECK_NEW")) {
                    return result(cmd, true);
                }
                if (field.equals("START_DOWNLOAD_AND_UPGRADE") && !s(fw, "new_version").isEmpty()
                        && !b(fw, "busy", false)) {
                    fw.addProperty("busy", true);
                    return result(cmd, true);
                }
                return result(cmd, false);
            }
            case "QCMD_SYSTEM_REBOOT_SET":
                o = msg(cmd);
                o.addProperty("Result", s(q, "ResetEvent").equals("REBOOT"));
                return o;
            default:
                return null;
        }
    }

    private JsonObject wifiDashboard() {
        JsonObject d = server.area("dualwan");
        JsonObject w = server.area("wifi");
        JsonObject wan = server.area("wan");
        JsonObject o = msg("QCMD_WIFI_DASHBOARD_GET");
        o.addProperty("DualWanStatus", b(d, "DualWanStatus", false));
        o.addProperty("PrimaryWan", s(d, "PrimaryWan"));
        o.addProperty("SecondaryWan", s(d, "SecondaryWan"));
        o.addProperty("Mode", s(d, "Mode"));
        o.addProperty("Host1ConnectedDevice", server.countBridge(2));
        o.addProperty("Host2ConnectedDevice", server.countBridge(1));
        o.addProperty("LanConnectedDevice", server.countBridge(4));
        o.addProperty("WanProtocol", s(wan, "Protocol"));
        o.addProperty("IpAddress", s(wan, "IpAddress"));
        o.addProperty("Host1Status", b(w, "Host1Status", false));
        o.addProperty("Host2Status", b(w, "Host2Status", false));
        o.add("PortList", ports());
        return o;
    }

    /** Port1 is the WAN port; Port2 and Port3 carry the wired clients. */
    private JsonArray ports() {
        int lan = server.countBridge(4);
        JsonArray ports = new JsonArray();
        ports.add(port("Port1", b(server.area("wan"), "ConnectionStatus", false)));
        ports.add(port("Port2", lan >= 1));
        ports.add(port("Port3", lan >= 2));
        return ports;
    }

    /** The wired clients and the ports' links (caller holds the server lock). */
    JsonObject lanNotification() {
        JsonObject o = msg("QCMD_WIFI_LAN_NOTIFICATION");
        o.addProperty("LanConnectedDevice", server.countBridge(4));
        o.add("List", ports());
        o.addProperty("Result", 0);
        return o;
    }

    /** Each band's name, state and clients (caller holds the server lock). */
    JsonObject hostNotification() {
        JsonObject o = copy(server.area("wifi"), "Host1Ssid", "Host1Status", "Host2Ssid", "Host2Status");
        o.addProperty("Message", "QCMD_WIFI_HOST_NOTIFICATION");
        o.addProperty("Host1ConnectedDevice", server.countBridge(2));
        o.addProperty("Host2ConnectedDevice", server.countBridge(1));
        return o;
    }

    /** Signal and registration, as a reply or a notification (caller holds the server lock). */
    JsonObject modemDashboard(String message) {
        JsonObject mo = server.area("modem");
        JsonObject o = msg(message);
        o.addProperty("SIG_IND", i(mo, "SIG_IND", 0));
        o.addProperty("REG_STATE", server.regState());
        o.addProperty("REG_RAT", server.regRat());
        o.addProperty("REG_IP", server.simReady() ? s(mo, "REG_IP") : "");
        o.addProperty("REG_IPV6", "");
        return o;
    }

    /** The month's data usage and its limits, as a reply or a notification (caller holds the lock). */
    JsonObject dataUsage(String message) {
        JsonObject u = server.area("usage");
        JsonObject o = u.deepCopy();
        o.addProperty("Message", message);
        long total = Long.parseLong(s(u, "Data Usage Value DL")) + Long.parseLong(s(u, "Data Usage Value UL"));
        o.addProperty("Data Usage Value", String.valueOf(total));
        return o;
    }

    private static JsonObject port(String name, boolean on) {
        JsonObject p = new JsonObject();
        p.addProperty("Name", name);
        p.addProperty("Status", on);
        return p;
    }

    /** Block moves a device to the blocked list, unblock moves it back. */
    private boolean block(String mac, String name, boolean enable) {
        JsonArray devs = server.state.getAsJsonArray("devices");
        JsonArray blocked = server.state.getAsJsonArray("blocked");
        if (mac.isEmpty()) {
            return false;
        }
        JsonObject from = findDevice(enable ? devs : blocked, mac);
        if (enable) {
            if (findDevice(blocked, mac) != null) {
                return true;
            }
            if (from == null) {
                from = new JsonObject();
                from.addProperty("Mac", mac);
                from.addProperty("Name", name);
            } else {
                devs.remove(from);
            }
            blocked.add(from);
            return true;
        }
        if (from == null) {
            return false;
        }
        blocked.remove(from);
        // only a device that was connected before goes back on the connected list
        if (from.has("Bridge")) {
            devs.add(from);
        }
        return true;
    }

    private static JsonObject findDevice(JsonArray list, String mac) {
        for (JsonElement e : list) {
            if (s(e.getAsJsonObject(), "Mac").equalsIgnoreCase(mac)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A protection switch; turning one on needs the accepted licence and a ready engine. */
    private boolean protection(String prefix, boolean on) {
        JsonObject sec = server.area("security");
        if (on && (i(sec, "agreeLicense", 0) != 1 || i(sec, "tmStatus", 0) != 1)) {
            return false;
        }
        if (on && i(sec, prefix + "Status", 0) == 0) {
            sec.addProperty(prefix + "SinceDate", new SimpleDateFormat("yyyy/MM/dd").format(new Date()));
            sec.addProperty(prefix + "Count", 0);
        }
        sec.addProperty(prefix + "Status", on ? 1 : 0);
        return true;
    }

    private static boolean validRule(JsonObject q, String p) {
        int days = i(q, p + "Weekday", 0);
        return !s(q, p + "Mac").isEmpty() && days >= 0 && days < 128
                && s(q, p + "TimeStart").matches("\\d{2}:\\d{2}") && s(q, p + "TimeEnd").matches("\\d{2}:\\d{2}");
    }

    /** A rule built from request fields, with an optional prefix ("Old"). */
    private static JsonObject rule(JsonObject q, String p) {
        JsonObject r = new JsonObject();
        r.addProperty("Enable", b(q, p + "Enable", false));
        r.addProperty("Mac", s(q, p + "Mac"));
        r.addProperty("Weekday", i(q, p + "Weekday", 0));
        r.addProperty("TimeStart", s(q, p + "TimeStart"));
        r.addProperty("TimeEnd", s(q, p + "TimeEnd"));
        r.addProperty("DeviceName", s(q, p + "DeviceName"));
        r.addProperty("Url", s(q, p + "Url"));
        return r;
    }

    /** Index of the rule with the same device, days, times and URL, or -1. */
    private int findRule(JsonObject q, String p) {
        JsonArray rules = server.area("parental").getAsJsonArray("List");
        for (int n = 0; n < rules.size(); n++) {
            JsonObject r = rules.get(n).getAsJsonObject();
            if (s(r, "Mac").equalsIgnoreCase(s(q, p + "Mac")) && i(r, "Weekday", 0) == i(q, p + "Weekday", -1)
                    && s(r, "TimeStart").equals(s(q, p + "TimeStart")) && s(r, "TimeEnd").equals(s(q, p + "TimeEnd"))
                    && s(r, "Url").equals(s(q, p + "Url"))) {
                return n;
            }
        }
        return -1;
    }

    private int removeRule(JsonObject q, String p) {
        int n = findRule(q, p);
        if (n >= 0) {
            server.area("parental").getAsJsonArray("List").remove(n);
        }
        return n;
    }

    private JsonObject setFlag(String cmd, String key, JsonObject q) {
        int v = i(q, key, -1);
        if (v != 0 && v != 1) {
            return result(cmd, false);
        }
        server.area("modem").addProperty(key, v);
        return result(cmd, true);
    }

    /** Registers on an operator from the scan list; a forbidden one is refused. */
    private boolean register(String plmn, int mode) {
        JsonObject mo = server.area("modem");
        for (Iterator<JsonElement> it = mo.getAsJsonArray("operators").iterator(); it.hasNext(); ) {
            JsonObject op = it.next().getAsJsonObject();
            if (s(op, "PLMN").equals(plmn)) {
                if (i(op, "STATE", 0) == 3) {
                    return false;
                }
                mo.addProperty("REG_MODE", mode);
                mo.addProperty("REG_PLMN", plmn);
                mo.addProperty("REG_NAME_ENG", s(op, "NETWORK"));
                return true;
            }
        }
        return false;
    }

    private JsonObject sim(String cmd, int err) {
        JsonObject sim = server.area("sim");
        JsonObject o = copy(sim, "SIM_STATE", "PIN_STATE", "RETRY_CNT");
        o.addProperty("Message", cmd);
        o.addProperty("ERROR", err);
        if (cmd.equals("QCMD_MODEM_SIM_GET_EXTRA")) {
            o.addProperty("PIN_REMEMBER", b(sim, "PIN_REMEMBER", false));
            // the settings screen checks the typed PIN against this one
            o.addProperty("PIN_CODE", server.simReady() ? s(sim, "PIN") : s(sim, "PIN_CODE"));
        }
        return o;
    }

    private static boolean isCount(String v) {
        return v.matches("[0-9]+");
    }

    private static JsonObject msg(String cmd) {
        JsonObject o = new JsonObject();
        o.addProperty("Message", cmd);
        return o;
    }

    /** The common set reply: Result/result/status_code 0 and ERROR 0, or -1 and ERROR 1. */
    private static JsonObject result(String cmd, boolean ok) {
        JsonObject o = msg(cmd);
        int code = ok ? 0 : -1;
        o.addProperty("Result", code);
        o.addProperty("result", code);
        o.addProperty("ERROR", ok ? 0 : 1);
        o.addProperty("status_code", code);
        return o;
    }
}
