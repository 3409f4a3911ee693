/*
 * Turns router and account requests into LiveData that screens can observe. Each request method
 * puts a placeholder object into its LiveData field, passes the call to HttpApi or
 * RouterApiClient, and returns that same field. onMessage picks a field by msgType and msg.what
 * and posts msg.obj into it, replacing the placeholder. The token and admin password are static,
 * so every instance shares them, and router calls read the token through getToken() at call time.
 * Callers should observe the returned LiveData, because the request methods hand back the field
 * without a reply in it.
 */
package app.router.binding;

import android.os.Message;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import app.http.HttpApi;
import app.http.MessageDispatcher;
import app.http.RouterApiClient;
import app.ui.dialog.BaseViewModel;
import app.ui.dialog.SingleEventLiveData;

import com.galdador.ap.predatorx5.data.model.BIND_DEVICE_INFO;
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
import com.galdador.ap.predatorx5.data.model.HTTP_RES_BIND_DEVICE;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_LIST_DEVICE;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_RESULT_MESSAGE;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_WIFI_SETTING;
import com.galdador.ap.predatorx5.data.model.MQTT_RES_RESULT_MESSAGE;
import com.galdador.ap.predatorx5.data.model.MQTT_RES_SERVER_STATUS;
import com.galdador.ap.predatorx5.data.model.SYS_SETUUID_INFO;
import com.google.gson.Gson;

import java.io.IOException;

public class RouterViewModel extends BaseViewModel {

    /**
     * Starts as an empty string, so router calls made before setToken send "" as the token.
     */
    public static String token = "";
    /**
     * Static and null until setAdminPassword runs; the request methods below take the password as
     * a parameter that shadows this field, so they never read it.
     */
    public static String adminPassword;

    /**
     * Static flags that default to false and are shared by every instance; no method in this class
     * reads or writes them.
     */
    public static boolean isSetupDone;
    public static boolean isLoggedIn;
    public static boolean isRegistered;
    public static boolean isConnected;

    static public void setAdminPassword(String adminPassword){
        RouterViewModel.adminPassword = adminPassword;
    }

    /**
     * Replaces the token for every instance at once; calls already made keep the value they read.
     */
    public static void setToken(String token) {
        RouterViewModel.token = token;
    }

    public static String getToken() {
        return token;
    }

    /**
     * Each field holds the latest result for one kind of request. postValue is delivered later on
     * the main thread, and if several posts arrive before then only the last is delivered, so an
     * observer may see only the reply and never the placeholder.
     */
    public MutableLiveData<HTTP_RES_LIST_DEVICE> listDeviceResult = new MutableLiveData<>();
    public MutableLiveData<MQTT_RES_SERVER_STATUS> serverStatus = new MutableLiveData<>();
    public SingleEventLiveData<HTTP_RES_BIND_DEVICE> bindDeviceResult = new SingleEventLiveData<HTTP_RES_BIND_DEVICE>();
    public MutableLiveData<HTTP_RES_RESULT_MESSAGE> httpResult = new MutableLiveData<>();
    public MutableLiveData<HTTPS_RES_DEVICEINFO> deviceInfo = new MutableLiveData<>();
    public SingleEventLiveData<HTTPS_RES_GETUUID> uuidResult = new SingleEventLiveData<HTTPS_RES_GETUUID>();
    public MutableLiveData<HTTPS_RES_RESULT_MESSAGE> setUuidResult = new MutableLiveData<>();
    public MutableLiveData<MQTT_RES_RESULT_MESSAGE> mqttResult = new MutableLiveData<>();
    public MutableLiveData<HTTPS_RES_RESULT_MESSAGE> adminResult = new MutableLiveData<>();
    public SingleEventLiveData<HTTPS_EZRES_ACCOUNT_LOGIN> loginResult = new SingleEventLiveData<>();
    public MutableLiveData<HTTPS_RES_CHANGE_ADMINPW> changePasswordResult = new MutableLiveData<>();
    public MutableLiveData<MQTT_QCMD_RES_WIFI_WIFI_SETTING> wifiSettingResult = new MutableLiveData<>();
    public MutableLiveData<HTTPS_RES_RESULT_MESSAGE> wifiSetResult = new MutableLiveData<>();
    public MutableLiveData<HTTPS_EZRES_5G_WAN> wan5gResult = new MutableLiveData<>();
    public MutableLiveData<HTTPS_RES_RESULT_MESSAGE> wifiUpdateResult = new MutableLiveData<>();
    /**
     * In this class only onMessage posts here, on code 2013; no request method fills it first.
     */
    public MutableLiveData<HTTPS_RES_RESULT_MESSAGE> httpsResult = new MutableLiveData<>();
    public MutableLiveData<HTTPS_EZRES_INTERNET_STATUS> internetStatus = new MutableLiveData<>();
    public MutableLiveData<HTTPS_EZRES_SETUP_DONE> setupDoneResult = new MutableLiveData<>();
    public MutableLiveData<HTTPS_EZRES_ETHERNET_WAN> ethernetWan = new MutableLiveData<>();
    public MutableLiveData<HTTPS_RES_RESULT_MESSAGE> wanSetResult = new MutableLiveData<>();
    public MutableLiveData<HTTPS_EZRES_ETHERNET_WAN_RESULT> ethernetWanResult = new MutableLiveData<>();
    public MutableLiveData<HTTPS_EZRES_WAN_STATUS> wanStatus = new MutableLiveData<>();
    public MutableLiveData<HTTPS_EZRES_SIM_STATUS> simStatus = new MutableLiveData<>();
    public MutableLiveData<HTTPS_RES_RESULT_MESSAGE> simPinResult = new MutableLiveData<>();
    /**
     * Only onMessage posts here, on code 2022; setSimPinEnabled reports through simPinResult
     * instead.
     */
    public MutableLiveData<HTTPS_EZRES_SIMPIM_ENABLE> simPinEnableResult = new MutableLiveData<>();
    public MutableLiveData<HTTPS_EZRES_SIMPIM_UNLOCK> simPinUnlockResult = new MutableLiveData<>();
    public MutableLiveData<HTTPS_EZRES_SIMPUK_UNLOCK> simPukUnlockResult = new MutableLiveData<>();
    /**
     * Only onMessage posts here, on code 2025; no request method in this class fills it.
     */
    public MutableLiveData<HTTPS_EZRES_LOCK_UNLOCK> lockUnlockResult = new MutableLiveData<>();

    public RouterViewModel() {
        super();
        // Called in the constructor, so it has run before any request method can be called on the
        // instance.
        register();
    }

    /**
     * A null bind_device_info skips the request, but the placeholder is still posted. An
     * IOException is only printed; nothing else is posted, so observers keep the placeholder
     * unless a 1010 message arrives.
     */
    public LiveData<HTTP_RES_BIND_DEVICE> bindDeviceLocal(BIND_DEVICE_INFO bind_device_info, String account, String token) {
        final HTTP_RES_BIND_DEVICE result = new HTTP_RES_BIND_DEVICE();
        // The placeholder carries Integer.MIN_VALUE as its result until a 1010 message replaces
        // the whole object.
        result.result = Integer.MIN_VALUE;
        bindDeviceResult.postValue(result);
        try {
            if (bind_device_info != null) {
                HttpApi.getInstance().bindDevice(bind_device_info, account, token);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bindDeviceResult;
    }

    /**
     * Unlike bindDeviceLocal, the placeholder is set after the request and with setValue, which
     * must run on the main thread. A 1011 reply posted later replaces it, since postValue is
     * dispatched after this synchronous set.
     */
    public LiveData<HTTP_RES_RESULT_MESSAGE> unbindDevice(BIND_DEVICE_INFO bind_device_info, String account, String token) {
        final HTTP_RES_RESULT_MESSAGE result = new HTTP_RES_RESULT_MESSAGE();
        try {
            HttpApi.getInstance().unbindDevice(bind_device_info, account, token);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // This placeholder uses -1 rather than Integer.MIN_VALUE, so observers must not treat -1
        // from this field as a real reply.
        result.result = -1;
        httpResult.setValue(result);
        return httpResult;
    }

    /**
     * Same order as unbindDevice: request, then a -1 placeholder set on the main thread, then a
     * 1012 reply replaces it.
     */
    public LiveData<HTTP_RES_LIST_DEVICE> listDevices(String account, String token)  {
        final HTTP_RES_LIST_DEVICE listDevices = new HTTP_RES_LIST_DEVICE();
        try {
            HttpApi.getInstance().listDevices(account, token);
        } catch (IOException e) {
            e.printStackTrace();
        }
        listDevices.result = -1;
        listDeviceResult.setValue(listDevices);
        return listDeviceResult;
    }

    /**
     * A null password throws, and if either password is empty the request is skipped and only the
     * Integer.MIN_VALUE placeholder is posted. The reply comes back as code 2008.
     */
    public LiveData<HTTPS_RES_CHANGE_ADMINPW> changeAdminPassword(String oldPassword, String newPassword) {
        final HTTPS_RES_CHANGE_ADMINPW result = new HTTPS_RES_CHANGE_ADMINPW();
        result.result = Integer.MIN_VALUE;
        changePasswordResult.postValue(result);
        if (oldPassword.length() > 0 && newPassword.length() > 0){
            RouterApiClient.getInstance().changeAdminPassword(oldPassword, newPassword, getToken());
        }
        return changePasswordResult;
    }

    /**
     * The placeholder is set after the request and with setValue, so this must run on the main
     * thread; a 2001 reply then replaces it.
     */
    public LiveData<HTTPS_RES_DEVICEINFO> fetchDeviceInfo(String adminPassword) {
        final HTTPS_RES_DEVICEINFO result = new HTTPS_RES_DEVICEINFO();

        // An empty password skips the request, and a null one throws. The account name passed is
        // always "admin"; setUuid, getUuid and the MQTT calls pass the same value.
        if(adminPassword.length() > 0){
            RouterApiClient.getInstance().getDeviceInfo("admin", adminPassword);
        }
        result.errorCode = Integer.MIN_VALUE;
        deviceInfo.setValue(result);
        return deviceInfo;
    }

    /**
     * A null sysSetuuidInfo skips the request, while adminPassword is passed unchecked. The reply
     * comes back as code 2004.
     */
    public LiveData<HTTPS_RES_RESULT_MESSAGE> setUuid(SYS_SETUUID_INFO sysSetuuidInfo, String adminPassword) {
        final HTTPS_RES_RESULT_MESSAGE result = new HTTPS_RES_RESULT_MESSAGE();
        result.errorCode = Integer.MIN_VALUE;
        setUuidResult.postValue(result);
        if (sysSetuuidInfo != null){
            RouterApiClient.getInstance().setUuid(sysSetuuidInfo, "admin", adminPassword);
        }
        return setUuidResult;
    }

    /**
     * A null password throws, and an empty one skips the request. The reply arrives as code 2003
     * in a SingleEventLiveData, like the bind and login results.
     */
    public LiveData<HTTPS_RES_GETUUID> getUuid(String adminPassword) {
        final HTTPS_RES_GETUUID result = new HTTPS_RES_GETUUID();
        result.errorCode = Integer.MIN_VALUE;
        uuidResult.postValue(result);
        if(adminPassword.length() > 0){
            RouterApiClient.getInstance().getUuid("admin", adminPassword);
        }
        return uuidResult;
    }

    /**
     * The reply arrives under MessageDispatcher.MSG_NONE with code 2005, not under
     * MSG_ROUTER_RESULT like the other router replies.
     */
    public LiveData<MQTT_RES_RESULT_MESSAGE> setMqttCredentials(String appUuid, String adminPassword){
        final MQTT_RES_RESULT_MESSAGE result = new MQTT_RES_RESULT_MESSAGE();
        result.errorCode = Integer.MIN_VALUE;

        // Only appUuid is checked, so adminPassword is passed on even when it is empty or null.
        // updateAdminCredentials checks both.
        mqttResult.postValue(result);
        if(appUuid.length() > 0) {
            RouterApiClient.getInstance().testMqtt(appUuid, "admin", adminPassword);
        }

        return mqttResult;
    }

    /**
     * Both values must be non-empty for the request to go out; the reply comes back as code 2006.
     */
    public LiveData<HTTPS_RES_RESULT_MESSAGE> updateAdminCredentials(String appUuid, String adminPassword){
        final HTTPS_RES_RESULT_MESSAGE result = new HTTPS_RES_RESULT_MESSAGE();
        result.errorCode = Integer.MIN_VALUE;
        adminResult.postValue(result);
        if (appUuid.length() > 0 && adminPassword.length() > 0){
            RouterApiClient.getInstance().confirmMqtt(appUuid, "admin", adminPassword);

        }
        return adminResult;
    }

    /**
     * The placeholder is a fresh object with no Integer.MIN_VALUE marker, and this request is sent
     * without the stored token. The reply comes back as code 2007.
     */
    public LiveData<HTTPS_EZRES_ACCOUNT_LOGIN> loginAccount(String adminPassword){
        final HTTPS_EZRES_ACCOUNT_LOGIN result = new HTTPS_EZRES_ACCOUNT_LOGIN();
        loginResult.postValue(result);
        if (adminPassword.length() > 0){
            RouterApiClient.getInstance().login(adminPassword);
        }
        return loginResult;
    }

    /**
     * No input is checked, so the request goes out even while the token is still "". The reply
     * comes back as code 2009.
     */
    public LiveData<MQTT_QCMD_RES_WIFI_WIFI_SETTING> fetchWifiSettings(){
        final MQTT_QCMD_RES_WIFI_WIFI_SETTING result = new MQTT_QCMD_RES_WIFI_WIFI_SETTING();
        wifiSettingResult.postValue(result);
        RouterApiClient.getInstance().getWifiStatus(getToken());
        return wifiSettingResult;
    }

    /**
     * setting is passed on without a null check; the reply comes back as code 2010.
     */
    public LiveData<HTTPS_RES_RESULT_MESSAGE> setWifiSettings(MQTT_QCMD_RES_WIFI_WIFI_SETTING setting){
        final HTTPS_RES_RESULT_MESSAGE result = new HTTPS_RES_RESULT_MESSAGE();
        wifiSetResult.postValue(result);
        RouterApiClient.getInstance().setWifiStatus(getToken(), setting);
        return wifiSetResult;
    }

    /**
     * When isForceSync is false, only the empty placeholder is posted and no request is made; the
     * field then changes only if a 2011 message arrives.
     */
    public LiveData<HTTPS_EZRES_5G_WAN> fetch5gWan(boolean isForceSync){
        final HTTPS_EZRES_5G_WAN result = new HTTPS_EZRES_5G_WAN();
        wan5gResult.postValue(result);
        if (isForceSync){
            RouterApiClient.getInstance().forceSync(getToken());
        }
        return wan5gResult;
    }

    /**
     * Reports through wifiUpdateResult, and code 2012 is posted to the same field, so observers of
     * this call get the 2012 reply.
     */
    public LiveData<HTTPS_RES_RESULT_MESSAGE> set5gWan(HTTPS_EZRES_5G_WAN setting, int profileId){
        final HTTPS_RES_RESULT_MESSAGE result = new HTTPS_RES_RESULT_MESSAGE();
        wifiUpdateResult.postValue(result);
        RouterApiClient.getInstance().setQuickSetupModem(getToken(), setting, profileId);
        return wifiUpdateResult;
    }

    /**
     * No input to check; the reply comes back as code 2014.
     */
    public LiveData<HTTPS_EZRES_INTERNET_STATUS> fetchInternetStatus(){
        final HTTPS_EZRES_INTERNET_STATUS result = new HTTPS_EZRES_INTERNET_STATUS();
        internetStatus.postValue(result);
        RouterApiClient.getInstance().getInternetStatus(getToken());
        return internetStatus;
    }

    /**
     * Always sends the fixed value 1 to setQuickSetupDone. The reply comes back as code 2015 into
     * setupDoneResult.
     */
    public LiveData<HTTPS_EZRES_SETUP_DONE> fetchSetupDone(){
        final HTTPS_EZRES_SETUP_DONE result = new HTTPS_EZRES_SETUP_DONE();
        setupDoneResult.postValue(result);
        RouterApiClient.getInstance().setQuickSetupDone(getToken(), 1);
        return setupDoneResult;
    }

    /**
     * The reply comes back as code 2016 into ethernetWan.
     */
    public LiveData<HTTPS_EZRES_ETHERNET_WAN> fetchEthernetWan(){
        final HTTPS_EZRES_ETHERNET_WAN result = new HTTPS_EZRES_ETHERNET_WAN();
        ethernetWan.postValue(result);
        RouterApiClient.getInstance().getWan(getToken());
        return ethernetWan;
    }

    /**
     * A null setting skips the request, but the empty placeholder is still set. setValue runs
     * after the request, so this must be called on the main thread; a 2017 reply then replaces the
     * placeholder.
     */
    public LiveData<HTTPS_RES_RESULT_MESSAGE> saveWanSettings(HTTPS_EZ_WAN_SET setting){
        final HTTPS_RES_RESULT_MESSAGE result = new HTTPS_RES_RESULT_MESSAGE();

        if(setting != null){
            RouterApiClient.getInstance().setWan(getToken(), setting);
        }

        wanSetResult.setValue(result);
        return wanSetResult;
    }

    /**
     * Sets the Integer.MIN_VALUE placeholder after the request, on the main thread; a 2018 reply
     * replaces it.
     */
    public LiveData<HTTPS_EZRES_ETHERNET_WAN_RESULT> fetchEthernetWanResult(){
        final HTTPS_EZRES_ETHERNET_WAN_RESULT result = new HTTPS_EZRES_ETHERNET_WAN_RESULT();
        result.result = Integer.MIN_VALUE;
        RouterApiClient.getInstance().getWanConfigResult(getToken());
        ethernetWanResult.setValue(result);
        return ethernetWanResult;
    }

    public LiveData<HTTPS_EZRES_WAN_STATUS> fetchWanStatus(){
        final HTTPS_EZRES_WAN_STATUS result = new HTTPS_EZRES_WAN_STATUS();
        wanStatus.postValue(result);
        RouterApiClient.getInstance().getWanStatus(getToken());
        return wanStatus;
    }

    /**
     * Sends a getPinRemember request, and the reply is posted into simStatus as code 2020.
     */
    public LiveData<HTTPS_EZRES_SIM_STATUS> fetchSimStatus(){
        final HTTPS_EZRES_SIM_STATUS result = new HTTPS_EZRES_SIM_STATUS();
        simStatus.postValue(result);
        RouterApiClient.getInstance().getPinRemember(getToken());
        return simStatus;
    }

    /**
     * A null pin throws, and an empty pin skips the request whether isEnabled is true or false.
     * The reply comes back as code 2021.
     */
    public LiveData<HTTPS_RES_RESULT_MESSAGE> setSimPinEnabled(boolean isEnabled, String pin){
        final HTTPS_RES_RESULT_MESSAGE result = new HTTPS_RES_RESULT_MESSAGE();
        simPinResult.postValue(result);
        if (pin.length() > 0){
            RouterApiClient.getInstance().setPinRemember(getToken(), isEnabled, pin);
        }
        return simPinResult;
    }

    /**
     * A null simPin throws, and an empty one skips the request; the reply comes back as code 2023.
     */
    public LiveData<HTTPS_EZRES_SIMPIM_UNLOCK> unlockSimPin(String simPin){
        final HTTPS_EZRES_SIMPIM_UNLOCK result = new HTTPS_EZRES_SIMPIM_UNLOCK();
        simPinUnlockResult.postValue(result);
        if (simPin.length() > 0){
            RouterApiClient.getInstance().unlockSimPin(getToken(), simPin);
        }
        return simPinUnlockResult;
    }

    /**
     * Only simPuk is checked, so simPin is passed on even when empty or null. The reply comes back
     * as code 2024.
     */
    public LiveData<HTTPS_EZRES_SIMPUK_UNLOCK> unlockSimPuk(String simPuk, String simPin){
        final HTTPS_EZRES_SIMPUK_UNLOCK result = new HTTPS_EZRES_SIMPUK_UNLOCK();
        simPukUnlockResult.postValue(result);
        if (simPuk.length() > 0){
            RouterApiClient.getInstance().unlockSimPuk(getToken(), simPuk, simPin);
        }
        return simPukUnlockResult;
    }

    // Routes each response message to the live data of the request that caused it
    @Override
    public void onMessage(int msgType, String topic, Message msg) {
        // The base class handles the message first, then it is routed here; the message is routed
        // here even if the base class acted on it.
        super.onMessage(msgType, topic, msg);
        // MSG_RESULT carries codes 1010 to 1012 for binding, unbinding and device listing; any
        // other code under this type is ignored.
        if (msgType == MessageDispatcher.MSG_RESULT) {
            switch (msg.what) {
                case 1010: {
                    // msg.obj must be of the field's type, or the cast throws ClassCastException.
                    // A null obj passes the cast and is posted as null to observers.
                    bindDeviceResult.postValue((HTTP_RES_BIND_DEVICE) msg.obj);
                    break;
                }
                case 1011: {
                    httpResult.postValue((HTTP_RES_RESULT_MESSAGE) msg.obj);
                    break;
                }
                case 1012: {
                    listDeviceResult.postValue((HTTP_RES_LIST_DEVICE) msg.obj);
                    break;
                }
            }
        } else if (msgType == MessageDispatcher.MSG_ROUTER_RESULT) {
            // Codes 2001 to 2025 are routed only under MSG_ROUTER_RESULT, so the same code under
            // another msgType is dropped.
            switch (msg.what) {
                // The case order does not affect which branch runs. Code 2002 has no case and is
                // dropped, and 2005 is handled only under MSG_NONE.
                case 2008:
                    changePasswordResult.postValue((HTTPS_RES_CHANGE_ADMINPW) msg.obj);
                    break;
                case 2001:
                    deviceInfo.postValue((HTTPS_RES_DEVICEINFO) msg.obj);
                    break;
                case 2004:
                    setUuidResult.postValue((HTTPS_RES_RESULT_MESSAGE) msg.obj);
                    break;
                case 2003:
                    uuidResult.postValue((HTTPS_RES_GETUUID) msg.obj);
                    break;
                case 2006:
                    adminResult.postValue((HTTPS_RES_RESULT_MESSAGE) msg.obj);
                    break;
                case 2007:
                    loginResult.postValue((HTTPS_EZRES_ACCOUNT_LOGIN) msg.obj);
                    break;
                case 2009:
                    wifiSettingResult.postValue((MQTT_QCMD_RES_WIFI_WIFI_SETTING) msg.obj);
                    break;
                case 2010:
                    wifiSetResult.postValue((HTTPS_RES_RESULT_MESSAGE) msg.obj);
                    break;
                case 2011:
                    wan5gResult.postValue((HTTPS_EZRES_5G_WAN) msg.obj);
                    break;
                case 2012:
                    wifiUpdateResult.postValue((HTTPS_RES_RESULT_MESSAGE) msg.obj);
                    break;
                case 2013:
                    httpsResult.postValue((HTTPS_RES_RESULT_MESSAGE) msg.obj);
                    break;
                case 2014:
                    // Each case in this switch shares one block scope, so every local declared
                    // here needs its own name, such as res, ethernetWanRes, setWanResult and
                    // wanStatusRes.
                    HTTPS_EZRES_INTERNET_STATUS res = (HTTPS_EZRES_INTERNET_STATUS)msg.obj;
                    new Gson().toJson(res);
                    internetStatus.postValue(res);
                    break;
                case 2015:
                    setupDoneResult.postValue((HTTPS_EZRES_SETUP_DONE)msg.obj);
                    break;
                case 2016:
                    HTTPS_EZRES_ETHERNET_WAN ethernetWanRes = (HTTPS_EZRES_ETHERNET_WAN)msg.obj;
                    new Gson().toJson(ethernetWanRes);
                    ethernetWan.postValue(ethernetWanRes);
                    break;
                case 2017:
                    wanSetResult.postValue((HTTPS_RES_RESULT_MESSAGE)msg.obj);
                    break;
                case 2018:
                    HTTPS_EZRES_ETHERNET_WAN_RESULT setWanResult = (HTTPS_EZRES_ETHERNET_WAN_RESULT)msg.obj;
                    new Gson().toJson(setWanResult);
                    ethernetWanResult.postValue(setWanResult);
                    break;
                case 2019:
                    HTTPS_EZRES_WAN_STATUS wanStatusRes = (HTTPS_EZRES_WAN_STATUS)msg.obj;
                    new Gson().toJson(wanStatusRes);
                    wanStatus.postValue(wanStatusRes);
                    break;
                case 2020:
                    simStatus.postValue((HTTPS_EZRES_SIM_STATUS)msg.obj);
                    break;
                case 2021:
                    simPinResult.postValue((HTTPS_RES_RESULT_MESSAGE)msg.obj);
                    break;
                case 2022:
                    simPinEnableResult.postValue((HTTPS_EZRES_SIMPIM_ENABLE)msg.obj);
                    break;
                case 2023:
                    simPinUnlockResult.postValue((HTTPS_EZRES_SIMPIM_UNLOCK)msg.obj);
                    break;
                case 2024:
                    simPukUnlockResult.postValue((HTTPS_EZRES_SIMPUK_UNLOCK)msg.obj);
                    break;
                case 2025:
                    lockUnlockResult.postValue((HTTPS_EZRES_LOCK_UNLOCK)msg.obj);
                    break;
            }
        } else if (msgType == MessageDispatcher.MSG_NONE) {
            // Only code 2005, the setMqttCredentials reply, is routed under MSG_NONE; every other
            // code of this type is ignored.
            switch (msg.what) {
                case 2005:
                    mqttResult.postValue((MQTT_RES_RESULT_MESSAGE) msg.obj);
                    break;
            }
        }
    }
}
