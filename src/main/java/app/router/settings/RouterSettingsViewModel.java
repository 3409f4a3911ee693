/*
 * Connects the router settings screen to the MQTT layer. Each request method sends a command
 * through the MqttManager singleton and resets the matching LiveData to an empty response model
 * with setValue. It then returns that LiveData for the caller to observe. Replies arrive later in
 * onMessage, which uses msg.what to pick a field and posts the cast msg.obj into it, so an
 * observer sees the empty model first and the device's answer second. Several commands share
 * resultData. Separately, loadSections fills the menu titles and items from string resources, and
 * getSections publishes them, so loadSections must run first for the menu to have content.
 */
package app.router.settings;

import android.os.Message;

import androidx.lifecycle.LiveData;

import androidx.lifecycle.MutableLiveData;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_DEVICE_INFOMATION_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_FIRMWARE_UPDATE;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_DATA_CONNECTION_ROAMING_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_DATA_CONNECTION_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_DATA_ROAMING_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_DATA_USAGE_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_DATA_USAGE_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_NETWORK_MODE_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_NETWORK_MODE_SET_M;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_NETWORK_SCAN_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_NETWORK_SEARCH_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_NETWORK_SEARCH_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_SIM_GET_EXTRA;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_SIM_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_FIRMWARE_UPDATE;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_MODEM_NETWORK_SCAN;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_CONNECTION_ROAMING;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_DATA_USAGE;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_DEVICE_INFOMATION;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_MODEM_DATA_USAGE;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_NETWORK_SEARCH;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_RESULT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_SIM;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_SIM_EXTRA;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_SYSTEM_REBOOT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_DUAL_WAN_SETTING;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_WAN_STATUS;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_WIFI_SETTING;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_SYSTEM_REBOOT_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_DUAL_WAN_SETTING_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_DUAL_WAN_SETTING_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_WAN_STATUS_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_WIFI_SETTING_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_WIFI_SETTING_SET;
import com.galdador.ap.predatorx5.data.model.NETWORK_SCAN;

import app.http.MessageDispatcher;
import app.http.MqttManager;
import app.ui.dialog.BaseViewModel;
import app.ui.dialog.SingleEventLiveData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The context used for resource lookups is not declared here, so it is inherited from
 * BaseViewModel, whose onMessage also runs before this class's routing.
 */
public class RouterSettingsViewModel extends BaseViewModel {

    /**
     * Group titles in display order. loadSections clears this list and refills it with four
     * entries, and entries 0 to 3 become the keys of sectionItems.
     */
    public List<String> sectionTitles = new ArrayList<>();
    /**
     * Menu items for each group title. loadSections does not clear this map, so an entry is
     * replaced only when a refreshed title equals an existing key.
     */
    public HashMap<String, List<SettingsMenuItem>> sectionItems = new HashMap<>();
    /**
     * Holds the MenuData built by getSections. That object refers to the two collections above
     * rather than copies, so a later loadSections changes what an already posted value contains.
     */
    public MutableLiveData<MenuData> sectionsData = new MutableLiveData<>();

    /**
     * Each response field below is written twice per exchange: an empty model through setValue in
     * its request method, then the reply through postValue in onMessage.
     */
    public MutableLiveData<MQTT_QCMD_RES_CONNECTION_ROAMING> connectionRoamingData = new MutableLiveData<>();
    /**
     * Shared by every command that replies with a plain result (codes 3002 and 3005). It is
     * returned by setDataConnection, updateFirmware, both network mode setters, getNetworkScan,
     * setNetworkSearch, setDataRoaming and both Wi-Fi setters.
     */
    public MutableLiveData<MQTT_QCMD_RES_RESULT> resultData = new MutableLiveData<>();
    public MutableLiveData<MQTT_QCMD_RES_NETWORK_SEARCH> networkSearchData = new MutableLiveData<>();
    public MutableLiveData<MQTT_QCMD_RES_DATA_USAGE> dataUsageData = new MutableLiveData<>();
    public MutableLiveData<MQTT_QCMD_RES_MODEM_DATA_USAGE> modemDataUsageData = new MutableLiveData<>();
    /**
     * Fed by changePin, enablePin and unlockPuk, which all send the same SIM set command with
     * different payloads.
     */
    public MutableLiveData<MQTT_QCMD_RES_SIM> simData = new MutableLiveData<>();
    public MutableLiveData<MQTT_QCMD_RES_SIM_EXTRA> simExtraData = new MutableLiveData<>();
    public MutableLiveData<MQTT_QCMD_RES_WIFI_WAN_STATUS> wifiWanStatusData = new MutableLiveData<>();
    public MutableLiveData<MQTT_QCMD_RES_WIFI_DUAL_WAN_SETTING> wifiDualWanSettingData = new MutableLiveData<>();
    public MutableLiveData<MQTT_QCMD_RES_WIFI_WIFI_SETTING> wifiWifiSettingData = new MutableLiveData<>();
    public MutableLiveData<MQTT_QCMD_RES_SYSTEM_REBOOT> systemRebootData = new MutableLiveData<>();
    /**
     * This is the only holder of a SingleEventLiveData type. The others use MutableLiveData.
     */
    public SingleEventLiveData<MQTT_QCMD_NOTI_FIRMWARE_UPDATE> firmwareUpdateNotiData = new SingleEventLiveData<>();
    public MutableLiveData<MQTT_QCMD_RES_DEVICE_INFOMATION> deviceInfoData = new MutableLiveData<>();
    public MutableLiveData<MQTT_QCMD_NOTI_MODEM_NETWORK_SCAN> modemNetworkScanNotiData = new MutableLiveData<>();


    /**
     * Static, so every instance of this class shares one scan holder, and the holder outlives any
     * single view model. setNetworkScan replaces it as a whole, and nothing else in this class
     * reads it.
     */
    public static NETWORK_SCAN networkScan = new NETWORK_SCAN();

    public static void setNetworkScan(NETWORK_SCAN value) {
        networkScan = value;
    }

    /**
     * Dispatches incoming messages after the base class has handled them. Only messages of type
     * MSG_NONE are routed, and codes missing from the switch are dropped. postValue queues its
     * update for the main thread. A reply that arrives while a main-thread request method is still
     * running is therefore applied after that method's setValue of the empty model, not before it.
     */
    @Override
    public void onMessage(int msgType, String topic, Message msg) {
    super.onMessage(msgType, topic,msg);

        if (msgType == MessageDispatcher.MSG_NONE) {
            // Route each MQTT response to its LiveData by message code
            switch (msg.what) {
                // Each case casts msg.obj to the model type of its target field, so whatever is
                // attached under a code must be of that type.
                case 3002:
                    this.resultData.postValue((MQTT_QCMD_RES_RESULT) msg.obj);
                    break;
                case 3003:
                    this.connectionRoamingData.postValue((MQTT_QCMD_RES_CONNECTION_ROAMING) msg.obj);
                    break;
                case 3004:
                    this.networkSearchData.postValue((MQTT_QCMD_RES_NETWORK_SEARCH) msg.obj);
                    break;
                // Same target as code 3002, so both codes feed resultData.
                case 3005:
                    this.resultData.postValue((MQTT_QCMD_RES_RESULT) msg.obj);
                    break;
                case 3006:
                    this.dataUsageData.postValue((MQTT_QCMD_RES_DATA_USAGE) msg.obj);
                    break;
                case 3008:
                    this.modemDataUsageData.postValue((MQTT_QCMD_RES_MODEM_DATA_USAGE) msg.obj);
                    break;
                case 3009:
                    this.simData.postValue((MQTT_QCMD_RES_SIM) msg.obj);
                    break;
                case 3010:
                    this.simExtraData.postValue((MQTT_QCMD_RES_SIM_EXTRA) msg.obj);
                    break;
                case 3011:
                    this.wifiWanStatusData.postValue((MQTT_QCMD_RES_WIFI_WAN_STATUS) msg.obj);
                    break;
                case 3013:
                    this.wifiDualWanSettingData.postValue((MQTT_QCMD_RES_WIFI_DUAL_WAN_SETTING) msg.obj);
                    break;
                case 3014:
                    this.wifiWifiSettingData.postValue((MQTT_QCMD_RES_WIFI_WIFI_SETTING) msg.obj);
                    break;
                case 3019:
                    this.systemRebootData.postValue((MQTT_QCMD_RES_SYSTEM_REBOOT) msg.obj);
                    break;
                case 3105:
                    this.firmwareUpdateNotiData.postValue((MQTT_QCMD_NOTI_FIRMWARE_UPDATE) msg.obj);
                    break;
                case 3025:
                    this.deviceInfoData.postValue((MQTT_QCMD_RES_DEVICE_INFOMATION) msg.obj);
                    break;
                case 3101:
                    this.modemNetworkScanNotiData.postValue((MQTT_QCMD_NOTI_MODEM_NETWORK_SCAN) msg.obj);
                    break;
            }
        }


    }

    /**
     * The request goes out first. Then a new empty result goes to setValue and the shared field is
     * returned. Every call returns the same object, so callers observing it twice see the same
     * stream.
     */
    public LiveData<MQTT_QCMD_RES_RESULT> setDataConnection(MQTT_QCMD_MODEM_DATA_CONNECTION_SET data) {
        MqttManager.getInstance().sendModemDataConnectionSet(data);
        // setValue must be called on the main thread, unlike the postValue calls in onMessage, so
        // the request methods need main-thread callers.
        resultData.setValue(new MQTT_QCMD_RES_RESULT());
        return resultData;
    }

    /**
     * The reply arrives under code 3003.
     */
    public LiveData<MQTT_QCMD_RES_CONNECTION_ROAMING> getConnectionRoaming(MQTT_QCMD_MODEM_DATA_CONNECTION_ROAMING_GET data) {
        MqttManager.getInstance().sendModemDataConnectionRoamingGet(data);
        connectionRoamingData.setValue(new MQTT_QCMD_RES_CONNECTION_ROAMING());
        return connectionRoamingData;
    }

    /**
     * The reply arrives under code 3006.
     */
    public LiveData<MQTT_QCMD_RES_DATA_USAGE> getDataUsage(MQTT_QCMD_MODEM_DATA_USAGE_GET data) {
        MqttManager.getInstance().sendModemDataUsageGet(data);
        dataUsageData.setValue(new MQTT_QCMD_RES_DATA_USAGE());
        return dataUsageData;
    }

    /**
     * The reply arrives under code 3008 in a field separate from dataUsageData, so the usage get
     * and the usage set are observed independently.
     */
    public LiveData<MQTT_QCMD_RES_MODEM_DATA_USAGE> setModemDataUsage(MQTT_QCMD_MODEM_DATA_USAGE_SET data) {
        MqttManager.getInstance().sendModemDataUsageSet(data);
        modemDataUsageData.setValue(new MQTT_QCMD_RES_MODEM_DATA_USAGE());
        return modemDataUsageData;
    }

    /**
     * setFieldType writes type into the caller's own data object before it is sent. With null data
     * nothing is sent, yet resultData is still reset to an empty result, and this call triggers no
     * reply.
     */
    public LiveData<MQTT_QCMD_RES_RESULT> updateFirmware(MQTT_QCMD_FIRMWARE_UPDATE data, int type) {
        if (data != null) {
            data.setFieldType(type);
            MqttManager.getInstance().sendFirmwareUpdate(data);
        }
        resultData.setValue(new MQTT_QCMD_RES_RESULT());
        return resultData;
    }

    /**
     * Both network mode variants follow the same flow. Each calls its own MqttManager sender, and
     * both report through resultData.
     */
    public LiveData<MQTT_QCMD_RES_RESULT> setNetworkMode(MQTT_QCMD_MODEM_NETWORK_MODE_SET data) {
        MqttManager.getInstance().sendModemNetworkModeSet(data);
        resultData.setValue(new MQTT_QCMD_RES_RESULT());
        return resultData;
    }

    public LiveData<MQTT_QCMD_RES_RESULT> setNetworkModeM(MQTT_QCMD_MODEM_NETWORK_MODE_SET_M data) {
        MqttManager.getInstance().sendModemNetworkModeSetM(data);
        resultData.setValue(new MQTT_QCMD_RES_RESULT());
        return resultData;
    }

    /**
     * The returned LiveData is resultData. Scan results posted under code 3101 go to
     * modemNetworkScanNotiData instead, which is reached through getNetworkScanNoti.
     */
    public LiveData<MQTT_QCMD_RES_RESULT> getNetworkScan(MQTT_QCMD_MODEM_NETWORK_SCAN_GET data) {
        MqttManager.getInstance().sendModemNetworkScanGet(data);
        resultData.setValue(new MQTT_QCMD_RES_RESULT());
        return resultData;
    }

    /**
     * The search get replies through networkSearchData (code 3004), while setNetworkSearch replies
     * through resultData.
     */
    public LiveData<MQTT_QCMD_RES_NETWORK_SEARCH> getNetworkSearch(MQTT_QCMD_MODEM_NETWORK_SEARCH_GET data) {
        MqttManager.getInstance().sendModemNetworkSearchGet(data);
        networkSearchData.setValue(new MQTT_QCMD_RES_NETWORK_SEARCH());
        return networkSearchData;
    }

    public LiveData<MQTT_QCMD_RES_RESULT> setNetworkSearch(MQTT_QCMD_MODEM_NETWORK_SEARCH_SET data) {
        MqttManager.getInstance().sendModemNetworkSearchSet(data);
        resultData.setValue(new MQTT_QCMD_RES_RESULT());
        return resultData;
    }

    public LiveData<MQTT_QCMD_RES_RESULT> setDataRoaming(MQTT_QCMD_MODEM_DATA_ROAMING_SET data) {
        MqttManager.getInstance().sendModemDataRoamingSet(data);
        resultData.setValue(new MQTT_QCMD_RES_RESULT());
        return resultData;
    }

    /**
     * Builds the SIM set command locally from two strings. The payload fields are set through
     * casts on data.router, and the reply arrives as code 3009 in simData.
     */
    public LiveData<MQTT_QCMD_RES_SIM> changePin(String pin_old, String pin_new) {
        MQTT_QCMD_MODEM_SIM_SET data = new MQTT_QCMD_MODEM_SIM_SET();
        // PIN_CODE is set to null, so only PIN_OLD and PIN_NEW carry values in this payload.
        data.router = new MQTT_QCMD_MODEM_SIM_SET.PIN_CHANGE();
        ((MQTT_QCMD_MODEM_SIM_SET.PIN_CHANGE) data.router).PIN_CODE = null;
        ((MQTT_QCMD_MODEM_SIM_SET.PIN_CHANGE) data.router).PIN_OLD = pin_old;
        ((MQTT_QCMD_MODEM_SIM_SET.PIN_CHANGE) data.router).PIN_NEW = pin_new;
        MqttManager.getInstance().sendModemSimSet(data);
        simData.setValue(new MQTT_QCMD_RES_SIM());
        return simData;
    }

    /**
     * Sends the same command as changePin with a PIN_ENABLE payload. state is copied into
     * PIN_STATE unchanged, with no range check here.
     */
    public LiveData<MQTT_QCMD_RES_SIM> enablePin(String pin_code, int state) {
        MQTT_QCMD_MODEM_SIM_SET data = new MQTT_QCMD_MODEM_SIM_SET();
        data.router = new MQTT_QCMD_MODEM_SIM_SET.PIN_ENABLE();
        ((MQTT_QCMD_MODEM_SIM_SET.PIN_ENABLE) data.router).PIN_CODE = pin_code;
        ((MQTT_QCMD_MODEM_SIM_SET.PIN_ENABLE) data.router).PIN_STATE = state;
        MqttManager.getInstance().sendModemSimSet(data);
        simData.setValue(new MQTT_QCMD_RES_SIM());
        return simData;
    }

    /**
     * Sends the same command with an UNLOCK_PUK payload that carries both codes.
     */
    public LiveData<MQTT_QCMD_RES_SIM> unlockPuk(String pin_code, String puk_code) {
        MQTT_QCMD_MODEM_SIM_SET data = new MQTT_QCMD_MODEM_SIM_SET();
        data.router = new MQTT_QCMD_MODEM_SIM_SET.UNLOCK_PUK();
        ((MQTT_QCMD_MODEM_SIM_SET.UNLOCK_PUK) data.router).PIN_CODE = pin_code;
        ((MQTT_QCMD_MODEM_SIM_SET.UNLOCK_PUK) data.router).PUK_CODE = puk_code;
        MqttManager.getInstance().sendModemSimSet(data);
        simData.setValue(new MQTT_QCMD_RES_SIM());
        return simData;
    }

    /**
     * The reply arrives under code 3010.
     */
    public LiveData<MQTT_QCMD_RES_SIM_EXTRA> getSimExtra(MQTT_QCMD_MODEM_SIM_GET_EXTRA data) {
        MqttManager.getInstance().sendModemSimGetExtra(data);
        simExtraData.setValue(new MQTT_QCMD_RES_SIM_EXTRA());
        return simExtraData;
    }

    /**
     * The reply arrives under code 3011.
     */
    public LiveData<MQTT_QCMD_RES_WIFI_WAN_STATUS> getWifiWanStatus(MQTT_QCMD_WIFI_WAN_STATUS_GET data) {
        MqttManager.getInstance().sendWifiWanStatusGet(data);
        wifiWanStatusData.setValue(new MQTT_QCMD_RES_WIFI_WAN_STATUS());
        return wifiWanStatusData;
    }

    /**
     * The reply arrives under code 3013. The matching set method below replies through resultData
     * instead.
     */
    public LiveData<MQTT_QCMD_RES_WIFI_DUAL_WAN_SETTING> getWifiDualWanSetting(MQTT_QCMD_WIFI_DUAL_WAN_SETTING_GET data) {
        MqttManager.getInstance().sendWifiDualWanSettingGet(data);
        wifiDualWanSettingData.setValue(new MQTT_QCMD_RES_WIFI_DUAL_WAN_SETTING());
        return wifiDualWanSettingData;
    }

    public LiveData<MQTT_QCMD_RES_RESULT> setWifiDualWanSetting(MQTT_QCMD_WIFI_DUAL_WAN_SETTING_SET data) {
        MqttManager.getInstance().sendWifiDualWanSettingSet(data);
        resultData.setValue(new MQTT_QCMD_RES_RESULT());
        return resultData;
    }

    /**
     * The reply arrives under code 3014.
     */
    public LiveData<MQTT_QCMD_RES_WIFI_WIFI_SETTING> getWifiSetting(MQTT_QCMD_WIFI_WIFI_SETTING_GET data) {
        MqttManager.getInstance().sendWifiWifiSettingGet(data);
        wifiWifiSettingData.setValue(new MQTT_QCMD_RES_WIFI_WIFI_SETTING());
        return wifiWifiSettingData;
    }

    public LiveData<MQTT_QCMD_RES_RESULT> setWifiSetting(MQTT_QCMD_WIFI_WIFI_SETTING_SET data) {
        MqttManager.getInstance().sendWifiWifiSettingSet(data);
        resultData.setValue(new MQTT_QCMD_RES_RESULT());
        return resultData;
    }

    /**
     * As in updateFirmware, null data sends nothing but still resets systemRebootData to an empty
     * model. A reboot that is sent is answered under code 3019.
     */
    public LiveData<MQTT_QCMD_RES_SYSTEM_REBOOT> rebootSystem(MQTT_QCMD_SYSTEM_REBOOT_SET data) {
        if (data != null) {
            MqttManager.getInstance().sendSystemRebootSet(data);
        }
        systemRebootData.setValue(new MQTT_QCMD_RES_SYSTEM_REBOOT());
        return systemRebootData;
    }

    /**
     * Sends no request. It only resets the holder to an empty model and returns it, so observers
     * then wait for the next code 3105 notification from onMessage.
     */
    public LiveData<MQTT_QCMD_NOTI_FIRMWARE_UPDATE> getFirmwareUpdateNoti() {
        MQTT_QCMD_NOTI_FIRMWARE_UPDATE model = new MQTT_QCMD_NOTI_FIRMWARE_UPDATE();
        firmwareUpdateNotiData.setValue(model);
        return firmwareUpdateNotiData;
    }

    /**
     * The reply arrives under code 3025.
     */
    public LiveData<MQTT_QCMD_RES_DEVICE_INFOMATION> getDeviceInfo(MQTT_QCMD_DEVICE_INFOMATION_GET data) {
        // The empty model is built before sending. Nothing reads it until setValue gets it, so
        // the order has no effect.
        MQTT_QCMD_RES_DEVICE_INFOMATION model = new MQTT_QCMD_RES_DEVICE_INFOMATION();
        MqttManager.getInstance().sendDeviceInformationGet(data);
        deviceInfoData.setValue(model);
        return deviceInfoData;
    }

    /**
     * Sends no request. It only resets the holder for the next code 3101 notification.
     */
    public LiveData<MQTT_QCMD_NOTI_MODEM_NETWORK_SCAN> getNetworkScanNoti() {
        MQTT_QCMD_NOTI_MODEM_NETWORK_SCAN model = new MQTT_QCMD_NOTI_MODEM_NETWORK_SCAN();
        modemNetworkScanNotiData.setValue(model);
        return modemNetworkScanNotiData;
    }

    /**
     * Wraps the current title list and item map without copying them. Calling this before
     * loadSections posts empty collections. postValue delivers on the main thread later, so
     * sectionsData can still hold its previous value when this returns.
     */
    public LiveData<MenuData> getSections() {
        MenuData data = new MenuData();
        data.groups = sectionTitles;
        data.childrenByGroup = sectionItems;
        sectionsData.postValue(data);
        return sectionsData;
    }

    /**
     * Rebuilds the menu from resources: four titles in a fixed order, then one item list per title
     * from the matching string array, with every item starting selected. It publishes nothing
     * itself, so getSections must be called afterwards.
     */
    public void loadSections() {
        sectionTitles.clear();
        sectionTitles.add(getString(R.string.setting_section_5g));
        sectionTitles.add(getString(R.string.setting_section_wan));
        sectionTitles.add(getString(R.string.setting_section_wifi));
        sectionTitles.add(getString(R.string.setting_section_system));

        List<SettingsMenuItem> l5G = new ArrayList<>();
        // Reads resources directly through context. The getStringArray helper used for the next
        // two groups does the same lookup.
        for (String s : context.getResources().getStringArray(R.array.setting_section_5g)) {
            SettingsMenuItem item = new SettingsMenuItem();
            item.title = s;
            item.selected = true;
            l5G.add(item);
        }
        List<SettingsMenuItem> lWan = new ArrayList<>();
        for (String s : context.getResources().getStringArray(R.array.setting_section_wan)) {
            SettingsMenuItem item = new SettingsMenuItem();
            item.title = s;
            item.selected = true;
            lWan.add(item);
        }

        List<SettingsMenuItem> lWifi = new ArrayList<>();
        for (String s : getStringArray(R.array.setting_section_wifi)) {
            SettingsMenuItem item = new SettingsMenuItem();
            item.title = s;
            item.selected = true;
            lWifi.add(item);
        }

        List<SettingsMenuItem> lSys = new ArrayList<>();
        for (String s : getStringArray(R.array.setting_section_system)) {
            SettingsMenuItem item = new SettingsMenuItem();
            item.title = s;
            item.selected = true;
            lSys.add(item);
        }

        // The keys come from the titles just added, so indices 0 to 3 must follow the order of the
        // add calls above. If two titles were equal strings, the second put would replace the
        // first group's list.
        sectionItems.put(sectionTitles.get(0), l5G);
        sectionItems.put(sectionTitles.get(1), lWan);
        sectionItems.put(sectionTitles.get(2), lWifi);
        sectionItems.put(sectionTitles.get(3), lSys);
    }

    /**
     * Both helpers resolve resources through the inherited context, so it must be non-null before
     * loadSections runs.
     */
    public final String[] getStringArray(int id) {
        return context.getResources().getStringArray(id);
    }

    public final String getString(int id) {
        return context.getResources().getString(id);
    }
}
