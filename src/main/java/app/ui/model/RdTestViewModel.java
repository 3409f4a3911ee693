/*
 * Registers with MessageDispatcher when created and posts each message on topic v1/res/rdtest,
 * cast to MQTT_RES_SERVER_STATUS, to serverStatus.
 */
package app.ui.model;

import android.os.Message;

import androidx.lifecycle.MutableLiveData;

import com.galdador.ap.predatorx5.data.model.MQTT_RES_SERVER_STATUS;

import app.ui.dialog.BaseViewModel;

public class RdTestViewModel extends BaseViewModel {

    public MutableLiveData<MQTT_RES_SERVER_STATUS> serverStatus;


    public RdTestViewModel() {
        this.serverStatus = new MutableLiveData<>();
        register();
    }


    @Override
    public void onMessage(int msgType, String topic, Message msg) {
        super.onMessage(msgType, topic, msg);
        // Exact topic match only. postValue is safe from a background thread, and a null topic
        // throws here.
        if ( topic.compareTo("v1/res/rdtest") == 0)
            serverStatus.postValue((MQTT_RES_SERVER_STATUS) msg.obj);
    }
}
