/*
 * Keeps the app's login, MQTT, Wi-Fi and setup values in one private SharedPreferences file,
 * mostly through a getter and setter pair per key. String getters fall back to an empty string and
 * isEzSetup to false, so a missing key and a stored empty string read the same. Every setter opens
 * its own editor and commits it with apply, which updates the in-memory values at once and writes
 * to disk in the background.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.device.DeviceInfo;

public class AppPreferences {
    /**
     * Evaluated once when the class loads, so the file name is fixed for the process from whatever
     * getDeviceId returns then. A different value on a later run opens a different file, and
     * values saved under the old one are not seen.
     */
    public static final String prefsName = DeviceInfo.getDeviceId();
    public final SharedPreferences prefs;
    /**
     * Stored data is found by these exact key strings, PREF_KEY_CURRENT_USER_PAWWEORD included;
     * changing any of them leaves earlier values unread, and the getter returns its default.
     */
    private static final String PREF_KEY_MQTT_APP_PROTOCOL = "PREF_KEY_MQTT_APP_PROTOCOL";
    private static final String PREF_KEY_MQTT_APP_HOST_PORT = "PREF_KEY_MQTT_APP_HOST_PORT";
    private static final String PREF_KEY_APP_MQTT_UUID = "PREF_KEY_APP_MQTT_UUID";
    private static final String PREF_KEY_APP_MQTT_PW = "PREF_KEY_APP_MQTT_PW";
    private static final String PREF_KEY_EZ_SETUP = "PREF_KEY_EZ_SETUP";
    private static final String PREF_KEY_EZ_GUIDELINE = "PREF_KEY_EZ_GUIDELINE";
    private static final String PREF_KEY_ACCESS_TOKEN = "PREF_KEY_ACCESS_TOKEN";
    private static final String PREF_KEY_ROUTER_MQTT_UUID = "PREF_KEY_ROUTER_MQTT_UUID";
    private static final String PREF_KEY_SSID_PW = "PREF_KEY_SSID_PW";
    private static final String PREF_KEY_CONNECT_SSID = "PREF_KEY_CONNECT_SSID";
    private static final String PREF_KEY_CURRENT_USER_EMAIL = "PREF_KEY_CURRENT_USER_EMAIL";
    private static final String PREF_KEY_CURRENT_USER_PAWWEORD = "PREF_KEY_CURRENT_USER_PAWWEORD";
    private static final String PREF_KEY_MQTT_HOST_NAME = "PREF_KEY_MQTT_HOST_NAME";
    private static final String PREF_KEY_MQTT_HOST_PORT = "PREF_KEY_MQTT_HOST_PORT";
    private static final String PREF_KEY_ADMIN_PW = "PREF_KEY_ADMIN_PW";
    private static final String PREF_KEY_LANGUAGE = "PREF_KEY_LANGUAGE";

    /**
     * MODE_PRIVATE keeps the file readable only by this app.
     */
    public AppPreferences(Context context) {
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public String getMqttAppProtocol() {
        return prefs.getString(PREF_KEY_MQTT_APP_PROTOCOL, "");
    }

    /**
     * SharedPreferences treats putString with a null value as a remove, so
     * setMqttAppProtocol(null) makes the getter return an empty string again; the same holds for
     * every string setter here.
     */
    public void setMqttAppProtocol(String mqttAppProtocol) {
        prefs.edit().putString(PREF_KEY_MQTT_APP_PROTOCOL, mqttAppProtocol).apply();
    }

    public String getMqttAppHostPort() {
        return prefs.getString(PREF_KEY_MQTT_APP_HOST_PORT, "");
    }

    public void setMqttAppHostPort(String mqttAppHostPort) {
        prefs.edit().putString(PREF_KEY_MQTT_APP_HOST_PORT, mqttAppHostPort).apply();
    }

    public String getAppMqttUuid() {
        return prefs.getString(PREF_KEY_APP_MQTT_UUID, "");
    }

    public void setAppMqttUuid(String appMqttUuid) {
        prefs.edit().putString(PREF_KEY_APP_MQTT_UUID, appMqttUuid).apply();
    }

    public String getAppMqttPassword() {
        return prefs.getString(PREF_KEY_APP_MQTT_PW, "");
    }

    public void setAppMqttPassword(String appMqttPassword) {
        prefs.edit().putString(PREF_KEY_APP_MQTT_PW, appMqttPassword).apply();
    }

    /**
     * Returns false until setEzSetup has stored a value.
     */
    public boolean isEzSetup() {
        return prefs.getBoolean(PREF_KEY_EZ_SETUP,false);
    }

    public void setEzSetup(boolean isEz) {
        prefs.edit().putBoolean(PREF_KEY_EZ_SETUP,isEz).apply();
    }

    public void setEzGuideline(boolean guidelineDone) {
        prefs.edit().putBoolean(PREF_KEY_EZ_GUIDELINE,guidelineDone).apply();
    }

    public String getAccessToken() {
        return prefs.getString(PREF_KEY_ACCESS_TOKEN, "");
    }

    public void setAccessToken(String accessToken) {
        prefs.edit().putString(PREF_KEY_ACCESS_TOKEN, accessToken).apply();
    }

    public String getRouterMqttUuid() {
        return prefs.getString(PREF_KEY_ROUTER_MQTT_UUID, "");
    }

    public void setRouterMqttUuid(String uuid) {
        prefs.edit().putString(PREF_KEY_ROUTER_MQTT_UUID, uuid).apply();
    }

    public String getSsidPassword() {
        return prefs.getString(PREF_KEY_SSID_PW, "");
    }

    /**
     * Logs a fixed text at error level on each call; the password value itself is not written to
     * the log.
     */
    public void setSsidPassword(String ssidPassword) {
        Log.e(AppPreferences.class.getSimpleName(), "setSSIDPW");
        prefs.edit().putString(PREF_KEY_SSID_PW, ssidPassword).apply();
    }

    public String getConnectSsid() {
        return prefs.getString(PREF_KEY_CONNECT_SSID, "");
    }

    public void setConnectSsid(String ssid) {
        prefs.edit().putString(PREF_KEY_CONNECT_SSID, ssid).apply();
    }

    public String getCurrentUserEmail() {
        return prefs.getString(PREF_KEY_CURRENT_USER_EMAIL, "");
    }

    public void setCurrentUserEmail(String email) {
        prefs.edit().putString(PREF_KEY_CURRENT_USER_EMAIL, email).apply();
    }

    /**
     * Returns an empty string until setCurrentUserPassword has stored a value, the same as
     * getCurrentUserEmail.
     */
    public String getCurrentUserPassword() {
        return prefs.getString(PREF_KEY_CURRENT_USER_PAWWEORD, "");
    }

    public void setCurrentUserPassword(String password) {
        prefs.edit().putString(PREF_KEY_CURRENT_USER_PAWWEORD, password).apply();
    }


    public String getMqttHostName() {
        return prefs.getString(PREF_KEY_MQTT_HOST_NAME, "");
    }

    public void setMqttHostName(String host) {
        prefs.edit().putString(PREF_KEY_MQTT_HOST_NAME, host).apply();
    }

    /**
     * The port is kept as a string, so callers parse it themselves; an unset port reads as an
     * empty string, not a number.
     */
    public String getMqttHostPort() {
        return prefs.getString(PREF_KEY_MQTT_HOST_PORT, "");
    }
    public void setMqttHostPort(String port) {
        prefs.edit().putString(PREF_KEY_MQTT_HOST_PORT, port).apply();
    }

    public String getAdminPassword() {
        return prefs.getString(PREF_KEY_ADMIN_PW, "");
    }

    public void setAdminPassword(String pw) {
        prefs.edit().putString(PREF_KEY_ADMIN_PW, pw).apply();
    }

    public String getLanguage() {
        return prefs.getString(PREF_KEY_LANGUAGE, "");
    }

    public void setLanguage(String language) {
        prefs.edit().putString(PREF_KEY_LANGUAGE, language).apply();
    }
}
