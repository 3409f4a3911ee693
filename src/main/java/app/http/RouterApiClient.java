/*
 * Builds JSON requests for a router's local HTTP API and turns its asynchronous replies into
 * Android Message objects for a listener. Each static request method fills a body with Gson or
 * JSONObject, then passes it to the shared OkHttpAsyncClient with a numeric request id. That id
 * picks the path from ApiPaths.paths and is expected back as the request tag. The singleton from
 * getInstance is registered as the client's callback, so onResponse switches on the tag, parses
 * the body into that id's model class and forwards it to MessageDispatcher's secondary listener
 * with msg.what set to the id. Failed calls, non-2xx codes and unparseable bodies are only logged.
 */
package app.http;

import android.os.Message;
import android.util.Log;

import com.galdador.ap.predatorx5.data.model.HTTPS_EZRES_5G_WAN;
import com.galdador.ap.predatorx5.data.model.HTTPS_EZRES_ACCOUNT_LOGIN;
import com.galdador.ap.predatorx5.data.model.HTTPS_EZRES_ETHERNET_WAN;
import com.galdador.ap.predatorx5.data.model.HTTPS_EZRES_ETHERNET_WAN_RESULT;
import com.galdador.ap.predatorx5.data.model.HTTPS_EZRES_INTERNET_STATUS;
import com.galdador.ap.predatorx5.data.model.HTTPS_EZRES_LOCK_UNLOCK;
import com.galdador.ap.predatorx5.data.model.HTTPS_EZRES_SETUP_DONE;
import com.galdador.ap.predatorx5.data.model.HTTPS_EZRES_SIMPIM_ENABLE;
import com.galdador.ap.predatorx5.data.model.HTTPS_EZRES_SIMPIM_UNLOCK;
import com.galdador.ap.predatorx5.data.model.HTTPS_EZRES_SIMPUK_UNLOCK;
import com.galdador.ap.predatorx5.data.model.HTTPS_EZRES_SIM_STATUS;
import com.galdador.ap.predatorx5.data.model.HTTPS_EZRES_WAN_STATUS;
import com.galdador.ap.predatorx5.data.model.HTTPS_EZ_WAN_SET;
import com.galdador.ap.predatorx5.data.model.HTTPS_RES_CHANGE_ADMINPW;
import com.galdador.ap.predatorx5.data.model.HTTPS_RES_DEVICEINFO;
import com.galdador.ap.predatorx5.data.model.HTTPS_RES_GETUUID;
import com.galdador.ap.predatorx5.data.model.HTTPS_RES_RESULT_MESSAGE;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_WIFI_SETTING;
import com.galdador.ap.predatorx5.data.model.ROUTER_MQTT_CONFIRM;
import com.galdador.ap.predatorx5.data.model.ROUTER_MQTT_TEST;
import com.galdador.ap.predatorx5.data.model.ROUTER_SETUUID;
import com.galdador.ap.predatorx5.data.model.SYS_SETUUID_INFO;
import com.galdador.ap.predatorx5.data.remote.OkHttpAsyncClient;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;

import app.mqtt.ApiPaths;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OkHttp's Callback so that one instance receives every reply from httpClient. The
 * request methods are static and touch no instance state; only the callback side needs the object.
 */
public class RouterApiClient implements Callback
{
    /**
     * Content type for every request body here: each body is a JSON string sent as UTF-8.
     */
    public static final MediaType jsonMediaType = MediaType.parse("application/json; charset=utf-8");
    /**
     * Created lazily by getInstance; until then no callback from this class is registered on
     * httpClient, so replies to earlier requests do not reach onResponse.
     */
    public static RouterApiClient instance = null;
    /**
     * One client shared by all request methods; it exists from class load, but it gets its base
     * URL and callback only in the first getInstance call.
     */
    public static OkHttpAsyncClient httpClient = new OkHttpAsyncClient();
    /**
     * Default router address; it is read only when getInstance first builds the instance, so
     * changing it afterwards does not reach httpClient.
     */
    public static String baseUrl = "http://connect.router.example:8181/";
    /**
     * Copy of the base URL actually given to httpClient; empty until the first getInstance call.
     */
    public static String currentBaseUrl = "";

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test stops two threads that both passed the outer test from building two instances and
     * configuring the client twice.
     */
    public static RouterApiClient getInstance()
    {
        if ( instance == null ) {
            synchronized ( RouterApiClient.class ) {
                if ( instance == null ) {
                    // Assigning instance before the callback is registered matters: the nested
                    // getInstance call below then finds it non-null and returns it at once instead
                    // of recursing.
                    instance = new RouterApiClient();
                    // The base URL is fixed here, once; later edits to baseUrl leave
                    // currentBaseUrl and the client unchanged.
                    currentBaseUrl = baseUrl;
                    httpClient.setBaseUrl(currentBaseUrl);
                    // Registers the singleton as the callback for every request made through
                    // httpClient, which is how all replies end up in onResponse.
                    httpClient.setCallback(RouterApiClient.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * Confirms check of mqtt communication successful
     * @param username router username
     * @param password router password
     * */
    public static void confirmMqtt ( String app_uuid, String username, String password )
    {
        // Gson serializes the model into the body; under Gson's default settings fields left null
        // are left out of the JSON, so only the fields that are set are sent.
        ROUTER_MQTT_CONFIRM post_data = new ROUTER_MQTT_CONFIRM();
        post_data.app_uuid = app_uuid;
        Gson gson = new Gson();
        String json = gson.toJson(post_data);
        RequestBody body = RequestBody.create(json, jsonMediaType);
        // Id 2006 both selects the path and comes back as the tag; onResponse parses the reply as
        // HTTPS_RES_RESULT_MESSAGE and dispatches it with what 2006.
        httpClient.postWithAuth(body, username, password, ApiPaths.paths.get(2006), 2006);
    }

    /**
     * Test for checking mqtt communication successful
     * @param username router username
     * @param password router password
     * */
    public static void testMqtt ( String app_uuid, String username, String password )
    {
        ROUTER_MQTT_TEST post_data = new ROUTER_MQTT_TEST();
        post_data.app_uuid = app_uuid;
        Gson gson = new Gson();
        String json = gson.toJson(post_data);
        RequestBody body = RequestBody.create(json, jsonMediaType);
        // Id 2005 has no case in onResponse, so its reply takes the default branch, is closed
        // unread and never dispatched.
        httpClient.postWithAuth(body, username, password, ApiPaths.paths.get(2005), 2005);
    }

    /**
     * Set uuid for router to subscribe
     * @param username router username
     * @param password router password
     * */
    public static void setUuid ( SYS_SETUUID_INFO uuid_info, String username, String password )
    {
        // uuid_info must be non-null; the router's MQTT uuid and password, the broker host and
        // port, and the app uuid are copied into the request model under its shorter names, for
        // example router_mqtt_uuid becomes uuid.
        ROUTER_SETUUID post_data = new ROUTER_SETUUID();
        post_data.uuid = uuid_info.router_mqtt_uuid;
        post_data.password = uuid_info.router_mqtt_password;
        post_data.hostname = uuid_info.mqtt_hostname;
        post_data.hostport = uuid_info.mqtt_hostport;
        post_data.app_uuid = uuid_info.app_mqtt_uuid;
        Gson gson = new Gson();
        String json = gson.toJson(post_data);
        RequestBody body = RequestBody.create(json, jsonMediaType);
        // Reply 2004 is parsed as HTTPS_RES_RESULT_MESSAGE, the same type used for 2006, but keeps
        // its own what code.
        httpClient.postWithAuth(body, username, password, ApiPaths.paths.get(2004), 2004);
    }

    /**
     * Get current device information
     * @param username router username
     * @param password router password
     * */
    public static void getDeviceInfo (String username, String password )
    {
        // A GET with credentials and no body; reply 2001 becomes HTTPS_RES_DEVICEINFO.
        httpClient.getWithAuth(username, password, ApiPaths.paths.get(2001), 2001);
    }

    /**
     * Requests the UUID information from the router
     * @param username router username
     * @param password router password
     * */
    public static void getUuid ( String username, String password )
    {
        // Reply 2003 becomes HTTPS_RES_GETUUID; a 2xx reply whose body is the plain text "401
        // Unauthorized" becomes an empty HTTPS_RES_GETUUID with errorCode -401.
        httpClient.getWithAuth(username, password, ApiPaths.paths.get(2003), 2003);
    }

    /**
     * Authenticates the client with the router
     * @param password router password
     * */
    public static void login (String password )
    {
        // The password travels twice: as loginpwd in the body and as the auth credential for the
        // fixed user admin.
        JSONObject json = new JSONObject();
        try {
            json.put("loginpwd", password);
        } catch (JSONException e) {
            // If a put throws, the trace is printed and the request still goes out with whatever
            // keys were added before; here that means an empty object.
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(json.toString(), jsonMediaType);
        // Reply 2007 becomes HTTPS_EZRES_ACCOUNT_LOGIN, with result -401 when the router answers
        // with status 2xx and a plain "401 Unauthorized" body.
        httpClient.postWithAuth(body, "admin", password,
                ApiPaths.paths.get(2007),
                2007
                );
    }

    /**
     * Change the admin password
     * @param oldpwd old password
     * @param newpwd new password
     * */
    public static void changeAdminPassword (String oldpwd, String newpwd, String password )
    {
        // The new password goes under loginpwd, the same key login uses, and oldpwd goes under its
        // own key; authentication uses the separate password argument.
        JSONObject json = new JSONObject();
        try {
            json.put("oldpwd", oldpwd);
            json.put("loginpwd", newpwd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(json.toString(), jsonMediaType);
        // Reply 2008 becomes HTTPS_RES_CHANGE_ADMINPW; its plain-text 401 case sets result to
        // positive 401, not the -401 used for ids 2003, 2007 and 2016.
        httpClient.postWithAuth(body, "admin", password,
                ApiPaths.paths.get(2008),
                2008
        );
    }

    /**
     * Obtain the most current settings from the router
     * @param password router password
     * */
    public static void forceSync (String password )
    {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "get_SYNC_force");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(json.toString(), jsonMediaType);
        // Reply 2011 is parsed as HTTPS_EZRES_5G_WAN, the same type whose SYNC_Field
        // setQuickSetupModem reads its modem values from.
        httpClient.postWithAuth(body, "admin", password,
                ApiPaths.paths.get(2011),
                2011
        );
    }

    /**
     * Set quick setup modem configurations
     * @param password router password
     * @param wan 5g modem configuration
     * @param profileId profile id for wan configuration
     *
     * */
    public static void setQuickSetupModem (String password,
                                           HTTPS_EZRES_5G_WAN wan,
                                           int profileId )
    {
        // wan and wan.SYNC_Field must be non-null. Three values come from SYNC_Field and
        // PROFILE_ID comes from profileId. Android's JSONObject.put removes the key when the value
        // is null, so a null RAT_CAP would be missing from the body rather than sent as null.
        JSONObject json = new JSONObject();
        try {
            json.put("action", "set_quick_setup_modem");
            json.put("RAT_CAP", wan.SYNC_Field.RAT_CAP);
            json.put("WWAN_ROAM", wan.SYNC_Field.WWAN_ROAM);
            json.put("WWAN_AUTO", wan.SYNC_Field.WWAN_AUTO);
            json.put("PROFILE_ID", profileId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(json.toString(), jsonMediaType);
        // Reply 2012 is parsed as HTTPS_RES_RESULT_MESSAGE.
        httpClient.postWithAuth(body, "admin", password,
                ApiPaths.paths.get(2012),
                2012
        );
    }

    /**
     * Confirms the app completed wan configuration
     * @param password router password
     * @param profileId not used
     *
     * */
    public static void setQuickSetupDone (String password, int profileId )
    {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "set_quick_setup_done_app");
            // The flag sent is always 1.
            json.put("quick_setup_done", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(json.toString(), jsonMediaType);
        // Reply 2015 becomes HTTPS_EZRES_SETUP_DONE.
        httpClient.postWithAuth(body, "admin", password,
                ApiPaths.paths.get(2015),
                2015
        );
    }

    /**
     * Requests the current wan information
     * @param password router password
     * */
    public static void getWan (String password )
    {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "wan_get");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(json.toString(), jsonMediaType);
        // Reply 2016 becomes HTTPS_EZRES_ETHERNET_WAN; a 2xx plain "401 Unauthorized" body becomes
        // one with result -401.
        httpClient.postWithAuth(body, "admin", password,
                ApiPaths.paths.get(2016),
                2016
        );
    }

    /**
     * Requests the result of the last wan configuration
     * @param password router password
     * */
    public static void getWanConfigResult (String password )
    {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "get_wan_conf_result");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(json.toString(), jsonMediaType);
        // Reply 2018 becomes HTTPS_EZRES_ETHERNET_WAN_RESULT.
        httpClient.postWithAuth(body, "admin", password,
                ApiPaths.paths.get(2018),
                2018
        );
    }

    /**
     * Requests the current wan status
     * @param password router password
     * */
    public static void getWanStatus (String password )
    {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "get_wan_status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(json.toString(), jsonMediaType);
        // Reply 2019 becomes HTTPS_EZRES_WAN_STATUS.
        httpClient.postWithAuth(body, "admin", password,
                ApiPaths.paths.get(2019),
                2019
        );
    }

    /**
     * Requests the current internet connection status
     * @param password router password
     * */
    public static void getInternetStatus (String password )
    {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "get_internet_status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(json.toString(), jsonMediaType);
        // Reply 2014 becomes HTTPS_EZRES_INTERNET_STATUS.
        httpClient.postWithAuth(body, "admin", password,
                ApiPaths.paths.get(2014),
                2014
        );
    }

    /**
     * Requests the current router sim card pin remember status
     * @param password router password
     * */
    public static void getPinRemember (String password )
    {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "get_pin_remember");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(json.toString(), jsonMediaType);
        // Reply 2020 is parsed as HTTPS_EZRES_SIM_STATUS.
        httpClient.postWithAuth(body, "admin", password,
                ApiPaths.paths.get(2020),
                2020
        );
    }

    /**
     * Requests the current router wifi status
     * @param password router password
     * */
    public static void getWifiStatus (String password )
    {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "get_wifi_status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(json.toString(), jsonMediaType);
        // Reply 2009 is parsed as MQTT_QCMD_RES_WIFI_WIFI_SETTING, the same model setWifiStatus
        // reads, so a fetched value can be edited and sent back.
        httpClient.postWithAuth(body, "admin", password,
                ApiPaths.paths.get(2009),
                2009
        );
    }

    /**
     * Sets new wan settings on the router
     *
     * @param password router password
     * @param wanConf wan configuration
     * */
    public static void setWan ( String password, HTTPS_EZ_WAN_SET wanConf )
    {
        // wanConf and wanConf.Protocol must be non-null, since contentEquals is called on Protocol
        // below.
        JSONObject json = new JSONObject();
        try {
            json.put("action", "wan_set");
            json.put("Protocol", wanConf.Protocol);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The match is exact and case-sensitive. "static" adds address, netmask, gateway, two DNS
        // servers and MTU. "pppoe" adds account, password and MTU. Any other value, "Static"
        // included, sends only action and Protocol.
        if(wanConf.Protocol.contentEquals("static"))
        {
            try {
                json.put("IpAddress", wanConf.IpAddress);
                json.put("Netmask", wanConf.Netmask);
                json.put("GatewayIp", wanConf.GatewayIp);
                json.put("DhcpServerPrimaryDns", wanConf.DhcpServerPrimaryDns);
                json.put("DhcpServerSecondaryDns", wanConf.DhcpServerSecondaryDns);
                json.put("StaticMTU", wanConf.StaticMTU);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else if(wanConf.Protocol.contentEquals("pppoe"))
        {
            try {
                json.put("Account", wanConf.Account);
                json.put("Password", wanConf.Password);
                json.put("PPPoeMTU", wanConf.PPPoeMTU);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        RequestBody body = RequestBody.create(json.toString(), jsonMediaType);
        // Reply 2017 is parsed as HTTPS_RES_RESULT_MESSAGE.
        httpClient.postWithAuth(body, "admin", password,
                ApiPaths.paths.get(2017),
                2017
        );
    }

    /**
     * Sets the sim card pin remember status
     * @param password current admin password
     * @param enabled whether to remember the pin code
     * @param pinCode sim card pin code
     *
     * */
    public static void setPinRemember (String password,
                                       boolean enabled, String pinCode )
    {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "set_pin_remember");
            // enabled is sent as a JSON boolean; a null pinCode removes the pin_code key instead
            // of sending null.
            json.put("pin_remember", enabled);
            json.put("pin_code", pinCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(json.toString(), jsonMediaType);
        // Reply 2021 is parsed as HTTPS_RES_RESULT_MESSAGE.
        httpClient.postWithAuth(body, "admin", password,
                ApiPaths.paths.get(2021),
                2021
        );
    }

    /**
     * Unlocks the sim card with the pin code
     * @param password current admin password
     * @param pinCode sim card pin code
     *
     * */
    public static void unlockSimPin (String password, String pinCode )
    {
        JSONObject json = new JSONObject();
        try {
            json.put("action", "unlock_simpin");
            // The key here is pincode, without the underscore that setPinRemember uses in
            // pin_code.
            json.put("pincode", pinCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(json.toString(), jsonMediaType);
        // Reply 2023 becomes HTTPS_EZRES_SIMPIM_UNLOCK.
        httpClient.postWithAuth(body, "admin", password,
                ApiPaths.paths.get(2023),
                2023
        );
    }

    /**
     * Unlocks the sim card with the puk code
     * @param password current admin password
     * @param pukCode sim card puk code
     * @param pinCode sim pin code
     *
     * */
    public static void unlockSimPuk (String password,
                                       String pukCode, String pinCode )
    {
        JSONObject json = new JSONObject();
        try {
            // The PUK and the PIN go out together in one request, under pukcode and pincode.
            json.put("action", "unlock_simpuk");
            json.put("pukcode", pukCode);
            json.put("pincode", pinCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(json.toString(), jsonMediaType);
        // Reply 2024 becomes HTTPS_EZRES_SIMPUK_UNLOCK.
        httpClient.postWithAuth(body, "admin", password,
                ApiPaths.paths.get(2024),
                2024
        );
    }

    /**
     * Sets new wifi setting values
     * @param password router password
     * @param wifiStatus wifi status values
     * */
    public static void setWifiStatus ( String password,
                                       MQTT_QCMD_RES_WIFI_WIFI_SETTING wifiStatus )
    {
        JSONObject json = new JSONObject();
        try {
            // wifiStatus must be non-null. Twelve values, six per host, are copied under lowercase
            // keys, so Host1Ssid becomes host1ssid and Host2Encryption becomes host2encryption.
            json.put("action", "set_wifi_status");
            json.put("host1status", wifiStatus.Host1Status);
            json.put("host1ssid", wifiStatus.Host1Ssid);
            json.put("host1password", wifiStatus.Host1Password);
            json.put("host1broadcast", wifiStatus.Host1Broadcast);
            json.put("host1security", wifiStatus.Host1Security);
            json.put("host1encryption", wifiStatus.Host1Encryption);
            json.put("host2status", wifiStatus.Host2Status);
            json.put("host2ssid", wifiStatus.Host2Ssid);
            json.put("host2password", wifiStatus.Host2Password);
            json.put("host2broadcast", wifiStatus.Host2Broadcast);
            json.put("host2security", wifiStatus.Host2Security);
            json.put("host2encryption", wifiStatus.Host2Encryption);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RequestBody body = RequestBody.create(json.toString(), jsonMediaType);
        // Reply 2010 is parsed as HTTPS_RES_RESULT_MESSAGE.
        httpClient.postWithAuth(body, "admin", password,
                ApiPaths.paths.get(2010),
                2010
        );
    }

    /**
     * OkHttp calls this when a request did not complete at all. It only logs the tag, which is the
     * request id (for example 2007 for login), and the exception, so no Message is sent and the
     * listener hears nothing.
     */
    @Override
    public void onFailure(@NotNull Call call, @NotNull IOException e) {
        Log.e(RouterApiClient.class.getSimpleName(), call.request().tag().toString());
        Log.e(RouterApiClient.class.getSimpleName(), e.toString());
    }

    /**
     * OkHttp calls this for every reply that arrived, whatever its status. The body is parsed by
     * request id and forwarded, or else logged and dropped.
     */
    @Override
    public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
        // isSuccessful holds only for codes 200 to 299, so the plain-text "401 Unauthorized"
        // checks below fire only when that text comes with a 2xx status; a real 401 status goes to
        // the else branch.
        if(response.isSuccessful())
        {
            String response_str;
            Gson gson = new Gson();
            // Message.obtain takes a Message from Android's shared pool. what starts at 0 and obj
            // at null as a marker: the default case leaves them so, and the dispatch test after
            // the switch skips such messages.
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = null;

            // the request tag holds the request id used as message code
            switch ((int) call.request().tag()) {
                // Each case reads the body once with string(), which also closes it. A parse
                // failure returns before dispatch, so the listener gets no message for that id.
                case 2001:
                    response_str = response.body().string();
                    HTTPS_RES_DEVICEINFO deviceinfo;
                    try {
                        deviceinfo = gson.fromJson(response_str, HTTPS_RES_DEVICEINFO.class);
                    }catch (JsonSyntaxException e)
                    {
                        Log.e(RouterApiClient.class.getSimpleName(), response_str);
                        return;
                    }
                    msg.what = 2001;
                    msg.obj = deviceinfo;
                    // A body that parses but has no data field is logged so it can be inspected,
                    // and it is still dispatched.
                    if(deviceinfo.data == null && response_str != null)
                    {
                        Log.e(RouterApiClient.class.getSimpleName(), response_str);
                    }
                    break;
                case 2003:
                    response_str = response.body().string();
                    HTTPS_RES_GETUUID getuuid;
                    try {
                        getuuid = gson.fromJson(response_str, HTTPS_RES_GETUUID.class);
                    }catch (JsonSyntaxException e)
                    {
                        // the router may answer with a plain-text 401 body
                        if(response_str.contentEquals("401 Unauthorized"))
                        {
                            // An empty result with errorCode -401 lets the listener learn of the
                            // 401 instead of receiving nothing.
                            getuuid = new HTTPS_RES_GETUUID();
                            getuuid.errorCode = -401;
                        }
                        else
                        {
                            // Any other unparseable body is logged and dropped.
                            Log.e(RouterApiClient.class.getSimpleName(), e.toString());
                            return;
                        }
                    }
                    msg.what = 2003;
                    msg.obj = getuuid;
                    break;
                // Replies to setUuid (2004) and confirmMqtt (2006) share the result-message type
                // but keep separate what codes, so a listener can tell them apart.
                case 2004:
                    response_str = response.body().string();
                    HTTPS_RES_RESULT_MESSAGE result_message;
                    try {
                        result_message = gson.fromJson(response_str, HTTPS_RES_RESULT_MESSAGE.class);
                    }catch (JsonSyntaxException e)
                    {
                        Log.e(RouterApiClient.class.getSimpleName(), response_str);
                        return;
                    }
                    msg.what = 2004;
                    msg.obj = result_message;
                    break;
                case 2006:
                    response_str = response.body().string();
                    HTTPS_RES_RESULT_MESSAGE mqtt_result;
                    try {
                        mqtt_result = gson.fromJson(response_str, HTTPS_RES_RESULT_MESSAGE.class);
                    }catch (JsonSyntaxException e)
                    {
                        Log.e(RouterApiClient.class.getSimpleName(), response_str);
                        return;
                    }
                    msg.what = 2006;
                    msg.obj = mqtt_result;
                    break;
                case 2007:
                    response_str = response.body().string();
                    HTTPS_EZRES_ACCOUNT_LOGIN account_login;
                    try {
                        account_login = gson.fromJson(response_str, HTTPS_EZRES_ACCOUNT_LOGIN.class);
                    }catch (JsonSyntaxException e)
                    {
                        // Same plain-text 401 handling as 2003, with the value placed in result
                        // rather than errorCode.
                        if(response_str.contentEquals("401 Unauthorized"))
                        {
                            account_login = new HTTPS_EZRES_ACCOUNT_LOGIN();
                            account_login.result = -401;
                        }
                        else
                        {
                            Log.e(RouterApiClient.class.getSimpleName(), e.toString());
                            Log.e(RouterApiClient.class.getSimpleName(), response_str);
                            return;
                        }
                    }
                    msg.what = 2007;
                    msg.obj = account_login;
                    break;
                case 2008:
                    response_str = response.body().string();
                    HTTPS_RES_CHANGE_ADMINPW changeValue;
                    try {
                        changeValue = gson.fromJson(response_str, HTTPS_RES_CHANGE_ADMINPW.class);
                    }catch (JsonSyntaxException e)
                    {
                        if(response_str.contentEquals("401 Unauthorized"))
                        {
                            changeValue = new HTTPS_RES_CHANGE_ADMINPW();
                            // Positive 401 here, where the other plain-text branches use -401;
                            // code reading this result must test for 401.
                            changeValue.result = 401;
                        }
                        else
                        {
                            Log.e(RouterApiClient.class.getSimpleName(), e.toString());
                            Log.e(RouterApiClient.class.getSimpleName(), response_str);
                            return;
                        }
                    }
                    msg.what = 2008;
                    msg.obj = changeValue;
                    break;
                case 2009:
                    MQTT_QCMD_RES_WIFI_WIFI_SETTING wifiValue;
                    wifiValue = new MQTT_QCMD_RES_WIFI_WIFI_SETTING();
                    response_str = response.body().string();
                    try{
                        wifiValue = gson.fromJson(response_str, MQTT_QCMD_RES_WIFI_WIFI_SETTING.class);
                    }catch (JsonSyntaxException e)
                    {
                        Log.e(RouterApiClient.class.getSimpleName(), e.toString());
                        return;
                    }
                    msg.what = 2009;
                    msg.obj = wifiValue;
                    break;
                // From here on most parse failures return without logging, so the missing message
                // is the only sign of them.
                case 2010:
                    HTTPS_RES_RESULT_MESSAGE resMsg;
                    resMsg = new HTTPS_RES_RESULT_MESSAGE();
                    response_str = response.body().string();
                    try{
                        resMsg = gson.fromJson(response_str, HTTPS_RES_RESULT_MESSAGE.class);
                    }catch (JsonSyntaxException e)
                    {
                        return;
                    }
                    msg.what = 2010;
                    msg.obj = resMsg;
                    break;
                case 2011:
                    HTTPS_EZRES_5G_WAN ezres_5g_wan;
                    ezres_5g_wan = new HTTPS_EZRES_5G_WAN();
                    response_str = response.body().string();
                    // Catches JsonParseException, the parent of JsonSyntaxException, so any Gson
                    // parse error for this reply is logged together with the body and then
                    // dropped.
                    try{
                        ezres_5g_wan = gson.fromJson(response_str, HTTPS_EZRES_5G_WAN.class);
                    }catch (JsonParseException e)
                    {
                        Log.e(RouterApiClient.class.getSimpleName(), response_str);
                        Log.e(RouterApiClient.class.getSimpleName(), e.toString());
                        return;
                    }
                    msg.what = 2011;
                    msg.obj = ezres_5g_wan;
                    break;
                case 2012:
                    HTTPS_RES_RESULT_MESSAGE resultMsg;
                    response_str = response.body().string();
                    try{
                        resultMsg= gson.fromJson(response_str, HTTPS_RES_RESULT_MESSAGE.class);
                    }catch (JsonSyntaxException e)
                    {
                        return;
                    }
                    msg.what = 2012;
                    msg.obj = resultMsg;
                    break;
                case 2022:
                    HTTPS_EZRES_SIMPIM_ENABLE ezres_simpim_enable;
                    response_str = response.body().string();
                    try{
                        ezres_simpim_enable= gson.fromJson(response_str, HTTPS_EZRES_SIMPIM_ENABLE.class);
                    }catch (JsonSyntaxException e)
                    {
                        return;
                    }
                    msg.what = 2022;
                    msg.obj = ezres_simpim_enable;
                    break;
                case 2021:
                    HTTPS_RES_RESULT_MESSAGE setSimMsg;
                    response_str = response.body().string();
                    try{
                        setSimMsg= gson.fromJson(response_str, HTTPS_RES_RESULT_MESSAGE.class);
                    }catch (JsonSyntaxException e)
                    {
                        return;
                    }
                    msg.what = 2021;
                    msg.obj = setSimMsg;
                    break;
                case 2023:
                    HTTPS_EZRES_SIMPIM_UNLOCK ezres_simpim_unlock;
                    response_str = response.body().string();
                    try{
                        ezres_simpim_unlock= gson.fromJson(response_str, HTTPS_EZRES_SIMPIM_UNLOCK.class);
                    }catch (JsonSyntaxException e)
                    {
                        return;
                    }
                    msg.what = 2023;
                    msg.obj = ezres_simpim_unlock;
                    break;
                case 2024:
                    HTTPS_EZRES_SIMPUK_UNLOCK ezres_simpuk_unlock;
                    response_str = response.body().string();
                    try{
                        ezres_simpuk_unlock= gson.fromJson(response_str, HTTPS_EZRES_SIMPUK_UNLOCK.class);
                    }catch (JsonSyntaxException e)
                    {
                        return;
                    }
                    msg.what = 2024;
                    msg.obj = ezres_simpuk_unlock;
                    break;
                case 2015:
                    HTTPS_EZRES_SETUP_DONE ezres_setup_done;
                    response_str = response.body().string();
                    try{
                        ezres_setup_done= gson.fromJson(response_str, HTTPS_EZRES_SETUP_DONE.class);
                    }catch (JsonSyntaxException e)
                    {
                        return;
                    }
                    msg.what = 2015;
                    msg.obj = ezres_setup_done;
                    break;
                case 2014:
                    HTTPS_EZRES_INTERNET_STATUS ezres_internet_status;
                    response_str = response.body().string();
                    try{
                        ezres_internet_status= gson.fromJson(response_str, HTTPS_EZRES_INTERNET_STATUS.class);
                    }catch (JsonSyntaxException e)
                    {
                        return;
                    }
                    msg.what = 2014;
                    msg.obj = ezres_internet_status;
                    break;
                case 2020:
                    HTTPS_EZRES_SIM_STATUS ezres_sim_status;
                    response_str = response.body().string();
                    try{
                        ezres_sim_status= gson.fromJson(response_str, HTTPS_EZRES_SIM_STATUS.class);
                    }catch (JsonSyntaxException e)
                    {
                        return;
                    }
                    msg.what = 2020;
                    msg.obj = ezres_sim_status;
                    break;
                case 2019:
                    HTTPS_EZRES_WAN_STATUS ezres_wan_status;
                    response_str = response.body().string();
                    try{
                        ezres_wan_status= gson.fromJson(response_str, HTTPS_EZRES_WAN_STATUS.class);
                    }catch (JsonSyntaxException e)
                    {
                        return;
                    }
                    msg.what = 2019;
                    msg.obj = ezres_wan_status;
                    break;
                case 2018:
                    HTTPS_EZRES_ETHERNET_WAN_RESULT ezres_ethernet_wan_result;
                    response_str = response.body().string();
                    try{
                        ezres_ethernet_wan_result= gson.fromJson(response_str, HTTPS_EZRES_ETHERNET_WAN_RESULT.class);
                    }catch (JsonSyntaxException e)
                    {
                        return;
                    }
                    msg.what = 2018;
                    msg.obj = ezres_ethernet_wan_result;
                    break;
                case 2017:
                    HTTPS_RES_RESULT_MESSAGE resultMessage;
                    response_str = response.body().string();
                    try{
                        resultMessage= gson.fromJson(response_str, HTTPS_RES_RESULT_MESSAGE.class);
                    }catch (JsonSyntaxException e)
                    {
                        return;
                    }
                    msg.what = 2017;
                    msg.obj = resultMessage;
                    break;
                case 2016:
                    HTTPS_EZRES_ETHERNET_WAN ezres_ethernet_wan;
                    response_str = response.body().string();
                    try{
                        ezres_ethernet_wan= gson.fromJson(response_str, HTTPS_EZRES_ETHERNET_WAN.class);
                    }catch (JsonSyntaxException e)
                    {
                        // The parse trace is printed before the body is tested for the plain-text
                        // 401, which becomes a result of -401; other bodies are dropped.
                        e.printStackTrace();
                        if(response_str.contentEquals("401 Unauthorized"))
                        {
                            ezres_ethernet_wan = new HTTPS_EZRES_ETHERNET_WAN();
                            ezres_ethernet_wan.result = -401;
                        }
                        else
                        {
                            return;
                        }
                    }
                    msg.what = 2016;
                    msg.obj = ezres_ethernet_wan;
                    break;
                case 2013:
                    HTTPS_RES_RESULT_MESSAGE ezres_res_wan_state;
                    response_str = response.body().string();
                    try{
                        ezres_res_wan_state= gson.fromJson(response_str, HTTPS_RES_RESULT_MESSAGE.class);
                    }catch (JsonSyntaxException e)
                    {
                        return;
                    }
                    msg.what = 2013;
                    msg.obj = ezres_res_wan_state;
                    break;
                case 2025:
                    HTTPS_EZRES_LOCK_UNLOCK ezres_lock_unlock;
                    response_str = response.body().string();
                    try{
                        ezres_lock_unlock= gson.fromJson(response_str, HTTPS_EZRES_LOCK_UNLOCK.class);
                    }catch (JsonSyntaxException e)
                    {
                        return;
                    }
                    msg.what = 2025;
                    msg.obj = ezres_lock_unlock;
                    break;
                default:
                    // Ids without a case, such as 2005 from testMqtt, leave what at 0; the unread
                    // body is closed here to release the connection.
                    response.close();
                    break;
            }
            // Forwards only when a secondary listener exists and the case set both what and obj.
            // Gson returns null for an empty body, which leaves obj null, so an empty 2xx reply is
            // dropped silently.
            if(MessageDispatcher.getSecondaryListener() != null && msg.what != 0 && msg.obj !=null)
            {
                // The listener receives MSG_ROUTER_RESULT, an empty string and the Message;
                // msg.what equals the request id, for example 2016 for getWan, and tells which
                // request this answers.
                MessageDispatcher.getSecondaryListener().onMessage(MessageDispatcher.MSG_ROUTER_RESULT, "", msg );
            }
        }
        else
        {
            // Logs the code and reason with no separator, so 404 with "Not Found" gives "404Not
            // Found". The body is closed unread and nothing is dispatched.
            Log.e(RouterApiClient.class.getSimpleName(), response.code() + response.message());
            response.close();
        }

    }
}
