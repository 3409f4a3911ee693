/*
 * Stand-in for the home router's local HTTP API and its state, used by the tests and the start
 * command; not the real router. Its MQTT side is in RouterMqtt.
 */
package stubs.router;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;

public class RouterServer {
    static final String TAG = "[router] ";
    static final String UNAUTHORIZED = "401 Unauthorized";
    // The connection closes with no answer: the router restarts its network
    static final String NO_ANSWER = "";
    // Addresses the upstream network hands out (loopback range only)
    static final String DHCP_ADDR = "127.0.10.2";
    static final String DHCP_GATEWAY = "127.0.10.1";
    static final String PPPOE_ADDR = "127.0.11.2";
    static final String MODEM_ADDR = "127.0.20.2";

    // Live state; every read or change holds the lock of this RouterServer
    final JsonObject state = new JsonObject();
    final Set<String> tokens = new HashSet<>();
    final RouterMqtt mqtt;
    private final HttpServer http;

    private RouterServer(int httpPort, String adminPassword) throws IOException {
        initState(adminPassword);
        mqtt = new RouterMqtt(this);
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();
    }

    public static RouterServer start(int httpPort, String adminPassword) {
        try {
            RouterServer s = new RouterServer(httpPort, adminPassword);
            log("HTTP on " + s.getBaseUrl() + " uuid " + s.getUuid());
            return s;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public synchronized String getUuid() {
        return s(area("router"), "uuid");
    }

    /** The live state object (areas: admin, router, mqtt, wifi, wan, dualwan, modem, sim, ...). */
    public JsonObject state() {
        return state;
    }

    public void stop() {
        mqtt.stop();
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
        log("stopped");
    }

    /** Same as a setuuid for a router that is already bound: store the broker and connect. */
    public void connectBroker(String host, int port, String mqttPassword) {
        synchronized (this) {
            JsonObject m = area("mqtt");
            m.addProperty("hostname", host);
            m.addProperty("hostport", String.valueOf(port));
            m.addProperty("password", mqttPassword);
            area("router").addProperty("enable", 1);
        }
        mqtt.connect(5000);
    }

    /** Publishes a disconnect notice on v1/notify/{r}/all/disconnect. */
    public void publishDisconnect(String appUuid, String clientId) {
        mqtt.publishDisconnect(appUuid, clientId);
    }

    /** Sets the Wi-Fi traffic rates (bytes/s) and publishes the Wi-Fi TX/RX notification. */
    public void setTraffic(long txBytesPerSec, long rxBytesPerSec) {
        JsonObject noti;
        synchronized (this) {
            JsonObject t = area("traffic");
            t.addProperty("wifi_tx", txBytesPerSec);
            t.addProperty("wifi_rx", rxBytesPerSec);
            noti = mqtt.wifiTxrxNotification();
        }
        mqtt.notifySystem(noti);
    }

    /**
     * Sets a value of an area (wan, wifi, modem, sim, usage, ...) or of the connected device named
     * area: keyValue is "KEY VALUE", KEY one that it has (names may hold spaces), VALUE kept as the
     * kind it replaces (number, true/false or text). Then it sends the notifications that the
     * router sends on such a change: Wi-Fi clients and LAN ports for a device, Wi-Fi clients for
     * wifi, LAN ports for wan, signal for modem and sim, data usage for usage.
     */
    public void set(String area, String keyValue) {
        List<JsonObject> notes = new ArrayList<>();
        synchronized (this) {
            JsonObject o = state.get(area) instanceof JsonObject ? area(area) : null;
            for (JsonElement e : state.getAsJsonArray("devices")) {
                if (s(e.getAsJsonObject(), "Name").equals(area)) {
                    o = e.getAsJsonObject();
                }
            }
            int cut = keyValue.indexOf(' ');
            while (o != null && cut > 0 && !o.has(keyValue.substring(0, cut))) {
                cut = keyValue.indexOf(' ', cut + 1);
            }
            if (o == null || cut < 0) {
                throw new IllegalArgumentException("no value \"" + keyValue + "\" in " + area);
            }
            String key = keyValue.substring(0, cut);
            String value = keyValue.substring(cut + 1);
            JsonPrimitive old = o.getAsJsonPrimitive(key);
            o.add(key, old.isNumber() ? new JsonPrimitive(Long.parseLong(value))
                    : old.isBoolean() ? new JsonPrimitive(Boolean.parseBoolean(value)) : new JsonPrimitive(value));
            if (!state.has(area) || area.equals("wifi")) {
                notes.add(mqtt.hostNotification());
            }
            if (!state.has(area) || area.equals("wan")) {
                notes.add(mqtt.lanNotification());
            }
            if (area.equals("modem") || area.equals("sim")) {
                notes.add(mqtt.modemDashboard("QCMD_MODEM_DASHBOARD_NOTIFICATION"));
            }
            if (area.equals("usage")) {
                notes.add(mqtt.dataUsage("QCMD_MODEM_DATAUSAGE_DASHBOARD_NOTIFICATION"));
            }
        }
        for (JsonObject n : notes) {
            log("MQTT notify " + n);
            mqtt.notifySystem(n);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String pw = args.length > 1 ? args[1] : "admin";
        RouterServer s = start(port, pw);
        System.out.println(TAG + "base " + s.getBaseUrl() + " uuid " + s.getUuid());
        Thread.currentThread().join();
    }

    // ---- state ----

    private void initState(String adminPassword) {
        String uuid = UUID.randomUUID().toString();
        String hex = uuid.replace("-", "");
        String mac = "02:" + hex.substring(0, 2) + ":" + hex.substring(2, 4) + ":" + hex.substring(4, 6)
                + ":" + hex.substring(6, 8) + ":" + hex.substring(8, 10);
        mac = mac.toUpperCase();

        JsonObject admin = add("admin");
        admin.addProperty("password", adminPassword);
        admin.addProperty("default_login", 1);
        admin.addProperty("quick_setup_done", 0);

        JsonObject r = add("router");
        r.addProperty("uuid", uuid);
        r.addProperty("name", "Router-" + hex.substring(6, 10).toUpperCase());
        r.addProperty("sn", "SN" + hex.substring(10, 22).toUpperCase());
        r.addProperty("fw", "1.0.3");
        r.addProperty("modem_fw", "M1.2.0");
        r.addProperty("mac", mac);
        r.addProperty("imei", "35" + digits(hex, 13));
        r.addProperty("imsi", "00101" + digits(hex.substring(5), 10));
        r.addProperty("phone", "+1555" + digits(hex.substring(9), 7));
        r.addProperty("enable", 0);
        r.addProperty("boot_time", now());

        JsonObject m = add("mqtt");
        m.addProperty("hostname", "");
        m.addProperty("hostport", "");
        m.addProperty("password", "");
        m.addProperty("app_uuid", "");
        m.add("apps", new JsonArray());

        JsonObject w = add("wifi");
        w.addProperty("Host1Status", true);
        w.addProperty("Host1Ssid", "HomeRouter-5G");
        w.addProperty("Host1Broadcast", true);
        w.addProperty("Host1Security", "WPA2");
        w.addProperty("Host1Encryption", "AES");
        w.addProperty("Host1Password", "router5gpass");
        w.addProperty("Host1MacAddress", mac.substring(0, 15) + "01");
        w.addProperty("Host2Status", true);
        w.addProperty("Host2Ssid", "HomeRouter-2.4G");
        w.addProperty("Host2Broadcast", true);
        w.addProperty("Host2Security", "WPA+WPA2");
        w.addProperty("Host2Encryption", "Auto");
        w.addProperty("Host2Password", "router24pass");
        w.addProperty("Host2MacAddress", mac.substring(0, 15) + "02");

        JsonObject wan = add("wan");
        wan.addProperty("Protocol", "dhcp");
        wan.addProperty("IpAddress", DHCP_ADDR);
        wan.addProperty("Netmask", "255.255.255.0");
        wan.addProperty("GatewayIp", DHCP_GATEWAY);
        wan.addProperty("DhcpServerPrimaryDns", DHCP_GATEWAY);
        wan.addProperty("DhcpServerSecondaryDns", "");
        wan.addProperty("StaticMTU", 1500);
        wan.addProperty("Account", "");
        wan.addProperty("Password", "");
        wan.addProperty("PPPoeMTU", 1492);
        wan.addProperty("ConnectionStatus", true);   // cable in and address held
        wan.addProperty("MacAddress", mac.substring(0, 15) + "03");
        wan.addProperty("since", System.currentTimeMillis());
        wan.addProperty("process", "");               // the last wan_set: done (applied) or fail

        JsonObject d = add("dualwan");
        d.addProperty("DualWanStatus", false);
        d.addProperty("PrimaryWan", "5G WAN");
        d.addProperty("SecondaryWan", "WAN");
        d.addProperty("Mode", "Fail over");
        d.addProperty("CheckInterval", 30);
        d.addProperty("NumberOfFailuresBeforeWanFailOver", 5);
        d.addProperty("NumberOfSuccessfulPingBeforeSwitchBack", 5);

        JsonObject mo = add("modem");
        mo.addProperty("RAT_CAP", "NL");
        mo.addProperty("WWAN_AUTO", 1);
        mo.addProperty("WWAN_ROAM", 0);
        mo.addProperty("REG_MODE", 0);
        // 0 not registered, 1 home network, 2 searching, 5 roaming
        mo.addProperty("REG_STATE", 1);
        mo.addProperty("REG_PLMN", "00101");
        mo.addProperty("REG_NAME_ENG", "Home Mobile");
        mo.addProperty("SIG_IND", 4);
        mo.addProperty("REG_IP", MODEM_ADDR);
        mo.addProperty("INTERNET_PROFILE_ID", 1);
        JsonArray profiles = new JsonArray();
        profiles.add(profile(1, "internet", 1));
        profiles.add(profile(2, "ims", 0));
        mo.add("LIST", profiles);
        JsonArray ops = new JsonArray();
        ops.add(operator("Home Mobile", "00101", 12, 1));
        ops.add(operator("Other Net", "00102", 7, 1));
        ops.add(operator("Closed Tel", "00103", 7, 3));
        mo.add("operators", ops);

        // SIM_STATE 0 none, 1 ready, 3 locked, 4 invalid; PIN_STATE 0 lock off, 1 lock on,
        // 2 PIN required, 3 PUK required; RETRY_CNT counts PIN tries, or PUK tries when PUK-locked
        JsonObject sim = add("sim");
        sim.addProperty("SIM_STATE", 1);
        sim.addProperty("PIN_STATE", 0);
        sim.addProperty("RETRY_CNT", 3);
        sim.addProperty("PIN", "1234");
        sim.addProperty("PUK", "12345678");
        sim.addProperty("PIN_REMEMBER", false);
        sim.addProperty("PIN_CODE", "");

        JsonObject u = add("usage");
        u.addProperty("Monthly Start Date", "1");
        u.addProperty("Data Usage Value DL", "3221225472");
        u.addProperty("Data Usage Value UL", "536870912");
        u.addProperty("Monthly Data Limit Enable", true);
        u.addProperty("Monthly Data Limit Value", "10737418240");
        u.addProperty("Monthly Data Warning Enable", true);
        u.addProperty("Monthly Data Warning Value", "8589934592");
        u.addProperty("Auto Switch", false);

        JsonObject t = add("traffic");
        t.addProperty("wifi_tx", 125000L);
        t.addProperty("wifi_rx", 1250000L);
        t.addProperty("modem_tx", 250000L);
        t.addProperty("modem_rx", 2500000L);

        // Bridge 1 = 2.4G, 2 = 5G, 4 = Ethernet
        JsonArray devs = new JsonArray();
        devs.add(device("Gaming-PC", "02:00:00:00:01:01", "127.0.1.101", 4, 1, 1));
        devs.add(device("Phone", "02:00:00:00:01:02", "127.0.1.102", 2, 2, 0));
        devs.add(device("Laptop", "02:00:00:00:01:03", "127.0.1.103", 2, 2, 0));
        devs.add(device("Tablet", "02:00:00:00:01:04", "127.0.1.104", 1, 3, 0));
        state.add("devices", devs);
        state.add("blocked", new JsonArray());

        JsonObject k = add("game");
        k.addProperty("status", 1);
        k.addProperty("upload", "100000000bit");
        k.addProperty("download", "500000000bit");

        JsonObject sec = add("security");
        sec.addProperty("tmStatus", 1);
        sec.addProperty("tmReady", 1);
        for (String p : new String[] {"msb", "nab", "iot"}) {
            sec.addProperty(p + "Status", 0);
            sec.addProperty(p + "Count", 0);
            sec.addProperty(p + "SinceDate", "");
        }
        sec.addProperty("agreeLicense", 0);

        JsonObject pc = add("parental");
        pc.addProperty("Enable", false);
        pc.add("List", new JsonArray());

        add("notify").addProperty("Notification", "On");

        JsonObject fw = add("firmware");
        fw.addProperty("new_version", "1.0.4");
        fw.addProperty("description", "Version 1.0.4: stability fixes");
        fw.addProperty("busy", false);
    }

    private JsonObject add(String area) {
        JsonObject o = new JsonObject();
        state.add(area, o);
        return o;
    }

    JsonObject area(String name) {
        return state.getAsJsonObject(name);
    }

    private static JsonObject profile(int id, String name, int active) {
        JsonObject p = new JsonObject();
        p.addProperty("PROFILE_ID", id);
        p.addProperty("PROFILE_NAME", name);
        p.addProperty("WWAN_IPTYPE", 0);
        p.addProperty("WWAN_STATE", active);
        return p;
    }

    private static JsonObject operator(String name, String plmn, int rat, int st) {
        JsonObject o = new JsonObject();
        o.addProperty("NETWORK", name);
        o.addProperty("PLMN", plmn);
        o.addProperty("RAT", rat);
        o.addProperty("STATE", st);
        return o;
    }

    private static JsonObject device(String name, String mac, String ip, int bridge, int prio, int gamePort) {
        JsonObject o = new JsonObject();
        o.addProperty("Name", name);
        o.addProperty("Mac", mac);
        o.addProperty("Ip", ip);
        o.addProperty("Bridge", bridge);
        o.addProperty("Duration", "01:30:00");
        o.addProperty("priority", prio);
        o.addProperty("wan_prefer", 1);
        o.addProperty("game_port", gamePort);
        return o;
    }

    private static String digits(String hex, int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; b.length() < n; i++) {
            b.append(Character.digit(hex.charAt(i % hex.length()), 16) % 10);
        }
        return b.toString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- derived values shared with the MQTT side (caller holds the lock) ----

    boolean simReady() {
        return i(area("sim"), "SIM_STATE", 0) == 1;
    }

    /** Internet through the wired link, or through a ready SIM registered at home or roaming. */
    boolean internetUp() {
        return regState() == 1 || regState() == 5 || b(area("wan"), "ConnectionStatus", false);
    }

    /** Registration as the modem reports it: the modem's REG_STATE once the SIM is ready, else 0. */
    int regState() {
        return simReady() ? i(area("modem"), "REG_STATE", 0) : 0;
    }

    int regRat() {
        return "L".equals(s(area("modem"), "RAT_CAP")) ? 7 : 12;
    }

    String wanDuration() {
        long secs = (System.currentTimeMillis() - area("wan").get("since").getAsLong()) / 1000;
        return String.format("%d:%02d:%02d", secs / 3600, (secs / 60) % 60, secs % 60);
    }

    /** WAN status fields used by both get_wan_status and QCMD_WIFI_WAN_STATUS_GET. */
    JsonObject wanStatus() {
        JsonObject w = area("wan");
        JsonObject o = copy(w, "ConnectionStatus", "MacAddress", "Protocol", "IpAddress", "Netmask",
                "GatewayIp", "DhcpServerPrimaryDns", "DhcpServerSecondaryDns");
        o.addProperty("DurationTime", wanDuration());
        return o;
    }

    /** Wi-Fi fields used by both get_wifi_status and QCMD_WIFI_WIFI_SETTING_GET. */
    JsonObject wifiStatus() {
        JsonObject o = area("wifi").deepCopy();
        o.addProperty("Host1ConnectedDevice", countBridge(2));
        o.addProperty("Host2ConnectedDevice", countBridge(1));
        return o;
    }

    int countBridge(int bridge) {
        int n = 0;
        for (JsonElement e : state.getAsJsonArray("devices")) {
            if (i(e.getAsJsonObject(), "Bridge", 0) == bridge) {
                n++;
            }
        }
        return n;
    }

    // ---- SIM rules (caller holds the lock); each returns 0 on success, 1 on failure ----

    /** Checks a PIN; a wrong one uses a try, and the last try locks the SIM to PUK. */
    boolean checkPin(String pin) {
        JsonObject sim = area("sim");
        if (s(sim, "PIN").equals(pin)) {
            sim.addProperty("RETRY_CNT", 3);
            return true;
        }
        int left = i(sim, "RETRY_CNT", 3) - 1;
        if (left <= 0) {
            sim.addProperty("SIM_STATE", 3);
            sim.addProperty("PIN_STATE", 3);
            sim.addProperty("RETRY_CNT", 10);
        } else {
            sim.addProperty("RETRY_CNT", left);
        }
        return false;
    }

    int unlockPin(String pin) {
        JsonObject sim = area("sim");
        if (i(sim, "PIN_STATE", 0) != 2) {
            return 1;
        }
        if (!checkPin(pin)) {
            return 1;
        }
        sim.addProperty("SIM_STATE", 1);
        sim.addProperty("PIN_STATE", 1);
        return 0;
    }

    int unlockPuk(String puk, String newPin) {
        JsonObject sim = area("sim");
        if (i(sim, "PIN_STATE", 0) != 3 || i(sim, "SIM_STATE", 0) != 3) {
            return 1;
        }
        if (s(sim, "PUK").equals(puk) && validPin(newPin)) {
            sim.addProperty("PIN", newPin);
            sim.addProperty("SIM_STATE", 1);
            sim.addProperty("PIN_STATE", 1);
            sim.addProperty("RETRY_CNT", 3);
            if (b(sim, "PIN_REMEMBER", false)) {
                sim.addProperty("PIN_CODE", newPin);
            }
            return 0;
        }
        int left = i(sim, "RETRY_CNT", 10) - 1;
        sim.addProperty("RETRY_CNT", Math.max(left, 0));
        if (left <= 0) {
            sim.addProperty("SIM_STATE", 4);
        }
        return 1;
    }

    int setPinLock(String pin, int on) {
        JsonObject sim = area("sim");
        if (!simReady() || (on != 0 && on != 1) || !checkPin(pin)) {
            return 1;
        }
        sim.addProperty("PIN_STATE", on);
        return 0;
    }

    int changePin(String oldPin, String newPin) {
        JsonObject sim = area("sim");
        if (!simReady() || i(sim, "PIN_STATE", 0) != 1 || !validPin(newPin) || !checkPin(oldPin)) {
            return 1;
        }
        sim.addProperty("PIN", newPin);
        if (b(sim, "PIN_REMEMBER", false)) {
            sim.addProperty("PIN_CODE", newPin);
        }
        return 0;
    }

    int setPinRemember(boolean remember, String pin) {
        JsonObject sim = area("sim");
        if (remember && !s(sim, "PIN").equals(pin)) {
            return 1;
        }
        sim.addProperty("PIN_REMEMBER", remember);
        sim.addProperty("PIN_CODE", remember ? pin : "");
        return 0;
    }

    static boolean validPin(String pin) {
        return pin != null && pin.matches("[0-9]{4,8}");
    }

    /** What a restart changes: uptime, WAN session, and a locked SIM asks for its PIN again. */
    synchronized void onReboot() {
        area("router").addProperty("boot_time", now());
        area("wan").addProperty("since", System.currentTimeMillis());
        JsonObject sim = area("sim");
        if (simReady() && i(sim, "PIN_STATE", 0) == 1) {
            boolean remembered = b(sim, "PIN_REMEMBER", false) && s(sim, "PIN").equals(s(sim, "PIN_CODE"));
            if (!remembered) {
                sim.addProperty("SIM_STATE", 3);
                sim.addProperty("PIN_STATE", 2);
            }
        }
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        String reply;
        int code = 200;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+", "");
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject req = parse(body);
            String action = s(req, "action");
            log("HTTP " + ex.getRequestMethod() + " /" + path + (action.isEmpty() ? "" : " action=" + action));
            // answers take a Wi-Fi round trip, as on the router's LAN
            Thread.sleep(30);
            String client = ex.getRemoteAddress().getAddress().getHostAddress();
            reply = route(path, req, basicPassword(ex), client);
            if (NO_ANSWER.equals(reply)) {
                log("network restarts, no answer");
                ex.close();
                return;
            }
            if (reply == null) {
                code = 404;
                reply = "{\"result\":-1,\"errorCode\":404,\"message\":\"unknown path\",\"action\":\"\"}";
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            reply = "{\"result\":-1,\"errorCode\":500,\"message\":\"error\",\"action\":\"\"}";
        }
        byte[] out = reply.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type",
                reply.startsWith("{") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private String route(String path, JsonObject req, String pw, String client) {
        switch (path) {
            case "system/setuuid":
                return setUuid(req, pw);
            case "system/mqtttest":
                return mqttTest(req, pw);
            case "system/mqttconfirm":
                return mqttConfirm(req, pw);
            default:
                synchronized (this) {
                    return routeLocked(path, req, pw, client);
                }
        }
    }

    private String routeLocked(String path, JsonObject req, String pw, String client) {
        String action = s(req, "action");
        switch (path) {
            case "system/getuuid": {
                if (!authOk(pw)) {
                    return UNAUTHORIZED;
                }
                JsonObject data = new JsonObject();
                data.addProperty("uuid", getUuid());
                JsonObject o = new JsonObject();
                o.addProperty("errorCode", 0);
                o.add("data", data);
                return o.toString();
            }
            case "system/deviceinfo": {
                JsonObject o = new JsonObject();
                if (!authOk(pw)) {
                    o.addProperty("errorCode", 401);
                    return o.toString();
                }
                JsonObject r = area("router");
                JsonObject data = copy(r, "sn", "fw", "mac", "enable");
                o.addProperty("errorCode", 0);
                o.add("data", data);
                return o.toString();
            }
            case "account/login":
                return login(req);
            case "account/resetpassword":
                return resetPassword(req, pw);
            case "wifi/setting":
                if (!authOk(pw)) {
                    return UNAUTHORIZED;
                }
                return wifiSetting(action, req, client);
            case "modem/setting":
                if (!authOk(pw)) {
                    return UNAUTHORIZED;
                }
                return modemSetting(action, req);
            case "device/quicksetup": {
                if (!authOk(pw)) {
                    return UNAUTHORIZED;
                }
                if (!"set_quick_setup_done_app".equals(action)) {
                    return resultMsg(1, action, "unknown action");
                }
                area("admin").addProperty("quick_setup_done", i(req, "quick_setup_done", 1));
                JsonObject o = new JsonObject();
                o.addProperty("action", action);
                o.addProperty("result", 0);
                o.addProperty("clientIpAddress", client);
                return o.toString();
            }
            default:
                return null;
        }
    }

    /** Basic password = the admin password or a token given by account/login. */
    private synchronized boolean authOk(String pw) {
        return pw != null && (pw.equals(s(area("admin"), "password")) || tokens.contains(pw));
    }

    private String login(JsonObject req) {
        JsonObject admin = area("admin");
        if (!s(admin, "password").equals(s(req, "loginpwd"))) {
            return UNAUTHORIZED;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.addProperty("default_login", i(admin, "default_login", 1));
        o.addProperty("quick_setup_done", i(admin, "quick_setup_done", 0));
        o.addProperty("accesstoken", token);
        return o.toString();
    }

    private String resetPassword(JsonObject req, String pw) {
        if (!authOk(pw)) {
            return UNAUTHORIZED;
        }
        JsonObject admin = area("admin");
        JsonObject o = new JsonObject();
        String newPw = s(req, "loginpwd");
        if (!s(admin, "password").equals(s(req, "oldpwd")) || newPw.isEmpty()) {
            o.addProperty("result", 1);
            o.addProperty("accesstoken", "");
            return o.toString();
        }
        admin.addProperty("password", newPw);
        admin.addProperty("default_login", 0);
        // old tokens end with the old password
        tokens.clear();
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.add(token);
        o.addProperty("result", 0);
        o.addProperty("accesstoken", token);
        return o.toString();
    }

    private String setUuid(JsonObject req, String pw) {
        if (!authOk(pw)) {
            return resultMsg(401, "setuuid", "Unauthorized");
        }
        synchronized (this) {
            JsonObject m = area("mqtt");
            // the cloud may hand out the router's uuid; the router takes it as its own
            if (!s(req, "uuid").isEmpty()) {
                area("router").addProperty("uuid", s(req, "uuid"));
            }
            m.addProperty("hostname", s(req, "hostname"));
            m.addProperty("hostport", s(req, "hostport"));
            m.addProperty("password", s(req, "password"));
            m.addProperty("app_uuid", s(req, "app_uuid"));
            addApp(s(req, "app_uuid"));
        }
        boolean ok = mqtt.connect(5000);
        synchronized (this) {
            if (ok) {
                area("router").addProperty("enable", 1);
            }
        }
        return resultMsg(ok ? 0 : 1, "setuuid", ok ? "" : "MQTT connect failed");
    }

    private String mqttTest(JsonObject req, String pw) {
        if (!authOk(pw)) {
            return resultMsg(401, "mqtttest", "Unauthorized");
        }
        boolean ok = mqtt.publishFirstMsg(s(req, "app_uuid"));
        return resultMsg(ok ? 0 : 1, "mqtttest", ok ? "" : "MQTT not connected");
    }

    private String mqttConfirm(JsonObject req, String pw) {
        if (!authOk(pw)) {
            return resultMsg(401, "mqttconfirm", "Unauthorized");
        }
        boolean ok = mqtt.isConnected();
        synchronized (this) {
            if (ok) {
                addApp(s(req, "app_uuid"));
                area("router").addProperty("enable", 1);
            }
        }
        return resultMsg(ok ? 0 : 1, "mqttconfirm", ok ? "" : "MQTT not connected");
    }

    private void addApp(String appUuid) {
        JsonArray apps = area("mqtt").getAsJsonArray("apps");
        if (!appUuid.isEmpty() && !apps.contains(new JsonPrimitive(appUuid))) {
            apps.add(appUuid);
        }
    }

    private String wifiSetting(String action, JsonObject req, String client) {
        JsonObject o;
        switch (action) {
            case "get_wifi_status":
                o = wifiStatus();
                o.addProperty("action", action);
                o.addProperty("Message", "");
                o.addProperty("Result", 0);
                return o.toString();
            case "set_wifi_status": {
                JsonObject w = area("wifi");
                for (int h = 1; h <= 2; h++) {
                    String p = "host" + h;
                    String P = "Host" + h;
                    if (req.has(p + "ssid") && s(req, p + "ssid").isEmpty()) {
                        return resultMsg(1, action, "empty SSID");
                    }
                    if (req.has(p + "status")) w.addProperty(P + "Status", b(req, p + "status", true));
                    if (req.has(p + "ssid")) w.addProperty(P + "Ssid", s(req, p + "ssid"));
                    if (req.has(p + "password")) w.addProperty(P + "Password", s(req, p + "password"));
                    if (req.has(p + "broadcast")) w.addProperty(P + "Broadcast", b(req, p + "broadcast", true));
                    if (req.has(p + "security")) w.addProperty(P + "Security", s(req, p + "security"));
                    if (req.has(p + "encryption")) w.addProperty(P + "Encryption", s(req, p + "encryption"));
                }
                return resultMsg(0, action, "");
            }
            case "get_internet_status":
                o = new JsonObject();
                o.addProperty("action", action);
                o.addProperty("result", 0);
                o.addProperty("ConnectionStatus", internetUp() ? 1 : 0);
                return o.toString();
            case "wan_get":
                o = copy(area("wan"), "Protocol", "IpAddress", "Netmask", "GatewayIp", "DhcpServerPrimaryDns",
                        "DhcpServerSecondaryDns", "StaticMTU", "Account", "Password", "PPPoeMTU");
                o.addProperty("action", action);
                o.addProperty("result", 0);
                return o.toString();
            case "wan_set": {
                boolean applied = setWan(req);
                area("wan").addProperty("process", applied ? "done" : "fail");
                if (!applied) {
                    return resultMsg(1, action, "");
                }
                // a static or PPPoE WAN is applied by restarting the network, Wi-Fi included
                return s(req, "Protocol").equals("dhcp") ? resultMsg(0, action, "") : NO_ANSWER;
            }
            case "get_wan_conf_result": {
                // answers from the last wan_set: applied, refused, or none yet
                String process = s(area("wan"), "process");
                o = copy(area("wan"), "Protocol", "IpAddress", "Netmask", "GatewayIp", "DhcpServerPrimaryDns",
                        "DhcpServerSecondaryDns", "StaticMTU", "Account", "Password", "PPPoeMTU");
                o.addProperty("action", action);
                o.addProperty("result", process.equals("done") ? 0 : 1);
                o.addProperty("clientIpAddress", client);
                o.addProperty("process", process);
                o.addProperty("Message", process.equals("done") ? "success" : process.isEmpty() ? "no WAN setting" : "refused");
                return o.toString();
            }
            case "get_wan_status":
                o = wanStatus();
                o.addProperty("action", action);
                o.addProperty("result", 0);
                return o.toString();
            default:
                return resultMsg(1, action, "unknown action");
        }
    }

    /** Applies a wired WAN setting; DHCP and PPPoE get their address from upstream. */
    private boolean setWan(JsonObject req) {
        JsonObject w = area("wan");
        String proto = s(req, "Protocol");
        if (proto.equals("static")) {
            if (s(req, "IpAddress").isEmpty() || s(req, "Netmask").isEmpty() || s(req, "GatewayIp").isEmpty()) {
                return false;
            }
            for (String k : new String[] {"IpAddress", "Netmask", "GatewayIp", "DhcpServerPrimaryDns",
                    "DhcpServerSecondaryDns"}) {
                w.addProperty(k, s(req, k));
            }
            w.addProperty("StaticMTU", i(req, "StaticMTU", 1500));
        } else if (proto.equals("pppoe")) {
            if (s(req, "Account").isEmpty()) {
                return false;
            }
            w.addProperty("Account", s(req, "Account"));
            w.addProperty("Password", s(req, "Password"));
            w.addProperty("PPPoeMTU", i(req, "PPPoeMTU", 1492));
            w.addProperty("IpAddress", PPPOE_ADDR);
            w.addProperty("Netmask", "255.255.255.255");
            w.addProperty("GatewayIp", DHCP_GATEWAY);
            w.addProperty("DhcpServerPrimaryDns", DHCP_GATEWAY);
            w.addProperty("DhcpServerSecondaryDns", "");
        } else if (proto.equals("dhcp")) {
            w.addProperty("IpAddress", DHCP_ADDR);
            w.addProperty("Netmask", "255.255.255.0");
            w.addProperty("GatewayIp", DHCP_GATEWAY);
            w.addProperty("DhcpServerPrimaryDns", DHCP_GATEWAY);
            w.addProperty("DhcpServerSecondaryDns", "");
        } else {
            return false;
        }
        w.addProperty("Protocol", proto);
        w.addProperty("since", System.currentTimeMillis());
        return true;
    }

    private String modemSetting(String action, JsonObject req) {
        JsonObject sim = area("sim");
        JsonObject mo = area("modem");
        JsonObject o;
        switch (action) {
            case "get_SYNC_force": {
                JsonObject f = new JsonObject();
                f.addProperty("SIM_STATE", i(sim, "SIM_STATE", 0));
                f.addProperty("REG_NAME_ENG", simReady() ? s(mo, "REG_NAME_ENG") : "");
                f.addProperty("REG_PLMN", simReady() ? s(mo, "REG_PLMN") : "");
                f.addProperty("REG_IP", simReady() ? s(mo, "REG_IP") : "");
                f.addProperty("REG_STATE", regState());
                f.addProperty("REG_RAT", regRat());
                f.addProperty("RAT_CAP", s(mo, "RAT_CAP"));
                f.addProperty("SIG_IND", i(mo, "SIG_IND", 0));
                f.addProperty("SMS_RI", "");
                f.addProperty("WWAN_CONN_STATUS", simReady() ? 1 : 0);
                f.addProperty("WWAN_AUTO", i(mo, "WWAN_AUTO", 1));
                f.addProperty("WWAN_ROAM", i(mo, "WWAN_ROAM", 0));
                f.addProperty("INTERNET_PROFILE_ID", i(mo, "INTERNET_PROFILE_ID", 1));
                f.add("LIST", mo.getAsJsonArray("LIST").deepCopy());
                f.addProperty("PIN_STATE", i(sim, "PIN_STATE", 0));
                f.addProperty("PROFILE_NUMBER", mo.getAsJsonArray("LIST").size());
                f.addProperty("Message", "");
                o = new JsonObject();
                o.addProperty("action", "get_SYNC");
                o.addProperty("result", 0);
                o.add("SYNC_Field", f);
                return o.toString();
            }
            case "set_quick_setup_modem": {
                String rat = s(req, "RAT_CAP");
                if (!rat.equals("NL") && !rat.equals("L")) {
                    return resultMsg(1, action, "bad RAT_CAP");
                }
                mo.addProperty("RAT_CAP", rat);
                mo.addProperty("WWAN_ROAM", i(req, "WWAN_ROAM", 0));
                mo.addProperty("WWAN_AUTO", i(req, "WWAN_AUTO", 1));
                int id = i(req, "PROFILE_ID", 0);
                for (JsonElement e : mo.getAsJsonArray("LIST")) {
                    JsonObject p = e.getAsJsonObject();
                    p.addProperty("WWAN_STATE", i(p, "PROFILE_ID", -1) == id ? 1 : 0);
                    if (i(p, "PROFILE_ID", -1) == id) {
                        mo.addProperty("INTERNET_PROFILE_ID", id);
                    }
                }
                return resultMsg(0, action, "");
            }
            case "get_pin_remember":
                o = copy(sim, "PIN_STATE", "SIM_STATE", "RETRY_CNT", "PIN_REMEMBER", "PIN_CODE");
                o.addProperty("action", action);
                o.addProperty("result", 0);
                return o.toString();
            case "set_pin_remember":
                return resultMsg(setPinRemember(b(req, "pin_remember", false), s(req, "pin_code")), action, "");
            case "unlock_simpin":
                return csimReply(action, unlockPin(s(req, "pincode")));
            case "unlock_simpuk":
                return csimReply(action, unlockPuk(s(req, "pukcode"), s(req, "pincode")));
            default:
                return resultMsg(1, action, "unknown action");
        }
    }

    private String csimReply(String action, int err) {
        JsonObject sim = area("sim");
        JsonObject f = new JsonObject();
        f.addProperty("PIN_STATE", i(sim, "PIN_STATE", 0));
        f.addProperty("RETRY_CNT", i(sim, "RETRY_CNT", 0));
        f.addProperty("ERROR", err);
        f.addProperty("Message", err == 0 ? "OK" : "FAIL");
        JsonObject o = new JsonObject();
        o.addProperty("action", action);
        o.addProperty("result", err);
        o.add("CSIM_Field", f);
        return o.toString();
    }

    static String resultMsg(int code, String action, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", code);
        o.addProperty("errorCode", code);
        o.addProperty("message", message);
        o.addProperty("action", action);
        return o.toString();
    }

    private static String basicPassword(HttpExchange ex) {
        String h = ex.getRequestHeaders().getFirst("Authorization");
        if (h == null || !h.startsWith("Basic ")) {
            return null;
        }
        String dec = new String(Base64.getDecoder().decode(h.substring(6).trim()), StandardCharsets.UTF_8);
        int c = dec.indexOf(':');
        return c < 0 ? null : dec.substring(c + 1);
    }

    // ---- JSON helpers ----

    static JsonObject parse(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
                return parse(e.getAsString());
            }
        } catch (RuntimeException ignored) {
            // not JSON: treated as empty
        }
        return new JsonObject();
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String k, int def) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || !e.isJsonPrimitive()) {
            return def;
        }
        if (e.getAsJsonPrimitive().isBoolean()) {
            return e.getAsBoolean() ? 1 : 0;
        }
        try {
            return e.getAsInt();
        } catch (NumberFormatException ex) {
            return def;
        }
    }

    static boolean b(JsonObject o, String k, boolean def) {
        JsonElement e = o == null ? null : o.get(k);
        if (e == null || !e.isJsonPrimitive()) {
            return def;
        }
        if (e.getAsJsonPrimitive().isBoolean()) {
            return e.getAsBoolean();
        }
        String v = e.getAsString();
        return v.equals("true") || v.equals("1");
    }

    static JsonObject copy(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String k : keys) {
            if (src.has(k)) {
                o.add(k, src.get(k).deepCopy());
            }
        }
        return o;
    }

    static void log(String line) {
        System.out.println(TAG + line);
    }
}
