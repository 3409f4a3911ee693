/*
 * Sends the app's account, device and MQTT-enable requests through one shared OkHttpAsyncClient
 * and turns their JSON replies into Android Messages for a listener. Each request method pairs an
 * integer API id with the path stored under that id in ApiPaths and hands both to the client.
 * onResponse reads the id back from the request tag, parses the body with Gson into the model
 * class for that id, and passes the result to MessageDispatcher's secondary listener. getInstance
 * must run once before any reply arrives, since only it points the client at the base URL and
 * registers this class as the client's callback.
 */
package app.http;

import android.os.Message;
import android.util.Log;

import com.galdador.ap.predatorx5.data.model.BIND_DEVICE_INFO;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_ACCOUNT_LOGIN;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_ACCOUNT_VERIFY;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_BIND_DEVICE;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_CREATE_ACCOUNT;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_LIST_DEVICE;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_MQTT_ENABLE;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_RESULT_MESSAGE;
import com.galdador.ap.predatorx5.data.remote.OkHttpAsyncClient;
import com.google.gson.Gson;

import java.io.IOException;

import app.mqtt.ApiPaths;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Response;

public class HttpApi implements Callback {
    /**
     * Read only when getInstance first builds the instance; assigning it afterwards changes
     * neither currentUrl nor the client.
     */
    public static String baseUrl = "https://app-server.example:3083/api/";
    public static String currentUrl = "";
    public static OkHttpAsyncClient asyncClient = new OkHttpAsyncClient();

    public static HttpApi instance;

    public static HttpApi getInstance() {
        if (HttpApi.instance == null) {
            synchronized (HttpApi.class) {
                if (HttpApi.instance == null) {
                    HttpApi.instance = new HttpApi();
                    HttpApi.currentUrl = HttpApi.baseUrl;
                    HttpApi.asyncClient.setBaseUrl(HttpApi.currentUrl);
                    // By now instance is non-null, so this nested getInstance call returns the
                    // object just built instead of creating another, and that object becomes the
                    // client's callback.
                    HttpApi.asyncClient.setCallback(HttpApi.getInstance());
                }
            }
        }
        return instance;
    }

    /**
     * The credentials go to postWithAuth separately, and the form itself is empty. The same id
     * 1002 is both the ApiPaths key and the last argument, which onResponse's case 1002 expects to
     * read back.
     */
    public static void login(String mail, String password) throws IOException {
        FormBody form = new FormBody.Builder().build();
        asyncClient.postWithAuth(form, mail, password, ApiPaths.paths.get(1002), 1002);
    }

    public static void enableMqtt(String mail, String password) throws IOException {
        FormBody form = new FormBody.Builder().build();
        asyncClient.postWithAuth(form, mail, password, ApiPaths.paths.get(1020), 1020);
    }

    /**
     * The only request sent without a form; it goes through getWithAuth.
     */
    public static void listDevices(String mail, String password) throws IOException {
        asyncClient.getWithAuth(mail, password, ApiPaths.paths.get(1012), 1012);
    }

    /**
     * All five fields are read from param as they are, with no null check, unlike updateSetting.
     */
    public static void bindDevice(BIND_DEVICE_INFO param, String mail, String password) throws IOException {
        FormBody form = new FormBody.Builder()
                .add("app_mqtt_uuid", param.app_mqtt_uuid)
                .add("router_mqtt_uuid", param.router_mqtt_uuid)
                .add("router_SN", param.router_SN)
                .add("router_mac", param.router_mac)
                .add("router_fw", param.router_fw)
                .build();
        asyncClient.postWithAuth(form, mail, password, ApiPaths.paths.get(1010), 1010);
    }

    /**
     * Sends only the two UUID fields of param; its serial, MAC and firmware fields are not read
     * here.
     */
    public static void unbindDevice(BIND_DEVICE_INFO param, String mail, String password) throws IOException {
        FormBody form = new FormBody.Builder()
                .add("app_mqtt_uuid", param.app_mqtt_uuid)
                .add("router_mqtt_uuid", param.router_mqtt_uuid)
                .build();
        asyncClient.postWithAuth(form, mail, password, ApiPaths.paths.get(1011), 1011);
    }

    public static void verifyAccount(String mail, String password) throws IOException {
        FormBody form = new FormBody.Builder()
                .build();
        asyncClient.postWithAuth(form, mail, password, ApiPaths.paths.get(1003), 1003);
    }

    /**
     * The current password is the one used with mail for postWithAuth, while newPassword travels
     * in the form under the field name password.
     */
    public static void verifyPassword(String mail, String password, String newPassword) throws IOException {
        FormBody form = new FormBody.Builder()
                .add("password", newPassword)
                .build();
        asyncClient.postWithAuth(form, mail, password, ApiPaths.paths.get(1005), 1005);
    }

    /**
     * Uses postBody without credentials, so mail and password are sent only as form fields;
     * forgetPassword does the same with just mail.
     */
    public static void createAccount(String mail, String password) throws IOException {
        FormBody form = new FormBody.Builder()
                .add("mail", mail)
                .add("password", password)
                .build();
        asyncClient.postBody(form, ApiPaths.paths.get(1001), 1001);
    }

    public static void forgetPassword(String mail) throws IOException {
        FormBody form = new FormBody.Builder()
                .add("mail", mail)
                .build();
        asyncClient.postBody(form, ApiPaths.paths.get(1004), 1004);
    }

    public static void updateSetting(String mail, String password, String appKey, String fcmToken, String lang) throws IOException {
        // If any of these three is null, nothing is sent and no listener hears about it. mail and
        // password are not checked. lang is sent under the name fcmLang.
        if (fcmToken == null || appKey == null || lang == null) {
            return;
        }
        FormBody form = new FormBody.Builder()
                .add("appKey", appKey)
                .add("fcmToken", fcmToken)
                .add("fcmLang", lang)
                .build();
        asyncClient.postWithAuth(form, mail, password, ApiPaths.paths.get(1007), 1007);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e(HttpApi.class.getSimpleName(), call.request().tag().toString());
        Log.e(HttpApi.class.getSimpleName(), e.toString());
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // Non-2xx responses are only logged and closed, and no listener is told.
        if (response.isSuccessful()) {
            // A new Gson is made for each reply. msg starts with what 0 and obj null, which the
            // check before delivery treats as nothing to send.
            Gson gs = new Gson();
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = null;

            // the request tag is the API id the call was sent with
            int tag = (Integer) call.request().tag();
            // A tag with no case here leaves what at 0, so the reply is dropped without a log
            // line. Each case reads the body once with string(), which consumes it.
            switch (tag) {
                case 1002:
                    // Gson returns null for an empty body, so an empty successful reply leaves
                    // msg.obj null and nothing is delivered, even though what is 1002.
                    HTTP_RES_ACCOUNT_LOGIN accountLogin = gs.fromJson(response.body().string(), HTTP_RES_ACCOUNT_LOGIN.class);
                    msg.what = 1002;
                    msg.obj = accountLogin;
                    break;
                case 1020:
                    HTTP_RES_MQTT_ENABLE mqttEnable = gs.fromJson(response.body().string(), HTTP_RES_MQTT_ENABLE.class);
                    msg.what = 1020;
                    msg.obj = mqttEnable;
                    break;
                case 1021:
                    HTTP_RES_RESULT_MESSAGE mqttMsg = gs.fromJson(response.body().string(), HTTP_RES_RESULT_MESSAGE.class);
                    msg.what = 1021;
                    msg.obj = mqttMsg;
                    break;
                case 1012:
                    HTTP_RES_LIST_DEVICE listDevice = gs.fromJson(response.body().string(), HTTP_RES_LIST_DEVICE.class);
                    msg.what = 1012;
                    msg.obj = listDevice;
                    break;
                case 1010:
                    HTTP_RES_BIND_DEVICE bindDevice = gs.fromJson(response.body().string(), HTTP_RES_BIND_DEVICE.class);
                    msg.what = 1010;
                    msg.obj = bindDevice;
                    break;
                case 1011:
                    // Ids 1011, 1005, 1004, 1007 and 1021 all parse to HTTP_RES_RESULT_MESSAGE, so
                    // a listener tells those replies apart only by msg.what.
                    HTTP_RES_RESULT_MESSAGE unbindDevice = gs.fromJson(response.body().string(), HTTP_RES_RESULT_MESSAGE.class);
                    msg.what = 1011;
                    msg.obj = unbindDevice;
                    break;
                case 1003:
                    HTTP_RES_ACCOUNT_VERIFY verifyAccount = gs.fromJson(response.body().string(), HTTP_RES_ACCOUNT_VERIFY.class);
                    msg.what = 1003;
                    msg.obj = verifyAccount;
                    break;
                case 1005:
                    HTTP_RES_RESULT_MESSAGE verifyPassword = gs.fromJson(response.body().string(), HTTP_RES_RESULT_MESSAGE.class);
                    msg.what = 1005;
                    msg.obj = verifyPassword;
                    break;
                case 1001:
                    HTTP_RES_CREATE_ACCOUNT createAccount = gs.fromJson(response.body().string(), HTTP_RES_CREATE_ACCOUNT.class);
                    msg.what = 1001;
                    msg.obj = createAccount;
                    break;
                case 1004:
                    HTTP_RES_RESULT_MESSAGE result = gs.fromJson(response.body().string(), HTTP_RES_RESULT_MESSAGE.class);
                    msg.what = 1004;
                    msg.obj = result;
                    break;
                case 1007:
                    // Reuses the result variable declared in case 1004; a switch body is one
                    // scope, and this assignment gives it a value on this path.
                    result = gs.fromJson(response.body().string(), HTTP_RES_RESULT_MESSAGE.class);
                    msg.what = 1007;
                    msg.obj = result;
                    break;
            }
            // Delivery happens on whatever thread called onResponse, with no thread switch. The
            // msgType is always MSG_RESULT and the topic is always "".
            if (MessageDispatcher.getSecondaryListener() != null) {
                // Both guards matter: what 0 means the tag matched no case, and a null obj means
                // the body parsed to nothing, as in the empty-body example above.
                if (msg.what != 0 && msg.obj != null) {
                    MessageDispatcher.getSecondaryListener().onMessage(MessageDispatcher.MSG_RESULT, "", msg);
                }
            }
        } else {
            // Code and message are joined with no separator, so a 404 reply with message Not Found
            // logs as 404Not Found.
            Log.e(HttpApi.class.getSimpleName(), response.code() + response.message());
            response.close();
        }
    }
}
