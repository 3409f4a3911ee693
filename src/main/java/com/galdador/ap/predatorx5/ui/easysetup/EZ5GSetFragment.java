/*
 * Runs the mobile-network step of the easy setup. It reads the SIM state and the router's 5G WAN
 * settings, shows them as a network mode, connect mode, roaming switch and profile, and writes
 * them back only when they changed. onCreateView attaches the reply observers and starts a
 * progress indicator timed under the tag initFailure; onSimStatus either asks for a WAN load or
 * opens the no-SIM, PIN, PUK or invalid-SIM dialog. A confirmed PIN is sent and followed by a
 * delayed WAN reload, after which onWanLoaded sends the PIN-remember setting because
 * awaitingPinUnlock is set. Timeouts reach onDelayTimeout by tag, which moves on, prompts again or
 * offers the system internet settings; returning from those settings triggers another WAN reload.
 */
package com.galdador.ap.predatorx5.ui.easysetup;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.RadioGroup;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.HTTPS_EZRES_5G_WAN;
import com.galdador.ap.predatorx5.data.model.HTTPS_EZRES_SIMPIM_UNLOCK;
import com.galdador.ap.predatorx5.data.model.HTTPS_EZRES_SIMPUK_UNLOCK;
import com.galdador.ap.predatorx5.data.model.HTTPS_EZRES_SIM_STATUS;
import com.galdador.ap.predatorx5.data.model.HTTPS_RES_RESULT_MESSAGE;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_SIM_EXTRA;
import com.galdador.ap.predatorx5.ui.common.SpinnerButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.ui.dialog.HostFragment;
import app.ui.dialog.ListWithCancelDialog;
import app.ui.dialog.SingleButtonDialog;
import app.ui.dialog.SimPinDialog;
import app.ui.dialog.SimPukDialog;
import app.ui.dialog.TwoButtonDialog;
import app.router.binding.RouterViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EZ5GSetFragment extends HostFragment implements ListWithCancelDialog.ItemSelectListener {
    /**
     * Maps each RAT_CAP value to the label shown for it: "NL" to the auto label and "L" to the
     * 4G-only label.
     */
    public static Map<String, String> ratCapLabels;
    /**
     * Labels by mode index. Index 0 stands for RAT_CAP "NL" and index 1 for "L", the same mapping
     * that onNextClick and hasWanChanges use.
     */
    public static SparseArray<String> modeLabels;
    public ConstraintLayout rootLayout;
    public SpinnerButton modeSpinner, profileSpinner;
    public RadioGroup connectModeGroup;
    public SwitchMaterial roamingSwitch;
    public SimPinDialog simPinDialog;
    public ArrayList<String> modeOptions = new ArrayList<>();
    public ArrayList<String> profileOptions = new ArrayList<>();
    public Button backButton, nextButton;
    /**
     * Index into modeOptions; 0 is written as RAT_CAP "NL" and any other value as "L".
     */
    public int selectedMode = 0;
    /**
     * Index into profileOptions and into the WAN reply's profile list, which share one order
     * because onWanLoaded builds the first from the second.
     */
    public int selectedProfile = 0;
    /**
     * pinRemember and pinCode hold what the PIN dialog returned until onWanLoaded sends them with
     * setSimPinEnabled.
     */
    public boolean pinRemember = false;
    public String pinCode = "";
    public boolean awaitingPinUnlock = false;
    /**
     * The last WAN reply. While it is null, onNextClick returns at once and hasWanChanges gives
     * false.
     */
    public HTTPS_EZRES_5G_WAN wanConfig;
    public String logTag = EZ5GSetFragment.class.getSimpleName();
    /**
     * Set by onActivityResult when the settings screen returns canceled, and consumed by the focus
     * listener.
     */
    public boolean returnedFromSettings = false;
    /**
     * Once true, navigateToNextStep on Android 10 and later goes to the internet check instead of
     * the Wi-Fi recovery screen.
     */
    public boolean internetChecked = false;
    public RouterViewModel viewModel;
    public ViewTreeObserver.OnWindowFocusChangeListener focusListener;

    static {
        ratCapLabels = new HashMap<String, String>();

        modeLabels = new SparseArray<>();
        modeLabels.clear();
        modeLabels.append(0, "Auto(5G/4G)");
        modeLabels.append(1, "4G only");
        ratCapLabels.clear();
        ratCapLabels.put("NL", "Auto(5G/4G)");
        ratCapLabels.put("L", "4G only");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(RouterViewModel.class);
        viewModel.register();

        View root = inflater.inflate(R.layout.fragment_ez_5gsetup, container, false);
        rootLayout = root.findViewById(R.id.ez_5g_setup);
        // Cleared so that a rebuilt view on the same instance does not add the two labels a second
        // time.
        modeOptions.clear();
        modeOptions.add(modeLabels.get(0));
        modeOptions.add(modeLabels.get(1));

        modeSpinner = rootLayout.findViewById(R.id.sb_nw_mode);
        connectModeGroup = rootLayout.findViewById(R.id.rg_cnn_mode);
        roamingSwitch = rootLayout.findViewById(R.id.switch_data_roaming);
        profileSpinner = rootLayout.findViewById(R.id.sb_profile);

        modeSpinner.setOnClickListener(v -> {
            showModeDialog(v);
        });

        backButton = root.findViewById(R.id.btn_Back);
        nextButton = root.findViewById(R.id.btn_Next);
        backButton.setOnClickListener(v -> {onBackClick(v);});
        nextButton.setOnClickListener(v -> {onNextClick(v);});

        // The four handlers are registered only here; the later fetch5gWan, unlockSimPin and
        // setSimPinEnabled calls in this class observe nothing themselves.
        viewModel.fetchSimStatus().observe(getViewLifecycleOwner(), res -> {
            onSimStatus(res);
        });

        viewModel.fetch5gWan(false).observe(getViewLifecycleOwner(), res -> {
            onWanLoaded(res);
        });

        viewModel.unlockSimPin("").observe(getViewLifecycleOwner(), res -> {
            onPinUnlockResult(res);
        });

        viewModel.setSimPinEnabled(false, "").observe(getViewLifecycleOwner(), res -> {
            onPinRememberResult(res);
        });

        // Kept false until a PIN is entered at the prompt, so an ordinary WAN load does not send
        // the PIN-remember setting.
        awaitingPinUnlock = false;
        // onDelayTimeout's "initFailure" branch handles this tag by releasing the Wi-Fi helper and
        // offering the retry dialog; the dismissProgress calls in the SIM and WAN handlers end the
        // progress earlier.
        showProgressMessageTimed(15000L, "initFailure");

        ViewTreeObserver observer = root.getViewTreeObserver();
        focusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                // Reload the WAN settings once the user is back from the system settings screen
                if(hasFocus && returnedFromSettings) {
                    internetChecked = true;
                    // internetChecked is set before the reload, so a later navigateToNextStep goes
                    // to the internet check.
                    viewModel.fetch5gWan(true);
                    returnedFromSettings = false;
                }
            }
        };
        observer.addOnWindowFocusChangeListener(focusListener);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // the window's observer took the listener when the view was attached
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
    }

    private void onBackClick(View v) {
        getMainNavController().popBackStack();
    }

    private void onNextClick(View v) {
        HTTPS_EZRES_5G_WAN tempWan = new HTTPS_EZRES_5G_WAN();

        // Without a loaded WAN reply, Next does nothing, since there is nothing to compare or
        // send.
        if (wanConfig == null) {
            return;
        }

        // Example: loaded WWAN_AUTO 1, WWAN_ROAM 0, RAT_CAP "NL". If the user leaves auto checked,
        // roaming off, mode 0 and profile 0, nothing is sent and the flow moves on; turning
        // roaming on sends the new values.
        if (hasWanChanges() == true) {
            // The chosen profile's PROFILE_ID, not its list position. It stays 0 when the
            // list is empty or the selection is out of range.
            int profileId = 0;
            if ((wanConfig.SYNC_Field.LIST.size() > 0) && (selectedProfile < wanConfig.SYNC_Field.LIST.size())) {
                profileId = wanConfig.SYNC_Field.LIST.get(selectedProfile).PROFILE_ID;
            }

            // Only RAT_CAP, WWAN_AUTO and WWAN_ROAM are filled in the new object; the profile is
            // passed separately as profileId.
            tempWan.SYNC_Field.RAT_CAP = (selectedMode == 0) ? "NL" : "L";
            tempWan.SYNC_Field.WWAN_AUTO = (connectModeGroup.getCheckedRadioButtonId() == R.id.rb_auto) ? 1 : 0;
            tempWan.SYNC_Field.WWAN_ROAM = roamingSwitch.isChecked() ? 1 : 0;

            viewModel.set5gWan(tempWan, profileId).observe(getViewLifecycleOwner(), res -> {
                onSetWanResult(res);
            });
            // onSetWanResult and the "Set5GWan" branch of onDelayTimeout both call
            // navigateToNextStep, so the flow moves on whether the reply or the timeout comes
            // first.
            showProgressMessageTimed(20000L, "Set5GWan");
        }
        else {
            navigateToNextStep();
        }
    }

    private void reloadWanStatus() {
        viewModel.fetch5gWan(true);
    }

    public final void navigateToNextStep() {
        Bundle bundle = new Bundle();
        bundle.putString("from", "5GWan");
        // Example: on API 29 or newer with internetChecked false, the user goes to Wi-Fi recovery.
        // Once a return from the settings panel has set internetChecked, or on older versions, the
        // internet check comes next.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if(!internetChecked) {
                getMainNavController().navigate(R.id.nav_ez_recoverwifi, bundle);
            } else {
                //Move to check internet
                getMainNavController().navigate(R.id.nav_ez_internet, bundle);
            }
        } else {
            //Move to check internet
            getMainNavController().navigate(R.id.nav_ez_internet, bundle);
        }
    }


    public final void onWanLoaded(HTTPS_EZRES_5G_WAN res) {
        if (res.action.contentEquals(HTTPS_EZRES_5G_WAN.ACTION_ID) == true) {
            wanConfig = res;
            // A RAT_CAP other than "NL" or "L" leaves selectedMode and the mode text as they were.
            if (res.SYNC_Field.RAT_CAP.contentEquals("NL")) {
                selectedMode = 0;
                modeSpinner.setText(modeOptions.get(0));
            }
            else if (res.SYNC_Field.RAT_CAP.contentEquals("L")) {
                selectedMode = 1;
                modeSpinner.setText(modeOptions.get(1));
            }

            if (res.SYNC_Field.WWAN_AUTO == 1) {
                connectModeGroup.check(R.id.rb_auto);
            }
            else {
                connectModeGroup.check(R.id.rb_manual);
            }

            if (res.SYNC_Field.WWAN_ROAM == 1) {
                roamingSwitch.setChecked(true);
            }
            else {
                roamingSwitch.setChecked(false);
            }

            // Rebuilt from the reply so that profileOptions index i names LIST entry i, which
            // onNextClick reads back through selectedProfile.
            profileOptions.clear();
            for (HTTPS_EZRES_5G_WAN.Profile profile : res.SYNC_Field.LIST) {
                profileOptions.add(profile.PROFILE_NAME);
            }

            // With an empty profile list, the profile spinner keeps its old text and gets no click
            // listener.
            if (profileOptions.size() > 0) {
                profileSpinner.setText(profileOptions.get(0));
                profileSpinner.setOnClickListener(v -> {
                    showProfileDialog(v);
                });
                profileSpinner.invalidate();
            }
            dismissProgress();

            // Only onPinConfirm sets this flag, so only the WAN load that follows a PIN entry
            // sends the PIN-remember choice; clearing it stops later loads from sending it again.
            if (awaitingPinUnlock == true) {
                showProgressTimed(15000L);
                viewModel.setSimPinEnabled(pinRemember, pinCode);
                awaitingPinUnlock = false;
            }
        }
    }

    public final void onSetWanResult(HTTPS_RES_RESULT_MESSAGE res) {
        if (res.action.contentEquals("set_quick_setup_modem")) {
            navigateToNextStep();
        }
    }

    public final void onPinUnlockResult(HTTPS_EZRES_SIMPIM_UNLOCK res) {
        if (res.action.contentEquals(HTTPS_EZRES_SIMPIM_UNLOCK.ACTION_ID)) {
            // The WAN reload 15 seconds later is the step that lets onWanLoaded send the pending
            // PIN-remember setting.
            Handler handler = new Handler();
            handler.postDelayed(() -> { reloadWanStatus(); }, 15000 );
        }
    }

    public final void onPukUnlockResult(HTTPS_EZRES_SIMPUK_UNLOCK res) {
        res.action.contentEquals(HTTPS_EZRES_SIMPUK_UNLOCK.ACTION_ID);
    }

    private void onPukCancel(SimPukDialog dialog, View v) {
        dialog.dismiss();
        getMainNavController().navigateUp();
    }

    public final void onPinRememberResult(HTTPS_RES_RESULT_MESSAGE res) {
        if (res.action.contentEquals("set_pin_remember")) {
            dismissProgress();
        }
    }


    @Override
    public void onDelayTimeout(String tag) {
        super.onDelayTimeout(tag);

        if (tag.contentEquals("Set5GWan")) {
            navigateToNextStep();
        }
        else if (tag.contentEquals("GetSimPinFailure_PIN_REQUIRED")) {
            if(wanConfig == null) {
                SingleButtonDialog dialog = new SingleButtonDialog(getContext(), "Sim Pin verified,re-establish connection!");
                dialog.setPositiveButton(null, v -> {onRetryConfirm(dialog, v);});
                dialog.show();
            }
        }
        else if (tag.contentEquals("initFailure")) {
            // Release Wifi Helper when timeout
            EasySetupFragment.releaseWifiHelper();
            showRetryDialog();
        }
    }

    private void onPinConfirm(MQTT_QCMD_RES_SIM_EXTRA res, View v) {
        // Example: the entered PIN is accepted when it equals the PIN_CODE in the SIM status
        // reply, or when that PIN_CODE has length zero. Any other entry only closes the dialog and
        // sends nothing.
        if ((simPinDialog.getPin().compareTo(res.PIN_CODE) == 0) || (res.PIN_CODE.length() == 0)) {
            // If wanConfig is still null when this 30-second timer ends, onDelayTimeout shows the
            // re-establish dialog.
            showProgressMessageTimed(30000L, "GetSimPinFailure_PIN_REQUIRED");
            viewModel.unlockSimPin(simPinDialog.getPin());
            pinRemember = simPinDialog.isRememberChecked();
            pinCode = simPinDialog.getPin();
            // the next WAN load sends the PIN-remember setting
            awaitingPinUnlock = true;
        }

        simPinDialog.dismiss();
    }

    private void onPukConfirm(SimPukDialog dialog, View v) {
        // An invalid entry leaves the dialog open and sends nothing.
        if (dialog.validateInput() == true) {
            String puk = dialog.getPuk();
            viewModel.unlockSimPuk(puk, dialog.getNewPin()).observe(getViewLifecycleOwner(), res -> {
                onPukUnlockResult(res);
            });
            dialog.dismiss();
        }
    }


    private void onOpenSettingsClick(SingleButtonDialog dialog, View v) {
        openInternetSettings();
        dialog.dismiss();
    }

    private void onRetryConfirm(SingleButtonDialog dialog, View v) {
        // Release Wifi Helper
        EasySetupFragment.releaseWifiHelper();
        showRetryDialog();
        dialog.dismiss();
    }

    private void onNoSimConfirm(SingleButtonDialog dialog, View v) {
        getMainNavController().popBackStack();
        dialog.dismiss();
    }

    public final void onSimStatus(HTTPS_EZRES_SIM_STATUS res) {
        if (res.action.contentEquals(HTTPS_EZRES_SIM_STATUS.ACTION_ID)) {
            // SIM_STATE and PIN_STATE codes are matched as listed. Only the SIM_STATE 1 case keeps
            // the progress indicator up, and onWanLoaded dismisses it once WAN settings arrive.
            if (res.SIM_STATE == 0) {
                // No SIM inserted
                dismissProgress();
                SingleButtonDialog dialog = new SingleButtonDialog(getContext(), getString(R.string.NO_SIM));
                dialog.setPositiveButton(null, v -> {onNoSimConfirm(dialog, v);});
                dialog.show();
                // Hiding Next leaves Back and the dialog's button as the only ways out of this
                // step.
                nextButton.setVisibility(View.GONE);
            }
            else if (res.SIM_STATE == 1) {
                viewModel.fetch5gWan(true);
            }
            else if ((res.SIM_STATE == 3) && (res.PIN_STATE == 2)) {
                dismissProgress();
                // The SIM dialogs take an MQTT_QCMD_RES_SIM_EXTRA, so the status fields are copied
                // into one; onPinConfirm compares the entry against this copy's PIN_CODE.
                MQTT_QCMD_RES_SIM_EXTRA mqttExRes = new MQTT_QCMD_RES_SIM_EXTRA();
                mqttExRes.PIN_CODE = res.PIN_CODE;
                mqttExRes.SIM_STATE = res.SIM_STATE;
                mqttExRes.RETRY_CNT = res.RETRY_CNT;
                mqttExRes.PIN_STATE = res.PIN_STATE;
                mqttExRes.PIN_REMEMBER = res.PIN_REMEMBER;
                simPinDialog = new SimPinDialog(getContext(), mqttExRes);
                simPinDialog.setPositiveButton(null, v -> {onPinConfirm(mqttExRes, v);});
                simPinDialog.show();
            }
            else if ((res.SIM_STATE == 3) && (res.PIN_STATE == 3)) {
                dismissProgress();
                MQTT_QCMD_RES_SIM_EXTRA mqttExRes = new MQTT_QCMD_RES_SIM_EXTRA();
                mqttExRes.PIN_CODE = res.PIN_CODE;
                mqttExRes.SIM_STATE = res.SIM_STATE;
                mqttExRes.RETRY_CNT = res.RETRY_CNT;
                mqttExRes.PIN_STATE = res.PIN_STATE;
                mqttExRes.PIN_REMEMBER = res.PIN_REMEMBER;
                SimPukDialog dialog = new SimPukDialog(getContext(), mqttExRes);
                dialog.setPositiveButton(null, v -> {onPukConfirm(dialog, v);});
                // Cancelling the PUK prompt leaves this step through navigateUp.
                dialog.setNegativeButton(null, v -> {onPukCancel(dialog, v);});
                dialog.show();
            }
            else {
                // Any other state is invalid
                dismissProgress();
                TwoButtonDialog dialog = new TwoButtonDialog(getContext(), getString(R.string.INVALID_SIM));
                dialog.show();
                backButton.setVisibility(View.GONE);
            }
        }
    }

    private void showModeDialog(View v) {
        ListWithCancelDialog dialog = new ListWithCancelDialog(getContext(), 0, modeOptions, this);
        dialog.setTag("ConnectMode");
        dialog.show();
    }

    public final void showRetryDialog() {
        String specialMsg = getString(R.string.bind_device_description);
        SingleButtonDialog dialog = new SingleButtonDialog(getContext(), "", specialMsg);
        dialog.setPositiveButton(null, v -> {onOpenSettingsClick(dialog, v);});
        dialog.show();
    }

    private void showProfileDialog(View v) {
        ListWithCancelDialog dialog = new ListWithCancelDialog(getContext(), 0, profileOptions, this);
        dialog.setTag("profile");
        dialog.show();
    }

    @Override
    public void onItemSelected(String tag, int index, String item) {
        // The tag set when the dialog was opened tells which picker answered; index is the
        // position in modeOptions or profileOptions.
        if (tag.contentEquals("ConnectMode")) {
            modeSpinner.setText(modeOptions.get(index));
            selectedMode = index;
        }
        else if (tag.contentEquals("profile")) {
            profileSpinner.setText(profileOptions.get(index));
            selectedProfile = index;
        }
    }

    public final boolean hasWanChanges() {
        if (wanConfig == null) {
            return false;
        }

        int connectMode = (connectModeGroup.getCheckedRadioButtonId() == R.id.rb_auto) ? 1 : 0;
        int dataRoam = roamingSwitch.isChecked() ? 1 : 0 ;
        String techMode = (selectedMode == 0) ? "NL" : "L";

        // A selectedProfile other than 0 counts as a change on its own, so picking any profile but
        // the first always triggers a write.
        return ((wanConfig.SYNC_Field.WWAN_AUTO != connectMode)
                || (wanConfig.SYNC_Field.WWAN_ROAM != dataRoam)
                || !(wanConfig.SYNC_Field.RAT_CAP.contentEquals(techMode))
                || (selectedProfile != 0));
    }
    public final void openInternetSettings() {
        // On Android 10 and later the internet connectivity panel opens; older versions get the
        // full Wi-Fi settings screen.
        Intent panelIntent = (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) ?
                new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY) : new Intent(Settings.ACTION_WIFI_SETTINGS);
        try{
            // Request code 83 must match the check in onActivityResult.
            startActivityForResult(panelIntent, 83);
        }
        catch(IllegalStateException e) {
            // A failure to start the activity is only logged; returnedFromSettings stays unset, so
            // no reload follows.
            Log.e(logTag, e.toString());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_CANCELED return from this request arms the reload, which the focus
        // listener performs when the window regains focus.
        if(requestCode == 83 && resultCode == Activity.RESULT_CANCELED) {
            returnedFromSettings = true;
        }
    }
}
