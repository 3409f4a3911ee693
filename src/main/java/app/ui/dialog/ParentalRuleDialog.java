/*
 * Form dialog that adds or edits one parental-control rule: device, on/off status, URL, start and
 * end time in half-hour steps, and weekday checkboxes. Each spinner opens a ListWithCancelDialog
 * with this object as the listener, and onItemSelected uses the tag to decide which index and
 * label to update. buildCtrlItem() later reads those indexes and the views into a new CtrlItem.
 * The add constructor takes its device choices from the parental data; the edit constructor hides
 * the device picker and loads the existing rule's values into the fields.
 */
package app.ui.dialog;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.res.ResourcesCompat;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL.CtrlItem;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL.DeviceItem;
import com.galdador.ap.predatorx5.ui.common.SpinnerButton;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ParentalRuleDialog implements ListWithCancelDialog.ItemSelectListener {
    public AlertDialog.Builder builder;
    public Context context;
    public AlertDialog dialog = null;
    public Button positiveButton;
    public Button negativeButton;
    /**
     * Colour applied to the title text.
     */
    public int color = 0;
    /**
     * Must be set before setupDialog(), because it decides whether rule values are loaded into the
     * views and where buildCtrlItem() takes the device name and MAC from.
     */
    public boolean editMode = false;
    public MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL parentalData = new MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL();
    public CtrlItem ctrlItem = new CtrlItem();
    public TextView deviceListLabel;
    public SpinnerButton deviceSpinner;
    public TextView deviceNameText;
    public TextView deviceMacText;
    public EditText urlEdit;
    public SpinnerButton statusSpinner;
    public SpinnerButton startTimeSpinner;
    public SpinnerButton endTimeSpinner;
    public ConstraintLayout weekdayLayout;
    public CheckBox monCheck;
    public CheckBox tueCheck;
    public CheckBox wedCheck;
    public CheckBox thuCheck;
    public CheckBox friCheck;
    public CheckBox satCheck;
    public CheckBox sunCheck;

    /**
     * deviceItems and deviceNames are parallel lists: the name at index i belongs to device i, so
     * selectedDevice indexes both.
     */
    public List<DeviceItem> deviceItems = new ArrayList<>();
    public ArrayList<String> deviceNames = new ArrayList<>();
    public int selectedDevice = 0;

    public ArrayList<String> statusNames = new ArrayList<>();
    /**
     * Index into statusNames, where 0 is Off and 1 is On; the default of 1 starts a new rule as
     * On.
     */
    public int statusIndex = 1;

    public ArrayList<String> timeSlots = new ArrayList<>();
    /**
     * Slot indexes into timeSlots: 16 × 30 = 480 minutes gives 08:00, and 32 gives 16:00.
     */
    public int startIndex = 16;
    public int endIndex = 32;

    public void show() {
        if (builder != null) {
            dialog = builder.show();

            int dialogWidth = (int)(context.getResources().getDisplayMetrics().widthPixels * 0.9);
            int dialogHeight = (int)(context.getResources().getDisplayMetrics().heightPixels * 0.9);
            // The window takes 90% of the screen in both directions; on a 1080 × 2340 px screen
            // that is 972 × 2106 px.
            dialog.getWindow().setLayout(dialogWidth, dialogHeight);

            TextView messageTV = (TextView) dialog.findViewById(android.R.id.message);
            messageTV.setGravity(Gravity.CENTER);
            messageTV.setTypeface(ResourcesCompat.getFont(context, R.font.predator_regular));
        }
    }

    public ParentalRuleDialog(Context context, MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL parentalData) {
        // parentalData must be assigned before setupDialog(), which copies its DeviceList into the
        // device picker.
        this.parentalData = parentalData;
        setupDialog(context, context.getResources().getString(R.string.add_new), "", context.getResources().getColor(R.color.colorPrimary, null));
    }

    public ParentalRuleDialog(Context context, CtrlItem rule) {
        // Both fields are read by setupDialog(), so they are set first; parentalData keeps the
        // object from its field initializer and supplies the device list.
        editMode = true;
        this.ctrlItem = rule;
        setupDialog(context, context.getResources().getString(R.string.edit), "", context.getResources().getColor(R.color.colorPrimary, null));
    }

    public final void setupDialog(Context context, String title, String message, int color) {
        View customLayout = LayoutInflater.from(context).inflate(R.layout.dialog_layout_parental_ctrl_add, null);
        this.context = context;
        this.color = color;

        // Only a non-empty title creates the builder and wires the views; with an empty title the
        // builder stays null, so show() does nothing.
        if (title.length() > 0) {

            SpannableString str = new SpannableString(title);

            ForegroundColorSpan clrSpan = new ForegroundColorSpan(this.color);
            // Both spans cover the whole title, making it bold and drawing it in the given colour.
            str.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            str.setSpan(clrSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            this.builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme)
                    .setView(customLayout)
                    .setCancelable(true)
                    .setTitle(str);

            String On = context.getResources().getString(R.string.on);
            String Off = context.getResources().getString(R.string.off);

            positiveButton = customLayout.findViewById(R.id.dlgPositiveBtn);
            positiveButton.setOnClickListener(v -> onPositiveClick(v));
            negativeButton = customLayout.findViewById(R.id.dlgNegativeBtn);
            negativeButton.setOnClickListener(v -> onNegativeClick(v));

            // deviceItems refers to the same list object as parentalData.DeviceList, and the names
            // are added in the same order to keep the two lists parallel.
            this.deviceItems = this.parentalData.DeviceList;
            for(DeviceItem device : this.deviceItems) {
                this.deviceNames.add(device.Name);
            }
            deviceListLabel = customLayout.findViewById(R.id.tv_device_list_txt);
            deviceSpinner = customLayout.findViewById(R.id.sb_device_list);
            deviceSpinner.setOnClickListener(v -> onDeviceClick(v));
            deviceNameText = customLayout.findViewById(R.id.tv_device_name);
            deviceMacText = customLayout.findViewById(R.id.tv_mac_addr);
            urlEdit = customLayout.findViewById(R.id.et_URL);
            // The first device (selectedDevice 0) is shown only when at least one device exists;
            // an empty list leaves the spinner and labels as the layout defines them.
            if (this.deviceItems.size() > 0) {
                deviceSpinner.setText(this.deviceItems.get(selectedDevice).Name);
                deviceNameText.setText(this.deviceItems.get(selectedDevice).Name);
                deviceMacText.setText(this.deviceItems.get(selectedDevice).Mac);
            }

            // The order sets what each index means: 0 is Off and 1 is On, matching the Enable
            // mapping here and in buildCtrlItem().
            statusNames.add(Off);
            statusNames.add(On);
            statusSpinner = customLayout.findViewById(R.id.sb_status);
            statusSpinner.setText(statusNames.get(statusIndex));
            statusSpinner.setOnClickListener(v -> onStatusClick(v));

            // Half-hour slots over one day, formatted as "HH:mm" in ASCII digits whatever the
            // device's locale, as the router stores them
            timeSlots.clear();
            // This gives 48 entries from 00:00 to 23:30; for example, m = 90 becomes "01:30".
            for (int m = 0; m < 24 * 60; m += 30) {
                timeSlots.add(String.format(Locale.US, "%02d:%02d", m / 60, m % 60));
            }

            startTimeSpinner = customLayout.findViewById(R.id.sb_starTime);
            startTimeSpinner.setText(timeSlots.get(startIndex));
            startTimeSpinner.setOnClickListener(v -> onStartTimeClick(v));

            endTimeSpinner = customLayout.findViewById(R.id.sb_endTime);
            endTimeSpinner.setText(timeSlots.get(endIndex));
            endTimeSpinner.setOnClickListener(v -> onEndTimeClick(v));

            weekdayLayout = customLayout.findViewById(R.id.cbs_weekday);
            monCheck = weekdayLayout.findViewById(R.id.cb_mon);
            tueCheck = weekdayLayout.findViewById(R.id.cb_tue);
            wedCheck = weekdayLayout.findViewById(R.id.cb_wed);
            thuCheck = weekdayLayout.findViewById(R.id.cb_thu);
            friCheck = weekdayLayout.findViewById(R.id.cb_fri);
            satCheck = weekdayLayout.findViewById(R.id.cb_sat);
            sunCheck = weekdayLayout.findViewById(R.id.cb_sun);

            // In edit mode the rule's device cannot change, so the picker is hidden and the labels
            // show the rule's own name and MAC; the other fields replace their defaults with the
            // rule's values.
            if (editMode) {
                deviceListLabel.setVisibility(View.GONE);
                deviceSpinner.setVisibility(View.GONE);

                deviceNameText.setText(ctrlItem.DeviceName);
                deviceMacText.setText(ctrlItem.Mac);

                statusIndex = ctrlItem.Enable ? 1 : 0;
                statusSpinner.setText(statusNames.get(statusIndex));

                urlEdit.setText(ctrlItem.Url);

                // Times are mapped to slot indexes, and a time between slots rounds down to the
                // earlier slot.
                startIndex = timeToSlot(ctrlItem.TimeStart);
                startTimeSpinner.setText(timeSlots.get(startIndex));

                endIndex = timeToSlot(ctrlItem.TimeEnd);
                endTimeSpinner.setText(timeSlots.get(endIndex));

                setWeekdayChecks(ctrlItem.Weekday);
            }
        }
    }

    /**
     * This replaces the built-in positive handler, so the dismiss in onPositiveClick no longer
     * runs and the given listener must close the dialog itself; a null or empty text keeps the
     * current label.
     */
    public void setPositiveButton(String buttonText, View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
        if (buttonText != null && buttonText.length() > 0) {
            positiveButton.setText(buttonText);
        }
    }

    private void onPositiveClick(View view) {
        // The dialog stays open when the check fails, so the user can correct the input.
        if (!isValid()) {
            return;
        }

        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onNegativeClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private void onDeviceClick(View view) {
        // Each tap opens a new picker seeded with the current index; the tag sends the result back
        // to the matching branch of onItemSelected.
        ListWithCancelDialog dlg = new ListWithCancelDialog(context, selectedDevice, deviceNames, this);
        dlg.setTag("DeviceNameList");
        dlg.show();
    }

    private void onStatusClick(View view) {
        ListWithCancelDialog dlg = new ListWithCancelDialog(context, statusIndex, statusNames, this);
        dlg.setTag("Stats");
        dlg.show();
    }

    private void onStartTimeClick(View view) {
        // The start and end pickers share timeSlots, so only their tags keep the results apart.
        ListWithCancelDialog dlg = new ListWithCancelDialog(context, startIndex, timeSlots, this);
        dlg.setTag("StartTime");
        dlg.show();
    }

    private void onEndTimeClick(View view) {
        ListWithCancelDialog dlg = new ListWithCancelDialog(context, endIndex, timeSlots, this);
        dlg.setTag("EndTime");
        dlg.show();
    }

    @Override
    public void onItemSelected(String tag, int index, String item) {
        // The tags must match the strings given to setTag() exactly; an unknown tag changes
        // nothing.
        if (tag.contentEquals("DeviceNameList")) {
            selectedDevice = index;
            deviceSpinner.setText(deviceNames.get(index));
            // The picked index points into both deviceNames and deviceItems, so the spinner label,
            // the name and the MAC stay in sync.
            deviceNameText.setText(deviceItems.get(selectedDevice).Name);
            deviceMacText.setText(deviceItems.get(selectedDevice).Mac);
        } else if (tag.contentEquals("Stats")) {
            statusSpinner.setText(statusNames.get(index));
            statusIndex = index;
        } else if (tag.contentEquals("StartTime")) {
            startTimeSpinner.setText(timeSlots.get(index));
            startIndex = index;
        } else if (tag.contentEquals("EndTime")) {
            endTimeSpinner.setText(timeSlots.get(index));
            endIndex = index;
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public boolean isValid() {
        return true;
    }

    /**
     * Builds a new CtrlItem from the dialog's current state. In edit mode the device name and MAC
     * come from the original rule; in add mode they come from the labels set by the last device
     * pick. Enable is true only for statusIndex 1, and the times are the slot strings at the
     * stored indexes, so startIndex 16 gives "08:00".
     */
    public CtrlItem buildCtrlItem() {
        CtrlItem item = new CtrlItem();

        if (editMode) {
            item.DeviceName = this.ctrlItem.DeviceName;
            item.Mac = this.ctrlItem.Mac;
        }
        else {
            item.DeviceName = deviceNameText.getText().toString();
            item.Mac = deviceMacText.getText().toString();
        }
        item.Url = urlEdit.getText().toString();
        item.Enable = statusIndex == 1 ? true : false;
        item.Weekday = getWeekdayMask();
        item.TimeStart = timeSlots.get(startIndex);
        item.TimeEnd = timeSlots.get(endIndex);

        return item;

    }

    // Converts an "HH:mm" time into its half-hour slot index
    public int timeToSlot(String time) {
        // Worked example: "07:45" becomes "0745", which parses to 745; 7 × 60 + 45 = 465 minutes,
        // and 465 / 30 = 15, which is the 07:30 slot. The result is a valid index only for times
        // before 24:00.
        int t = Integer.parseInt(time.replace(":", ""));
        int minutes = t / 100 * 60 + t % 100;
        int slot = minutes / 30;
        return slot;
    }
    /**
     * Bit 0 is Monday and bit 6 is Sunday, so 0x41 ticks Monday and Sunday. This method only ticks
     * boxes and never clears one that is already ticked, and bits above 0x40 are ignored.
     */
    public void setWeekdayChecks(int mask) {
        if ( ((mask) & (0x01)) == 0x01) {
            monCheck.setChecked(true);
        }
        if ( ((mask) & (0x02)) == 0x02) {
            tueCheck.setChecked(true);
        }
        if ( ((mask) & (0x04)) == 0x04) {
            wedCheck.setChecked(true);
        }
        if ( ((mask) & (0x08)) == 0x08) {
            thuCheck.setChecked(true);
        }
        if ( ((mask) & (0x10)) == 0x10) {
            friCheck.setChecked(true);
        }
        if ( ((mask) & (0x20)) == 0x20) {
            satCheck.setChecked(true);
        }
        if ( ((mask) & (0x40)) == 0x40) {
            sunCheck.setChecked(true);
        }
    }

    /**
     * This is the inverse of setWeekdayChecks(). Each bit is added at most once, so adding works
     * like a bitwise OR; Monday, Wednesday and Friday give 0x01 + 0x04 + 0x10 = 0x15 (21).
     */
    public int getWeekdayMask() {
        int mask = 0x00;
        if (monCheck.isChecked()) {
            mask += 0x01;
        }
        if (tueCheck.isChecked()) {
            mask += 0x02;
        }
        if (wedCheck.isChecked()) {
            mask += 0x04;
        }
        if (thuCheck.isChecked()) {
            mask += 0x08;
        }
        if (friCheck.isChecked()) {
            mask += 0x10;
        }
        if (satCheck.isChecked()) {
            mask += 0x20;
        }
        if (sunCheck.isChecked()) {
            mask += 0x40;
        }
        return mask;
    }
}
