/*
 * Shows the router's connected devices in two lists and lets the user change each device's
 * priority or preferred WAN. Devices come from a PRIORITIZATION_GET request and are sorted with
 * game-port devices first. They are then split so that wan_prefer 2 goes to the second list and
 * all others to the first. An action from either adapter opens a picker, and the choice sends a
 * PRIORITIZATION_SET with the device's identity and one changed field. Its acknowledgment triggers
 * a fresh GET that redraws both lists; nothing is fetched unless the killer settings carry the
 * QCMD_WIFI_KILLER_GET message.
 */
package com.galdador.ap.predatorx5.ui.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_RESULT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION.CnnDevice;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_KILLER;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_SET;

import app.ui.dialog.HostFragment;
import app.ui.dialog.ListWithCancelDialog;
import app.network.settings.DevicePriorityAdapter;
import app.network.settings.NetworkSettingsViewModel;

import java.util.ArrayList;
import java.util.Collections;

public class GameDWDeviceFragment extends HostFragment implements DevicePriorityAdapter.DeviceActionListener, ListWithCancelDialog.ItemSelectListener {
    public TextView wanHeader;
    public TextView wan2Header;
    public ListView priorityListView;
    public ListView wanListView;
    public DevicePriorityAdapter priorityAdapter;
    public DevicePriorityAdapter wanAdapter;
    public MQTT_QCMD_RES_WIFI_KILLER killerInfo;
    /**
     * Picker texts for priority values 1, 2 and 3, in that order, since index + 1 is the value
     * sent.
     */
    public ArrayList<String> priorityLabels = new ArrayList<>();
    /**
     * Device of the most recent action. onItemSelected copies its fields into the request.
     */
    public CnnDevice selectedDevice;
    /**
     * Picker texts for wan_prefer 1 and 2, in that order.
     */
    public ArrayList<String> wanLabels = new ArrayList<>();
    public NetworkSettingsViewModel viewModel;

    @Override
    public void onDeviceAction(CnnDevice device, int action) {
        selectedDevice = device;
        // 0 selects the WAN type, 1 the priority
        if (action == 0) {
            if (device.wan_prefer == 0 || device.wan_prefer > 2) {
                return;
            }

            ListWithCancelDialog dialog = new ListWithCancelDialog(getContext(), device.wan_prefer - 1, wanLabels, this);
            dialog.setTag("wanType");
            dialog.show();
        } else if (action == 1) {
            ListWithCancelDialog dialog = new ListWithCancelDialog(getContext(), device.priority - 1, priorityLabels, this);
            dialog.setTag("prority");
            dialog.show();
        }
    }

    @Override
    public void onItemSelected(String tag, int index, String selectedText) {
        if (tag.contentEquals("prority")) {
            if (selectedDevice == null || (selectedDevice.priority - 1 == index))
                return;
            MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_SET set = new MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_SET();
            set.router.hostname = selectedDevice.hostname;
            set.router.mac = selectedDevice.mac;
            set.router.ipv4_address = selectedDevice.ipv4_address;
            set.router.wan_prefer = selectedDevice.wan_prefer;
            set.router.priority = index + 1;
            viewModel.setDevicePrioritization(set).observe(getViewLifecycleOwner(), r -> {
                onPrioritizationSet(r);
            });
            showProgressTimed(10000);
        } else if (tag.contentEquals("wanType")) {
            if (selectedDevice == null || (selectedDevice.wan_prefer - 1 == index))
                return;
            MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_SET set = new MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_SET();
            set.router.hostname = selectedDevice.hostname;
            set.router.mac = selectedDevice.mac;
            set.router.ipv4_address = selectedDevice.ipv4_address;
            set.router.wan_prefer = index + 1;
            set.router.priority = selectedDevice.priority;
            viewModel.setDevicePrioritization(set).observe(getViewLifecycleOwner(), r -> {
                onPrioritizationSet(r);
            });
            showProgressTimed(10000);
        }
    }

    public final void onPrioritizationGet(MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION result) {
        // Responses with any other Message are ignored and leave the progress showing.
        if (result.Message.contentEquals("QCMD_WIFI_DEVICE_PRIORITIZATION_GET")) {
            dismissProgress();
            showPrioritization(result);
        }
    }

    public final void onPrioritizationSet(MQTT_QCMD_RES_RESULT result) {
        // The list is not patched locally: an acknowledgment carrying the SET message is followed
        // by a fresh GET, and other messages are ignored.
        if (result.Message.contentEquals("QCMD_WIFI_DEVICE_PRIORITIZATION_SET")) {
            MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_GET get = new MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_GET();
            viewModel.fetchDevicePrioritization(get).observe(getViewLifecycleOwner(), r -> {
                onPrioritizationGet(r);
            });
        }

    }

    public final void showPrioritization(MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION result) {
        // game-port devices first, then by priority
        Collections.sort(result.List, (o1, o2) -> {
            int key1, key2;
            if (o1.game_port == 1)
                key1 = 0;
            else
                key1 = o1.priority;

            if (o2.game_port == 1)
                key2 = 0;
            else
                key2 = o2.priority;

            if (key1 == key2)
                return 0;
            else if (key1 > key2)
                return 1;
            return -1;
        });

        MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION priority = new MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION();
        MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION wan = new MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION();
        // The split keeps the sorted order. wan_prefer 2 goes to the second list, and every other
        // value, including 0, goes to the first.
        for (CnnDevice item : result.List) {
            if (item.wan_prefer == 1) {
                priority.List.add(item);
            } else if (item.wan_prefer == 2) {
                wan.List.add(item);
            } else
                priority.List.add(item);
        }

        // Adapters are created on the first result and on later results only get the new data and
        // a change notification.
        if (priorityAdapter == null) {
            priorityAdapter = new DevicePriorityAdapter(getContext(), priority, Boolean.TRUE, this);
            priorityListView.setAdapter(priorityAdapter);
        } else {
            priorityAdapter.setPrioritization(priority);
            priorityAdapter.notifyDataSetChanged();
        }
        if (wanAdapter == null) {
            wanAdapter = new DevicePriorityAdapter(getContext(), wan, Boolean.TRUE, this);
            wanListView.setAdapter(wanAdapter);
        } else {
            wanAdapter.setPrioritization(wan);
            wanAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(NetworkSettingsViewModel.class);
        viewModel.register();
        // The killer settings are read once, when the view is built.
        killerInfo = viewModel.getKillerSettings();
        View root = inflater.inflate(R.layout.fragment_game_devices_dw, container, false);

        wanHeader = root.findViewById(R.id.tv_wan_header);
        wan2Header = root.findViewById(R.id.tv_wan2_header);
        priorityListView = root.findViewById(R.id.lv_device);
        wanListView = root.findViewById(R.id.lv_device2);
        // The labels are cleared before filling so a rebuilt view does not duplicate them. If the
        // message differs, both lists stay empty and no request or progress is started.
        if (killerInfo.Message.contentEquals("QCMD_WIFI_KILLER_GET")) {
            priorityLabels.clear();
            priorityLabels.add(getString(R.string.high));
            priorityLabels.add(getString(R.string.normal));
            priorityLabels.add(getString(R.string.low));

            wanLabels.clear();
            wanLabels.add("5G WAN");
            wanLabels.add("WAN");


            MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_GET get = new MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_GET();
            viewModel.fetchDevicePrioritization(get).observe(getViewLifecycleOwner(), result -> {
                onPrioritizationGet(result);
            });
            showProgressTimed(10000);
        }
        return root;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


}
