/*
 * Lets the user choose how the router's Ethernet WAN connects (DHCP, Static IP or PPPoE), prefills
 * the form from the router's current settings, and saves only when something changed. Mode indices
 * 0 to 2 index modeNames and are kept in static fields, so the selection and the router's loaded
 * mode survive across instances. Next either moves on directly or sends the settings, resets the
 * static poll counter, starts polling and shows a 60-second progress tagged "WanSet". A successful
 * wan_set reply navigates onward. The sixth poll tick, or the progress timeout, leads instead to a
 * reconnect prompt or the internet step.
 */
package com.galdador.ap.predatorx5.ui.easysetup;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.MainActivity;
import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.HTTPS_EZRES_ETHERNET_WAN;
import com.galdador.ap.predatorx5.data.model.HTTPS_EZ_WAN_SET;
import com.galdador.ap.predatorx5.data.model.HTTPS_RES_RESULT_MESSAGE;
import com.galdador.ap.predatorx5.ui.common.SpinnerButton;

import app.ui.dialog.HostFragment;
import app.ui.dialog.ListWithCancelDialog;
import app.router.binding.RouterViewModel;

import java.util.ArrayList;

public class EZWanSetFragment extends HostFragment implements ListWithCancelDialog.ItemSelectListener {
    private String logTag;
    private Button backButton;
    private Button nextButton;

    /**
     * Index into modeNames (0 DHCP, 1 Static IP, 2 PPPoE) chosen in the form. It is static, so it
     * carries into the next instance of this fragment.
     */
    private static int selectedMode= 0;
    /**
     * Mode the router reported when its WAN settings were last loaded; isWanSettingsChanged
     * compares the selection against it.
     */
    private static int savedMode= 0;
    private SpinnerButton connectModeButton;
    private ConstraintLayout wanSetupLayout, pppoeLayout, staticIpLayout;
    private EditText accountInput, passwordInput, pppoeMtuInput;
    private EditText ipAddressInput, netmaskInput, gatewayInput, primaryDnsInput, secondaryDnsInput, staticMtuInput;
    private ArrayList<String> modeNames = new ArrayList<String>();

    /**
     * Router's current WAN settings. Stays null until the first matching reply, and until then
     * only a mode switch counts as a change.
     */
    private HTTPS_EZRES_ETHERNET_WAN ethernetWan;

    private RouterViewModel viewModel;

    /**
     * Static poll counter. It is reset when a save starts polling and when wan_set succeeds.
     */
    private static int waitCount= 0;

    private void onConnectModeClicked(View v){
        ListWithCancelDialog myDlg = new
                ListWithCancelDialog(getContext(), selectedMode, modeNames, this);
        myDlg.setTag("ConnectMode");
        myDlg.show();
    }

    @Override
    public void onItemSelected(String tag, int indexOfSelected, String selection) {
        // The tag is not checked because ConnectMode is the only list this fragment opens.
        selectedMode = indexOfSelected;
        updateFormForMode();
    }

    private void onBackClicked(View v){
        getNavController().popBackStack();
    }

    private void onNextClicked(View v){
        if (isWanSettingsChanged())
        {
            submitWanSettings();
        }
        else
        {
            navigateToNextPage();
        }
    }


    private void submitWanSettings(){
        HTTPS_EZ_WAN_SET wanSettings = new HTTPS_EZ_WAN_SET();

        // DHCP (mode 0) sets no fields here; it reaches this method only when the mode was
        // switched to it.
        if (selectedMode == 1) {
            wanSettings.Protocol = "static";
            wanSettings.IpAddress = ipAddressInput.getText().toString();
            wanSettings.Netmask = netmaskInput.getText().toString();
            wanSettings.GatewayIp = gatewayInput.getText().toString();
            wanSettings.DhcpServerPrimaryDns = primaryDnsInput.getText().toString();
            wanSettings.DhcpServerSecondaryDns = secondaryDnsInput.getText().toString();
            // An empty or non-numeric MTU field falls back to 1500, the same default
            // isWanSettingsChanged uses.
            int staticMtu = 1500;
            try {
                staticMtu = Integer.parseInt(staticMtuInput.getText().toString());
            } catch (NumberFormatException e ) {
            }
            wanSettings.StaticMTU = staticMtu;

        } else if (selectedMode == 2) {
            wanSettings.Protocol ="pppoe";
            wanSettings.Account = accountInput.getText().toString();
            wanSettings.Password = passwordInput.getText().toString();
            // PPPoE uses the same fallback, with 1492.
            int pppoeMtu = 1492;
            try {
                pppoeMtu = Integer.parseInt(pppoeMtuInput.getText().toString());
            } catch (NumberFormatException e ) {
            }
            wanSettings.PPPoeMTU = pppoeMtu;
        }

        viewModel.saveWanSettings(wanSettings);
        // polls the result until the reply moves on, or asks to reconnect (see checkWanResult)
        waitCount = 0;
        // Ticks from this polling arrive in onPollTick, which counts them in waitCount.
        startPolling(5);

        // The "WanSet" tag is what onDelayTimeout matches when this 60000 ms progress runs out.
        showProgressMessageTimed(60000, "WanSet");
    }

    private boolean isWanSettingsChanged(){
        // A mode switch always counts as a change. DHCP with the mode unchanged never does, so
        // Next skips the save; nor do the fields before the router's values have loaded.
        if(savedMode != selectedMode) {
           return true;
        } else if (ethernetWan != null) {
            if(selectedMode == 1){
                // Example: router MTU 1500 with the field cleared parses to the default 1500, so
                // clearing the field alone is not a change.
                int mtu = 1500;

                try {
                    mtu = Integer.parseInt(staticMtuInput.getText().toString());
                } catch (NumberFormatException e ) {
                }

                if( !ethernetWan.IpAddress.contentEquals(ipAddressInput.getText().toString()) ||
                        !ethernetWan.Netmask.contentEquals(netmaskInput.getText().toString()) ||
                        !ethernetWan.GatewayIp.contentEquals(gatewayInput.getText().toString()) ||
                        !ethernetWan.DhcpServerPrimaryDns.contentEquals(primaryDnsInput.getText().toString()) ||
                        !ethernetWan.DhcpServerSecondaryDns.contentEquals(secondaryDnsInput.getText().toString()) ||
                        ethernetWan.StaticMTU != mtu){
                    return true;
                }

            } else if(selectedMode == 2){
                int mtu = 1492;
                try {
                    mtu = Integer.parseInt(pppoeMtuInput.getText().toString());
                } catch (NumberFormatException e ) {
                }

                // PPPoE compares account, password and MTU, the MTU defaulting to 1492 as in
                // submitWanSettings.
                if( !ethernetWan.Account.contentEquals(accountInput.getText().toString()) ||
                        !ethernetWan.Password.contentEquals(passwordInput.getText().toString()) ||
                        ethernetWan.PPPoeMTU != mtu){
                    return true;
                }
            }
        }

        return false;
    }



    /**
     * On Android 10+ every mode goes to the Wi-Fi recovery step. Below it, DHCP goes straight to
     * the internet step and only Static IP or PPPoE pass through recovery. EZRecoverWiFiFragment
     * reads the same from and WanMode strings to choose its countdown path.
     */
    private void navigateToNextPage(){

        Bundle param = new Bundle();

        param.putString("from", "Ethernet");

        param.putString("WanMode", modeNames.get(selectedMode));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            getNavController().navigate(R.id.nav_ez_recoverwifi, param);

        else if (modeNames.get(selectedMode).contentEquals("DHCP"))
            getNavController().navigate(R.id.nav_ez_internet,param);
        else //PPPoE or Static IP
            getNavController().navigate(R.id.nav_ez_recoverwifi, param);
    }

    @Override
    public void onPollTick() {
        super.onPollTick();
        Activity parentActivity = getActivity();
        // Counted before the UI-thread post, so the value checkWanResult sees includes this tick.
        waitCount++;

        Log.e(logTag,"WaitResult Count:" + waitCount);

        // With no activity, the tick is counted but nothing is checked.
        if (parentActivity != null) {
            parentActivity.runOnUiThread(() -> checkWanResult());
        }
    }

    private void checkWanResult() {
        // We will check wanset status
        try {
            // getViewLifecycleOwner throws IllegalStateException when there is no view, so the
            // check returns whenever the view is gone.
            if (getViewLifecycleOwner() == null)
                return;
        } catch (IllegalStateException ex) {
            return;
        }

        // Ticks 1 to 5 ask the router for the result. The sixth stops the progress and timers and
        // asks the user to reconnect, under the chosen mode name.
        if (waitCount < 6)
        {
            try {
                viewModel.fetchEthernetWanResult();
            } catch (IllegalStateException ex) {}
        }
        else
        {
            dismissProgress();

            cancelTimers();

            showReconnectPrompt(modeNames.get(selectedMode));
        }
    }


    @Override
    public void onDelayTimeout(String tag){
        super.onDelayTimeout(tag);

        if (tag.contentEquals("WanSet")){
            // Requires the host activity to be MainActivity; its Wi-Fi reboot flag picks between a
            // reconnect prompt and the internet step. Unlike navigateToNextPage, this path goes to
            // the internet step on every Android version.
            if (((MainActivity) getActivity()).getWiFiRebootFlag())
            {
                showReconnectPrompt(modeNames.get(selectedMode));
            }
            else
            {
                Bundle param = new Bundle();

                param.putString("from", "Ethernet");

                param.putString("WanMode", modeNames.get(selectedMode));

                getNavController().navigate(R.id.nav_ez_internet,param);
            }

        }

    }

    @Override
    public void onViewStateRestored(Bundle bundle) {
        super.onViewStateRestored(bundle);
        // Reapplies layout visibility for the static selectedMode after the framework restores
        // view state, which also refills the visible section from loaded router values.
        updateFormForMode();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        logTag = EZWanSetFragment.class.getSimpleName();

        viewModel = new ViewModelProvider(this).get(RouterViewModel.class);
        viewModel.register();


        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ez_wansetup, container, false);

        wanSetupLayout = view.findViewById(R.id.ez_wan_setup);

        pppoeLayout = view.findViewById(R.id.ez_wan_pppoe);
        accountInput = pppoeLayout.findViewById(R.id.et_account);
        passwordInput = pppoeLayout.findViewById(R.id.et_password);
        pppoeMtuInput = pppoeLayout.findViewById(R.id.et_mtu);

        staticIpLayout = view.findViewById(R.id.ez_wan_staticip);
        ipAddressInput = staticIpLayout.findViewById(R.id.et_ip_addr);
        netmaskInput = staticIpLayout.findViewById(R.id.et_mask);
        gatewayInput = staticIpLayout.findViewById(R.id.et_gateway);
        primaryDnsInput = staticIpLayout.findViewById(R.id.et_pri_dns);
        secondaryDnsInput = staticIpLayout.findViewById(R.id.et_sec_dns);
        staticMtuInput = staticIpLayout.findViewById(R.id.et_mtu);


        connectModeButton = wanSetupLayout.findViewById(R.id.sb_connect_mode);
        // The list is an instance field, so it is cleared before refilling when the view is
        // recreated. Its order must match mode indices 0, 1 and 2, and its names must match those
        // EZRecoverWiFiFragment compares.
        modeNames.clear();
        modeNames.add("DHCP");
        modeNames.add("Static IP");
        modeNames.add("PPPoE");
        connectModeButton.setOnClickListener((v)->onConnectModeClicked(v));
        // Shows the mode kept in the static field, which may come from an earlier visit, until the
        // router's reply arrives.
        connectModeButton.setText(modeNames.get(selectedMode));


        backButton = view.findViewById(R.id.btn_Back);
        nextButton = view.findViewById(R.id.btn_Next);
        backButton.setOnClickListener((v) -> onBackClicked(v));
        nextButton.setOnClickListener((v) -> onNextClicked(v));


        // Both replies come through observers bound to the view lifecycle, so they stop when the
        // view is destroyed.
        viewModel.fetchEthernetWan().observe(getViewLifecycleOwner(), (result) -> onEthernetWanLoaded(result));
        viewModel.saveWanSettings(null).observe(getViewLifecycleOwner(), (result) -> onWanSetResult(result));


        return view;
    }



    private void onEthernetWanLoaded(HTTPS_EZRES_ETHERNET_WAN ethernetWan) {
        // Only replies carrying the ethernet-WAN action id are used.
        if (ethernetWan.action.contentEquals(HTTPS_EZRES_ETHERNET_WAN.ACTION_ID)) {
            this.ethernetWan = ethernetWan;

            if(this.ethernetWan.Protocol.contentEquals("dhcp")) {
                selectedMode = 0;
                updateFormForMode();
            }
            else if(this.ethernetWan.Protocol.contentEquals("static")){
                selectedMode = 1;
                updateFormForMode();
            }
            else if(this.ethernetWan.Protocol.contentEquals("pppoe")) {
                selectedMode = 2;
                updateFormForMode();
            }
            // An unrecognised protocol leaves selectedMode unchanged, and that value still becomes
            // the saved mode. Example: protocol "pppoe" gives mode 2, fills the PPPoE fields and
            // sets savedMode to 2, so Next saves only if those fields are edited.
            savedMode = selectedMode;
        }
    }

    private void onWanSetResult(HTTPS_RES_RESULT_MESSAGE response) {
        if (response.action.contentEquals("wan_set")) {
            // Only result 0 navigates; other results leave the progress running until polling or
            // its time limit ends it.
            if(response.result == 0)
            {
                dismissProgress();
                waitCount = 0;
                navigateToNextPage();
            }
        }
    }

    private void updateFormForMode() {

        connectModeButton.setText(modeNames.get(selectedMode));

        // Hide relative layout
        if (selectedMode == 0) {
            pppoeLayout.setVisibility(View.GONE);
            staticIpLayout.setVisibility(View.GONE);

        } else if (selectedMode == 1) {
            staticIpLayout.setVisibility(View.VISIBLE);
            pppoeLayout.setVisibility(View.GONE);
            // Refilling from the router values replaces any unsaved edits in this section whenever
            // the form is refreshed, including on switching back to this mode.
            if (ethernetWan != null) {
                ipAddressInput.setText(ethernetWan.IpAddress);
                netmaskInput.setText(ethernetWan.Netmask);
                gatewayInput.setText(ethernetWan.GatewayIp);
                primaryDnsInput.setText(ethernetWan.DhcpServerPrimaryDns);
                secondaryDnsInput.setText(ethernetWan.DhcpServerSecondaryDns);
                staticMtuInput.setText(ethernetWan.StaticMTU + "");
            }


        } else if (selectedMode == 2) {
            pppoeLayout.setVisibility(View.VISIBLE);
            staticIpLayout.setVisibility(View.GONE);
            if (ethernetWan != null) {
                accountInput.setText(ethernetWan.Account);
                passwordInput.setText(ethernetWan.Password);
                pppoeMtuInput.setText(ethernetWan.PPPoeMTU + "");
            }
        }

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
