/*
 * Backs the Wi-Fi security screen. One method reads the security state, and four setters send the
 * EULA, NAB, MSB and IOT commands through MqttManager. Each method resets its LiveData to a new
 * empty response with setValue, so it must run on the main thread, and returns that field for
 * observing. onMessage posts a 3018 reply into securityLiveData and a 3002 reply into
 * resultLiveData. All four setters share that one result field.
 */
package app.ui.wifisecurity;

import android.os.Message;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_RESULT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_SECURITY;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_SECURITY_EULA_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_SECURITY_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_SECURITY_IOT_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_SECURITY_MSB_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_SECURITY_NAB_SET;

import app.http.MessageDispatcher;
import app.http.MqttManager;
import app.ui.dialog.BaseViewModel;

public class WifiSecurityViewModel extends BaseViewModel {
    public MutableLiveData<MQTT_QCMD_RES_RESULT> resultLiveData = new MutableLiveData<>();
    public MutableLiveData<MQTT_QCMD_RES_WIFI_SECURITY> securityLiveData = new MutableLiveData<>();

    public WifiSecurityViewModel() { }


    public LiveData<MQTT_QCMD_RES_WIFI_SECURITY> getWifiSecurity(MQTT_QCMD_WIFI_SECURITY_GET cmd) {
        // Unlike the NAB, MSB and IOT setters, this method and setEulaAccepted pass cmd to
        // MqttManager without a null check.
        MqttManager.getInstance().sendWifiSecurityGet(cmd);

        MQTT_QCMD_RES_WIFI_SECURITY getRes = new MQTT_QCMD_RES_WIFI_SECURITY();
        securityLiveData.setValue(getRes);
        return securityLiveData;
    }


    public LiveData<MQTT_QCMD_RES_RESULT> setEulaAccepted(MQTT_QCMD_WIFI_SECURITY_EULA_SET cmd) {
        MqttManager.getInstance().sendWifiSecurityEulaSet(cmd);

        MQTT_QCMD_RES_RESULT resultRes = new MQTT_QCMD_RES_RESULT();
        resultLiveData.setValue(resultRes);
        return resultLiveData;
    }


    /**
     * A null cmd sends nothing but still resets resultLiveData. Observers then see an empty result
     * until some other command's 3002 reply is posted.
     */
    public LiveData<MQTT_QCMD_RES_RESULT> setNabSecurity(MQTT_QCMD_WIFI_SECURITY_NAB_SET cmd) {
        if (cmd != null) {
            MqttManager.getInstance().sendWifiSecurityNabSet(cmd);
        }

        MQTT_QCMD_RES_RESULT resultRes = new MQTT_QCMD_RES_RESULT();
        resultLiveData.setValue(resultRes);

        return resultLiveData;
    }

    public LiveData<MQTT_QCMD_RES_RESULT> setMsbSecurity(MQTT_QCMD_WIFI_SECURITY_MSB_SET cmd) {
        if (cmd != null) {
            MqttManager.getInstance().sendWifiSecurityMsbSet(cmd);
        }

        MQTT_QCMD_RES_RESULT resultRes = new MQTT_QCMD_RES_RESULT();
        resultLiveData.setValue(resultRes);

        return resultLiveData;
    }

    public LiveData<MQTT_QCMD_RES_RESULT> setIotSecurity(MQTT_QCMD_WIFI_SECURITY_IOT_SET cmd) {
        if (cmd != null) {
            MqttManager.getInstance().sendWifiSecurityIotSet(cmd);
        }

        MQTT_QCMD_RES_RESULT resultRes = new MQTT_QCMD_RES_RESULT();
        resultLiveData.setValue(resultRes);

        return resultLiveData;
    }

    @Override
    public void onMessage(int msgType, String topic, Message msg) {
        super.onMessage(msgType, topic, msg);

        if (msgType == MessageDispatcher.MSG_NONE) {
            // 3002: command result, 3018: wifi security state
            switch (msg.what) {
                // Both casts assume each code carries the matching response type, and any other
                // object throws ClassCastException. Unknown codes are ignored.
                case 3002:
                    MQTT_QCMD_RES_RESULT result = (MQTT_QCMD_RES_RESULT) msg.obj;
                    resultLiveData.postValue(result);
                    break;
                case 3018:
                    MQTT_QCMD_RES_WIFI_SECURITY securityRes = (MQTT_QCMD_RES_WIFI_SECURITY) msg.obj;
                    securityLiveData.postValue(securityRes);
                    break;
            }

        }
    }
}
