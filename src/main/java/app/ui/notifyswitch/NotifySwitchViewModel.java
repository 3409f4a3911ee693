/*
 * Holds the notify switch screen's state in two LiveData fields and connects it to MQTT. Each
 * request method sends its command through MqttManager, resets the matching field to a new empty
 * response with setValue, and returns that field for observing. Replies arrive through onMessage,
 * which posts a 3002 result into resultLiveData or a 3024 state into switchLiveData. The request
 * methods must run on the main thread because setValue requires it. onMessage uses postValue, so
 * it can be called from any thread.
 */
package app.ui.notifyswitch;

import android.os.Message;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTIFY_SWITCH_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTIFY_SWITCH_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_NOTIFY_SWITCH;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_RESULT;

import app.http.MessageDispatcher;
import app.http.MqttManager;
import app.ui.dialog.BaseViewModel;

public class NotifySwitchViewModel extends BaseViewModel {
    public MutableLiveData<MQTT_QCMD_RES_RESULT> resultLiveData = new MutableLiveData<>();
    public MutableLiveData<MQTT_QCMD_RES_NOTIFY_SWITCH> switchLiveData = new MutableLiveData<>();

    public NotifySwitchViewModel() { }


    /**
     * Sends the query first, then hands a new empty response to switchLiveData.setValue and returns
     * that same field. The real state arrives later through onMessage as a 3024 reply. cmd is
     * forwarded without a null check.
     */
    public LiveData<MQTT_QCMD_RES_NOTIFY_SWITCH> getNotifySwitch(MQTT_QCMD_NOTIFY_SWITCH_GET cmd) {
        MqttManager.getInstance().sendNotifySwitchGet(cmd);

        MQTT_QCMD_RES_NOTIFY_SWITCH notifySwitchRes = new MQTT_QCMD_RES_NOTIFY_SWITCH();
        switchLiveData.setValue(notifySwitchRes);

        return switchLiveData;
    }

    /**
     * Uses the same send-then-reset pattern as getNotifySwitch. The returned resultLiveData holds
     * an empty result until a 3002 reply is posted over it.
     */
    public LiveData<MQTT_QCMD_RES_RESULT> setNotifySwitch(MQTT_QCMD_NOTIFY_SWITCH_SET cmd) {
        MqttManager.getInstance().sendNotifySwitchSet(cmd);

        MQTT_QCMD_RES_RESULT resultRes = new MQTT_QCMD_RES_RESULT();
        resultLiveData.setValue(resultRes);

        return resultLiveData;
    }

    @Override
    public void onMessage(int msgType, String topic, Message msg) {
        super.onMessage(msgType, topic, msg);

        if (msgType == MessageDispatcher.MSG_NONE) {
            // 3002: command result, 3024: notify switch state
            switch (msg.what) {
                case 3002:
                    // The cast assumes code 3002 always carries a result object, and any other
                    // type throws ClassCastException. Codes other than 3002 and 3024 fall through
                    // the switch unhandled.
                    MQTT_QCMD_RES_RESULT result = (MQTT_QCMD_RES_RESULT) msg.obj;
                    resultLiveData.postValue(result);
                    break;
                case 3024:
                    MQTT_QCMD_RES_NOTIFY_SWITCH notifySwitch = (MQTT_QCMD_RES_NOTIFY_SWITCH) msg.obj;
                    switchLiveData.postValue(notifySwitch);
                    break;
            }

        }
    }
}
