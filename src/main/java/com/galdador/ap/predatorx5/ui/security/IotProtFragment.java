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
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_SECURITY_IOT_SET;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.ui.dialog.HostFragment;
import app.ui.dialog.SingleButtonDialog;
import app.ui.wifisecurity.WifiSecurityViewModel;

/**
 * IoT protection switch screen. It reads the shared WiFi security status and sends
 * QCMD_WIFI_SECURITY_IOT_SET.
 */
public class IotProtFragment extends HostFragment {
    public WifiSecurityViewModel viewModel;
    public TextView countView;
    public TextView sinceDateView;
    public SwitchMaterial toggleSwitch;
    public MQTT_QCMD_RES_WIFI_SECURITY securityStatus;

    /**
     * Process click of iot protection toggle, when user click the toggle, it need to be process
     * by following rules -
     *
     * 1. Check if security engine is ready (use tmStatus for the rule). If not, a warning
     *    dialog will show and the toggle should return to unchecked.
     * 2. If engine ready and agree license is false(0), then go to the license agree screen
     *    for user to agree the license.
     * 3. If engine ready and agree license is true(1), the toggle status will be sent
     *    through the QCMD_WIFI_SECURITY_IOT_SET command and a timed progress is shown
     *    while waiting for the result.
     * 4. For any other agree license, just reset the UI. Just in case of something wrong.
     *
     * @param v the clicked toggle
     */
    private void onToggleClicked(View v) {
        // securityStatus holds the last GET result. Until one arrives, it is the empty placeholder
        // created in onCreateView.
        if(securityStatus.tmStatus == 0) {
            // If the security engine is not ready.
            toggleSwitch.setChecked(false);
            String message = getString(R.string.security_engine_warning);
            new SingleButtonDialog(getContext(), message).show();
        } else {
            if(securityStatus.agreeLicense == 0) {
                // EULA agreement not agree, go to eula agree scene.
                getMainNavController().navigate(R.id.action_nav_security_iotprot_to_nav_security_eula);

            }else if(securityStatus.agreeLicense == 1) {
                // Security Engine available for being used
                MQTT_QCMD_WIFI_SECURITY_IOT_SET set = new MQTT_QCMD_WIFI_SECURITY_IOT_SET();
                // A click listener runs after the switch has toggled itself, so isChecked() is the
                // state the user asked for.
                set.router.status = toggleSwitch.isChecked();

                viewModel.setIotSecurity(set);
                // onSetResult dismisses this once the matching result arrives.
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
        // Uses blank lines instead of an empty string, so the view keeps three lines of text.
        sinceDateView.setText(" \n \n ");
        countView.setText("");
    }

    /**
     * Process the result of QCMD_WIFI_SECURITY_IOT_SET. When the set command is done, reload the
     * status if the toggle is on, otherwise reset the display.
     *
     * @param result The result of QCMD_WIFI_SECURITY_IOT_SET.
     */
    public final void onSetResult(MQTT_QCMD_RES_RESULT result) {
        if(result.Message.contentEquals("QCMD_WIFI_SECURITY_IOT_SET")) {
            dismissProgress();

            // The switch still holds the requested state here. A fresh GET is sent only when
            // protection was turned on.
            if(toggleSwitch.isChecked()) {
                MQTT_QCMD_WIFI_SECURITY_GET get = new MQTT_QCMD_WIFI_SECURITY_GET();
                // Only the request is sent here. onGetResult, registered in onCreateView, handles
                // the reply.
                viewModel.getWifiSecurity(get);
            } else {
                resetDisplay();
            }
        }
    }

    /**
     * Process the result of QCMD_WIFI_SECURITY_GET, which is requested when the view is created
     * and after a successful set. Stores the status and shows the IoT protection state.
     *
     * @param result The result of QCMD_WIFI_SECURITY_GET.
     */
    public final void onGetResult(MQTT_QCMD_RES_WIFI_SECURITY result) {
        if(result.Message.contentEquals("QCMD_WIFI_SECURITY_GET")) {
            dismissProgress();
            // Kept for onToggleClicked, which reads tmStatus and agreeLicense from it.
            securityStatus = result;
            if(result.iotStatus == 0) {
                // setChecked does not fire the click listener, so syncing the switch from a result
                // sends no command.
                toggleSwitch.setChecked(false);
            } else {
                toggleSwitch.setChecked(true);
                // Builds two lines: both labels joined by a space, then the since date below them.
                String information = getString(R.string.PROTECTION) + " " +
                        getString(R.string.since) + "\n";
                sinceDateView.setText(information + result.iotSinceDate);
                // Concatenation turns the count into text. A bare int passed to setText would be
                // looked up as a string resource id.
                countView.setText(result.iotCount + "");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_security_iotprot, container, false);

        // Scoped to this fragment, so each security screen gets its own view model instance.
        viewModel = new ViewModelProvider(this).get(WifiSecurityViewModel.class);
        viewModel.register();

        hideBottomNav();

        // Placeholder so that a click before the first GET result reads this object instead of
        // null.
        securityStatus = new MQTT_QCMD_RES_WIFI_SECURITY();

        toggleSwitch = root.findViewById(R.id.switch_iot_ctrl);
        countView = root.findViewById(R.id.tv_iot_count);
        sinceDateView = root.findViewById(R.id.tv_iot_since_date);
        toggleSwitch.setOnClickListener(v -> onToggleClicked(v));
        // The null call only obtains the set-result stream to observe. Clicks later send through
        // setIotSecurity without observing again.
        viewModel.setIotSecurity(null).observe(getViewLifecycleOwner(),
                this::onSetResult);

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
