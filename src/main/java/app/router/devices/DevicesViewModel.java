package app.router.devices;

import android.os.Message;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_RESULT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_CONNECTION_DEVICES;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_BLOCK_DEVICE_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_CONNECTION_DEVICES_GET;

import app.http.MessageDispatcher;
import app.http.MqttManager;
import app.ui.dialog.BaseViewModel;

/**
 * A view model use to get router connected or blocked devices.
 */
public class DevicesViewModel extends BaseViewModel {

	public MutableLiveData<MQTT_QCMD_RES_WIFI_CONNECTION_DEVICES> devicesLiveData = new MutableLiveData<>();

	public MutableLiveData<MQTT_QCMD_RES_RESULT> resultLiveData = new MutableLiveData<>();

	/**
	 * Request connected device information.
	 *
	 * @param request MQTT_QCMD_WIFI_CONNECTION_DEVICES_GET information.
	 * @return {@link LiveData<MQTT_QCMD_RES_WIFI_CONNECTION_DEVICES>}
	 */
	public LiveData<MQTT_QCMD_RES_WIFI_CONNECTION_DEVICES> fetchConnectedDevices(MQTT_QCMD_WIFI_CONNECTION_DEVICES_GET request) {

		MqttManager.getInstance().sendWifiConnectionDevicesGet(request);
		MQTT_QCMD_RES_WIFI_CONNECTION_DEVICES res = new MQTT_QCMD_RES_WIFI_CONNECTION_DEVICES();
		// The same field is returned on every call. The real reply arrives later through
		// onMessage.
		devicesLiveData.setValue(res);
		return devicesLiveData;
	}

	/**
	 * Request to block a device.
	 *
	 * @param request MQTT_QCMD_WIFI_BLOCK_DEVICE_SET information.
	 * @return {@link LiveData<MQTT_QCMD_RES_RESULT>}
	 */
	public LiveData<MQTT_QCMD_RES_RESULT> blockDevice(MQTT_QCMD_WIFI_BLOCK_DEVICE_SET request) {
		MqttManager.getInstance().sendWifiBlockDeviceSet(request);
		MQTT_QCMD_RES_RESULT res = new MQTT_QCMD_RES_RESULT();
		resultLiveData.setValue(res);
		return resultLiveData;
	}

	@Override
	public void onMessage(int msgType, String topic, Message msg) {
		// The base class runs first, whatever the message is.
		super.onMessage(msgType, topic, msg);

		// Messages with any other msgType are left to the base class only.
		if (msgType == MessageDispatcher.MSG_NONE) {
			switch (msg.what) {

				// connected devices response
				case 3023:
					// Assumes msg.obj holds this type for this what value; any other type throws
					// ClassCastException.
					MQTT_QCMD_RES_WIFI_CONNECTION_DEVICES devices = (MQTT_QCMD_RES_WIFI_CONNECTION_DEVICES) msg.obj;
					this.devicesLiveData.postValue(devices);
					break;

				// block device response
				case 3002:
					// The same cast rule applies here with MQTT_QCMD_RES_RESULT.
					MQTT_QCMD_RES_RESULT result = (MQTT_QCMD_RES_RESULT) msg.obj;
					this.resultLiveData.postValue(result);
					break;

			}
		}
	}
}
