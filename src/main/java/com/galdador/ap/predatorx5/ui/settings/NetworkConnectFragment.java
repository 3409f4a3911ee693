/*
 * Lets the user choose automatic or manual mobile data connection and turn data roaming on or off
 * on the router. onCreateView requests the current settings, and onConnectionRoaming stores the
 * reply in mConnectionRoaming and sets the radio group and switch from it. Apply compares the
 * controls with that stored reply and sends only the settings that differ, recording each sent
 * command name in pendingCommands. onSetResult removes names as replies arrive and hides progress
 * once the list is empty.
 */
package com.galdador.ap.predatorx5.ui.settings;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_DATA_CONNECTION_ROAMING_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_DATA_CONNECTION_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_DATA_ROAMING_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_CONNECTION_ROAMING;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_RESULT;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.ui.dialog.HostFragment;
import app.router.settings.RouterSettingsViewModel;

import java.util.ArrayList;

public class NetworkConnectFragment extends HostFragment {

    // radio button id -> WWAN_AUTO value
    public static SparseArray<Integer> sRadioGroupMap = new SparseArray<>();

    public RadioGroup mRadioGroup;
    public SwitchMaterial mSwitch;
    public RouterSettingsViewModel viewModel;

    /**
     * Last reply from the router, and the baseline that Apply compares the controls against.
     */
    public MQTT_QCMD_RES_CONNECTION_ROAMING mConnectionRoaming;
    public ArrayList<String> pendingCommands = new ArrayList<String>();

    public NetworkConnectFragment() {

    }

    /**
     * Nothing is sent until the first GET reply has set mConnectionRoaming. If both settings
     * changed, pendingCommands holds two names and progress stays up until both replies arrive.
     */
    private void onApplyClick(View v) {
        pendingCommands.clear();
        if (mConnectionRoaming != null){
            int id = mRadioGroup.getCheckedRadioButtonId();
            // Example: with manual checked the map gives 0, so if WWAN_AUTO is 1 a connection set
            // is sent with 0.
            if(sRadioGroupMap.get(id) != mConnectionRoaming.WWAN_AUTO){

                MQTT_QCMD_MODEM_DATA_CONNECTION_SET request = new MQTT_QCMD_MODEM_DATA_CONNECTION_SET();
                request.router.WWAN_AUTO = sRadioGroupMap.get(id);
                viewModel.setDataConnection(request).observe(getViewLifecycleOwner(),  (data)->{
                    onSetResult(data);
                });
                pendingCommands.add("QCMD_MODEM_DATA_CONNECTION_SET");
            }

            // Any non-zero WWAN_ROAM counts as on, so a checked switch against a stored 0 sends 1.
            if(mSwitch.isChecked() != (mConnectionRoaming.WWAN_ROAM != 0)){
                MQTT_QCMD_MODEM_DATA_ROAMING_SET request = new MQTT_QCMD_MODEM_DATA_ROAMING_SET();
                request.router.WWAN_ROAM = mSwitch.isChecked()? 1:0;
                viewModel.setDataRoaming(request).observe(getViewLifecycleOwner(), (data)->{
                    onSetResult(data);
                });
                pendingCommands.add("QCMD_MODEM_DATA_ROAMING_SET");
            }

            if(pendingCommands.size() != 0) {
                showProgress();
            }

        }

    }

    /**
     * Replies for other commands are ignored. Removing a name that is already gone changes
     * nothing. A setting that the router took becomes the one the next Apply compares with.
     */
    public final void onSetResult(MQTT_QCMD_RES_RESULT data) {
        if ( data.Message.compareTo("QCMD_MODEM_DATA_CONNECTION_SET") == 0) {
            pendingCommands.remove("QCMD_MODEM_DATA_CONNECTION_SET");
            if (data.Result == 0) {
                // The stored value is read from the radio button as it is checked when the reply
                // arrives.
                mConnectionRoaming.WWAN_AUTO = sRadioGroupMap.get(mRadioGroup.getCheckedRadioButtonId());
            }
            if(pendingCommands.size() == 0) {
                dismissProgress();
            }
        } else if ( data.Message.compareTo("QCMD_MODEM_DATA_ROAMING_SET") == 0) {
            pendingCommands.remove("QCMD_MODEM_DATA_ROAMING_SET");
            if (data.Result == 0) {
                mConnectionRoaming.WWAN_ROAM = mSwitch.isChecked()? 1:0;
            }
            if(pendingCommands.size() == 0) {
                dismissProgress();
            }
        }
    }

    public final void onConnectionRoaming(MQTT_QCMD_RES_CONNECTION_ROAMING res) {
        if ( res.Message.compareTo("QCMD_MODEM_DATA_CONNECTION_ROAMING_GET") == 0) {
            mConnectionRoaming = res;
            // WWAN_AUTO 1 selects auto, and every other value selects manual.
            if (res.WWAN_AUTO == 1)
                mRadioGroup.check(R.id.rb_auto);
            else
                mRadioGroup.check(R.id.rb_manual);

            mSwitch.setChecked(res.WWAN_ROAM != 0);
            dismissProgress();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(RouterSettingsViewModel.class);
        viewModel.register();

        View rootView = inflater.inflate(R.layout.fragment_settings_network_connect, container,false);

        MQTT_QCMD_MODEM_DATA_CONNECTION_ROAMING_GET req = new MQTT_QCMD_MODEM_DATA_CONNECTION_ROAMING_GET();
        // The observer is registered before the views are found. The view lifecycle owner delivers
        // nothing until it is started, which happens after onCreateView returns, so the handler
        // finds mRadioGroup and mSwitch already set.
        viewModel.getConnectionRoaming(req).observe(getViewLifecycleOwner(), (msg) -> {
            onConnectionRoaming(msg);
        });

        mRadioGroup = rootView.findViewById(R.id.mRadioGroup);
        mSwitch = rootView.findViewById(R.id.switch_data_roaming);

        sRadioGroupMap.clear();
        sRadioGroupMap.append(R.id.rb_auto, 1);
        sRadioGroupMap.append(R.id.rb_manual, 0);

        Button apply = rootView.findViewById(R.id.btnApply);
        apply.setOnClickListener(v -> {
            onApplyClick(v);
        });
        // Progress stays up until the GET reply reaches onConnectionRoaming, or until the 10000 ms
        // timer runs out.
        showProgress();
        showProgressTimed(10000);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
