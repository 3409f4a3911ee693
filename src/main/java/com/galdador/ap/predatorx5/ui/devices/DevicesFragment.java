/*
 * Lists the router's attached devices and lets the user block or unblock each one. onCreateView
 * requests the list through the view model and observes the reply. Each reply whose message
 * matches is turned into ROUTER_DEVICES, with connected entries first and blocked ones after, and
 * handed to the adapter. A block request sends a set command, and its matching result triggers a
 * fresh fetch, so the list shows the new state.
 */
package com.galdador.ap.predatorx5.ui.devices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.ui.dialog.HostFragment;
import app.router.devices.AttachedDeviceAdapter;
import app.router.devices.DevicesViewModel;

import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.ATTACH_DEVICE_INFO;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_RESULT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_CONNECTION_DEVICES;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_BLOCK_DEVICE_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_CONNECTION_DEVICES_GET;
import com.galdador.ap.predatorx5.data.model.ROUTER_DEVICES;

public class DevicesFragment extends HostFragment implements AttachedDeviceAdapter.OnBlockListener {

    /**
     * Starts empty, so a timeout before any reply still gives the adapter a list to show.
     */
    public ROUTER_DEVICES routerDevices=new ROUTER_DEVICES();
    public ListView deviceListView;
    public AttachedDeviceAdapter adapter;

    public DevicesViewModel viewModel;

    @Override
    public void onDelayTimeout(String tag) {
        super.onDelayTimeout(tag);

        // Only the GetDevices timeout refreshes, showing whatever routerDevices holds, which is
        // empty if no reply has come.
        if (tag.contentEquals("GetDevices")){
            refreshDeviceList();
        }
    }

    public final void onConnectedDevicesReceived(MQTT_QCMD_RES_WIFI_CONNECTION_DEVICES mqttConnectedDevices) {
        // Replies with any other Message are ignored and leave the progress showing.
        if (mqttConnectedDevices.Message.compareTo("QCMD_WIFI_CONNECTION_DEVICES_GET")==0) {
            dismissProgress();

            ROUTER_DEVICES devices = new ROUTER_DEVICES();
            // count covers both lists; for example 3 connected plus 2 blocked gives 5, which
            // matches the entries added below.
            devices.count = mqttConnectedDevices.ConnectedDevicesList.size() + mqttConnectedDevices.BlockedDevicesList.size();
            for (MQTT_QCMD_RES_WIFI_CONNECTION_DEVICES.ConnectedDevice mqttdevice : mqttConnectedDevices.ConnectedDevicesList) {
                ATTACH_DEVICE_INFO device = new ATTACH_DEVICE_INFO();
                device.name = mqttdevice.Name;
                device.ip = mqttdevice.Ip;
                device.macAddr = mqttdevice.Mac;
                device.bridge = mqttdevice.Bridge;
                device.isBlocked = false;
                devices.deviceList.add(device);
            }
            for (MQTT_QCMD_RES_WIFI_CONNECTION_DEVICES.BlockedDevice mqttdevice : mqttConnectedDevices.BlockedDevicesList) {
                ATTACH_DEVICE_INFO device = new ATTACH_DEVICE_INFO();
                device.name = mqttdevice.Name;
                // Blocked entries carry no IP or bridge; the IP is set to empty, and isBlocked
                // lets the adapter tell them apart.
                device.ip = "";
                device.macAddr = mqttdevice.Mac;
                device.isBlocked = true;
                devices.deviceList.add(device);
            }
            routerDevices = devices;
            refreshDeviceList();
        }
    }
    public final void onBlockDeviceResult(MQTT_QCMD_RES_RESULT result) {
        if (result.Message.contentEquals("QCMD_WIFI_BLOCK_DEVICE_SET")){
            dismissProgress();
            MQTT_QCMD_WIFI_CONNECTION_DEVICES_GET connectedDevicesGet=new MQTT_QCMD_WIFI_CONNECTION_DEVICES_GET();
            // The value returned here is not observed, unlike the fetch in onCreateView.
            viewModel.fetchConnectedDevices(connectedDevicesGet);
            showProgressTimed(20000);
        }
    }

    @Override
    public void onBlockRequested(int devicePos, ATTACH_DEVICE_INFO device) {
        MQTT_QCMD_WIFI_BLOCK_DEVICE_SET blockDeviceSet=new MQTT_QCMD_WIFI_BLOCK_DEVICE_SET();
        blockDeviceSet.router.DeviceName=device.name;
        blockDeviceSet.router.Mac=device.macAddr;
        // The request flips the state: a blocked device is sent Enable false, and an unblocked one
        // is sent Enable true.
        if (device.isBlocked==true) {
            blockDeviceSet.router.Enable=false;
        }
        else
        {
            blockDeviceSet.router.Enable=true;
        }
        // The observer is tied to the view lifecycle, so it is removed along with the view.
        viewModel.blockDevice(blockDeviceSet).observe(getViewLifecycleOwner(),result -> onBlockDeviceResult(result));
        showProgressTimed(10000);
    }

    public final void refreshDeviceList() {
        // The adapter is built once per view. onCreateView resets it to null so a recreated view
        // binds a new adapter to its new ListView.
        if (adapter==null) {
            // The adapter receives this fragment as its block listener, so a tap in a row reaches
            // onBlockRequested.
            adapter = new AttachedDeviceAdapter(getContext(), routerDevices,this);
            deviceListView.setAdapter(adapter);
        }
        else
        {
            adapter.setDevices(routerDevices);
            adapter.notifyDataSetChanged();
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                    Bundle savedInstanceState) {
        adapter=null;
        viewModel=new ViewModelProvider(this).get(DevicesViewModel.class);
        viewModel.register();
        View v = inflater.inflate(R.layout.fragment_devices, container, false);

        deviceListView=v.findViewById(R.id.lv_device);

        MQTT_QCMD_WIFI_CONNECTION_DEVICES_GET connectedDevicesGet=new MQTT_QCMD_WIFI_CONNECTION_DEVICES_GET();
        viewModel.fetchConnectedDevices(connectedDevicesGet).observe(getViewLifecycleOwner(),devices -> onConnectedDevicesReceived(devices));
        // Tagged GetDevices, so after 20 s onDelayTimeout refreshes the list even if no reply has
        // come.
        showProgressMessageTimed(20000,"GetDevices");

        showBottomNav();
        return v;
    }
}
