/*
 * Backs the parental control screen. One method reads the rule list, and four others add, delete,
 * update or enable rules by sending the matching command through MqttManager. Each method skips
 * the send when cmd is null, always resets its LiveData to a new empty response with setValue, and
 * returns that field, so it must run on the main thread. onMessage later posts a 3015 reply into
 * parentalControlLiveData and a 3002 reply into resultLiveData. A reply posted before the reset is
 * still applied after it, since postValue hands its value to a later main-thread task.
 */
package app.ui.parentalcontrol;

import android.os.Message;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_RESULT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_PARENTAL_CONTROL_ADD;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_PARENTAL_CONTROL_DELETE;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_PARENTAL_CONTROL_ENABLE;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_PARENTAL_CONTROL_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_PARENTAL_CONTROL_UPDATE;

import app.http.MessageDispatcher;
import app.http.MqttManager;
import app.ui.dialog.BaseViewModel;

public class ParentalControlViewModel extends BaseViewModel {
    /**
     * All four write methods share this field. Each write's empty reset replaces any reply an
     * earlier write left here, and one 3002 reply reaches every observer of it.
     */
    public MutableLiveData<MQTT_QCMD_RES_RESULT> resultLiveData = new MutableLiveData<>();
    public MutableLiveData<MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL> parentalControlLiveData = new MutableLiveData<>();

    public ParentalControlViewModel() {
    }


    /**
     * A null cmd skips the send, yet a new empty response still goes to setValue and the field
     * returned. Observers hold that empty object until a 3015 reply replaces it.
     */
    public LiveData<MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL> getParentalControl(MQTT_QCMD_WIFI_PARENTAL_CONTROL_GET cmd) {
        if (cmd != null) {
            MqttManager.getInstance().sendWifiParentalControlGet(cmd);
        }
        MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL parentalControlRes = new MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL();
        parentalControlLiveData.setValue(parentalControlRes);

        return parentalControlLiveData;
    }

    public LiveData<MQTT_QCMD_RES_RESULT> addParentalControl(MQTT_QCMD_WIFI_PARENTAL_CONTROL_ADD cmd) {
        if (cmd != null) {
            MqttManager.getInstance().sendWifiParentalControlAdd(cmd);
        }
        MQTT_QCMD_RES_RESULT resultRes = new MQTT_QCMD_RES_RESULT();
        resultLiveData.setValue(resultRes);
        return resultLiveData;
    }

    public LiveData<MQTT_QCMD_RES_RESULT> deleteParentalControl(MQTT_QCMD_WIFI_PARENTAL_CONTROL_DELETE cmd) {
        if (cmd != null) {
            MqttManager.getInstance().sendWifiParentalControlDelete(cmd);
        }
        MQTT_QCMD_RES_RESULT resultRes = new MQTT_QCMD_RES_RESULT();
        resultLiveData.setValue(resultRes);
        return resultLiveData;
    }

    public LiveData<MQTT_QCMD_RES_RESULT> updateParentalControl(MQTT_QCMD_WIFI_PARENTAL_CONTROL_UPDATE cmd) {
        if (cmd != null) {
            MqttManager.getInstance().sendWifiParentalControlUpdate(cmd);
        }
        MQTT_QCMD_RES_RESULT resultRes = new MQTT_QCMD_RES_RESULT();
        resultLiveData.setValue(resultRes);
        return resultLiveData;
    }

    /**
     * Works like the other writes and returns the same resultLiveData object. Observing the return
     * value of several calls therefore adds several observers to one field.
     */
    public LiveData<MQTT_QCMD_RES_RESULT> enableParentalControl(MQTT_QCMD_WIFI_PARENTAL_CONTROL_ENABLE cmd) {
        if (cmd != null) {
            MqttManager.getInstance().sendWifiParentalControlEnable(cmd);
        }
        MQTT_QCMD_RES_RESULT resultRes = new MQTT_QCMD_RES_RESULT();
        resultLiveData.setValue(resultRes);
        return resultLiveData;
    }

    @Override
    public void onMessage(int msgType, String topic, Message msg) {
        super.onMessage(msgType, topic, msg);

        // Messages of any other msgType get only the base class handling above.
        if (msgType == MessageDispatcher.MSG_NONE) {
            // 3002: command result, 3015: parental control list
            switch (msg.what) {
                case 3002:
                    MQTT_QCMD_RES_RESULT result = (MQTT_QCMD_RES_RESULT) msg.obj;
                    resultLiveData.postValue(result);
                    break;
                case 3015:
                    // The cast assumes code 3015 always carries this list type, and a different
                    // object throws ClassCastException. A null obj is posted as is, so observers
                    // must handle null.
                    MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL parentalControl = (MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL) msg.obj;
                    parentalControlLiveData.postValue(parentalControl);
                    break;
            }

        }
    }
}
