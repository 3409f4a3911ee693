/*
 * Holds one LiveData per router or modem response type and fills it from two directions. Request
 * methods put a freshly built, empty response object into the matching LiveData, send a request
 * through MqttManager or HttpApi when they have one, and return that same LiveData. Replies and
 * pushed notices later reach onMessage, which picks the field by message type and the code in
 * data.what and posts the object in data.obj. Observers therefore see an empty placeholder first
 * and the real data when it arrives, and every getter call resets its field to a new placeholder.
 */
package app.viewmodel;

import android.os.Message;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.galdador.ap.predatorx5.data.model.HTTP_RES_LIST_DEVICE;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_RESULT_MESSAGE;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_DASHBOARD_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_DATA_USAGE_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_TXRX_REPORT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_MODEM_DASHBOARD;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_MODEM_DATA_USAGE_DASHBOARD;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_MODEM_TXRX;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_WIFI_HOST;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_WIFI_LAN;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_WIFI_TXRX;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_WIFI_WIFI_SETTING;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_DATA_USAGE;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_DATA_USAGE_EXT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_MODEM_DASHBOARD;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_RESULT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_CONNECTION_DEVICES;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_CONNECTION_STATUS;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_DASHBOARD;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_DUAL_WAN_SETTING;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_CONNECTION_STATUS_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_DASHBOARD_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_DUAL_WAN_SETTING_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_TXRX_REPORT;
import com.galdador.ap.predatorx5.data.model.MQTT_ROUTER_CONNECTED;

import app.http.MessageDispatcher;
import app.http.HttpApi;
import app.http.MqttManager;
import app.ui.dialog.BaseViewModel;

import java.io.IOException;

public class RouterViewModel extends BaseViewModel
{
    public MutableLiveData<MQTT_QCMD_RES_WIFI_CONNECTION_DEVICES> connectedDevices = new MutableLiveData<>();
    public MutableLiveData<MQTT_QCMD_RES_WIFI_DUAL_WAN_SETTING> dualWanSetting = new MutableLiveData<>();
    public MutableLiveData<MQTT_QCMD_RES_WIFI_CONNECTION_STATUS> connectionStatus = new MutableLiveData<>();
    public MutableLiveData<HTTP_RES_LIST_DEVICE> deviceList = new MutableLiveData<>();
    public MutableLiveData<MQTT_QCMD_RES_WIFI_DASHBOARD> wifiDashboard = new MutableLiveData<>();
    public MutableLiveData<MQTT_QCMD_RES_MODEM_DASHBOARD> modemDashboard = new MutableLiveData<>();
    /**
     * Shared by getModemTxrxReport, getWifiTxrxReport and code 3002, so a placeholder or reply
     * meant for one request also reaches observers of the other.
     */
    public MutableLiveData<MQTT_QCMD_RES_RESULT> result = new MutableLiveData<>();
    public MutableLiveData<MQTT_QCMD_NOTI_WIFI_TXRX> wifiTxrx = new MutableLiveData<>();
    public MutableLiveData<MQTT_QCMD_NOTI_MODEM_TXRX> modemTxrx = new MutableLiveData<>();
    public MutableLiveData<MQTT_QCMD_NOTI_WIFI_HOST> wifiHost = new MutableLiveData<>();
    public MutableLiveData<MQTT_QCMD_NOTI_WIFI_WIFI_SETTING> wifiSetting = new MutableLiveData<>();
    public MutableLiveData<MQTT_QCMD_NOTI_WIFI_LAN> wifiLan = new MutableLiveData<>();
    public MutableLiveData<MQTT_QCMD_NOTI_MODEM_DASHBOARD> modemDashboardNoti = new MutableLiveData<>();
    public MutableLiveData<MQTT_QCMD_NOTI_MODEM_DATA_USAGE_DASHBOARD> modemDataUsageDashboard = new MutableLiveData<>();

    public MutableLiveData<MQTT_QCMD_RES_DATA_USAGE> dataUsage = new MutableLiveData<>();
    /**
     * Filled only by code 3007; no request method here writes it.
     */
    public MutableLiveData<MQTT_QCMD_RES_DATA_USAGE_EXT> dataUsageExt = new MutableLiveData<>();

    public MutableLiveData<HTTP_RES_RESULT_MESSAGE> resultMessage = new MutableLiveData<>();
    public MutableLiveData<MQTT_ROUTER_CONNECTED>  routerConnected = new MutableLiveData<>();

    /**
     * Calls BaseViewModel's register during construction; onMessage below overrides the handler
     * that BaseViewModel declares.
     */
    public RouterViewModel()
    {
        register();
    }

    /**
     * Sends first and then sets the placeholder synchronously with setValue, so this must run on
     * the main thread. The reply arrives as code 3006 through postValue and replaces the
     * placeholder. A null req only resets the field.
     */
    public LiveData<MQTT_QCMD_RES_DATA_USAGE> getDataUsage(MQTT_QCMD_MODEM_DATA_USAGE_GET req)
    {
        if (req != null) {
            MqttManager.getInstance().sendModemDataUsageGet(req);
        }
        MQTT_QCMD_RES_DATA_USAGE resp = new MQTT_QCMD_RES_DATA_USAGE();
        dataUsage.setValue(resp);
        return dataUsage;
    }

    /**
     * The HTTP call comes first and an IOException is only printed. Either way the placeholder,
     * with result -1, is set synchronously, so observers see -1 before the device list arrives as
     * code 1012 under MSG_RESULT.
     */
    public LiveData<HTTP_RES_LIST_DEVICE> getDeviceList(String account, String token)
    {
        HTTP_RES_LIST_DEVICE resp = new HTTP_RES_LIST_DEVICE();
        try {
            HttpApi.getInstance().listDevices(account, token);
        } catch (IOException e) {
            e.printStackTrace();
        }
        resp.result = -1;
        deviceList.setValue(resp);
        return deviceList;
    }

    /**
     * Like getDataUsage, but the empty response uses postValue, not setValue. The reply comes back
     * as code 3021.
     */
    public LiveData<MQTT_QCMD_RES_MODEM_DASHBOARD> getModemDashboard(MQTT_QCMD_MODEM_DASHBOARD_GET req)
    {
        MQTT_QCMD_RES_MODEM_DASHBOARD resp = new MQTT_QCMD_RES_MODEM_DASHBOARD();
        modemDashboard.postValue(resp);
        if (req != null) {
            MqttManager.getInstance().sendModemDashboardGet(req);
        }
        return modemDashboard;
    }

    /**
     * super.onMessage runs first for every message. Each cast assumes data.obj matches the code in
     * data.what; a mismatched object throws ClassCastException. Unlisted codes are dropped, as are
     * message types other than the three checked here.
     */
    @Override
    public void onMessage(int msgType, String topic, Message data)
    {
        super.onMessage(msgType, topic, data);
        // MSG_RESULT carries HTTP replies: 1007 fills resultMessage from sendRequest and 1012
        // fills deviceList from getDeviceList.
        if (msgType == MessageDispatcher.MSG_RESULT) {
            switch (data.what) {
                case 1007:{
                    HTTP_RES_RESULT_MESSAGE res = (HTTP_RES_RESULT_MESSAGE) data.obj;
                    resultMessage.postValue(res);
                }
                    break;
                case 1012: {
                    HTTP_RES_LIST_DEVICE resp = (HTTP_RES_LIST_DEVICE) data.obj;
                    deviceList.postValue(resp);
                }
                    break;
                default:
                    break;
            }
        }
        else if (msgType == MessageDispatcher.MSG_ROUTER_RESULT) {
            // router replies are not forwarded to observers
        }
        else if (msgType == MessageDispatcher.MSG_NONE) {
            // Requests pair with codes here as 3006 data usage, 3013 dual WAN, 3020 Wi-Fi
            // dashboard, 3021 modem dashboard and 3022 connection status, while 3002 fills the
            // result field both TX/RX report methods return. The remaining codes fill fields that
            // have only parameterless getters or none.
            switch (data.what) {
                case 3013: {
                    MQTT_QCMD_RES_WIFI_DUAL_WAN_SETTING res = (MQTT_QCMD_RES_WIFI_DUAL_WAN_SETTING) data.obj;
                    // Every case uses postValue, so this handler may run off the main thread; if
                    // several posts land before the main thread dispatches, observers get only the
                    // last.
                    dualWanSetting.postValue(res);
                }
                    break;
                case 3020: {
                    MQTT_QCMD_RES_WIFI_DASHBOARD res = (MQTT_QCMD_RES_WIFI_DASHBOARD) data.obj;
                    wifiDashboard.postValue(res);
                }
                    break;
                case 3023: {
                    MQTT_QCMD_RES_WIFI_CONNECTION_DEVICES res = (MQTT_QCMD_RES_WIFI_CONNECTION_DEVICES) data.obj;
                    connectedDevices.postValue(res);
                }
                    break;
                case 3022: {
                    MQTT_QCMD_RES_WIFI_CONNECTION_STATUS res = (MQTT_QCMD_RES_WIFI_CONNECTION_STATUS) data.obj;
                    connectionStatus.postValue(res);
                }
                break;

               case 3021: {
                    MQTT_QCMD_RES_MODEM_DASHBOARD res = (MQTT_QCMD_RES_MODEM_DASHBOARD) data.obj;
                    modemDashboard.postValue(res);
                }
                    break;
                case 3002: {
                    MQTT_QCMD_RES_RESULT res = (MQTT_QCMD_RES_RESULT) data.obj;
                    result.postValue(res);
                    break;
                }

                case 3109: {
                    MQTT_QCMD_NOTI_WIFI_TXRX res = (MQTT_QCMD_NOTI_WIFI_TXRX) data.obj;
                    wifiTxrx.postValue(res);
                    break;
                }

                case 3110: {
                    MQTT_QCMD_NOTI_MODEM_TXRX res = (MQTT_QCMD_NOTI_MODEM_TXRX) data.obj;
                    modemTxrx.postValue(res);
                    break;
                }

                case 3106: {
                    MQTT_QCMD_NOTI_WIFI_HOST res = (MQTT_QCMD_NOTI_WIFI_HOST) data.obj;
                    wifiHost.postValue(res);
                    break;
                }

                case 3104: {
                    MQTT_QCMD_NOTI_WIFI_WIFI_SETTING res = (MQTT_QCMD_NOTI_WIFI_WIFI_SETTING) data.obj;
                    wifiSetting.postValue(res);
                    break;
                }

                case 3107: {
                    MQTT_QCMD_NOTI_WIFI_LAN res = (MQTT_QCMD_NOTI_WIFI_LAN) data.obj;
                    wifiLan.postValue(res);
                    break;
                }

               case 3108: {
                    MQTT_QCMD_NOTI_MODEM_DASHBOARD res = (MQTT_QCMD_NOTI_MODEM_DASHBOARD) data.obj;
                    modemDashboardNoti.postValue(res);
                    break;
                }

                case 3113: {
                    MQTT_QCMD_NOTI_MODEM_DATA_USAGE_DASHBOARD res = (MQTT_QCMD_NOTI_MODEM_DATA_USAGE_DASHBOARD) data.obj;
                    modemDataUsageDashboard.postValue(res);
                    break;
                }

                case 3006: {
                    MQTT_QCMD_RES_DATA_USAGE res = (MQTT_QCMD_RES_DATA_USAGE) data.obj;
                    dataUsage.postValue(res);
                }
                    break;

                case 3007: {
                    MQTT_QCMD_RES_DATA_USAGE_EXT res = (MQTT_QCMD_RES_DATA_USAGE_EXT) data.obj;
                    dataUsageExt.postValue(res);
                }
                    break;
                case 3000: {
                    MQTT_ROUTER_CONNECTED res = (MQTT_ROUTER_CONNECTED) data.obj;
                    routerConnected.postValue(res);
                }break;
            }
        }
    }

    /**
     * Posts the placeholder before sending, so it is queued ahead of any reply that onMessage
     * posts, and postValue lets this run on any thread. If both posts are pending together,
     * observers receive only the later one, the reply.
     */
    public LiveData<MQTT_QCMD_RES_RESULT> getModemTxrxReport(MQTT_QCMD_MODEM_TXRX_REPORT req)
    {
        MQTT_QCMD_RES_RESULT resp = new MQTT_QCMD_RES_RESULT();
        result.postValue(resp);
        if (req != null) {
            MqttManager.getInstance().sendModemTxrxReport(req);
        }
        return result;
    }

    /**
     * Same order as getModemTxrxReport; the reply is code 3022.
     */
    public LiveData<MQTT_QCMD_RES_WIFI_CONNECTION_STATUS> getConnectionStatus(MQTT_QCMD_WIFI_CONNECTION_STATUS_GET req )
    {
        MQTT_QCMD_RES_WIFI_CONNECTION_STATUS resp = new MQTT_QCMD_RES_WIFI_CONNECTION_STATUS();
        connectionStatus.postValue(resp);
        if (req != null) {
            MqttManager.getInstance().sendWifiConnectionStatusGet(req);
        }
        return connectionStatus;
    }

    /**
     * Sends nothing: it only resets the field with setValue, which must run on the main thread,
     * and 3108 notices fill it later.
     */
    public LiveData<MQTT_QCMD_NOTI_MODEM_DASHBOARD>   getModemDashboardNoti()
    {
        MQTT_QCMD_NOTI_MODEM_DASHBOARD resp = new MQTT_QCMD_NOTI_MODEM_DASHBOARD();

        modemDashboardNoti.setValue(resp);
        return modemDashboardNoti;
    }

    /**
     * Same pattern as getModemDashboardNoti, filled by 3113; likewise 3110 feeds getModemTxrx,
     * 3109 getWifiTxrx, 3106 getWifiHost, 3107 getWifiLan and 3000 getRouterConnected.
     */
    public LiveData<MQTT_QCMD_NOTI_MODEM_DATA_USAGE_DASHBOARD> getModemDataUsageDashboard()
    {
        MQTT_QCMD_NOTI_MODEM_DATA_USAGE_DASHBOARD resp = new MQTT_QCMD_NOTI_MODEM_DATA_USAGE_DASHBOARD();
        modemDataUsageDashboard.setValue(resp);
        return modemDataUsageDashboard;
    }

    public LiveData<MQTT_QCMD_NOTI_MODEM_TXRX> getModemTxrx()
    {
        MQTT_QCMD_NOTI_MODEM_TXRX resp = new MQTT_QCMD_NOTI_MODEM_TXRX();
        modemTxrx.setValue(resp);
        return modemTxrx;
    }

    public LiveData<MQTT_QCMD_NOTI_WIFI_TXRX> getWifiTxrx()
    {
        MQTT_QCMD_NOTI_WIFI_TXRX resp = new MQTT_QCMD_NOTI_WIFI_TXRX();
        wifiTxrx.setValue(resp);
        return wifiTxrx;
    }

    public LiveData<MQTT_QCMD_NOTI_WIFI_HOST> getWifiHost()
    {
        MQTT_QCMD_NOTI_WIFI_HOST resp = new MQTT_QCMD_NOTI_WIFI_HOST();
        wifiHost.setValue(resp);
        return wifiHost;
    }

    public LiveData<MQTT_QCMD_NOTI_WIFI_LAN> getWifiLan()
    {
        MQTT_QCMD_NOTI_WIFI_LAN resp = new MQTT_QCMD_NOTI_WIFI_LAN();
        wifiLan.setValue(resp);
        return wifiLan;
    }

    public LiveData<MQTT_ROUTER_CONNECTED> getRouterConnected()
    {
        MQTT_ROUTER_CONNECTED resp = new MQTT_ROUTER_CONNECTED();
        routerConnected.setValue(resp);
        return routerConnected;
    }

    /**
     * Same order as getModemTxrxReport; the reply is code 3020.
     */
    public  LiveData<MQTT_QCMD_RES_WIFI_DASHBOARD> getWifiDashboard(MQTT_QCMD_WIFI_DASHBOARD_GET req)
    {
        MQTT_QCMD_RES_WIFI_DASHBOARD resp = new MQTT_QCMD_RES_WIFI_DASHBOARD();
        wifiDashboard.postValue(resp);
        if (req != null) {
            MqttManager.getInstance().sendWifiDashboardGet(req);
        }
        return wifiDashboard;
    }

    public LiveData<MQTT_QCMD_RES_RESULT> getWifiTxrxReport(MQTT_QCMD_WIFI_TXRX_REPORT req)
    {
        MQTT_QCMD_RES_RESULT resp = new MQTT_QCMD_RES_RESULT();
        result.postValue(resp);
        if (req != null) {
            MqttManager.getInstance().sendWifiTxrxReport(req);
        }
        return result;
    }

    /**
     * Same order as getDataUsage, send first and then setValue on the main thread; the reply is
     * code 3013.
     */
    public LiveData<MQTT_QCMD_RES_WIFI_DUAL_WAN_SETTING> getDualWanSetting(MQTT_QCMD_WIFI_DUAL_WAN_SETTING_GET req)
    {
        if (req != null) {
            MqttManager.getInstance().sendWifiDualWanSettingGet(req);
        }
        MQTT_QCMD_RES_WIFI_DUAL_WAN_SETTING resp = new MQTT_QCMD_RES_WIFI_DUAL_WAN_SETTING();
        dualWanSetting.setValue(resp);
        return dualWanSetting;
    }

    /**
     * The push token comes from getFcmToken rather than a parameter. An IOException is only
     * logged, and the empty resp is passed to resultMessage either way. The router's answer
     * arrives as code 1007.
     */
    public LiveData<HTTP_RES_RESULT_MESSAGE> sendRequest(String account, String token, String appKey, String lang)
    {
        // The placeholder is posted before the HTTP call, so the 1007 reply, also posted,
        // supersedes it if both are pending together.
        HTTP_RES_RESULT_MESSAGE resp = new HTTP_RES_RESULT_MESSAGE();
        resultMessage.postValue(resp);
        try {
          HttpApi.getInstance().updateSetting(account, token, appKey,  getFcmToken(), lang);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return resultMessage;
    }
}
