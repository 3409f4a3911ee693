/*
 * Shows and edits the router's dual WAN setup: on or off, whether the wired or 5G WAN is primary,
 * fail over or load balance mode, and for fail over the check interval and the failure and success
 * counts. onCreateView binds the views and listeners, fills the picker options, sends a get
 * command and shows a 10 second progress. handleGetResult fills the controls and then the
 * visibility. The primary and secondary groups are kept opposite by their change listeners.
 * setSectionsVisible hides everything but the switch and primary choice while dual WAN is off, and
 * hides the fail over pickers in load balance mode. applyDualWanSettings reads the controls into a
 * set command, and handleSetResult dismisses the progress on a zero result.
 */
package com.galdador.ap.predatorx5.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_RESULT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_DUAL_WAN_SETTING;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_DUAL_WAN_SETTING_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_DUAL_WAN_SETTING_SET;
import com.galdador.ap.predatorx5.ui.common.SpinnerButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.ui.dialog.HostFragment;
import app.ui.dialog.ListWithCancelDialog;
import app.router.settings.RouterSettingsViewModel;

import java.util.ArrayList;

public class DualWANSettingFragment extends HostFragment implements ListWithCancelDialog.ItemSelectListener {
    public SwitchMaterial dualWanSwitch;

    public RadioGroup primaryWanGroup;
    public RadioButton primaryWanButton;
    public RadioButton primary5gWanButton;

    public TextView secondaryWanLabel;
    public RadioGroup secondaryWanGroup;
    public RadioButton secondaryWanButton;
    public RadioButton secondary5gWanButton;

    public TextView modeLabel;
    public RadioGroup modeGroup;

    public TextView checkIntervalLabel;
    public TextView noFailureLabel;
    public TextView noSuccessLabel;
    public SpinnerButton checkIntervalButton;
    public SpinnerButton noFailureButton;
    public SpinnerButton noSuccessButton;

    public RouterSettingsViewModel viewModel;
    /**
     * Index into intervalOptions; the value sent is the index plus one.
     */
    public int checkInterval = 0;
    /**
     * Index into countOptions; the options start at "0", so the index equals the count.
     */
    public int noFailureCount = 0;
    public int noSuccessCount = 0;
    public ArrayList<String> intervalOptions = new ArrayList<>();
    public ArrayList<String> countOptions = new ArrayList<>();

    private void onDualWanSwitchChanged(CompoundButton view, boolean checked)
    {
        // This is a checked-change listener, so it also runs for setChecked in handleGetResult and
        // the visibility follows the loaded state.
        boolean isEnabled = dualWanSwitch.isChecked();
        setSectionsVisible(isEnabled);
    }

    private void onPrimaryWanChanged(RadioGroup group, int selectedId)
    {
        // Keeps the groups opposite: choosing wired primary checks 5G secondary. That fires
        // onSecondaryWanChanged, which toggles the already checked primary button;
        // RadioButton.toggle never unchecks a checked button, so the chain stops there.
        switch (selectedId) {
            case R.id.rb_p_wan:
                secondary5gWanButton.toggle();
                break;
            case R.id.rb_p_5g_wan:
                secondaryWanButton.toggle();
                break;
        }
    }

    private void onSecondaryWanChanged(RadioGroup group, int selectedId)
    {
        // Mirrors onPrimaryWanChanged: choosing a secondary checks the other primary.
        switch (selectedId) {
            case R.id.rb_s_wan:
                primary5gWanButton.toggle();
                break;
            case R.id.rb_s_5g_wan:
                primaryWanButton.toggle();
                break;
        }
    }

    private void onModeChanged(RadioGroup group, int selectedId)
    {
        // Recomputes visibility so the three fail over pickers show only in fail over mode.
        setSectionsVisible(true);
    }

    private void openIntervalPicker(View view)
    {
        // The tag tells onItemSelected which picker answered; the current index is preselected.
        ListWithCancelDialog dialog = new ListWithCancelDialog(getContext(), checkInterval, intervalOptions, this);
        dialog.setTag("Interval");
        dialog.show();
    }

    private void openNoFailurePicker(View view)
    {
        ListWithCancelDialog dialog = new ListWithCancelDialog(getContext(), noFailureCount, countOptions, this);
        dialog.setTag("NoFailure");
        dialog.show();
    }

    private void openNoSuccessPicker(View view)
    {
        ListWithCancelDialog dialog = new ListWithCancelDialog(getContext(), noSuccessCount, countOptions, this);
        dialog.setTag("NoSuccessful");
        dialog.show();
    }

    private void applyDualWanSettings(View view)
    {
        MQTT_QCMD_WIFI_DUAL_WAN_SETTING_SET set = new MQTT_QCMD_WIFI_DUAL_WAN_SETTING_SET();
        set.router.DualWanStatus = dualWanSwitch.isChecked();

        // The secondary is derived from the primary rather than read from its own group. Any
        // primary other than wired means 5G.
        if (primaryWanGroup.getCheckedRadioButtonId() == R.id.rb_p_wan) {
            set.router.PrimaryWan = "WAN";
            set.router.SecondaryWan = "5G WAN";
        } else {
            set.router.PrimaryWan = "5G WAN";
            set.router.SecondaryWan = "WAN";
        }

        // Any mode other than fail over is sent as load balance.
        if (modeGroup.getCheckedRadioButtonId() == R.id.rb_failover)
            set.router.Mode = "Fail over";
        else
            set.router.Mode = "Load balance";

        // Converts the index to the value: index 0 sends 1 and index 59 sends 60. The counts are
        // sent as they are, from 0 to 10.
        set.router.CheckInterval = checkInterval + 1;
        set.router.NumberOfFailuresBeforeWanFailOver = noFailureCount;
        set.router.NumberOfSuccessfulPingBeforeSwitchBack = noSuccessCount;

        // The reply is observed with the view's lifecycle, so handleSetResult stops running after
        // the view is destroyed.
        viewModel.setWifiDualWanSetting(set).observe(getViewLifecycleOwner(), response -> handleSetResult(response));

        // add dialog to wait
        // add 30sec waiting message with timeout message
        showProgressMessageTimed(30000L, "btnApply");
    }

    @Override
    public void onDelayTimeout(String tagText) {
        super.onDelayTimeout(tagText);

        // Applies only to the Apply wait; isAdded guards getResources, which throws once the
        // fragment is detached.
        if (tagText.contentEquals("btnApply")) {
            if (isAdded()) {
                String text = getResources().getString(R.string.REQUEST_TIMEOUT);
                showToast(text);
            }
        }
    }

    @Override
    public void onItemSelected(String tag, int buttonIndex, String buttonText) {
        // The three tags match those set in the open picker methods. Each stores the chosen index
        // and shows its label.
        if (tag.compareTo("Interval") == 0) {
            checkIntervalButton.setText(buttonText);
            checkInterval = buttonIndex;
        } else if (tag.compareTo("NoFailure") == 0) {
            noFailureButton.setText(buttonText);
            noFailureCount = buttonIndex;
        } else if (tag.compareTo("NoSuccessful") == 0) {
            noSuccessButton.setText(buttonText);
            noSuccessCount = buttonIndex;
        }
    }

    public final void setSectionsVisible(boolean visible)
    {
        // Visible means the secondary choice and mode are shown; the picker rows also depend on
        // the checked mode.
        if (visible) {
            secondaryWanLabel.setVisibility(View.VISIBLE);
            secondaryWanGroup.setVisibility(View.VISIBLE);
            modeLabel.setVisibility(View.VISIBLE);
            modeGroup.setVisibility(View.VISIBLE);

            if (modeGroup.getCheckedRadioButtonId() == R.id.rb_failover) {
                checkIntervalLabel.setVisibility(View.VISIBLE);
                noFailureLabel.setVisibility(View.VISIBLE);
                noSuccessLabel.setVisibility(View.VISIBLE);

                checkIntervalButton.setVisibility(View.VISIBLE);
                noFailureButton.setVisibility(View.VISIBLE);
                noSuccessButton.setVisibility(View.VISIBLE);
            } else {
                checkIntervalLabel.setVisibility(View.GONE);
                noFailureLabel.setVisibility(View.GONE);
                noSuccessLabel.setVisibility(View.GONE);

                checkIntervalButton.setVisibility(View.GONE);
                noFailureButton.setVisibility(View.GONE);
                noSuccessButton.setVisibility(View.GONE);
            }
        } else {
            secondaryWanLabel.setVisibility(View.GONE);
            secondaryWanGroup.setVisibility(View.GONE);
            modeLabel.setVisibility(View.GONE);
            modeGroup.setVisibility(View.GONE);
            checkIntervalLabel.setVisibility(View.GONE);
            noFailureLabel.setVisibility(View.GONE);
            noSuccessLabel.setVisibility(View.GONE);

            checkIntervalButton.setVisibility(View.GONE);
            noFailureButton.setVisibility(View.GONE);
            noSuccessButton.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // get view model instance
        viewModel = new ViewModelProvider(this).get(RouterSettingsViewModel.class);
        viewModel.register();

        View view = inflater.inflate(R.layout.fragment_settings_dual_wan, container, false);

        dualWanSwitch = view.findViewById(R.id.switch_dual_wan);

        primaryWanGroup = view.findViewById(R.id.rg_primary_wan);
        secondaryWanLabel = view.findViewById(R.id.tv_secondary_wan);
        secondaryWanGroup = view.findViewById(R.id.rg_secondary_wan);
        primaryWanButton = view.findViewById(R.id.rb_p_wan);
        primary5gWanButton = view.findViewById(R.id.rb_p_5g_wan);
        secondaryWanButton = view.findViewById(R.id.rb_s_wan);
        secondary5gWanButton = view.findViewById(R.id.rb_s_5g_wan);
        modeLabel = view.findViewById(R.id.tv_mode);
        modeGroup = view.findViewById(R.id.rg_mode);

        dualWanSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onDualWanSwitchChanged(buttonView, isChecked));

        primaryWanGroup.setOnCheckedChangeListener((group, selectedId) -> onPrimaryWanChanged(group, selectedId));
        secondaryWanGroup.setOnCheckedChangeListener((group, selectedId) -> onSecondaryWanChanged(group, selectedId));
        modeGroup.setOnCheckedChangeListener((group, selectedId) -> onModeChanged(group, selectedId));

        // Looks up the same view as before and replaces the earlier reference with it.
        secondaryWanGroup = view.findViewById(R.id.rg_secondary_wan);
        checkIntervalLabel = view.findViewById(R.id.tv_check_interval);
        noFailureLabel = view.findViewById(R.id.tv_no_failure);
        noSuccessLabel = view.findViewById(R.id.tv_no_successful);

        checkIntervalButton = view.findViewById(R.id.sp_check_interval);
        noFailureButton = view.findViewById(R.id.sp_no_failure);
        noSuccessButton = view.findViewById(R.id.sp_no_successful);

        intervalOptions.clear();
        // Builds the interval labels, where list index i holds i + 1.
        for (int i=1; i<=60; i++)
            intervalOptions.add("" + i);

        countOptions.clear();
        for (int i=0; i<=10;i++)
            countOptions.add("" + i);

        checkIntervalButton.setOnClickListener(v -> openIntervalPicker(v));
        noFailureButton.setOnClickListener(v -> openNoFailurePicker(v));
        noSuccessButton.setOnClickListener(v -> openNoSuccessPicker(v));

        Button applyButton = view.findViewById(R.id.btnApply);
        applyButton.setOnClickListener(v -> applyDualWanSettings(v));

        // Sets the first visibility from the layout's default switch state, before the get reply
        // arrives.
        setSectionsVisible(dualWanSwitch.isChecked());

        // send get command
        MQTT_QCMD_WIFI_DUAL_WAN_SETTING_GET get = new MQTT_QCMD_WIFI_DUAL_WAN_SETTING_GET();
        viewModel.getWifiDualWanSetting(get).observe(getViewLifecycleOwner(), response -> handleGetResult(response));
        // handleGetResult dismisses this progress when a matching reply arrives.
        showProgressTimed(10000L);
        hideBottomNav();
        return view;
    }

    public final void handleSetResult(MQTT_QCMD_RES_RESULT response)
    {
        String message = response.Message;
        if (message.compareTo("QCMD_WIFI_DUAL_WAN_SETTING_SET") != 0)
            return;

        // A nonzero Result leaves the progress up until its timer runs out.
        if (response.Result == 0) {
            dismissProgress();
            String text = getResources().getString(R.string.UPDATE_SUCCESS);
            showToast(text);
        }
    }

    // called after get command result received
    public final void handleGetResult(MQTT_QCMD_RES_WIFI_DUAL_WAN_SETTING response)
    {
        // Ignores replies for other commands.
        if (response.Message.compareTo("QCMD_WIFI_DUAL_WAN_SETTING_GET") != 0)
            return;
        dismissProgress();
        Boolean enabled = response.DualWanStatus;
        dualWanSwitch.setChecked(enabled);
        // Any primary other than "WAN" is shown as 5G, and the secondary group is set to the
        // opposite choice.
        if (response.PrimaryWan.compareTo("WAN") == 0) {
            primaryWanGroup.check(R.id.rb_p_wan);
            secondaryWanGroup.check(R.id.rb_s_5g_wan);
        } else {
            primaryWanGroup.check(R.id.rb_p_5g_wan);
            secondaryWanGroup.check(R.id.rb_s_wan);
        }

        // Checking the mode fires onModeChanged, which shows the sections even when dual WAN is
        // off.
        if (response.Mode.compareTo("Fail over") == 0)
            modeGroup.check(R.id.rb_failover);
        else
            modeGroup.check(R.id.rb_loadbalance);

        checkIntervalButton.setText("" + response.CheckInterval);
        // Converts the value back to an index: an interval of 5 becomes index 4.
        checkInterval = response.CheckInterval - 1;

        noFailureButton.setText("" + response.NumberOfFailuresBeforeWanFailOver);
        noFailureCount = response.NumberOfFailuresBeforeWanFailOver;

        noSuccessButton.setText("" + response.NumberOfSuccessfulPingBeforeSwitchBack);
        noSuccessCount = response.NumberOfSuccessfulPingBeforeSwitchBack;

        // Must run last: it undoes the visibility onModeChanged forced on while checking the mode.
        setSectionsVisible(enabled);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
