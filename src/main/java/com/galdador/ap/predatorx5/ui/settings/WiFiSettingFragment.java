/*
 * Loads, shows, edits and saves a router's Wi-Fi settings for two radios, a 2.4G section and a 5G
 * section, through RouterSettingsViewModel. onCreateView binds the views and wires the listeners.
 * It then sends a GET command whose reply reaches onGetResult, which fills the controls and the
 * four index fields. The picker dialogs report back through onItemSelected, which updates a
 * spinner's text and its index. applySettings turns the controls and indices into a SET command,
 * and onSetResult or onDelayTimeout reports the outcome. Each index is a position that must mean
 * the same option in the local name tables and in the response class's SecurityMapping and
 * EncryptionMapping lists.
 */
package com.galdador.ap.predatorx5.ui.settings;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_RESULT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_WIFI_SETTING;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_WIFI_SETTING_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_WIFI_SETTING_SET;
import com.galdador.ap.predatorx5.ui.common.SpinnerButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.dialog.HostFragment;
import app.ui.dialog.ListWithCancelDialog;
import app.ui.dialog.TwoButtonDialog;
import app.router.settings.RouterSettingsViewModel;

import java.util.ArrayList;

public class WiFiSettingFragment extends HostFragment
        implements ListWithCancelDialog.ItemSelectListener {
    /**
     * Created in onCreateView with this fragment as the ViewModelProvider owner, so it is the same
     * instance each time the view is recreated while the fragment lives.
     */
    public RouterSettingsViewModel routerSettingsViewModel;

    public SwitchMaterial switch2gStatus;
    public TextView ssid2gLabel;
    public EditText ssid2gInput;
    public TextView ssid2gBroadcastLabel;
    public SwitchMaterial ssid2gBroadcastSwitch;
    public TextView security2gLabel;
    public SpinnerButton security2gSpinner;
    /**
     * Position in securityNames and in SecurityMapping. Its starting value is 1, and it stays 1 if
     * the reply's security value matches no mapping entry or if Apply is pressed before any reply
     * arrives.
     */
    public int security2gIndex = 1;
    public TextView encryption2gLabel;
    public SpinnerButton encryption2gSpinner;
    /**
     * Position in encryptionNames and in EncryptionMapping. It stays at 2 under the same
     * conditions as the security index.
     */
    public int encryption2gIndex = 2;
    public TextView password2gLabel;
    public EditText password2gInput;
    public TextInputLayout password2gLayout;

    public SwitchMaterial switch5gStatus;
    public TextView ssid5gLabel;
    public EditText ssid5gInput;
    public TextView ssid5gBroadcastLabel;
    public SwitchMaterial ssid5gBroadcastSwitch;
    public TextView security5gLabel;
    public SpinnerButton security5gSpinner;
    public int security5gIndex = 1;
    public TextView encryption5gLabel;
    public SpinnerButton encryption5gSpinner;
    public int encryption5gIndex = 2;
    public TextView password5gLabel;
    public EditText password5gInput;
    public TextInputLayout password5gLayout;

    /**
     * Keys run from 0 with no gaps, so the pick methods can read get(i) for i below size(). The
     * same key is used as a position in SecurityMapping and EncryptionMapping, so their orders
     * must line up.
     */
    public SparseArray<String> securityNames = new SparseArray<>();
    public SparseArray<String> encryptionNames = new SparseArray<>();

    /**
     * Needs an attached fragment because of getString. It runs in onCreateView before any lookup,
     * and clearing first makes every view creation rebuild both tables from scratch.
     */
    public final void initSecurityOptions() {
        encryptionNames.clear();
        encryptionNames.append(0, getString(R.string.AUTO));
        encryptionNames.append(1, "TKIP");
        encryptionNames.append(2, "AES");
        securityNames.clear();
        securityNames.append(0, getString(R.string.DISABLE));
        securityNames.append(1, "WPA");
        securityNames.append(2, "WPA2");
        securityNames.append(3, "WPA+WPA2");
        securityNames.append(4, "WPA2+WPA3");
    }

    /**
     * Shows or hides every 2.4G row except the status switch itself. It is called when the switch
     * turns on, after a turn-off is confirmed, and after the GET reply.
     */
    public final void update2gVisibility() {
        if (switch2gStatus.isChecked()) {
            ssid2gLabel.setVisibility(View.VISIBLE);
            ssid2gInput.setVisibility(View.VISIBLE);
            security2gLabel.setVisibility(View.VISIBLE);
            security2gSpinner.setVisibility(View.VISIBLE);
            encryption2gLabel.setVisibility(View.VISIBLE);
            encryption2gSpinner.setVisibility(View.VISIBLE);
            ssid2gBroadcastLabel.setVisibility(View.VISIBLE);
            ssid2gBroadcastSwitch.setVisibility(View.VISIBLE);
            password2gLabel.setVisibility(View.VISIBLE);
            password2gLayout.setVisibility(View.VISIBLE);
        } else {
            ssid2gLabel.setVisibility(View.GONE);
            ssid2gInput.setVisibility(View.GONE);
            security2gLabel.setVisibility(View.GONE);
            security2gSpinner.setVisibility(View.GONE);
            encryption2gLabel.setVisibility(View.GONE);
            encryption2gSpinner.setVisibility(View.GONE);
            ssid2gBroadcastLabel.setVisibility(View.GONE);
            ssid2gBroadcastSwitch.setVisibility(View.GONE);
            password2gLabel.setVisibility(View.GONE);
            password2gLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same as the 2.4G version, driven by switch5gStatus.
     */
    public final void update5gVisibility() {
        if (switch5gStatus.isChecked()) {
            ssid5gLabel.setVisibility(View.VISIBLE);
            ssid5gInput.setVisibility(View.VISIBLE);
            security5gLabel.setVisibility(View.VISIBLE);
            security5gSpinner.setVisibility(View.VISIBLE);
            encryption5gLabel.setVisibility(View.VISIBLE);
            encryption5gSpinner.setVisibility(View.VISIBLE);
            ssid5gBroadcastLabel.setVisibility(View.VISIBLE);
            ssid5gBroadcastSwitch.setVisibility(View.VISIBLE);
            password5gLabel.setVisibility(View.VISIBLE);
            password5gLayout.setVisibility(View.VISIBLE);
        } else {
            ssid5gLabel.setVisibility(View.GONE);
            ssid5gInput.setVisibility(View.GONE);
            security5gLabel.setVisibility(View.GONE);
            security5gSpinner.setVisibility(View.GONE);
            encryption5gLabel.setVisibility(View.GONE);
            encryption5gSpinner.setVisibility(View.GONE);
            ssid5gBroadcastLabel.setVisibility(View.GONE);
            ssid5gBroadcastSwitch.setVisibility(View.GONE);
            password5gLabel.setVisibility(View.GONE);
            password5gLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        routerSettingsViewModel = new ViewModelProvider(this).get(RouterSettingsViewModel.class);
        // register() runs on every view creation, not only on the first one.
        routerSettingsViewModel.register();

        View fragView = inflater.inflate(R.layout.fragment_settings_wifi, container, false);

        initSecurityOptions();

        // 2.4G section
        switch2gStatus = fragView.findViewById(R.id.sw_2d4g_status);
        // The listener fires on any change of checked state, including setChecked calls from
        // onGetResult and onKeep2gEnabled. A reply that turns the switch from on to off therefore
        // also opens the confirmation dialog. While the dialog is open the switch already reads
        // off, but the fields stay visible.
        switch2gStatus.setOnCheckedChangeListener(
                (compoundButton, isChecked) -> {
                    if (!switch2gStatus.isChecked()) {
                        // switching off asks for confirmation first
                        Context ctx = getContext();
                        String title = getString(R.string.disable_wifi);
                        String description = getString(R.string.disable_wifi_description);
                        TwoButtonDialog dialog = new TwoButtonDialog(ctx, title, description);
                        // Confirm hides the fields. Cancel re-checks the switch, which runs this
                        // listener again through the else branch.
                        dialog.setPositiveButton(null, view -> onDisable2gConfirmed(dialog, view));
                        dialog.setNegativeButton(null, view -> onKeep2gEnabled(dialog, view));
                        dialog.show();
                    } else {
                        update2gVisibility();
                    }
                });
        ssid2gLabel = fragView.findViewById(R.id.tv_2d4g_ssid);
        ssid2gInput = fragView.findViewById(R.id.et_2d4g_ssid);
        ssid2gBroadcastLabel = fragView.findViewById(R.id.tv_2d4g_ssid_broadcast);
        ssid2gBroadcastSwitch = fragView.findViewById(R.id.switch_2d4g_ssid_broadcast);
        security2gLabel = fragView.findViewById(R.id.tv_2d4g_security);
        security2gSpinner = fragView.findViewById(R.id.sb_2d4g_security);
        security2gSpinner.setOnClickListener(view -> pick2gSecurity(view));
        encryption2gLabel = fragView.findViewById(R.id.tv_2d4g_encryption);
        encryption2gSpinner = fragView.findViewById(R.id.sb_2d4g_encryption);
        encryption2gSpinner.setOnClickListener(view -> pick2gEncryption(view));
        password2gLabel = fragView.findViewById(R.id.tv_2d4g_pw);
        password2gLayout = fragView.findViewById(R.id.et_2d4g_pw);
        // The lookup is scoped to the TextInputLayout because both sections contain a view with
        // the id passwordTextInputEditText. A search of fragView would return whichever one it
        // finds first.
        password2gInput = password2gLayout.findViewById(R.id.passwordTextInputEditText);

        // 5G section
        switch5gStatus = fragView.findViewById(R.id.sw_5g_status);
        switch5gStatus.setOnCheckedChangeListener(
                (compoundButton, isChecked) -> {
                    if (!switch5gStatus.isChecked()) {
                        // switching off asks for confirmation first
                        Context ctx = getContext();
                        String title = getString(R.string.disable_wifi);
                        String description = getString(R.string.disable_wifi_description);
                        TwoButtonDialog dialog = new TwoButtonDialog(ctx, title, description);
                        dialog.setPositiveButton(null, view -> onDisable5gConfirmed(dialog, view));
                        dialog.setNegativeButton(null, view -> onKeep5gEnabled(dialog, view));
                        dialog.show();
                    } else {
                        update5gVisibility();
                    }
                });
        ssid5gLabel = fragView.findViewById(R.id.tv_5g_ssid);
        ssid5gInput = fragView.findViewById(R.id.et_5g_ssid);
        ssid5gBroadcastLabel = fragView.findViewById(R.id.tv_5g_ssid_broadcast);
        ssid5gBroadcastSwitch = fragView.findViewById(R.id.switch_5g_ssid_broadcast);
        security5gLabel = fragView.findViewById(R.id.tv_5g_security);
        security5gSpinner = fragView.findViewById(R.id.sb_5g_security);
        security5gSpinner.setOnClickListener(view -> pick5gSecurity(view));
        encryption5gLabel = fragView.findViewById(R.id.tv_5g_encryption);
        encryption5gSpinner = fragView.findViewById(R.id.sb_5g_encryption);
        encryption5gSpinner.setOnClickListener(view -> pick5gEncryption(view));
        password5gLabel = fragView.findViewById(R.id.tv_5g_pw);
        password5gLayout = fragView.findViewById(R.id.et_5g_pw);
        // Scoped lookup, for the same reason as the 2.4G password field.
        password5gInput = password5gLayout.findViewById(R.id.passwordTextInputEditText);

        // Apply button
        Button btnApply = fragView.findViewById(R.id.btnApply);
        btnApply.setOnClickListener(view -> applySettings(view));

        // Get current settings
        MQTT_QCMD_WIFI_WIFI_SETTING_GET getQcmd =
                new MQTT_QCMD_WIFI_WIFI_SETTING_GET();
        // Observing with the view lifecycle owner stops callbacks once this view is destroyed.
        routerSettingsViewModel.getWifiSetting(getQcmd).
                observe(getViewLifecycleOwner(),
                        (MQTT_QCMD_RES_WIFI_WIFI_SETTING resp) -> {
                            onGetResult(resp);
                        });

        // onGetResult dismisses this progress indicator, but only when the reply carries the GET
        // message name.
        showProgressTimed(10000L);

        hideBottomNav();

        return fragView;
    }

    public final void onGetResult(MQTT_QCMD_RES_WIFI_WIFI_SETTING resp) {
        // Replies for other commands are ignored and leave the progress indicator showing.
        if (resp.Message.compareTo("QCMD_WIFI_WIFI_SETTING_GET") != 0) return;

        // The Host2 fields fill the 2.4G controls and the Host1 fields fill the 5G controls.
        // applySettings reverses this mapping.
        switch2gStatus.setChecked(resp.Host2Status);
        ssid2gInput.setText(resp.Host2Ssid);
        ssid2gBroadcastSwitch.setChecked(resp.Host2Broadcast);
        // Linear search for the reply's security value. Example: a match at position 2 shows
        // "WPA2" and stores 2. With no match, both the text and the index keep their previous
        // values.
        for(int i = 0; i < MQTT_QCMD_RES_WIFI_WIFI_SETTING.SecurityMapping.size(); i++) {
            if (resp.Host2Security.compareTo(MQTT_QCMD_RES_WIFI_WIFI_SETTING.SecurityMapping.get(i)) == 0) {
                security2gSpinner.setText(securityNames.get(i));
                security2gIndex = i;
                break;
            }
        }
        // Same search for encryption. Example: a match at position 1 shows "TKIP" and sets
        // encryption2gIndex to 1.
        for(int i = 0; i < MQTT_QCMD_RES_WIFI_WIFI_SETTING.EncryptionMapping.size(); i++) {
            if (resp.Host2Encryption.compareTo(MQTT_QCMD_RES_WIFI_WIFI_SETTING.EncryptionMapping.get(i)) == 0) {
                encryption2gSpinner.setText(encryptionNames.get(i));
                encryption2gIndex = i;
                break;
            }
        }
        password2gInput.setText(resp.Host2Password);
        switch5gStatus.setChecked(resp.Host1Status);
        ssid5gInput.setText(resp.Host1Ssid);
        ssid5gBroadcastSwitch.setChecked(resp.Host1Broadcast);
        for(int i = 0; i < MQTT_QCMD_RES_WIFI_WIFI_SETTING.SecurityMapping.size(); i++) {
            if (resp.Host1Security.compareTo(MQTT_QCMD_RES_WIFI_WIFI_SETTING.SecurityMapping.get(i)) == 0) {
                security5gSpinner.setText(securityNames.get(i));
                security5gIndex = i;
                break;
            }
        }
        for(int i = 0; i < MQTT_QCMD_RES_WIFI_WIFI_SETTING.EncryptionMapping.size(); i++) {
            if (resp.Host1Encryption.compareTo(MQTT_QCMD_RES_WIFI_WIFI_SETTING.EncryptionMapping.get(i)) == 0) {
                encryption5gSpinner.setText(encryptionNames.get(i));
                encryption5gIndex = i;
                break;
            }
        }
        password5gInput.setText(resp.Host1Password);

        // An explicit refresh is needed because the switch listeners only run when the checked
        // state actually changes. If the reply matches the current state, no listener call
        // happens.
        update2gVisibility();
        update5gVisibility();

        dismissProgress();
    }

    /**
     * Every field is sent whatever the switch states are, including values in hidden sections.
     * Texts are sent exactly as typed. The indices are turned back into protocol values by reading
     * the same mapping lists that onGetResult searched.
     */
    private void applySettings(View view) {
        // send the new Wi-Fi settings
        MQTT_QCMD_WIFI_WIFI_SETTING_SET qcmd = new MQTT_QCMD_WIFI_WIFI_SETTING_SET();
        qcmd.router.Host1Status = switch5gStatus.isChecked();
        qcmd.router.Host1Ssid = ssid5gInput.getText().toString();
        qcmd.router.Host1Broadcast = ssid5gBroadcastSwitch.isChecked();
        qcmd.router.Host1Security = MQTT_QCMD_RES_WIFI_WIFI_SETTING.
                SecurityMapping.get(security5gIndex);
        qcmd.router.Host1Encryption = MQTT_QCMD_RES_WIFI_WIFI_SETTING.
                EncryptionMapping.get(encryption5gIndex);
        qcmd.router.Host1Password = password5gInput.getText().toString();
        qcmd.router.Host2Status = switch2gStatus.isChecked();
        qcmd.router.Host2Ssid = ssid2gInput.getText().toString();
        qcmd.router.Host2Broadcast = ssid2gBroadcastSwitch.isChecked();
        qcmd.router.Host2Security = MQTT_QCMD_RES_WIFI_WIFI_SETTING.
                SecurityMapping.get(security2gIndex);
        qcmd.router.Host2Encryption = MQTT_QCMD_RES_WIFI_WIFI_SETTING.
                EncryptionMapping.get(encryption2gIndex);
        qcmd.router.Host2Password = password2gInput.getText().toString();
        // The outcome arrives in onSetResult for as long as the view's lifecycle is active.
        routerSettingsViewModel.setWifiSetting(qcmd).
                observe(getViewLifecycleOwner(),
                        (MQTT_QCMD_RES_RESULT resp) -> {
                            onSetResult(resp);
                        });

        // The tag "btnApply" is what onDelayTimeout checks before showing the timeout toast.
        showProgressMessageTimed(15000L, "btnApply");
    }

    public final void onSetResult(MQTT_QCMD_RES_RESULT resp) {
        // Only a matching message with Result 0 dismisses the progress and shows success. Any
        // other reply leaves the progress up until the 15 second timeout, which then shows the
        // timeout toast.
        if (resp.Message.compareTo("QCMD_WIFI_WIFI_SETTING_SET") == 0 && resp.Result == 0) {
            dismissProgress();
            showToast(getResources().getString(R.string.UPDATE_SUCCESS));
        }
    }

    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    public void onDestroyView() { super.onDestroyView(); }

    @Override
    public void onDelayTimeout(String tag) {
        super.onDelayTimeout(tag);
        // isAdded guards getResources, which needs the fragment to be attached when the delayed
        // callback fires.
        if (tag.contentEquals("btnApply") && isAdded()) {
            showToast(getResources().getString(R.string.REQUEST_TIMEOUT));
        }
    }

    /**
     * The tags must match those that the pick methods give their dialogs. An unknown
     * tag changes nothing. The index is taken as-is, so it must be a valid position in the list
     * that was shown.
     */
    @Override
    public void onItemSelected(String tag, int index, String item) {
        // Example: tag "2d4gSecurity" with index 3 shows "WPA+WPA2" and stores 3, so applySettings
        // later sends SecurityMapping.get(3).
        if (tag.compareTo("2d4gSecurity") == 0) {
            security2gSpinner.setText(securityNames.get(index));
            security2gIndex = index;
        } else if (tag.compareTo("2d4gEnc") == 0) {
            encryption2gSpinner.setText(encryptionNames.get(index));
            encryption2gIndex = index;
        } else if (tag.compareTo("5gSecurity") == 0){
            security5gSpinner.setText(securityNames.get(index));
            security5gIndex = index;
        } else if (tag.compareTo("5gEnc") == 0) {
            encryption5gSpinner.setText(encryptionNames.get(index));
            encryption5gIndex = index;
        }
    }

    /**
     * Reached from the dialog's positive button. The switch is already off here, so only the
     * dialog and the field visibility need handling.
     */
    private void onDisable5gConfirmed(TwoButtonDialog dialog, View view) {
        dialog.dismiss();
        update5gVisibility();
    }

    private void onKeep5gEnabled(TwoButtonDialog dialog, View view) {
        // Re-checking fires the switch listener, which takes the turned-on branch and refreshes
        // visibility before the dialog closes.
        switch5gStatus.setChecked(true);
        dialog.dismiss();
    }

    /**
     * Builds the options in key order 0 to size()-1 so that list positions equal the stored
     * indices. The current index is passed to the dialog, and the choice returns through
     * onItemSelected under this tag.
     */
    private void pick5gSecurity(View view) {
        ArrayList<String> securityList = new ArrayList<>();
        for(int i = 0; i < securityNames.size(); i++) {
            securityList.add(securityNames.get(i));
        }

        ListWithCancelDialog dialog = new ListWithCancelDialog(getContext(), security5gIndex, securityList, this);
        dialog.setTag("5gSecurity");
        dialog.show();
    }

    /**
     * Same as pick5gSecurity but over encryptionNames. The tag "5gEnc" routes the choice to
     * encryption5gIndex.
     */
    private void pick5gEncryption(View view) {
        ArrayList<String> encryptionList = new ArrayList<>();
        for(int i = 0; i < encryptionNames.size(); i++) {
            encryptionList.add(encryptionNames.get(i));
        }

        ListWithCancelDialog dialog = new ListWithCancelDialog(getContext(), encryption5gIndex, encryptionList, this);
        dialog.setTag("5gEnc");
        dialog.show();
    }

    /**
     * Positive-button handler for the 2.4G dialog; the switch already reads off.
     */
    private void onDisable2gConfirmed(TwoButtonDialog dialog, View view) {
        dialog.dismiss();
        update2gVisibility();
    }

    /**
     * Cancel path. Restoring the check re-runs the 2.4G listener, which shows the fields again.
     */
    private void onKeep2gEnabled(TwoButtonDialog dialog, View view) {
        switch2gStatus.setChecked(true);
        dialog.dismiss();
    }

    /**
     * Same pattern as pick5gSecurity. The tag "2d4gSecurity" routes the choice to security2gIndex.
     */
    private void pick2gSecurity(View view) {
        ArrayList<String> securityList = new ArrayList<>();
        for(int i = 0; i < securityNames.size(); i++) {
            securityList.add(securityNames.get(i));
        }

        ListWithCancelDialog dialog = new ListWithCancelDialog(getContext(), security2gIndex, securityList, this);
        dialog.setTag("2d4gSecurity");
        dialog.show();
    }

    /**
     * Same pattern. The tag "2d4gEnc" routes the choice to encryption2gIndex.
     */
    private void pick2gEncryption(View view) {
        ArrayList<String> encryptionList = new ArrayList<>();
        for(int i = 0; i < encryptionNames.size(); i++) {
            encryptionList.add(encryptionNames.get(i));
        }

        ListWithCancelDialog dialog = new ListWithCancelDialog(getContext(), encryption2gIndex, encryptionList, this);
        dialog.setTag("2d4gEnc");
        dialog.show();
    }
}
