/*
 * Manages the router's parental-control rules. It loads them through the view model, shows the
 * on/off flag in a switch and the rules in a list, and lets the user add, edit, delete or toggle a
 * rule. Each change request copies all seven rule fields, and updates also carry the previous
 * values in the Old fields. Results of enable, add, update and delete go to one observer, which
 * reports success or failure and requests the rules again. That reply, taken by
 * onControlDataReceived, refreshes the switch, controlData and the adapter.
 */
package com.galdador.ap.predatorx5.ui.parental;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_RESULT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_PARENTAL_CONTROL_ADD;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_PARENTAL_CONTROL_DELETE;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_PARENTAL_CONTROL_ENABLE;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_PARENTAL_CONTROL_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_PARENTAL_CONTROL_UPDATE;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.ui.dialog.HostFragment;
import app.ui.dialog.ListOnlyDialog;
import app.ui.dialog.ParentalRuleDialog;
import app.ui.dialog.TwoButtonDialog;
import app.ui.parentalcontrol.ParentalControlAdapter;
import app.ui.parentalcontrol.ParentalControlViewModel;

import java.util.ArrayList;

public class ParentalFragment extends HostFragment implements ParentalControlAdapter.OnCtrlItemActionListener , ListOnlyDialog.ItemSelectListener{

    public ParentalControlViewModel viewModel;

    public SwitchMaterial enableSwitch;
    public ListView ruleListView;

    /**
     * The latest reply to the rules request. It stays null until the reply arrives, and while it
     * is null the add menu item does nothing.
     */
    public MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL controlData;
    public ParentalControlAdapter ruleAdapter;
    /**
     * Labels for the more-options dialog; positions 0, 1 and 2 are what onItemSelected reads as
     * edit, delete and cancel.
     */
    public ArrayList<String> menuItems = new ArrayList<>();
    // one observer for the shared result stream of enable, update, add and delete
    public Observer<MQTT_QCMD_RES_RESULT> ruleUpdateObserver = this::onRuleUpdateResult;

    /**
     * Set by onAction before any dialog opens, so a choice made later in the more-options dialog
     * applies to the rule whose row was used.
     */
    public MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL.CtrlItem selectedItem = null;


    /**
     * Deletes the rule passed from onAction case 1, copying each of its fields. The dialog closes
     * after the request is sent, and a 10000 ms progress waits for onRuleUpdateResult.
     */
    private void onDeleteRuleConfirmed(MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL.CtrlItem rule, TwoButtonDialog dialog, View v) {
        MQTT_QCMD_WIFI_PARENTAL_CONTROL_DELETE data = new MQTT_QCMD_WIFI_PARENTAL_CONTROL_DELETE();
        data.router.DeviceName = rule.DeviceName;
        data.router.Enable = rule.Enable;
        data.router.Mac = rule.Mac;
        data.router.TimeStart = rule.TimeStart;
        data.router.TimeEnd = rule.TimeEnd;
        data.router.Url = rule.Url;
        data.router.Weekday = rule.Weekday;

        viewModel
                .deleteParentalControl(data)
                .observe(this.getViewLifecycleOwner(), ruleUpdateObserver);
        this.showProgressTimed(10000L);
        dialog.dismiss();
    }

    /**
     * The same delete as onDeleteRuleConfirmed, but for selectedItem, reached through the
     * more-options dialog. The returned stream is not observed here, so the result arrives through
     * the observer registered in onCreateView.
     */
    private void onDeleteSelectedConfirmed(TwoButtonDialog dialog, View v) {
        MQTT_QCMD_WIFI_PARENTAL_CONTROL_DELETE data = new MQTT_QCMD_WIFI_PARENTAL_CONTROL_DELETE();
        data.router.DeviceName = selectedItem.DeviceName;
        data.router.Enable = selectedItem.Enable;
        data.router.Mac = selectedItem.Mac;
        data.router.TimeStart = selectedItem.TimeStart;
        data.router.TimeEnd = selectedItem.TimeEnd;
        data.router.Url = selectedItem.Url;
        data.router.Weekday = selectedItem.Weekday;

        viewModel
                .deleteParentalControl(data);
        this.showProgressTimed(10000L);
        dialog.dismiss();
    }

    /**
     * isChecked is the state after the click. The switch is not reset here; the rules request that
     * follows the enable result sets it from the router's Enable value.
     */
    private void onEnableSwitchToggled(View v) {
        MQTT_QCMD_WIFI_PARENTAL_CONTROL_ENABLE data = new MQTT_QCMD_WIFI_PARENTAL_CONTROL_ENABLE();
        data.router.Enable = enableSwitch.isChecked();

        viewModel
                .enableParentalControl(data);
        this.showProgressTimed(10000L);
    }

    /**
     * An invalid dialog stays open and nothing is sent. No progress is shown for an add, but its
     * result still reaches onRuleUpdateResult and triggers a reload.
     */
    private void onAddRuleConfirmed(ParentalRuleDialog dialog, View v) {
        if (dialog.isValid()) {
            MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL.CtrlItem rule = dialog.buildCtrlItem();

            MQTT_QCMD_WIFI_PARENTAL_CONTROL_ADD data = new MQTT_QCMD_WIFI_PARENTAL_CONTROL_ADD();

            data.router.DeviceName = rule.DeviceName;
            data.router.Enable = rule.Enable;
            data.router.Mac = rule.Mac;
            data.router.TimeStart = rule.TimeStart;
            data.router.TimeEnd = rule.TimeEnd;
            data.router.Url = rule.Url;
            data.router.Weekday = rule.Weekday;

            viewModel
                    .addParentalControl(data);
            dialog.dismiss();
            
        }
    }

    /**
     * The Old fields hold the rule as it was before editing and the plain fields hold the dialog's
     * new values; both sets go out in one update request.
     */
    private void onEditRuleConfirmed(ParentalRuleDialog dialog, MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL.CtrlItem oldRule, View v) {
        if (dialog.isValid()) {

            MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL.CtrlItem newRule = dialog.buildCtrlItem();

            MQTT_QCMD_WIFI_PARENTAL_CONTROL_UPDATE data = new MQTT_QCMD_WIFI_PARENTAL_CONTROL_UPDATE();
            data.router.OldDeviceName = oldRule.DeviceName;
            data.router.OldEnable = oldRule.Enable;
            data.router.OldMac = oldRule.Mac;
            data.router.OldTimeStart = oldRule.TimeStart;
            data.router.OldTimeEnd = oldRule.TimeEnd;
            data.router.OldUrl = oldRule.Url;
            data.router.OldWeekday = oldRule.Weekday;

            data.router.DeviceName = newRule.DeviceName;
            data.router.Enable = newRule.Enable;
            data.router.Mac = newRule.Mac;
            data.router.TimeStart = newRule.TimeStart;
            data.router.TimeEnd = newRule.TimeEnd;
            data.router.Url = newRule.Url;
            data.router.Weekday = newRule.Weekday;

            viewModel
                    .updateParentalControl(data);
            this.showProgressTimed(10000L);
            dialog.dismiss();

        }
    }

    /**
     * The add item does nothing and returns false until the rules have loaded and their DeviceList
     * has at least one entry. Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.add:
                if (controlData == null)
                    return false;
                if (controlData.DeviceList.size() == 0)
                    return false;

                showAddRuleDialog();
                break;
            default:
                return super.onOptionsItemSelected(item);

        }
        return true;
    }

    /**
     * Positions follow menuItems: 0 edits selectedItem, 1 asks to confirm its deletion, and 2, the
     * cancel label, matches no branch.
     */
    @Override
    public void onItemSelected(String category, int position, String itemText) {
        // parental rule, edit/delete selected...
        if (selectedItem == null) return;

        if (position == 0) {
            showEditRuleDialog(selectedItem);

        } else if (position == 1) {
            // show confirm delete dialog
            String message = getString(R.string.SURE_DELETE_RULE);

            TwoButtonDialog dialog = new TwoButtonDialog(this.getContext(), "", message);
            dialog.setPositiveButton(getString(R.string.delete), (v) -> this.onDeleteSelectedConfirmed(dialog, v));
            dialog.show();

        }

    }

    @Override
    public void onAction(int code, MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL.CtrlItem rule) {
        selectedItem = rule;  // the selected rule

        // 0: edit, 1: delete, 3: toggle enable, 2: more options
        switch (code) {
            case 0:
                showEditRuleDialog(rule);
                break;
            case 1:
                // show confirm delete dialog
                String message = getString(R.string.SURE_DELETE_RULE);

                TwoButtonDialog dialog = new TwoButtonDialog(this.getContext(), "", message);
                dialog.setPositiveButton(getString(R.string.delete), (v) -> this.onDeleteRuleConfirmed(rule, dialog, v));
                dialog.show();
                break;
            // Sends an update in which only Enable differs between the old and new values. For
            // example, a rule with Enable true goes out with OldEnable true and Enable false,
            // under a 20000 ms progress.
            case 3:

                MQTT_QCMD_WIFI_PARENTAL_CONTROL_UPDATE data = new MQTT_QCMD_WIFI_PARENTAL_CONTROL_UPDATE();
                data.router.OldDeviceName = rule.DeviceName;
                data.router.OldEnable = rule.Enable;
                data.router.OldMac = rule.Mac;
                data.router.OldTimeStart = rule.TimeStart;
                data.router.OldTimeEnd = rule.TimeEnd;
                data.router.OldUrl = rule.Url;
                data.router.OldWeekday = rule.Weekday;

                data.router.DeviceName = rule.DeviceName;
                data.router.Enable = !rule.Enable;
                data.router.Mac = rule.Mac;
                data.router.TimeStart = rule.TimeStart;
                data.router.TimeEnd = rule.TimeEnd;
                data.router.Url = rule.Url;
                data.router.Weekday = rule.Weekday;

                viewModel.updateParentalControl(data);
                this.showProgressTimed(20000L);
                break;
            // The dialog gets this fragment as its listener, so the choice comes back to
            // onItemSelected, which acts on the selectedItem set above.
            case 2:
                // show more option dialog
                ListOnlyDialog editDialog = new ListOnlyDialog(this.getContext(),0, menuItems, this);
                editDialog.show();
                break;
            default:
                break;
        }

    }

    /**
     * Only the four change replies are handled; other Message names are ignored and leave any
     * progress open. A Result of 0 or more counts as success. The return of the new rules request
     * is not observed here; its reply reaches onControlDataReceived through the observer added in
     * onCreateView.
     */
    public final void onRuleUpdateResult(MQTT_QCMD_RES_RESULT result) {
        if (result.Message.contentEquals("QCMD_WIFI_PARENTAL_CONTROL_ENABLE") ||
            result.Message.contentEquals("QCMD_WIFI_PARENTAL_CONTROL_ADD") ||
            result.Message.contentEquals("QCMD_WIFI_PARENTAL_CONTROL_DELETE") ||
            result.Message.contentEquals("QCMD_WIFI_PARENTAL_CONTROL_UPDATE")) {
            this.dismissProgress();
            if (result.Result >= 0) {
                this.showToast(this.getResources().getString(R.string.UPDATE_SUCCESS));
            } else {
                this.showToast(this.getResources().getString(R.string.UPDATE_FAILED));
            }
            // Either way the switch and the list show the router's rules again.
            MQTT_QCMD_WIFI_PARENTAL_CONTROL_GET request = new MQTT_QCMD_WIFI_PARENTAL_CONTROL_GET();
            viewModel.getParentalControl(request);
        }
    }

    /**
     * On the first load of a view, creates the adapter and attaches it to the list. Later loads
     * give the existing adapter the new control data and tell it to redraw.
     */
    public final void refreshRuleList() {
        if (ruleAdapter == null) {
            ruleAdapter = new ParentalControlAdapter(getContext(), controlData, this);
            ruleListView.setAdapter(ruleAdapter);
        } else {
            ruleAdapter.setControl(controlData);
            ruleAdapter.notifyDataSetChanged();
        }

    }
    /**
     * The dialog gets the whole control data rather than one rule; onOptionsItemSelected opens it
     * only when that data lists at least one device.
     */
    public final void showAddRuleDialog() {


        ParentalRuleDialog dialog = new ParentalRuleDialog(getContext(), controlData);

        dialog.setPositiveButton(null, (v) -> this.onAddRuleConfirmed(dialog, v));
        dialog.show();
    }

    /**
     * The same rule object is passed on to onEditRuleConfirmed, so its values from before the edit
     * fill the Old fields.
     */
    public final void showEditRuleDialog(MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL.CtrlItem rule) {

        ParentalRuleDialog dialog = new ParentalRuleDialog(getContext(), rule);
        dialog.setPositiveButton(null, (v) -> this.onEditRuleConfirmed(dialog, rule, v));
        dialog.show();
    }

    /**
     * Only the rules reply is handled. controlData must be set before refreshRuleList, which reads
     * it, and the reply also closes the 20000 ms progress shown on creation.
     */
    public final void onControlDataReceived(MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL data) {
        if (data.Message.contentEquals("QCMD_WIFI_PARENTAL_CONTROL_GET")) {
            this.dismissProgress();
            enableSwitch.setChecked(data.Enable);
            controlData = data;
            refreshRuleList();

        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.parental_ctrl, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {

        // Without setHasOptionsMenu(true), onCreateOptionsMenu is not called and the add item
        // never appears.
        setHasOptionsMenu(true);
        resetActionBar();

        viewModel = new ViewModelProvider(this).get(ParentalControlViewModel.class);
        viewModel.register();
        View root = inflater.inflate(R.layout.fragment_parental, container,false);

        enableSwitch = root.findViewById(R.id.switch_parental_ctrl);
        ruleListView = root.findViewById(R.id.lv_ctrl_items);

        // menuItems is a field that outlives the view, so clearing it first stops a recreated view
        // from getting duplicate labels. The order fixes the positions onItemSelected reads.
        menuItems.clear();
        menuItems.add(getString(R.string.edit));
        menuItems.add(getString(R.string.delete));
        menuItems.add(getString(R.string.CANCEL));



        enableSwitch.setOnClickListener(this::onEnableSwitchToggled);

        MQTT_QCMD_WIFI_PARENTAL_CONTROL_GET request = new MQTT_QCMD_WIFI_PARENTAL_CONTROL_GET();
        viewModel.getParentalControl(request)
                .observe(this.getViewLifecycleOwner(), this::onControlDataReceived);

        // Enable, update, add and delete share one result stream: observing it again with the same
        // observer adds none, so each result is taken once.
        viewModel.enableParentalControl(null).observe(this.getViewLifecycleOwner(), ruleUpdateObserver);
        viewModel.updateParentalControl(null).observe(this.getViewLifecycleOwner(), ruleUpdateObserver);
        viewModel.addParentalControl(null).observe(this.getViewLifecycleOwner(), ruleUpdateObserver);
        viewModel.deleteParentalControl(null).observe(this.getViewLifecycleOwner(), ruleUpdateObserver);

        // The progress stays until the rules reply dismisses it, with a limit of 20000 ms.
        this.showProgressTimed(20000L);

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view's list gets a new adapter.
        ruleAdapter = null;
    }
}
