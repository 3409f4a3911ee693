package com.galdador.ap.predatorx5.ui.security;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_RESULT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_SECURITY;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_SECURITY_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_SECURITY_NAB_SET;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.ui.dialog.HostFragment;
import app.ui.dialog.SingleButtonDialog;
import app.ui.wifisecurity.WifiSecurityViewModel;

/**
 * Network attack block switch screen. It reads the shared WiFi security status and sends
 * QCMD_WIFI_SECURITY_NAB_SET.
 */
public class NetAtkBlkFragment extends HostFragment {
    public WifiSecurityViewModel viewModel;
    public SwitchMaterial toggleSwitch;
    public TextView countView;
    public TextView sinceDateView;
    public MQTT_QCMD_RES_WIFI_SECURITY securityStatus;

    /**
     * Process click of network attack block toggle, when user click the toggle, it need to be
     * process by following rules -
     *
     * 1. Check if security engine is ready (use tmStatus for the rule). If not, a warning
     *    dialog will show and the toggle should return to unchecked.
     * 2. If engine ready and agree license is false(0), then go to the license agree screen
     *    for user to agree the license.
     * 3. If engine ready and agree license is true(1), the toggle status will be sent
     *    through the QCMD_WIFI_SECURITY_NAB_SET command and a timed progress is shown
     *    while waiting for the result.
     * 4. For any other agree license, just reset the UI. Just in case of something wrong.
     *
     * @param v the clicked toggle
     */
    private void onToggleClicked(View v) {
        // securityStatus is the latest GET reply. Until that arrives, it is the placeholder set in
        // onCreateView.
        if(securityStatus.tmStatus == 0) {
            // If the security engine is not ready.
            toggleSwitch.setChecked(false);
            String message = getString(R.string.security_engine_warning);
            new SingleButtonDialog(getContext(), message).show();
        } else {
            if(securityStatus.agreeLicense == 0) {
                // EULA agreement not agree, go to eula agree scene.
                getMainNavController().navigate(R.id.action_nav_security_netatkblk_to_nav_security_eula);

            }else if(securityStatus.agreeLicense == 1) {

                // Security Engine available for being used
                MQTT_QCMD_WIFI_SECURITY_NAB_SET set = new MQTT_QCMD_WIFI_SECURITY_NAB_SET();
                // The click listener runs after the switch toggles, so isChecked() gives the state
                // the user chose.
                set.router.status = toggleSwitch.isChecked();


                viewModel.setNabSecurity(set);
                // Dismissed in onSetResult when the NAB_SET result arrives.
                showProgressTimed(10000);
            } else {
                // Unknown cases
                toggleSwitch.setChecked(false);
                resetDisplay();
            }
        }
    }

    /**
     * Clear the since-date and count texts shown from the result of QCMD_WIFI_SECURITY_GET.
     */
    public final void resetDisplay() {
        // Three blank lines instead of an empty string, so the view keeps its three lines of text.
        sinceDateView.setText(" \n \n ");
        countView.setText("");
    }

    /**
     * Process the result of QCMD_WIFI_SECURITY_NAB_SET. When the set command is done, reload the
     * status if the toggle is on, otherwise reset the display.
     *
     * @param result The result of QCMD_WIFI_SECURITY_NAB_SET.
     */
    public final void onSetResult(MQTT_QCMD_RES_RESULT result) {
        if(result.Message.contentEquals("QCMD_WIFI_SECURITY_NAB_SET")) {
            dismissProgress();

            // The switch still reflects the request. A new GET is sent only when blocking was
            // turned on.
            if(toggleSwitch.isChecked()) {
                MQTT_QCMD_WIFI_SECURITY_GET get = new MQTT_QCMD_WIFI_SECURITY_GET();
                // Only the request is sent here. onGetResult, observed from onCreateView, handles
                // the reply.
                viewModel.getWifiSecurity(get);
            } else {
                resetDisplay();
            }
        }
    }

    /**
     * Process the result of QCMD_WIFI_SECURITY_GET, which is requested when the view is created
     * and after a successful set. Stores the status, enables the toggle and shows the network
     * attack block state.
     *
     * @param result The result of QCMD_WIFI_SECURITY_GET.
     */
    public final void onGetResult(MQTT_QCMD_RES_WIFI_SECURITY result) {
        if(result.Message.contentEquals("QCMD_WIFI_SECURITY_GET")) {
            dismissProgress();
            // Saved for onToggleClicked, which checks tmStatus and agreeLicense.
            securityStatus = result;
            // The switch is enabled on every GET reply. Nothing in this class disables it.
            toggleSwitch.setEnabled(true);
            if(result.nabStatus == 0) {
                // setChecked does not call the click listener, so syncing from a result sends no
                // NAB_SET.
                toggleSwitch.setChecked(false);
            } else {
                toggleSwitch.setChecked(true);
                // Two lines: both labels with a space between them, then the since date.
                String information = getString(R.string.PROTECTION) + " " +
                        getString(R.string.since) + "\n";
                sinceDateView.setText(information + result.nabSinceDate);
                // Appending "" makes the count a string, so setText does not look it up as a
                // resource id.
                countView.setText(result.nabCount + "");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_security_netatkblk, container, false);

        // The views are bound before the listener is set, because onToggleClicked reads
        // toggleSwitch.
        toggleSwitch = root.findViewById(R.id.switch_netatkblk);
        countView = root.findViewById(R.id.tv_nab_count);
        sinceDateView = root.findViewById(R.id.tv_nab_since_date);
        toggleSwitch.setOnClickListener(v -> onToggleClicked(v));

        // Fragment-scoped, so this view model is separate from those of the other security
        // screens.
        viewModel = new ViewModelProvider(this).get(WifiSecurityViewModel.class);
        viewModel.register();

        hideBottomNav();

        // The null call exists only to get the set-result stream. Clicks send through
        // setNabSecurity without observing again.
        viewModel.setNabSecurity(null).observe(getViewLifecycleOwner(),
                this::onSetResult);

        // Placeholder so that a click before the first GET reply does not read null.
        securityStatus = new MQTT_QCMD_RES_WIFI_SECURITY();

        MQTT_QCMD_WIFI_SECURITY_GET get = new MQTT_QCMD_WIFI_SECURITY_GET();
        viewModel.getWifiSecurity(get).observe(getViewLifecycleOwner(),
                this::onGetResult);

        // Covers the initial GET. onGetResult dismisses it.
        showProgressTimed(10000);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
