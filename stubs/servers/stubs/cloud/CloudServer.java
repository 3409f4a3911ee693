// Stand-in for the cloud account server used by the tests and the start command; not the real
// cloud server. Answers the app's HttpApi calls under http://127.0.0.1:PORT/api/ from in-memory
// state. Replies are always HTTP 200 with a JSON {Result, Message, data}; Result 0 = success.
package stubs.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

public class CloudServer {
    // Result codes (0 = success; -1 and Integer.MIN_VALUE are the app's own placeholders)
    public static final int OK = 0;
    public static final int MISSING_FIELD = 1001;
    public static final int ACCOUNT_EXISTS = 1002;
    public static final int UNKNOWN_ACCOUNT = 2001;
    public static final int NOT_VERIFIED = 2002;
    public static final int WRONG_PASSWORD = 2003;
    public static final int WRONG_CODE = 2004;
    public static final int BAD_TOKEN = 2005;
    public static final int ALREADY_BOUND = 3003;
    public static final int NOT_BOUND = 3005;

    private static final String TAG = "[cloud] ";

    private static class Account {
        String mail;
        String password;
        boolean verified;
        String code;                        // pending code, cleared once used
        Set<String> tokens = new HashSet<>();
        String appMqttUuid = UUID.randomUUID().toString();
        String appMqttPass = randomHex(16);
        String appKey;
        String fcmToken;
        String fcmLang;
        Set<String> routers = new LinkedHashSet<>();
    }

    private static class Router {
        String uuid;
        String pass;
        String name;
        boolean online;
        Date lastUpdate;
        Date bootingTime;
    }

    // Thrown by the handlers to answer a non-zero Result
    private static class Refused extends Exception {
        final int result;

        Refused(int result, String message) {
            super(message);
            this.result = result;
        }
    }

    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Router> routers = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();
    private final String mqttHost;
    private final int mqttPort;
    private HttpServer server;

    private CloudServer(String mqttHost, int mqttPort) {
        this.mqttHost = mqttHost;
        this.mqttPort = mqttPort;
    }

    public static CloudServer start(int port, String mqttHost, int mqttPort) {
        CloudServer cloud = new CloudServer(mqttHost, mqttPort);
        try {
            cloud.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new RuntimeException("cloud stand-in cannot listen on port " + port, e);
        }
        cloud.server.createContext("/api/", cloud::handle);
        cloud.server.start();
        return cloud;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/api/";
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    // Last code sent to that mail, null if none
    public synchronized String getCode(String mail) {
        return lastCodes.get(key(mail));
    }

    // Adds (or replaces) a verified account
    public synchronized void addAccount(String mail, String password) {
        Account a = new Account();
        a.mail = mail;
        a.password = password;
        a.verified = true;
        accounts.put(key(mail), a);
    }

    public synchronized void setOnline(String routerUuid, boolean online) {
        Router r = routers.get(routerUuid);
        if (r == null) {
            System.out.println(TAG + "setOnline: unknown router " + routerUuid);
            return;
        }
        markOnline(r, online);
    }

    public synchronized String getFcmToken(String mail) {
        Account a = accounts.get(key(mail));
        return a == null ? null : a.fcmToken;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String host = args.length > 1 ? args[1] : "127.0.0.1";
        int mqttPort = args.length > 2 ? Integer.parseInt(args[2]) : 1883;
        CloudServer cloud = start(port, host, mqttPort);
        System.out.println(cloud.getBaseUrl());
    }

    // ---- request handling ----

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/api/".length());
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> form = parseForm(body);
        String[] auth = parseBasic(ex.getRequestHeaders().getFirst("Authorization"));
        JsonObject reply = new JsonObject();
        JsonObject data = null;
        int result = OK;
        String message = "OK";
        synchronized (this) {
            try {
                switch (path) {
                    case "v1/account/create": create(form); break;
                    case "v1/account/login": data = login(auth); break;
                    case "v1/account/verify": data = verify(auth); break;
                    case "v1/account/password/forget": forget(form); break;
                    case "v1/account/password/verify": resetPassword(auth, form); break;
                    case "v1/account/setting": setting(auth, form); break;
                    case "v1/device/bind": data = bind(auth, form); break;
                    case "v1/device/unbind": unbind(auth, form); break;
                    case "v1/device/list": data = list(auth); break;
                    case "v1/mqtt/enable": data = mqttEnable(auth); break;
                    default:
                        System.out.println(TAG + ex.getRequestMethod() + " /api/" + path + " -> 404");
                        ex.sendResponseHeaders(404, -1);
                        ex.close();
                        return;
                }
            } catch (Refused r) {
                result = r.result;
                message = r.getMessage();
            }
        }
        reply.addProperty("Result", result);
        reply.addProperty("Message", message);
        if (data != null) {
            reply.add("data", data);
        }
        System.out.println(TAG + ex.getRequestMethod() + " /api/" + path
                + " user=" + (auth == null ? "-" : auth[0]) + " -> " + result + " " + message);
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    // POST v1/account/create, form mail + password: new unverified account, code sent
    private void create(Map<String, String> form) throws Refused {
        String mail = need(form, "mail");
        String password = need(form, "password");
        Account a = accounts.get(key(mail));
        if (a != null && a.verified) {
            throw new Refused(ACCOUNT_EXISTS, "Account already exists");
        }
        // an unverified account is replaced, so a second try resends the code
        a = new Account();
        a.mail = mail;
        a.password = password;
        accounts.put(key(mail), a);
        sendCode(a);
    }

    // POST v1/account/login, Basic mail:password
    private JsonObject login(String[] auth) throws Refused {
        Account a = account(auth);
        if (!a.verified) {
            throw new Refused(NOT_VERIFIED, "Account not verified");
        }
        if (!a.password.equals(auth[1])) {
            throw new Refused(WRONG_PASSWORD, "Wrong password");
        }
        return mailAndToken(a);
    }

    // POST v1/account/verify, Basic mail:code
    private JsonObject verify(String[] auth) throws Refused {
        Account a = account(auth);
        useCode(a, auth[1]);
        a.verified = true;
        return mailAndToken(a);
    }

    // POST v1/account/password/forget, form mail: a new code
    private void forget(Map<String, String> form) throws Refused {
        String mail = need(form, "mail");
        Account a = accounts.get(key(mail));
        if (a == null) {
            throw new Refused(UNKNOWN_ACCOUNT, "Account not found");
        }
        sendCode(a);
    }

    // POST v1/account/password/verify, Basic mail:code, form password = the new one
    private void resetPassword(String[] auth, Map<String, String> form) throws Refused {
        Account a = account(auth);
        String password = need(form, "password");
        useCode(a, auth[1]);
        a.password = password;
        a.verified = true;                  // the code proved the mail
    }

    // POST v1/account/setting, Basic mail:token, form appKey, fcmToken, fcmLang
    private void setting(String[] auth, Map<String, String> form) throws Refused {
        Account a = tokenAccount(auth);
        a.appKey = form.get("appKey");
        a.fcmToken = form.get("fcmToken");
        a.fcmLang = form.get("fcmLang");
        System.out.println(TAG + a.mail + " appKey=" + a.appKey + " fcmToken=" + a.fcmToken
                + " fcmLang=" + a.fcmLang);
    }

    // POST v1/device/bind, Basic mail:token, form router_mqtt_uuid (empty = new), router_SN, ...
    private JsonObject bind(String[] auth, Map<String, String> form) throws Refused {
        Account a = tokenAccount(auth);
        String uuid = form.getOrDefault("router_mqtt_uuid", "");
        if (a.routers.contains(uuid)) {
            throw new Refused(ALREADY_BOUND, "Router already bound to this account");
        }
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
        }
        Router r = routers.get(uuid);
        if (r == null) {
            r = new Router();
            r.uuid = uuid;
            routers.put(uuid, r);
        }
        r.pass = randomHex(16);
        r.name = routerName(form, uuid);
        markOnline(r, true);
        a.routers.add(uuid);
        JsonObject data = new JsonObject();
        data.addProperty("router_mqtt_pass", r.pass);
        data.addProperty("router_mqtt_uuid", r.uuid);
        return data;
    }

    // POST v1/device/unbind, Basic mail:token, form router_mqtt_uuid
    private void unbind(String[] auth, Map<String, String> form) throws Refused {
        Account a = tokenAccount(auth);
        if (!a.routers.remove(form.getOrDefault("router_mqtt_uuid", ""))) {
            throw new Refused(NOT_BOUND, "Router not bound to this account");
        }
    }

    // GET v1/device/list, Basic mail:token
    private JsonObject list(String[] auth) throws Refused {
        Account a = tokenAccount(auth);
        JsonArray items = new JsonArray();
        for (String uuid : a.routers) {
            Router r = routers.get(uuid);
            JsonObject item = new JsonObject();
            item.addProperty("last_update", utc(r.lastUpdate));
            item.addProperty("bootingTime", utc(r.bootingTime));
            item.addProperty("online", r.online ? 1 : 0);
            item.addProperty("name", r.name);
            item.addProperty("router_mqtt_uuid", r.uuid);
            items.add(item);
        }
        JsonObject data = new JsonObject();
        data.add("list", items);
        return data;
    }

    // POST v1/mqtt/enable, Basic mail:token: the account's broker login
    private JsonObject mqttEnable(String[] auth) throws Refused {
        Account a = tokenAccount(auth);
        JsonObject data = new JsonObject();
        data.addProperty("app_mqtt_uuid", a.appMqttUuid);
        data.addProperty("app_mqtt_pass", a.appMqttPass);
        data.addProperty("app_mqtt_protocol", "tcp");
        data.addProperty("app_mqtt_hostport", String.valueOf(mqttPort));
        data.addProperty("mqtt_hostname", mqttHost);
        data.addProperty("mqtt_hostport", String.valueOf(mqttPort));
        return data;
    }

    // ---- helpers ----

    // Account named by the Basic user, or refused
    private Account account(String[] auth) throws Refused {
        if (auth == null) {
            throw new Refused(BAD_TOKEN, "Authorization required");
        }
        Account a = accounts.get(key(auth[0]));
        if (a == null) {
            throw new Refused(UNKNOWN_ACCOUNT, "Account not found");
        }
        return a;
    }

    // Account whose Basic password is one of its login tokens, or refused
    private Account tokenAccount(String[] auth) throws Refused {
        Account a = account(auth);
        if (!a.tokens.contains(auth[1])) {
            throw new Refused(BAD_TOKEN, "Invalid token");
        }
        return a;
    }

    private void useCode(Account a, String code) throws Refused {
        if (a.code == null || !a.code.equals(code)) {
            throw new Refused(WRONG_CODE, "Wrong verification code");
        }
        a.code = null;
    }

    // "Sends" a new 4-digit code: no mail goes out, so it is written to the log
    private void sendCode(Account a) {
        a.code = String.format("%04d", RANDOM.nextInt(10000));
        lastCodes.put(key(a.mail), a.code);
        System.out.println(TAG + "code for " + a.mail + ": " + a.code);
    }

    private static JsonObject mailAndToken(Account a) {
        String token = randomHex(16);
        a.tokens.add(token);
        JsonObject data = new JsonObject();
        data.addProperty("mail", a.mail);
        data.addProperty("token", token);
        return data;
    }

    private static void markOnline(Router r, boolean online) {
        Date now = new Date();
        if (online && !r.online) {
            r.bootingTime = now;
        }
        r.online = online;
        r.lastUpdate = now;
    }

    private static String routerName(Map<String, String> form, String uuid) {
        String sn = form.getOrDefault("router_SN", "");
        String mac = form.getOrDefault("router_mac", "");
        String id = !sn.isEmpty() ? sn : !mac.isEmpty() ? mac : uuid.substring(0, 8);
        return "Router " + id;
    }

    private static String need(Map<String, String> form, String name) throws Refused {
        String value = form.get(name);
        if (value == null || value.isEmpty()) {
            throw new Refused(MISSING_FIELD, "Missing " + name);
        }
        return value;
    }

    private static String key(String mail) {
        return mail == null ? "" : mail.trim().toLowerCase();
    }

    private static String utc(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }

    private static String randomHex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return sb.toString();
    }

    // application/x-www-form-urlencoded body into a map
    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(name, StandardCharsets.UTF_8),
                    URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    // "Basic base64(user:pass)" into {user, pass}; OkHttp encodes it as ISO-8859-1 by default
    private static String[] parseBasic(String header) {
        if (header == null || !header.startsWith("Basic ")) {
            return null;
        }
        try {
            String plain = new String(Base64.getDecoder().decode(header.substring(6).trim()),
                    StandardCharsets.ISO_8859_1);
            int colon = plain.indexOf(':');
            if (colon < 0) {
                return null;
            }
            return new String[] {plain.substring(0, colon), plain.substring(colon + 1)};
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
