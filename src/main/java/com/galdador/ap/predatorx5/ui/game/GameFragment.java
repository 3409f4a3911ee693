/*
 * Drives a router's game-traffic settings screen. On view creation it asks the view model for the
 * killer settings. The GET reply sets the mode radio, the bandwidth fields in Mbit, the dual-WAN
 * mode and the primary WAN text, then calls updateModeVisibility. That method switches between the
 * killer mode's bandwidth controls and the device mode's dual-WAN details; in device mode it also
 * fetches device prioritization to show whether a device sits on the game port. Radio taps and
 * Apply send SET commands, and both replies arrive at onSetResult; timed waits keyed "GetKiller"
 * and "btnApply" end in onDelayTimeout.
 */
package com.galdador.ap.predatorx5.ui.game;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_RESULT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_KILLER;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_KILLER_BANDWIDTH_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_KILLER_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_KILLER_SET;

import app.ui.dialog.HostFragment;
import app.network.settings.NetworkSettingsViewModel;

import java.util.ArrayList;

public class GameFragment extends HostFragment {

    /**
     * Mirrors the router status from the last killer GET: TRUE for status 1, FALSE for status 0.
     * It keeps its old value for any other status, and starts TRUE before a reply arrives.
     */
    public Boolean                      killerEnabled = Boolean.TRUE;

    public NetworkSettingsViewModel     viewModel;
    /**
     * Last killer GET result, replaced only by onKillerLoaded. Until then it is an empty
     * placeholder, which onOptionsItemSelected checks through its Message.
     */
    public MQTT_QCMD_RES_WIFI_KILLER    killerState;
    /**
     * Command names added when a request is sent; onApplyBandwidth adds the bandwidth SET name.
     */
    public ArrayList<String>            pendingRequests = new ArrayList<>();

    public RadioGroup                   modeGroup;
    public RadioButton                  killerButton;
    public RadioButton                  deviceButton;
    public TextView                     describeText;
    public ImageView                    killerImage;
    public TextView                     uplinkTitle;
    public EditText                     uplinkInput;
    public TextView                     downlinkTitle;
    public EditText                     downloadInput;
    public TextView                     bandwidthTitle;
    public TextView                     gamePortStatus;
    public TextView                     uplinkUnit;
    public TextView                     downlinkUnit;
    public Button                       applyButton;

    public TextView                     dualWanModeTitle;
    public TextView                     gamePortTitle;
    public TextView                     primaryWanTitle;
    public TextView                     dualWanModeValue;
    public TextView                     primaryWanValue;

    // ========================================================================
    // MARK: INTERNALS
    // ========================================================================

    /**
     * Internal helper to respond to radio selection.
     * @param view      view
     */
    private void onKillerSelected(View view) {
        // The layout is switched from the radio's new checked state before the SET goes out, so
        // the screen changes at once instead of waiting for the router's reply.
        updateModeVisibility();

        MQTT_QCMD_WIFI_KILLER_SET killerSet = new MQTT_QCMD_WIFI_KILLER_SET();

        killerSet.router.status = true;
        // The wait has no key, so when it expires onDelayTimeout matches neither branch and only
        // the base behaviour runs.
        showProgressTimed(15000L);
        // No handler is attached here; the SET result reaches onSetResult through the attachment
        // made in onCreateView.
        viewModel.setKiller(killerSet);
    }

    /**
     * Internal helper to respond to radio selection.
     * @param view      view
     */
    private void onDeviceSelected(View view) {
        updateModeVisibility();

        MQTT_QCMD_WIFI_KILLER_SET killerSet = new MQTT_QCMD_WIFI_KILLER_SET();
        // Status false selects per-device priority, the counterpart of the true sent by
        // onKillerSelected.
        killerSet.router.status = false;
        showProgressTimed(15000L);
        viewModel.setKiller(killerSet);
    }

    /**
     * Internal helper to respond to bandwidth selection.
     * @param view      view
     */
    private void onApplyBandwidth(View view) {
        // A field left empty leaves its direction unset in the request rather than sending a
        // value.
        MQTT_QCMD_WIFI_KILLER_BANDWIDTH_SET  setBandwidth = new MQTT_QCMD_WIFI_KILLER_BANDWIDTH_SET();

        // inputs are in Mbit, the router expects bits
        if(uplinkInput.getText().length() > 0)
            setBandwidth.router.upload = uplinkInput.getText().toString() + "000000bit";
        if(downloadInput.getText().length() > 0)
            setBandwidth.router.download = downloadInput.getText().toString() + "000000bit";

        // 20 s is longer than the 15 s mode-change wait, and the "btnApply" key lets
        // onDelayTimeout show a timeout toast for this request only.
        pendingRequests.add("QCMD_WIFI_KILLER_BANDWIDTH_SET");
        viewModel.setKillerBandwidth(setBandwidth);
        showProgressMessageTimed(20000L, "btnApply");
    }

    // ========================================================================
    // MARK: EVENTS
    // ========================================================================

    /**
     * Receive and process the item menu selection.
     * @param menuItem  the menu item
     * @return true if the item was processed
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // Navigation needs the dual-WAN fields from a real GET reply, so the stored result is
        // checked before routing.
        if (menuItem.getItemId() == R.id.device_adj) {
            // Until onKillerLoaded stores a result, killerState is the placeholder made in
            // onCreateView. An empty Message means no GET result has arrived, so the item is not
            // handled.
            if(killerState.Message.length() == 0)
                return false;

            // Only dual WAN on with mode "Load balance" opens the dual-WAN device screen. Dual WAN
            // on with "Fail over", or dual WAN off (status 0), both open the single device screen.
            if(killerState.DualWanStatus == 1 && killerState.Mode.contentEquals("Load balance"))
                getMainNavController().navigate(R.id.nav_game_dwdevices);
            else
                getMainNavController().navigate(R.id.nav_game_devices);
            // Returning true stops the base class from handling the same item again.
            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Callback fired when a timed wait expires.
     * @param topicKey  code label for the request type
     */
    @Override
    public void onDelayTimeout(String topicKey) {
        // The base class runs first, so any shared timeout handling from the host fragment happens
        // before the screen-specific reaction.
        super.onDelayTimeout(topicKey);

        // The isAdded check matters because getResources on a fragment that is no longer attached
        // throws, and the wait can end after the user has left.
        if(topicKey.contentEquals("btnApply")) {
            if(isAdded())
                showToast(getResources().getString(R.string.REQUEST_TIMEOUT));

        } else if(topicKey.contentEquals("GetKiller")) {

            // When the GET times out, no reply has set the radio, so the layout is built from
            // whatever button the layout checks by default.
            updateModeVisibility();

        }
    }

    // ------------------------------------------------------------------------

    /**
     * Internal helper to update the fragment visibility.
     */
    public final void updateModeVisibility() {

        // INVISIBLE hides views but keeps their space, so the two groups can swap without the
        // layout shifting.
        if(modeGroup.getCheckedRadioButtonId() == R.id.rb_killer) {
            describeText.setText(R.string.X5_AUTO_ADJUST_TO_PC);
            killerImage.setVisibility(View.VISIBLE);
            bandwidthTitle.setVisibility(View.VISIBLE);
            uplinkTitle.setVisibility(View.VISIBLE);
            downlinkTitle.setVisibility(View.VISIBLE);
            uplinkInput.setVisibility(View.VISIBLE);
            downloadInput.setVisibility(View.VISIBLE);
            uplinkUnit.setVisibility(View.VISIBLE);
            downlinkUnit.setVisibility(View.VISIBLE);
            applyButton.setVisibility(View.VISIBLE);

            dualWanModeTitle.setVisibility(View.INVISIBLE);
            gamePortTitle.setVisibility(View.INVISIBLE);
            primaryWanTitle.setVisibility(View.INVISIBLE);
            dualWanModeValue.setVisibility(View.INVISIBLE);
            gamePortStatus.setVisibility(View.INVISIBLE);
            primaryWanValue.setVisibility(View.INVISIBLE);

            // The device-adjust menu is only offered in device mode; turning it off here removes
            // it while killer mode is shown.
            setHasOptionsMenu(false);

        } else {
            describeText.setText(R.string.X5_MANUAL_PRIORITY_DEVICES_DESCRIPTION);
            killerImage.setVisibility(View.INVISIBLE);
            bandwidthTitle.setVisibility(View.INVISIBLE);
            uplinkTitle.setVisibility(View.INVISIBLE);
            downlinkTitle.setVisibility(View.INVISIBLE);
            uplinkInput.setVisibility(View.INVISIBLE);
            downloadInput.setVisibility(View.INVISIBLE);
            uplinkUnit.setVisibility(View.INVISIBLE);
            downlinkUnit.setVisibility(View.INVISIBLE);

            dualWanModeTitle.setVisibility(View.VISIBLE);
            gamePortTitle.setVisibility(View.VISIBLE);
            primaryWanTitle.setVisibility(View.VISIBLE);
            dualWanModeValue.setVisibility(View.VISIBLE);
            gamePortStatus.setVisibility(View.VISIBLE);
            primaryWanValue.setVisibility(View.VISIBLE);

            applyButton.setVisibility(View.INVISIBLE);
            // With the menu enabled, onCreateOptionsMenu adds the device-adjust item that
            // onOptionsItemSelected handles.
            setHasOptionsMenu(true);

            MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_GET    devGet = new MQTT_QCMD_WIFI_DEVICE_PRIORITIZATION_GET();

            // Each time device mode is shown, the game-port status is fetched again, so it
            // reflects the router's current device list.
            viewModel.fetchDevicePrioritization(devGet).observe(getViewLifecycleOwner(), this::onPrioritizationLoaded);

        }
    }

    // ------------------------------------------------------------------------

    /**
     * Shows whether a device is connected to the game port.
     * @param result    device prioritization result
     */
    public final void onPrioritizationLoaded(MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION result) {
        // Replies are filtered by Message so that results for other commands do not overwrite the
        // status.
        if (result.Message.contentEquals("QCMD_WIFI_DEVICE_PRIORITIZATION_GET")) {

            // Each device before the first game-port device sets DISCONNECTED, and the first
            // game-port device sets CONNECTED and ends the loop. For example, with devices [0, 1,
            // 0] the text goes DISCONNECTED then CONNECTED. An empty list leaves the text as it
            // was, which starts as DISCONNECTED from onCreateView.
            for (MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION.CnnDevice cnnDevice : result.List) {
                if(cnnDevice.game_port == 1) {
                    gamePortStatus.setText(getString(R.string.CONNECTED));
                    break;
                }

                gamePortStatus.setText(getString(R.string.DISCONNECTED));
            }
        }
    }


    // ========================================================================
    // MARK: EVENTS
    // ========================================================================

    /**
     * Handler for the result of the MQTT SET request.
     *
     * @param result     the result
     */
    public final void onSetResult(MQTT_QCMD_RES_RESULT result) {

        // Both SET replies share this handler and are told apart by Message. Replies for other
        // commands leave the progress indicator running until its timer expires.
        if(result.Message.contentEquals("QCMD_WIFI_KILLER_SET")) {

            dismissProgress();

        } else if(result.Message.contentEquals("QCMD_WIFI_KILLER_BANDWIDTH_SET")) {

            dismissProgress();
            // Only the bandwidth SET confirms success to the user; a mode change just ends the
            // wait.
            showToast(getResources().getString(R.string.UPDATE_SUCCESS));

        }
    }

    /**
     * Handler for the result of the killer GET request.
     * @param result        the result
     */
    public final void onKillerLoaded(MQTT_QCMD_RES_WIFI_KILLER result) {

        // Only a killer GET reply updates the screen; any other Message is ignored.
        if(result.Message.contentEquals("QCMD_WIFI_KILLER_GET")) {
            String uplinkBandwidth;
            String downlinkBandwidth;
            long   uplinkValue;
            long   downlinkValue;

            dismissProgress();
            // Storing the reply replaces the empty placeholder and makes the device-adjust menu
            // item usable.
            killerState = result;

            if(result.status == 1) {
                // Checking the group from code does not count as a tap, so the click listeners
                // that send a killer SET are not triggered by loading the state.
                modeGroup.check(R.id.rb_killer);
                killerEnabled = Boolean.TRUE;
            } else if (result.status == 0) {
                modeGroup.check(R.id.rb_device);
                killerEnabled = Boolean.FALSE;
            }

            // bandwidth comes in bits, shown in Mbit
            uplinkBandwidth = result.upload.replace("bit", "");
            // The unit suffix is removed and the number is divided by 1000000 using integer
            // division. For example, "100000000bit" gives 100 and "1500000bit" gives 1. An empty
            // string, or a value that was only "bit", gives 0.
            uplinkValue = 0;
            if(uplinkBandwidth.length() > 0)
                uplinkValue = Long.valueOf(uplinkBandwidth) / 1000000;

            downlinkBandwidth = result.download.replace("bit", "");
            downlinkValue = 0;
            if(downlinkBandwidth.length() > 0)
                downlinkValue = Long.valueOf(downlinkBandwidth) / 1000000;

            // Writing the values back means the fields hold the router's current limits, so Apply
            // with unchanged fields sends the same limits again.
            uplinkInput.setText("" + uplinkValue);
            downloadInput.setText("" + downlinkValue);

            // Known mode strings are shown with localized labels. An unknown mode is shown as the
            // router sent it, and dual WAN off is shown as off whatever Mode holds.
            if(result.DualWanStatus == 1) {

                if(result.Mode.contentEquals("Fail over")) {
                    String failOver = getResources().getString(R.string.FAILOVER);
                    dualWanModeValue.setText(failOver);

                } else if(result.Mode.contentEquals("Load balance")) {
                    String loadBalance = getResources().getString(R.string.LOAD_BALANCE);
                    dualWanModeValue.setText(loadBalance);

                } else {
                    dualWanModeValue.setText(result.Mode);

                }

            } else {
                String turnOff = getResources().getString(R.string.off);
                dualWanModeValue.setText(turnOff);
            }

            primaryWanValue.setText(result.PrimaryWan);

            // The device-priority screen reads this back through getKillerSettings and fills its
            // priority picker only when Message is the killer GET name.
            viewModel.setKillerSettings(result);

            // This is called last so the layout follows the radio state set above and, in device
            // mode, the game-port fetch starts with the new data in place.
            updateModeVisibility();
        }
    }

    // ========================================================================

    /**
     * Inflates the options menu.
     * @param menu          menu to be created
     * @param menuInflater  inflater to create it
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.device_adj, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    /**
     * Receive and attach to fragment layout elements.
     * @param inflater              used to inflate the layout
     * @param container             parent of the fragment view
     * @param savedInstanceState    saved state
     * @return the fragment view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view model comes from this fragment's own provider scope, so each new view creation
        // reuses it while the fragment lives.
        viewModel = new ViewModelProvider(this).get(NetworkSettingsViewModel.class);
        viewModel.register();

        // Inflate the layout for this fragment
        View    fragmentView;
        fragmentView = inflater.inflate(R.layout.fragment_game, container, false);

        modeGroup = fragmentView.findViewById(R.id.rg_prioritization);
        killerButton = fragmentView.findViewById(R.id.rb_killer);
        deviceButton = fragmentView.findViewById(R.id.rb_device);
        describeText = fragmentView.findViewById(R.id.tv_Killer_describe);
        killerImage = fragmentView.findViewById(R.id.iv_Killer);

        uplinkTitle = fragmentView.findViewById(R.id.tv_max_uplink);
        uplinkInput = fragmentView.findViewById(R.id.et_max_uplink);

        downlinkTitle = fragmentView.findViewById(R.id.tv_max_downlink);
        downloadInput = fragmentView.findViewById(R.id.et_max_downlink);

        bandwidthTitle = fragmentView.findViewById(R.id.tv_setbandwidth);
        uplinkUnit = fragmentView.findViewById(R.id.tv_uplink_mbps);
        downlinkUnit = fragmentView.findViewById(R.id.tv_downlink_mbps);

        dualWanModeTitle = fragmentView.findViewById(R.id.tv_dual_wan_mode_title);
        gamePortTitle = fragmentView.findViewById(R.id.tv_game_port_title);
        primaryWanTitle = fragmentView.findViewById(R.id.tv_primary_wan_title);

        dualWanModeValue = fragmentView.findViewById(R.id.tv_dual_wan_mode);
        gamePortStatus = fragmentView.findViewById(R.id.tv_game_port);
        // DISCONNECTED is set up front so the status has a value before any prioritization reply
        // arrives, or when the device list is empty.
        gamePortStatus.setText(getString(R.string.DISCONNECTED));
        primaryWanValue = fragmentView.findViewById(R.id.tv_primary_wan);

        // link the actions
        killerButton.setOnClickListener(this::onKillerSelected);
        // Taps on a radio button both change the layout and send a SET; the layout change comes
        // from updateModeVisibility inside each listener.
        deviceButton.setOnClickListener(this::onDeviceSelected);

        // get a reference to the apply button and listen for it to be clicked
        applyButton = fragmentView.findViewById(R.id.btnApply);
        // Apply is visible only in killer mode, because updateModeVisibility hides it in device
        // mode.
        applyButton.setOnClickListener(this::onApplyBandwidth);

        // get current killer status
        showProgressMessageTimed(20000L, "GetKiller");
        MQTT_QCMD_WIFI_KILLER_GET killerGet = new MQTT_QCMD_WIFI_KILLER_GET();
        // Placeholder so onOptionsItemSelected can read Message before any result arrives.
        killerState = new MQTT_QCMD_RES_WIFI_KILLER();
        // The GET observer is tied to the view lifecycle, so replies stop reaching onKillerLoaded
        // once the view is destroyed.
        viewModel.fetchKiller(killerGet).observe(getViewLifecycleOwner(), this::onKillerLoaded);
        // The values returned by both SET calls are observed here once, with a null request, so
        // onSetResult is attached before any tap sends a real request.
        viewModel.setKiller(null).observe(getViewLifecycleOwner(), this::onSetResult);
        viewModel.setKillerBandwidth(null).observe(getViewLifecycleOwner(), this::onSetResult);


        showBottomNav();

        return fragmentView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

}
