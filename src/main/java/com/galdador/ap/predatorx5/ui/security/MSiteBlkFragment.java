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
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_SECURITY_MSB_SET;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.ui.dialog.HostFragment;
import app.ui.dialog.SingleButtonDialog;
import app.ui.wifisecurity.WifiSecurityViewModel;

/**
 * Malicious site block switch screen. It reads the shared WiFi security status and sends
 * QCMD_WIFI_SECURITY_MSB_SET.
 */
public class MSiteBlkFragment extends HostFragment {
    public WifiSecurityViewModel viewModel;
    public SwitchMaterial toggleSwitch;
    public TextView countView;
    public TextView sinceDateView;
    public MQTT_QCMD_RES_WIFI_SECURITY securityStatus;

    /**
     * Process click of malicious site block toggle, when user click the toggle, it need to be
     * process by following rules - 
     * 
     * 1. Check if security engine is ready (use tmStatus for the rule). If not, a warning
     *    dialog will show and the toggle should return to unchecked.
     * 2. If engine ready and agree license is false(0), then go to the license agree screen
     *    for user to agree the license.
     * 3. If engine ready and agree license is true(1), the toggle status will be sent
     *    through the QCMD_WIFI_SECURITY_MSB_SET command and a timed progress is shown
     *    while waiting for the result.
     * 4. For any other agree license, just reset the UI. Just in case of something wrong.
     *
     * @param v the clicked toggle
     */
    private void onToggleClicked(View v) {
        // securityStatus is the last GET result. Before the first reply, it is the placeholder
        // created in onCreateView.
        if(securityStatus.tmStatus == 0) {
            // If the security engine is not ready.
            toggleSwitch.setChecked(false);
            String message = getString(R.string.security_engine_warning);
            new SingleButtonDialog(getContext(), message).show();
        } else {
            if(securityStatus.agreeLicense == 0) {
                // EULA agreement not agree, go to eula agree scene.
                getMainNavController().navigate(R.id.action_nav_security_msiteblk_to_nav_security_eula);

            }else if(securityStatus.agreeLicense == 1) {
                // Security Engine available for being used
                MQTT_QCMD_WIFI_SECURITY_MSB_SET set = new MQTT_QCMD_WIFI_SECURITY_MSB_SET();
                // The switch has already toggled when the click listener runs, so this is the
                // newly requested state.
                set.router.status = toggleSwitch.isChecked();

                viewModel.setMsbSecurity(set);
                // Stays up until onSetResult sees the MSB_SET result.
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
        // Blank lines rather than an empty string keep three lines of text in the view.
        sinceDateView.setText(" \n \n ");
        countView.setText("");
    }

    /**
     * Process the result of QCMD_WIFI_SECURITY_MSB_SET. When the set command is done, reload the
     * status if the toggle is on, otherwise reset the display.
     *
     * @param result The result of QCMD_WIFI_SECURITY_MSB_SET.
     */
    public final void onSetResult(MQTT_QCMD_RES_RESULT result) {
        if(result.Message.contentEquals("QCMD_WIFI_SECURITY_MSB_SET")) {
            dismissProgress();

            // The switch still shows the requested state. The status is reloaded only when
            // blocking was turned on.
            if(toggleSwitch.isChecked()) {
                MQTT_QCMD_WIFI_SECURITY_GET get = new MQTT_QCMD_WIFI_SECURITY_GET();
                // Only the request is sent here. The reply reaches onGetResult through the
                // observer registered in onCreateView.
                viewModel.getWifiSecurity(get);
            } else {
                resetDisplay();
            }
        }
    }

    /**
     * Process the result of QCMD_WIFI_SECURITY_GET, which is requested when the view is created
     * and after a successful set. Stores the status and shows the malicious site block state.
     *
     * @param result The result of QCMD_WIFI_SECURITY_GET.
     */
    public final void onGetResult(MQTT_QCMD_RES_WIFI_SECURITY result) {
        if(result.Message.contentEquals("QCMD_WIFI_SECURITY_GET")) {
            dismissProgress();
            // Stored for onToggleClicked, which checks tmStatus and agreeLicense on the next
            // click.
            securityStatus = result;
            if(result.msbStatus == 0) {
                // setChecked does not trigger the click listener, so no MSB_SET is sent from here.
                toggleSwitch.setChecked(false);
            } else {
                toggleSwitch.setChecked(true);
                // Two lines result: both labels separated by a space, then the since date.
                String information = getString(R.string.PROTECTION) + " " +
                        getString(R.string.since) + "\n";
                sinceDateView.setText(information + result.msbSinceDate);
                // Concatenation makes the count a string, so setText does not treat it as a
                // resource id.
                countView.setText(result.msbCount + "");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_security_msiteblk, container, false);


        // The views are bound before the listener is set, since onToggleClicked uses toggleSwitch.
        toggleSwitch = root.findViewById(R.id.switch_site_ctrl);
        countView = root.findViewById(R.id.tv_msb_count);
        sinceDateView = root.findViewById(R.id.tv_msb_since_date);
        toggleSwitch.setOnClickListener(v -> onToggleClicked(v));

        // A fragment-scoped view model, so this instance is not shared with the other security
        // screens.
        viewModel = new ViewModelProvider(this).get(WifiSecurityViewModel.class);
        viewModel.register();

        hideBottomNav();

        // Passing null only obtains the set-result stream to observe. Clicks call setMsbSecurity
        // without observing again.
        viewModel.setMsbSecurity(null).observe(getViewLifecycleOwner(),
                this::onSetResult);


        // Placeholder so that a click before the first GET reply reads this object instead of
        // null.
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
