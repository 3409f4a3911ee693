/*
 * Shows and edits a router's 2.4 GHz and 5 GHz Wi-Fi settings as the last stage of an easy-setup
 * flow. onCreateView gets a RouterViewModel, fills the security and encryption name tables and
 * binds the widgets. It then requests the current settings and shows a 20 s progress.
 * onWifiStatusReceived copies the reply into the widgets, into currentSettings and into the four
 * selected* index fields that the picker dialogs and saveWifiSettings also use. Finish sends new
 * settings only if hasWifiSettingsChanged finds a difference, then asks for setup-done.
 * onSetupDone records completion and pops back to the dashboard, and a "WifiSet" timeout pops back
 * there too.
 */
package com.galdador.ap.predatorx5.ui.easysetup;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.HTTPS_EZRES_SETUP_DONE;
import com.galdador.ap.predatorx5.data.model.HTTPS_RES_RESULT_MESSAGE;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_WIFI_SETTING;
import com.galdador.ap.predatorx5.ui.common.SpinnerButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputLayout;

import app.prefs.AppPreferences;
import app.ui.dialog.HostFragment;
import app.ui.dialog.ListWithCancelDialog;
import app.ui.dialog.TwoButtonDialog;
import app.router.binding.RouterViewModel;

import java.util.ArrayList;

/**
 * One onItemSelected serves all four picker dialogs; each dialog's tag tells it which band and
 * which field to update.
 */
public class EZWiFiSetFragment extends HostFragment implements ListWithCancelDialog.ItemSelectListener {

    public ConstraintLayout stageLayout;
    public ConstraintLayout wifiSetupLayout;

    public ImageView firstStageIcon;
    public ImageView secondStageIcon;
    public TextView secondStageLabel;
    public ImageView thirdStageIcon;
    public TextView thirdStageLabel;

    public Button backButton;
    public Button nextButton;

    public SwitchMaterial status24gSwitch;
    public TextView ssidLabel24g;
    public EditText ssidInput24g;
    public TextView broadcastLabel24g;
    public SwitchMaterial broadcast24gSwitch;
    public TextView securityLabel24g;
    public SpinnerButton security24gSpinner;
    public TextView encryptionLabel24g;
    public SpinnerButton encryption24gSpinner;
    public TextView passwordLabel24g;
    public EditText password24gInput;
    public TextInputLayout passwordLayout24g;

    public SwitchMaterial status5gSwitch;
    public TextView ssidLabel5g;
    public EditText ssidInput5g;
    public TextView broadcastLabel5g;
    public SwitchMaterial broadcast5gSwitch;
    public TextView securityLabel5g;
    public SpinnerButton security5gSpinner;
    public TextView encryptionLabel5g;
    public SpinnerButton encryption5gSpinner;
    public TextView passwordLabel5g;
    public EditText password5gInput;
    public TextInputLayout passwordLayout5g;

    /**
     * Each index points into the matching name table and into SecurityMapping or EncryptionMapping
     * at once. It starts at 0 and changes only when a status reply matches or a dialog selection
     * arrives.
     */
    public int selected24gSecurity = 0;
    public int selected24gEncryption = 0;
    public int selected5gSecurity = 0;
    public int selected5gEncryption = 0;

    public RouterViewModel viewModel;

    /**
     * populateSpinnerOptions keys these from 0 with no gaps. The dialog builders read get(i) for i
     * below size(), which lines up with the keys only because of that.
     */
    public SparseArray<String> securityNames = new SparseArray<>();
    public SparseArray<String> encryptionNames = new SparseArray<>();

    /**
     * Holds the last reply whose action is "get_wifi_status" and stays null until one arrives;
     * hasWifiSettingsChanged compares the widgets against it.
     */
    public MQTT_QCMD_RES_WIFI_WIFI_SETTING currentSettings;

    private void onBackClicked(View view) {
        this.getMainNavController().popBackStack();
    }

    /**
     * When nothing differs, including before any status reply (hasWifiSettingsChanged returns
     * false then), no settings are sent and setup-done is requested at once.
     */
    private void onNextClicked(View view) {
        if(hasWifiSettingsChanged() == true) {
            saveWifiSettings();
        } else {
            viewModel.fetchSetupDone().observe(getViewLifecycleOwner(), done -> onSetupDone(done));
        }
    }

    /**
     * The list order equals the index, so selected5gSecurity serves as the preselected row. The
     * tag routes the user's choice back through onItemSelected.
     */
    private void show5gSecurityDialog(View view) {
        ArrayList<String> list = new ArrayList<String>();
        for(int i = 0; i < securityNames.size(); i++) {
            list.add(securityNames.get(i));
        }
        ListWithCancelDialog dialog = new ListWithCancelDialog(getContext(), selected5gSecurity, list, this);
        dialog.setTag("5gSecurity");
        dialog.show();
    }

    private void show5gEncryptionDialog(View view) {
        ArrayList<String> list = new ArrayList<String>();
        for(int i = 0; i < encryptionNames.size(); i++) {
            list.add(encryptionNames.get(i));
        }
        ListWithCancelDialog dialog = new ListWithCancelDialog(getContext(), selected5gEncryption, list, this);
        dialog.setTag("5gEnc");
        dialog.show();
    }

    private void restore24gSwitch(TwoButtonDialog dialog, View view) {
        status24gSwitch.setChecked(true);
        dialog.dismiss();
    }

    /**
     * The listener runs on every check change, including setChecked calls from
     * onWifiStatusReceived, so a loaded status of false also opens this dialog. The positive
     * button leaves the switch off. The negative button re-checks it, which fires this listener
     * again with the switch on, so no second dialog appears.
     */
    private void on24gSwitchChanged(CompoundButton button, boolean isChecked) {
        if(status24gSwitch.isChecked() == false) {
            String title = this.getString(R.string.disable_wifi);
            String msg = this.getString(R.string.disable_wifi_description);
            TwoButtonDialog dialog = new TwoButtonDialog(getContext(), title, msg);
            dialog.setPositiveButton(null, (view) -> dialog.dismiss());
            dialog.setNegativeButton(null, (view) -> this.restore24gSwitch(dialog, view));
            dialog.show();
        }
    }

    private void show24gSecurityDialog(View view) {
        ArrayList<String> list = new ArrayList<String>();

        for(int i = 0; i < securityNames.size(); i++) {
            list.add(securityNames.get(i));
        }

        ListWithCancelDialog dialog = new ListWithCancelDialog(getContext(), selected24gSecurity, list, this);
        dialog.setTag("2d4gSecurity");
        dialog.show();
    }

    private void show24gEncryptionDialog(View view) {
        ArrayList<String> list = new ArrayList<String>();
        for(int i = 0; i < encryptionNames.size(); i++) {
            list.add(encryptionNames.get(i));
        }
        ListWithCancelDialog dialog = new ListWithCancelDialog(getContext(), selected24gEncryption, list, this);
        dialog.setTag("2d4gEnc");
        dialog.show();
    }

    private void restore5gSwitch(TwoButtonDialog dialog, View view) {
        status5gSwitch.setChecked(true);
        dialog.dismiss();
    }

    private void on5gSwitchChanged(CompoundButton button, boolean isChecked) {
        if(status5gSwitch.isChecked() == false) {
            String title = this.getString(R.string.disable_wifi);
            String msg = this.getString(R.string.disable_wifi_description);
            TwoButtonDialog dialog = new TwoButtonDialog(getContext(), title, msg);
            dialog.setPositiveButton(null, (view) -> dialog.dismiss());
            dialog.setNegativeButton(null, (view) -> this.restore5gSwitch(dialog, view));
            dialog.show();
        }
    }

    /**
     * Only a result of 0 moves on to setup-done. Any other result leaves the 30 s "WifiSet"
     * progress up until onDelayTimeout returns to the dashboard.
     */
    public final void onSetWifiResult(HTTPS_RES_RESULT_MESSAGE message) {
        if(message.result == 0) {
            dismissProgress();
            viewModel.fetchSetupDone().observe(getViewLifecycleOwner(), done -> onSetupDone(done));
        }
    }

    /**
     * Acts only when the reply's action equals ACTION_ID. It then stores the easy-setup flag in
     * AppPreferences and pops back to nav_dashboard; passing false keeps the dashboard itself on
     * the stack.
     */
    public final void onSetupDone(HTTPS_EZRES_SETUP_DONE done) {
        if(done.action.contentEquals(HTTPS_EZRES_SETUP_DONE.ACTION_ID)) {
            dismissProgress();
            AppPreferences prefs = new AppPreferences(this.getContext().getApplicationContext());
            prefs.setEzSetup(true);
            this.getMainNavController().popBackStack(R.id.nav_dashboard, false);
        }
    }

    /**
     * Host2 fields fill the 2.4 GHz widgets and Host1 fields fill the 5 GHz widgets. Each loop
     * finds the mapping index whose string equals the received value and uses it for both the
     * label and the selected field. For example, a match at index 2 shows securityNames.get(2).
     * With no match, the label and index keep their earlier values.
     */
    public final void onWifiStatusReceived(MQTT_QCMD_RES_WIFI_WIFI_SETTING setting) {
        if(setting.action.contentEquals("get_wifi_status")) {
            currentSettings = setting;

            status24gSwitch.setChecked(setting.Host2Status);
            ssidInput24g.setText(setting.Host2Ssid);

            broadcast24gSwitch.setChecked(setting.Host2Broadcast);
            for(int i = 0; i < MQTT_QCMD_RES_WIFI_WIFI_SETTING.SecurityMapping.size(); i++) {
                if(setting.Host2Security.compareTo(MQTT_QCMD_RES_WIFI_WIFI_SETTING.SecurityMapping.get(i)) == 0) {
                    security24gSpinner.setText(securityNames.get(i));
                    selected24gSecurity = i;
                    break;
                }
            }
            for(int i = 0; i < MQTT_QCMD_RES_WIFI_WIFI_SETTING.EncryptionMapping.size(); i++) {
                if(setting.Host2Encryption.compareTo(MQTT_QCMD_RES_WIFI_WIFI_SETTING.EncryptionMapping.get(i)) == 0) {
                    encryption24gSpinner.setText(encryptionNames.get(i));
                    selected24gEncryption = i;
                    break;
                }
            }
            password24gInput.setText(setting.Host2Password);

            status5gSwitch.setChecked(setting.Host1Status);
            ssidInput5g.setText(setting.Host1Ssid);
            broadcast5gSwitch.setChecked(setting.Host1Broadcast);
            for(int i = 0; i < MQTT_QCMD_RES_WIFI_WIFI_SETTING.SecurityMapping.size(); i++) {
                if(setting.Host1Security.compareTo(MQTT_QCMD_RES_WIFI_WIFI_SETTING.SecurityMapping.get(i)) == 0) {
                    security5gSpinner.setText(securityNames.get(i));
                    selected5gSecurity = i;
                    break;
                }
            }
            for(int i = 0; i < MQTT_QCMD_RES_WIFI_WIFI_SETTING.EncryptionMapping.size(); i++) {
                if(setting.Host1Encryption.compareTo(MQTT_QCMD_RES_WIFI_WIFI_SETTING.EncryptionMapping.get(i)) == 0) {
                    encryption5gSpinner.setText(encryptionNames.get(i));
                    selected5gEncryption = i;
                    break;
                }
            }
            password5gInput.setText(setting.Host1Password);

            // This only clears the 20 s progress started in onCreateView when the action is
            // "get_wifi_status". Any other reply leaves the progress showing until it times out.
            dismissProgress();
        }
    }

    /**
     * Builds a new settings object from the widgets, Host1 from the 5 GHz controls and Host2 from
     * the 2.4 GHz ones. Security and encryption are turned back into mapping strings by the
     * selected indices. The observer is attached before the 30000 ms progress tagged "WifiSet"
     * starts; that tag is what onDelayTimeout checks.
     */
    public final void saveWifiSettings() {
        MQTT_QCMD_RES_WIFI_WIFI_SETTING data = new MQTT_QCMD_RES_WIFI_WIFI_SETTING();
        data.Host1Status = status5gSwitch.isChecked();
        data.Host1Ssid = ssidInput5g.getText().toString();
        data.Host1Broadcast = broadcast5gSwitch.isChecked();
        data.Host1Security = MQTT_QCMD_RES_WIFI_WIFI_SETTING.SecurityMapping.get(selected5gSecurity);
        data.Host1Encryption = MQTT_QCMD_RES_WIFI_WIFI_SETTING.EncryptionMapping.get(selected5gEncryption);
        data.Host1Password = password5gInput.getText().toString();

        data.Host2Status = status24gSwitch.isChecked();
        data.Host2Ssid = ssidInput24g.getText().toString();
        data.Host2Broadcast = broadcast24gSwitch.isChecked();
        data.Host2Security = MQTT_QCMD_RES_WIFI_WIFI_SETTING.SecurityMapping.get(selected24gSecurity);
        data.Host2Encryption = MQTT_QCMD_RES_WIFI_WIFI_SETTING.EncryptionMapping.get(selected24gEncryption);
        data.Host2Password = password24gInput.getText().toString();

        viewModel.setWifiSettings(data).observe(getViewLifecycleOwner(), message -> onSetWifiResult(message));

        this.showProgressMessageTimed(30000L, "WifiSet");
    }

    /**
     * The base class handles the timeout first. A "WifiSet" timeout returns to the dashboard even
     * though no success reply came, and other tags, such as the untagged 20 s load progress, get
     * only the base handling.
     */
    @Override
    public void onDelayTimeout(String tag) {
        super.onDelayTimeout(tag);

        if(tag.contentEquals("WifiSet") == true) {
            this.getMainNavController().popBackStack(R.id.nav_dashboard, false);
        }
    }

    /**
     * The tags must match the ones set in the show*Dialog methods, and unknown tags are ignored.
     * selectedIndex sets both the shown name and the index that saveWifiSettings later maps to a
     * string.
     */
    @Override
    public void onItemSelected(String tag, int selectedIndex, String value) {
        if (tag.compareTo("2d4gSecurity") == 0) {
            this.security24gSpinner.setText(securityNames.get(selectedIndex));
            selected24gSecurity = selectedIndex;
        } else if (tag.compareTo("2d4gEnc") == 0) {
            this.encryption24gSpinner.setText(encryptionNames.get(selectedIndex));
            selected24gEncryption = selectedIndex;
        } else if (tag.compareTo("5gSecurity") == 0) {
            this.security5gSpinner.setText(securityNames.get(selectedIndex));
            selected5gSecurity = selectedIndex;
        } else if (tag.compareTo("5gEnc") == 0) {
            this.encryption5gSpinner.setText(encryptionNames.get(selectedIndex));
            selected5gEncryption = selectedIndex;
        }
    }

    /**
     * Position i in each table is shown to the user while SecurityMapping or EncryptionMapping at
     * i is what gets sent and compared, so the two orders go together. For example, choosing
     * "WPA2" gives index 2, saved as SecurityMapping.get(2). Clearing first keeps repeated calls
     * from stacking entries.
     */
    public final void populateSpinnerOptions() {
        encryptionNames.clear();
        encryptionNames.append(0, this.getString(R.string.AUTO));
        encryptionNames.append(1, "TKIP");
        encryptionNames.append(2, "AES");

        securityNames.clear();
        securityNames.append(0, this.getString(R.string.DISABLE));
        securityNames.append(1, "WPA");
        securityNames.append(2, "WPA2");
        securityNames.append(3, "WPA+WPA2");
        securityNames.append(4, "WPA2+WPA3");
    }

    /**
     * Attaches the switch change listeners and the click handlers that open the pickers. It must
     * run before any status reply is applied, because onWifiStatusReceived writes into these
     * fields.
     */
    public final void bindViews(ConstraintLayout layout) {
        status24gSwitch = layout.findViewById(R.id.sw_2d4g_status);
        status24gSwitch.setOnCheckedChangeListener((button, isChecked) -> this.on24gSwitchChanged(button, isChecked));
        ssidLabel24g = layout.findViewById(R.id.tv_2d4g_ssid);
        ssidInput24g = layout.findViewById(R.id.et_2d4g_ssid);
        broadcastLabel24g = layout.findViewById(R.id.tv_2d4g_ssid_broadcast);
        broadcast24gSwitch = layout.findViewById(R.id.switch_2d4g_ssid_broadcast);
        securityLabel24g = layout.findViewById(R.id.tv_2d4g_security);

        security24gSpinner = layout.findViewById(R.id.sb_2d4g_security);
        security24gSpinner.setOnClickListener(view -> this.show24gSecurityDialog(view));

        encryptionLabel24g = layout.findViewById(R.id.tv_2d4g_encryption);

        encryption24gSpinner = layout.findViewById(R.id.sb_2d4g_encryption);
        encryption24gSpinner.setOnClickListener(view -> this.show24gEncryptionDialog(view));

        passwordLabel24g = layout.findViewById(R.id.tv_2d4g_pw);
        passwordLayout24g = layout.findViewById(R.id.et_2d4g_pw);
        // Both password layouts hold a child with the same id passwordTextInputEditText. Searching
        // inside each layout rather than the whole view gives two separate fields.
        password24gInput = passwordLayout24g.findViewById(R.id.passwordTextInputEditText);

        status5gSwitch = layout.findViewById(R.id.sw_5g_status);
        status5gSwitch.setOnCheckedChangeListener((button, isChecked) -> this.on5gSwitchChanged(button, isChecked));
        ssidLabel5g = layout.findViewById(R.id.tv_5g_ssid);
        ssidInput5g = layout.findViewById(R.id.et_5g_ssid);
        broadcastLabel5g = layout.findViewById(R.id.tv_5g_ssid_broadcast);
        broadcast5gSwitch = layout.findViewById(R.id.switch_5g_ssid_broadcast);
        securityLabel5g = layout.findViewById(R.id.tv_5g_security);

        security5gSpinner = layout.findViewById(R.id.sb_5g_security);
        security5gSpinner.setOnClickListener(view -> this.show5gSecurityDialog(view));

        encryptionLabel5g = layout.findViewById(R.id.tv_5g_encryption);

        encryption5gSpinner = layout.findViewById(R.id.sb_5g_encryption);
        encryption5gSpinner.setOnClickListener(view -> this.show5gEncryptionDialog(view));

        passwordLabel5g = layout.findViewById(R.id.tv_5g_pw);
        passwordLayout5g =layout.findViewById(R.id.et_5g_pw);
        password5gInput = passwordLayout5g.findViewById(R.id.passwordTextInputEditText);
    }

    /**
     * Compares with currentSettings, which is only set by onWifiStatusReceived; before the status
     * reply arrives nothing counts as changed. Returns true at the first difference. Passwords are
     * compared as well, so editing only a password still counts as a change.
     */
    public final boolean hasWifiSettingsChanged() {
        if(currentSettings == null)
            return(false);

        //5g
        if(currentSettings.Host1Status != status5gSwitch.isChecked())
            return(true);
        // Strings are compared by content, so an SSID that was retyped identically still counts as
        // unchanged.
        if(currentSettings.Host1Ssid.contentEquals(ssidInput5g.getText().toString()) == false)
            return(true);
        if(currentSettings.Host1Broadcast != broadcast5gSwitch.isChecked())
            return(true);
        // Security and encryption are compared as mapping strings, not as indices, so the received
        // value is checked against what saving would send.
        if(currentSettings.Host1Security.contentEquals(MQTT_QCMD_RES_WIFI_WIFI_SETTING.SecurityMapping.get(selected5gSecurity)) == false)
            return(true);
        if(currentSettings.Host1Encryption.contentEquals(MQTT_QCMD_RES_WIFI_WIFI_SETTING.EncryptionMapping.get(selected5gEncryption)) == false)
            return(true);
        if(currentSettings.Host1Password.contentEquals(password5gInput.getText().toString()) == false)
            return(true);

        //2.4g
        if(currentSettings.Host2Status != status24gSwitch.isChecked())
            return(true);
        if(currentSettings.Host2Ssid.contentEquals(ssidInput24g.getText().toString()) == false)
            return(true);
        if(currentSettings.Host2Broadcast != broadcast24gSwitch.isChecked())
            return(true);
        if(currentSettings.Host2Security.contentEquals(MQTT_QCMD_RES_WIFI_WIFI_SETTING.SecurityMapping.get(selected24gSecurity)) == false)
            return(true);
        if(currentSettings.Host2Encryption.contentEquals(MQTT_QCMD_RES_WIFI_WIFI_SETTING.EncryptionMapping.get(selected24gEncryption)) == false)
            return(true);
        if(currentSettings.Host2Password.contentEquals(password24gInput.getText().toString()) == false)
            return(true);

        return(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The ViewModelProvider is scoped to this fragment. register() is called before
        // fetchWifiSettings and the later setWifiSettings and fetchSetupDone requests.
        viewModel = new ViewModelProvider(this).get(RouterViewModel.class);
        viewModel.register();

        View root = inflater.inflate(R.layout.fragment_ez_wifisetup, container, false);

        // The name tables are filled before any status reply can arrive, because
        // onWifiStatusReceived reads labels from them by index.
        populateSpinnerOptions();

        //section 01
        stageLayout = root.findViewById(R.id.ez_set_stage);
        firstStageIcon = stageLayout.findViewById(R.id.iv_1st);
        secondStageIcon = stageLayout.findViewById(R.id.iv_2nd);
        secondStageLabel = stageLayout.findViewById(R.id.tv_2nd);
        thirdStageIcon = stageLayout.findViewById(R.id.iv_3rd);
        thirdStageLabel = stageLayout.findViewById(R.id.tv_3rd);

        // The stage bar marks the first two stages done with the check icon and shows the third as
        // current, both icon and label.
        firstStageIcon.setImageResource(R.drawable.ic_quick_setup_v);
        secondStageIcon.setImageResource(R.drawable.ic_quick_setup_v);
        secondStageLabel.setTextColor(getResources().getColor(R.color.colorPrimary));
        thirdStageIcon.setImageResource(R.drawable.ic_quick_setup_3rd);
        thirdStageLabel.setTextColor(getResources().getColor(R.color.colorPrimary));

        //section 02
        wifiSetupLayout = root.findViewById(R.id.ez_wifi_setup);
        // bindViews attaches the switch listeners before fetchWifiSettings is called, so loaded
        // values pass through them.
        bindViews(wifiSetupLayout);
        backButton = root.findViewById(R.id.btn_Back);
        nextButton = root.findViewById(R.id.btn_Next);

        backButton.setOnClickListener((btn) -> this.onBackClicked(btn));

        // This is the last stage, so the next button is relabelled Finish.
        nextButton.setText(R.string.FINISH);
        nextButton.setOnClickListener((btn) -> this.onNextClicked(btn));

        // Each reply is observed with getViewLifecycleOwner() as the lifecycle owner.
        viewModel.fetchWifiSettings().observe(getViewLifecycleOwner(), setting -> this.onWifiStatusReceived(setting));

        // This 20000 ms progress has no tag and is dismissed by onWifiStatusReceived. Otherwise it
        // runs until it times out.
        showProgressTimed(20000L);

        return(root);
    }

    /**
     * Only delegates to the base class; the LiveData observers are tied to the view lifecycle and
     * need no manual removal here.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
