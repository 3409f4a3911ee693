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
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_KILLER;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_SET;

import app.ui.dialog.HostFragment;
import app.ui.dialog.ListWithCancelDialog;
import app.network.settings.DevicePriorityAdapter;
import app.network.settings.NetworkSettingsViewModel;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Lists connected devices by priority. Choosing a different priority sends a SET, and its result
 * triggers a GET that redraws the list.
 */
public class GameDeviceFragment extends HostFragment implements DevicePriorityAdapter.DeviceActionListener, ListWithCancelDialog.ItemSelectListener {

    /**
     * Set by onDeviceAction for every action id. onItemSelected does nothing while it is null.
     */
    public MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION.CnnDevice  selectedDevice;
    public DevicePriorityAdapter        deviceAdapter;
    public NetworkSettingsViewModel     viewModel;
    public MQTT_QCMD_RES_WIFI_KILLER    wifiKiller;

    public TextView                     wanHeader;
    public ListView                     deviceList;

    public ArrayList<String>            deviceNames = new ArrayList<>();
    /**
     * Filled in onCreateView only when the killer settings hold a GET result. The order high,
     * normal, low makes picker index 0..2 match priority 1..3.
     */
    public ArrayList<String>            priorityOptions = new ArrayList<>();

    // ------------------------------------------------------------------------

    /**
     * Responds to a priority selection.
     * @param tag           dialog tag
     * @param index         index of the selected priority
     * @param item          text of the selected priority
     */
    @Override
    public void onItemSelected(String tag, int index, String item) {
        if(selectedDevice != null) {
            // The picker index is zero-based and the priority one-based, so priority 2 (normal)
            // equals index 1. Picking the current priority sends nothing.
            if(selectedDevice.priority - 1 != index) {
                MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_SET    devSet = new MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_SET();

                // The device's identifying fields and WAN preference are copied unchanged; only
                // the priority differs.
                devSet.router.hostname = selectedDevice.hostname;
                devSet.router.mac = selectedDevice.mac;
                devSet.router.ipv4_address = selectedDevice.ipv4_address;
                devSet.router.wan_prefer = selectedDevice.wan_prefer;
                // Back to one-based: index 2 (low) becomes priority 3.
                devSet.router.priority = index + 1;

                viewModel.setDevicePrioritization(devSet).observe(getViewLifecycleOwner(), this::onPrioritizationSet);

                // Only onPrioritizationGet dismisses this progress, so it stays up to 10 s if the
                // GET never arrives.
                showProgressTimed(10000L);
            }
        }
    }

    // ------------------------------------------------------------------------

    /**
     * Handler for the result of the GET command.
     * @param result        the GET result
     */
    public final void onPrioritizationGet(MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION result) {
        // Any other Message is ignored, leaving the progress to its timer.
        if(result.Message.contentEquals("QCMD_WIFI_DEVICE_PRIORITIZATION_GET")) {

            dismissProgress();
            showDevices(result);

        }
    }


    /**
     * Handler for the result of the SET command.
     * @param result        the SET result
     */
    public final void onPrioritizationSet(MQTT_QCMD_RES_RESULT result) {
        // Only the SET acknowledgment triggers the refresh GET.
        if(result.Message.contentEquals("QCMD_WIFI_DEVICE_PRIORITIZATION_SET")) {

            MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_GET    devGet;

            devGet = new MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_GET();
            viewModel.fetchDevicePrioritization(devGet).observe(getViewLifecycleOwner(), this::onPrioritizationGet);

        }
    }

    // ------------------------------------------------------------------------

    /**
     * Internal helper to load the device list.
     * @param result    prioritization object
     */
    public final void showDevices(MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION result) {
        // devices on the game port sort first, the rest by priority
        Collections.sort(result.List, (o1, o2) -> {
            // Game-port devices get key 0, so they come before any positive priority.
            // Collections.sort is stable, so ties keep their received order. Priorities 3, 1 and a
            // game-port device sort as game-port, 1, 3.
            int key1 = o1.game_port == 1 ? 0 : o1.priority;
            int key2 = o2.game_port == 1 ? 0 : o2.priority;

            if (key1 == key2)
                return 0;
            if (key1 > key2)
                return 1;
            return -1;
        });

        // The list is sorted in place first. The adapter is created once; later results only
        // replace its data.
        if(deviceAdapter == null) {
            deviceAdapter = new DevicePriorityAdapter(getContext(), result, Boolean.FALSE, this);
            deviceList.setAdapter(deviceAdapter);
        } else {
            deviceAdapter.setPrioritization(result);
            deviceAdapter.notifyDataSetChanged();
        }
    }

    // ------------------------------------------------------------------------

    /**
     * An action was selected on the device.
     * @param device    the device
     * @param actionId  the action id (from DevicePriorityAdapter)
     */
    @Override
    public void onDeviceAction(MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION.CnnDevice device, int actionId) {
        selectedDevice = device;

        // Only action 1 opens the priority picker; other ids just change the selection.
        if(actionId == 1) {
            ListWithCancelDialog    pickerDialog;

            // Preselects priority - 1, which matches the option order.
            pickerDialog = new ListWithCancelDialog(
                getContext(),
                device.priority - 1,
                priorityOptions,
                this
            );
            // onItemSelected does not check the tag.
            pickerDialog.setTag("prority");
            pickerDialog.show();
        }
    }

    // ========================================================================

    /**
     * Receive and attach to fragment layout elements.
     * @param inflater              used to inflate the layout
     * @param container             parent of the fragment view
     * @param savedInstanceState    saved state
     * @return the fragment view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        viewModel = new ViewModelProvider(this).get(NetworkSettingsViewModel.class);
        viewModel.register();

        wifiKiller = viewModel.getKillerSettings();

        // Inflate the layout for this fragment
        View    fragmentView;
        fragmentView = inflater.inflate(R.layout.fragment_game_devices, container, false);

        wanHeader = fragmentView.findViewById(R.id.tv_wan_header);
        deviceList = fragmentView.findViewById(R.id.lv_device);

        // Without a stored GET result, nothing is fetched, no options exist and no progress is
        // shown.
        if(wifiKiller.Message.contentEquals("QCMD_WIFI_KILLER_GET")) {
            priorityOptions.clear();
            priorityOptions.add(getString(R.string.high));
            priorityOptions.add(getString(R.string.normal));
            priorityOptions.add(getString(R.string.low));

            // The header is the label, a colon, then PrimaryWan.
            wanHeader.setText(getString(R.string.primary_wan) + ":" + wifiKiller.PrimaryWan);

            MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_GET    devGet = new MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_GET();

            viewModel.fetchDevicePrioritization(devGet).observe(getViewLifecycleOwner(), this::onPrioritizationGet);
            showProgressTimed(10000L);
        }

        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
