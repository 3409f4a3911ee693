/*
 * Second quick-setup step. On opening, it asks the view model for internet status, and that result
 * triggers a follow-up request: WAN status for Ethernet, 5G WAN data otherwise. The follow-up's
 * fields fill the info panel that onCreateView made visible. Which path applies is held in the
 * static ethernetMode flag, set from the "from" argument. A 20-second timed progress covers both
 * requests; either follow-up result dismisses it, and if neither arrives the timeout marks the
 * connection as failed. Next leads to the admin-password step for a registered device or offers
 * device binding first, and Back returns to the matching WAN setup screen.
 */
package com.galdador.ap.predatorx5.ui.easysetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavOptions;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.HTTPS_EZRES_5G_WAN;
import com.galdador.ap.predatorx5.data.model.HTTPS_EZRES_INTERNET_STATUS;
import com.galdador.ap.predatorx5.data.model.HTTPS_EZRES_WAN_STATUS;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_MODEM_DASHBOARD;

import app.router.binding.RouterViewModel;
import app.ui.dialog.HostFragment;
import app.ui.dialog.TwoButtonDialog;

public class EZCheckInternetFragment extends HostFragment {
    public ConstraintLayout setStageLayout;
    public ImageView stage1Icon;
    public ImageView stage2Icon;
    public TextView stage2Text;

    public ConstraintLayout checkInternetLayout;
    public ImageView internetStatusIcon;
    public TextView internetStatusText;

    public ConstraintLayout wan5gInfoLayout;
    public ConstraintLayout ethernetInfoLayout;

    public TextView signalTypeView;
    public TextView connectedToView;
    public TextView ipAddressView;

    public TextView connectModeView;
    public TextView ethernetIpView;
    public TextView macAddressView;

    /**
     * Connection mode name from the "WanMode" argument; it is shown until a WAN status result
     * replaces it with its Protocol.
     */
    public String wanMode;

    public Button backButton;
    public Button nextButton;


    /**
     * Static, so the value outlives this fragment and stays as the last instance set it when the
     * argument is missing or unrecognised; it starts as true (Ethernet).
     */
    public static boolean ethernetMode = true;
    public int connectionStage = 0;

    public RouterViewModel viewModel;



    /**
     * setPopUpTo with inclusive true pops the WAN setup screen itself before navigating to it, so
     * the stack ends with one fresh copy rather than two.
     */
    private void onBackClick(View view) {
        if (ethernetMode) {
            NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.nav_ez_wanset, true).build();
            getMainNavController().navigate(R.id.nav_ez_wanset, null, navOptions);
        }
        else {
            NavOptions navOptions = new NavOptions.Builder().setPopUpTo(R.id.nav_ez_5gset, true).build();
            getMainNavController().navigate(R.id.nav_ez_5gset, null, navOptions);
        }

    }

    /**
     * Unwinds to the dashboard, keeping it, then opens device binding from there with
     * from=quicksetup so that screen can tell who called it; the dialog is dismissed last.
     */
    private void onBindDeviceClick(TwoButtonDialog dialog, View view) {
        getMainNavController().popBackStack(R.id.nav_dashboard, false);
        Bundle bundle = new Bundle();
        bundle.putString("from", "quicksetup");
        getMainNavController().navigate(R.id.action_nav_dashboard_to_nav_bind_device, bundle);
        dialog.dismiss();
    }
    /**
     * Skipping the binding ends quick setup by returning to the dashboard.
     */
    private void onSkipBindClick(TwoButtonDialog dialog, View view) {
        getMainNavController().popBackStack(R.id.nav_dashboard, false);
        dialog.dismiss();
    }
    private void onNextClick(View view) {
        // Only a registered device goes on to the admin password change; otherwise the user
        // chooses between binding and leaving setup.
        if (RouterViewModel.isRegistered) {
            getMainNavController().navigate(R.id.nav_change_adminpw);
        }
        else {
            TwoButtonDialog dialog = new TwoButtonDialog(getContext(), "",  getString(R.string.do_bind_device));
            dialog.setPositiveButton(null, (button) -> onBindDeviceClick(dialog, button));
            dialog.setNegativeButton(null, (button) -> onSkipBindClick(dialog, button));
            dialog.show();
        }
    }


    @Override
    public void onDelayTimeout(String tag) {
        // Any tag is treated as a failed connection, since the only timed progress this class
        // starts is the one in onCreateView.
        super.onDelayTimeout(tag);
        internetStatusIcon.setImageResource(R.drawable.ic_quick_setup_internet_fail);
        internetStatusText.setText(R.string.CONNECT_TO_INTERNET_FAILED);
    }

    public final void on5gWanResult(HTTPS_EZRES_5G_WAN response) {
        // Results whose action does not match are ignored and leave the progress open.
        if (response.action.contentEquals(HTTPS_EZRES_5G_WAN.ACTION_ID)) {

            // A modem-dashboard object is filled with the three registration fields so that its
            // getRegType and RegMapping can produce the signal-type label.
            MQTT_QCMD_RES_MODEM_DASHBOARD modem_dashboard = new MQTT_QCMD_RES_MODEM_DASHBOARD();
            modem_dashboard.SIG_IND = response.SYNC_Field.SIG_IND;
            modem_dashboard.REG_STATE = response.SYNC_Field.REG_STATE;
            modem_dashboard.REG_RAT = response.SYNC_Field.REG_RAT;
            signalTypeView.setText(MQTT_QCMD_RES_MODEM_DASHBOARD.RegMapping.get(modem_dashboard.getRegType()));

            connectedToView.setText(response.SYNC_Field.REG_NAME_ENG);

            ipAddressView.setText(response.SYNC_Field.REG_IP);

            dismissProgress();
        }

    }
    public final void onWanStatusResult(HTTPS_EZRES_WAN_STATUS response) {
        if (response.action.contentEquals(HTTPS_EZRES_WAN_STATUS.ACTION_ID)) {

            connectModeView.setText(response.Protocol);
            ethernetIpView.setText(response.IpAddress);
            macAddressView.setText(response.MacAddress);

            dismissProgress();
        }

    }
    public final void onInternetStatusResult(HTTPS_EZRES_INTERNET_STATUS response) {
        if (response.action.contentEquals(HTTPS_EZRES_INTERNET_STATUS.ACTION_ID)) {
            // Only ConnectionStatus 1 counts as connected; any other value shows the failure icon
            // and text.
            if (response.ConnectionStatus == 1) {
                internetStatusIcon.setImageResource(R.drawable.ic_quick_setup_internet_success);
                internetStatusText.setText(R.string.CONNECTED_TO_INTERNET_SUCCESS);
            } else {
                internetStatusIcon.setImageResource(R.drawable.ic_quick_setup_internet_fail);
                internetStatusText.setText(R.string.CONNECT_TO_INTERNET_FAILED);
            }

            // The follow-up request runs whatever the status was, so the info panel is filled even
            // when the connection failed.
            if (ethernetMode) {
                viewModel.fetchWanStatus().observe(getViewLifecycleOwner(), this::onWanStatusResult);
            }
            else {
                viewModel.fetch5gWan(true).observe(getViewLifecycleOwner(), this::on5gWanResult);
            }

        }


    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments are optional; a null bundle or a "from" other than "5GWan" or "Ethernet"
        // leaves ethernetMode unchanged.
        if (getArguments() != null) {
            String from = getArguments().getString("from");
            wanMode = getArguments().getString("WanMode");
            if (from != null) {
                if (from.contentEquals("5GWan"))
                    ethernetMode = false;
                else if (from.contentEquals("Ethernet"))
                    ethernetMode = true;
            }
        }




        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(false);
            getActionBar().setDisplayShowTitleEnabled(false);

        }

        viewModel = new ViewModelProvider(this).get(RouterViewModel.class);
        viewModel.register();

        View root = inflater.inflate(R.layout.fragment_ez_check_internet, container, false);

        setStageLayout = root.findViewById(R.id.ez_set_stage);
        stage1Icon = setStageLayout.findViewById(R.id.iv_1st);
        // Stage 1 is drawn as done and stage 2 as the current stage.
        stage1Icon.setImageResource(R.drawable.ic_quick_setup_v);

        stage2Icon = setStageLayout.findViewById(R.id.iv_2nd);
        stage2Text = setStageLayout.findViewById(R.id.tv_2nd);
        stage2Icon.setImageResource(R.drawable.ic_quick_setup_2nd);
        stage2Text.setTextColor(getResources().getColor(R.color.colorPrimary));

        checkInternetLayout = root.findViewById(R.id.ez_check_internet);
        internetStatusIcon = checkInternetLayout.findViewById(R.id.iv_internet_status);
        internetStatusText = checkInternetLayout.findViewById(R.id.tv_internet_status);


        wan5gInfoLayout = checkInternetLayout.findViewById(R.id.ez_5g_wan_info);
        ethernetInfoLayout = checkInternetLayout.findViewById(R.id.ez_ethernet_info);
        // INVISIBLE rather than GONE keeps the hidden panel's space in the layout.
        if (ethernetMode) {
            ethernetInfoLayout.setVisibility(View.VISIBLE);
            wan5gInfoLayout.setVisibility(View.INVISIBLE);
        }
        else {
            ethernetInfoLayout.setVisibility(View.INVISIBLE);
            wan5gInfoLayout.setVisibility(View.VISIBLE);
        }

        signalTypeView = wan5gInfoLayout.findViewById(R.id.tv_signal_type);
        connectedToView = wan5gInfoLayout.findViewById(R.id.tv_connected_to);
        ipAddressView = wan5gInfoLayout.findViewById(R.id.tv_ip_addr);

        connectModeView = ethernetInfoLayout.findViewById(R.id.tv_connect_mode);
        if (wanMode != null) {
            connectModeView.setText(wanMode);
        }
        ethernetIpView = ethernetInfoLayout.findViewById(R.id.tv_ip_addr);
        macAddressView = ethernetInfoLayout.findViewById(R.id.tv_mac_addr);



        backButton = root.findViewById(R.id.btn_Back);
        nextButton = root.findViewById(R.id.btn_Next);

        backButton.setOnClickListener(this::onBackClick);
        nextButton.setOnClickListener(this::onNextClick);

        // The chain starts here. The internet status result itself does not dismiss the progress;
        // only a WAN or 5G result does.
        viewModel.fetchInternetStatus().observe(getViewLifecycleOwner(), this::onInternetStatusResult);
        // Shows progress for 20000 ms; if no follow-up result dismisses it in time, onDelayTimeout
        // shows the failure state.
        showProgressTimed(20000);

        return root;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
