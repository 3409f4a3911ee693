/*
 * Requests Wi-Fi killer, bandwidth and device prioritization settings over MQTT and exposes the
 * replies as LiveData. Each fetch or set method sends its command through MqttManager, publishes
 * an empty response object as a placeholder at once and returns the LiveData. Replies come back
 * through onMessage, which maps the code in msg.what to the LiveData for that reply. The killer
 * settings stored by setKillerSettings sit in a static field, so every instance sees the same
 * value.
 */
package app.network.settings;

import android.os.Message;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_RESULT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_DUAL_WAN_SETTING;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_KILLER;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_KILLER_BANDWIDTH_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_KILLER_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_KILLER_SET;

import app.http.MessageDispatcher;
import app.http.MqttManager;
import app.ui.dialog.BaseViewModel;

public class NetworkSettingsViewModel extends BaseViewModel {

    /**
     * Shared by all three set methods and by the 3002 reply, so an observer of one call also
     * receives results started by the others.
     */
    public MutableLiveData<MQTT_QCMD_RES_RESULT> resultData = new MutableLiveData<>();
    /**
     * Static, so there is one value per process; it stays null until setKillerSettings stores
     * something.
     */
    public static MQTT_QCMD_RES_WIFI_KILLER killerSettings = null;
    public MutableLiveData<MQTT_QCMD_RES_WIFI_KILLER> killerData = new MutableLiveData<>();
    public MutableLiveData<MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION> prioritizationData = new MutableLiveData<>();
    /**
     * No request method here fills it; only code 3013 in onMessage does.
     */
    public MutableLiveData<MQTT_QCMD_RES_WIFI_DUAL_WAN_SETTING> dualWanData = new MutableLiveData<>();

    public MQTT_QCMD_RES_WIFI_KILLER getKillerSettings(){
        return killerSettings;
    }

    public void setKillerSettings(MQTT_QCMD_RES_WIFI_KILLER settings){
        killerSettings = settings;
    }

    public LiveData<MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION> fetchDevicePrioritization(MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_GET req) {
        MqttManager.getInstance().sendWifiDevicePrioritizationGet(req);
        // Observers get this empty object at once and must tell it apart from the real list that
        // code 3017 posts later.
        MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION deviceList = new MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION();
        prioritizationData.setValue(deviceList);
        return prioritizationData;
    }


    //get killer settings
    public LiveData<MQTT_QCMD_RES_WIFI_KILLER> fetchKiller(MQTT_QCMD_WIFI_KILLER_GET getKiller) {
        MqttManager.getInstance().sendWifiKillerGet(getKiller);
        // The empty object stands until the reply for code 3016 arrives.
        MQTT_QCMD_RES_WIFI_KILLER killer = new MQTT_QCMD_RES_WIFI_KILLER();
        killerData.setValue(killer);
        return killerData;
    }

    //set device list
    public LiveData<MQTT_QCMD_RES_RESULT> setDevicePrioritization(MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_SET req) {
        MqttManager.getInstance().sendWifiDevicePrioritizationSet(req);
        MQTT_QCMD_RES_RESULT result = new MQTT_QCMD_RES_RESULT();
        resultData.setValue(result);
        return resultData;
    }

    //set killer settings
    public LiveData<MQTT_QCMD_RES_RESULT> setKiller(MQTT_QCMD_WIFI_KILLER_SET entry) {
        // A null entry sends nothing but still publishes a placeholder.
        if (entry != null)
        MqttManager.getInstance().sendWifiKillerSet(entry);
        MQTT_QCMD_RES_RESULT result = new MQTT_QCMD_RES_RESULT();
        resultData.setValue(result);
        return resultData;
    }

    public LiveData<MQTT_QCMD_RES_RESULT> setKillerBandwidth(MQTT_QCMD_WIFI_KILLER_BANDWIDTH_SET entry) {
        if (entry != null)
            MqttManager.getInstance().sendWifiKillerBandwidthSet(entry);
            // Despite the indentation, only the send is guarded by the null check; these two lines
            // run for every entry, null included.
            MQTT_QCMD_RES_RESULT result = new MQTT_QCMD_RES_RESULT();
            resultData.setValue(result);
        return resultData;
    }

    @Override
    public void onMessage(int msgType, String topic, Message msg) {
        // The base class handles the message before the codes below are routed.
        super.onMessage(msgType, topic, msg);

        // Only messages with msgType MSG_NONE are routed, and unknown codes are ignored. Each cast
        // assumes msg.obj has the type tied to its code; a mismatch throws ClassCastException.
        if (msgType == MessageDispatcher.MSG_NONE) {
            switch (msg.what) {

                // killer settings response
                case 3016:
                    MQTT_QCMD_RES_WIFI_KILLER killer = (MQTT_QCMD_RES_WIFI_KILLER) msg.obj;
                    killerData.postValue(killer);
                    break;

                // device prioritization response
                case 3017:
                    MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION prioritization = (MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION) msg.obj;
                    prioritizationData.postValue(prioritization);
                    break;

                // dual WAN setting response
                case 3013:
                    MQTT_QCMD_RES_WIFI_DUAL_WAN_SETTING dualWan = (MQTT_QCMD_RES_WIFI_DUAL_WAN_SETTING) msg.obj;
                    // This branch uses setValue rather than postValue, so it must run on the main
                    // thread or LiveData throws IllegalStateException.
                    dualWanData.setValue(dualWan);
                    break;

                // command result
                case 3002:
                    // The generic result that answers each set request.
                    MQTT_QCMD_RES_RESULT result = (MQTT_QCMD_RES_RESULT) msg.obj;
                    resultData.postValue(result);
                    break;
            }
        }
    }

}
