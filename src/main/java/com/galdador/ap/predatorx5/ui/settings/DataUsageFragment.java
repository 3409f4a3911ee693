/*
 * Shows and edits the router's monthly data settings: billing start day, a data limit, a warning
 * threshold, and the download, upload and total volume used. onCreateView binds the views, fills
 * the day options, wires the handlers and sends a get command. handleGetResponse fills the
 * controls from the reply and formats usage with formatBytes. The limit and warning fields take
 * gigabytes with up to two decimals, enforced by RangeInputFilter and decimalFilter.
 * applyDataUsage converts them to bytes, sends a set command and starts a timed progress message
 * that handleSetResponse dismisses. startDayIndex is shared by the day picker, the get reply and
 * the set command.
 */
package com.galdador.ap.predatorx5.ui.settings;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_DATA_USAGE_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_DATA_USAGE_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_DATA_USAGE;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_MODEM_DATA_USAGE;
import com.galdador.ap.predatorx5.ui.common.SpinnerButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.ui.dialog.HostFragment;
import app.ui.dialog.ListWithCancelDialog;
import app.router.settings.RouterSettingsViewModel;

import java.util.ArrayList;
import java.util.Locale;

public class DataUsageFragment extends HostFragment implements ListWithCancelDialog.ItemSelectListener {
    public SpinnerButton startDateButton;
    public SwitchMaterial limitSwitch;
    public SwitchMaterial warningSwitch;
    public EditText limitInput;
    public EditText warningInput;
    public TextView downloadValueView;
    public TextView uploadValueView;
    public TextView totalValueView;
    public TextView downloadUnitView;
    public TextView uploadUnitView;
    public TextView totalUnitView;

    public RouterSettingsViewModel viewModel;

    /**
     * Holds the most recent get reply whose Message matched the get command.
     */
    public MQTT_QCMD_RES_DATA_USAGE usageData;
    /**
     * Zero-based index into dayOptions; the day number is the index plus one, so day 15 is index
     * 14.
     */
    public int startDayIndex = 0;
    /**
     * Holds the labels "1" to "31". onCreateView clears it before filling, so a recreated view
     * does not append a second set.
     */
    public ArrayList<String> dayOptions = new ArrayList<>();

    /**
     * These are binary units in bytes. The product 1073741824 still fits in int arithmetic before
     * it is widened to long.
     */
    public long gigabyteSize = 1024 * 1024 * 1024;
    public long megabyteSize = 1024 * 1024;
    public long kilobyteSize = 1024;

    private void openStartDatePicker(View view)
    {
        // Opens with the current day preselected. The "StartDate" tag routes the choice back to
        // onItemSelected.
        ListWithCancelDialog dialog = new ListWithCancelDialog(getContext(), startDayIndex, dayOptions, this);
        dialog.setTag("StartDate");
        dialog.show();
    }

    /**
     * The switch only enables the field; applyDataUsage sends the field's value whatever the
     * switch says.
     */
    private void toggleLimitInput(View view) {
        limitInput.setEnabled(limitSwitch.isChecked());
    }

    private void toggleWarningInput(View view) {
        warningInput.setEnabled(warningSwitch.isChecked());
    }

    private void applyDataUsage(View view)
    {
        MQTT_QCMD_MODEM_DATA_USAGE_SET set = new MQTT_QCMD_MODEM_DATA_USAGE_SET();
        // Converts the index back to the day number: index 0 sends "1", index 30 sends "31".
        set.router.Monthly_Start_Date = "" + (startDayIndex + 1);
        set.router.Monthly_Data_Limit_Enable = limitSwitch.isChecked();

        // The field holds gigabytes. Multiplying by 1024 and rounding with "%.0f" gives whole
        // megabytes: "1.5" gives "1536" and "0.01" gives "10". The value is sent even while the
        // limit switch is off. The leading "0" reads an emptied field as 0.
        String sLimitValue = String.format("%.0f", Double.parseDouble("0" + limitInput.getText()) * 1024);
        // Megabytes to bytes: 1536 * 1024 * 1024 = 1610612736.
        long limit = Long.parseLong(sLimitValue) * (1024) * (1024);
        set.router.Monthly_Data_Limit_Value = "" + limit;


        // The warning value goes through the same gigabytes to megabytes to bytes conversion as
        // the limit.
        set.router.Monthly_Data_Warning_Enable = warningSwitch.isChecked();
        String sWarningValue = String.format("%.0f", Double.parseDouble("0" + warningInput.getText()) * 1024);
        long warning = Long.parseLong(sWarningValue) * (1024) * (1024);
        set.router.Monthly_Data_Warning_Value = "" + warning;

        // add dialog to wait
        viewModel.setModemDataUsage(set).observe(getViewLifecycleOwner(), response -> handleSetResponse(response));
        // Waits 15 seconds. handleSetResponse dismisses it on a matching reply, and "btnApply" is
        // the tag onDelayTimeout checks.
        showProgressMessageTimed(15000L, "btnApply");
    }

    @Override
    public void onDelayTimeout(String tagText) {
        super.onDelayTimeout(tagText);

        if (tagText.contentEquals("btnApply")) {
            // isAdded guards getResources, which throws once the fragment is detached.
            if (isAdded()) {
                String text = getResources().getString(R.string.REQUEST_TIMEOUT);
                showToast(text);
            }
        }
    }

    @Override
    public void onItemSelected(String tag, int buttonIndex, String buttonText) {
        // Only the start date picker uses this listener. The label goes on the button and the
        // index is kept for applyDataUsage.
        if (tag.compareTo("StartDate")==0) {
            startDateButton.setText(buttonText);

            if (startDayIndex != buttonIndex) {
                startDayIndex = buttonIndex;
            }
        }
    }

    /**
     * Rejects an edit whose resulting text falls outside min..max inclusive. The bounds are parsed
     * from strings when the filter is built.
     */
    public class RangeInputFilter implements InputFilter {
        public double min, max;

        public RangeInputFilter(String min, String max) {
            this.min = Double.parseDouble(min);
            this.max = Double.parseDouble(max);
        }

        public final boolean isInRange(Double a, Double b, Double c) {
            // Accepts the bounds in either order, so (0, 999) and (999, 0) both allow 0 through
            // 999.
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Checks the text that the edit leaves: the new input in place of dstart..dend.
                // Text that does not parse is rejected by returning an empty replacement.
                Double input = Double.parseDouble(dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()));
                if (isInRange(min, max, input))
                    return null;
            } catch (NumberFormatException nfe) { }
            // Returning an empty replacement drops typed text. A deletion has an empty source, so
            // it still goes through even when the emptied field fails to parse; this is why
            // applyDataUsage prepends "0".
            return "";
        }
    }

    /**
     * Limits input to at most two digits after the decimal point.
     */
    public InputFilter decimalFilter = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            Log.d("", "source="+source+",start="+start+",end="+end+",dest="+dest.toString()+",dstart="+dstart+",dend="+dend);
            // A lone point typed into an empty field becomes "0.".
            if(dest.length()==0 && source.equals(".")) {
                return "0.";
            }
            // Builds the text the edit would leave and splits it at the point, so "12.345" yields
            // "12" and "345".
            String[] parts = (dest.subSequence(0, dstart) + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length())).split("\\.");
            // Input that would leave more than two digits after the point is dropped. A deletion
            // passes an empty source, so returning empty still lets it through.
            if(parts.length>1 && parts[1].length()>2){// at most two decimal places
                return "";
            }
            return null;
        }
    };



    /**
     * Ignores replies whose Message is not the set command name. On a match it dismisses the
     * progress and shows the success toast.
     */
    public final void handleSetResponse(MQTT_QCMD_RES_MODEM_DATA_USAGE response)
    {
        String message = response.Message;
        if (message.contentEquals("QCMD_MODEM_DATA_USAGE_SET")) {
            dismissProgress();
            String text = getResources().getString(R.string.UPDATE_SUCCESS);
            showToast(text);
        }
    }

    /**
     * Fills every control from a matching get reply and ignores any other Message.
     */
    public final void handleGetResponse(MQTT_QCMD_RES_DATA_USAGE response)
    {
        if (response.Message.compareTo("QCMD_MODEM_DATA_USAGE_GET") == 0) {
            usageData = response;

            if (usageData.Monthly_Start_Date.length() > 0) {
                // Converts the day number to an index: "15" gives 14. The label is read from
                // dayOptions so it matches the picker's entries.
                startDayIndex = Integer.valueOf(usageData.Monthly_Start_Date) - 1;
                startDateButton.setText(dayOptions.get(startDayIndex));
            }

            limitSwitch.setChecked(usageData.Monthly_Data_Limit_Enable);
            // A switch only enables its field; both fields show the router's values.
            if (usageData.Monthly_Data_Limit_Enable) {
                // setChecked does not reach the switch's click listener, so the field's enabled
                // state is set here directly.
                limitInput.setEnabled(true);
            } else {
                limitInput.setEnabled(false);
            }
            long value = Long.valueOf(usageData.Monthly_Data_Limit_Value);

            // Bytes back to gigabytes with two decimals: 1610612736 shows as "1.50", with the point
            // that the fields' filters and Apply parse, whatever the language.
            limitInput.setText(String.format(Locale.US, "%.2f", Float.valueOf(value) / gigabyteSize));

            warningSwitch.setChecked(usageData.Monthly_Data_Warning_Enable);
            if (usageData.Monthly_Data_Warning_Enable) {
                warningInput.setEnabled(true);
            } else {
                warningInput.setEnabled(false);
            }
            // Parses the warning threshold, in bytes, and shows it in gigabytes the same way as
            // the limit.
            value = Long.valueOf(usageData.Monthly_Data_Warning_Value);
            warningInput.setText(String.format(Locale.US, "%.2f", Float.valueOf(value) / gigabyteSize));

            // An empty field shows its row with empty text and unit.
            FormattedSize result = new FormattedSize();
            // Only a non-empty usage string is parsed and formatted.
            if (usageData.Data_Usage_Value_DL.length() > 0) {
                result = formatBytes(Long.valueOf(usageData.Data_Usage_Value_DL));
            }

            downloadValueView.setText(result.text);
            downloadUnitView.setText(result.unit);

            result = new FormattedSize();
            if (usageData.Data_Usage_Value_UL.length() > 0) {
                result = formatBytes(Long.valueOf(usageData.Data_Usage_Value_UL));
            }
            uploadValueView.setText(result.text);
            uploadUnitView.setText(result.unit);

            result = new FormattedSize();
            if (usageData.Data_Usage_Value.length() > 0) {
                result = formatBytes(Long.valueOf(usageData.Data_Usage_Value));
            }
            totalValueView.setText(result.text);
            totalUnitView.setText(result.unit);
        }
    }

    /**
     * Pairs a number's text with its unit; both default to empty.
     */
    public static class FormattedSize {
        public String text = "";
        public String unit = "";
    }

    /**
     * Chooses the largest unit not above the value: 1610612736 gives "1.50" GB, 5242880 gives
     * "5.00" MB, 2048 gives "2.00" KB and 512 gives "512" Byte. Unlike the input fields, the text
     * uses the default locale's decimal separator.
     */
    public final FormattedSize formatBytes(long value)
    {
        FormattedSize formatted = new FormattedSize();
        if (value >= gigabyteSize) {
            formatted.text = String.format("%.2f", Float.valueOf(value) / gigabyteSize);
            formatted.unit = "GB";
        } else if (value >= megabyteSize) {
            formatted.text = String.format("%.2f", Float.valueOf(value) / megabyteSize);
            formatted.unit = "MB";
        } else if (value >= kilobyteSize) {
            formatted.text = String.format("%.2f", Float.valueOf(value) / kilobyteSize);
            formatted.unit = "KB";
        } else {
            formatted.text = "" + value;
            formatted.unit = "Byte";
        }

        return formatted;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // get viewmodel
        viewModel = new ViewModelProvider(this).get(RouterSettingsViewModel.class);
        viewModel.register();

        View view = inflater.inflate(R.layout.fragment_settings_datausage, container, false);

        startDateButton = view.findViewById(R.id.sp_starDate);
        limitSwitch = view.findViewById(R.id.switch_data_limitation);
        warningSwitch = view.findViewById(R.id.switch_data_warning);
        limitInput = view.findViewById(R.id.et_data_limitation);
        // Filters run in order: range 0 to 999, two decimals, then at most six characters, so
        // "999.99" is the longest value.
        limitInput.setFilters(new InputFilter[]{ new RangeInputFilter("0", "999"), decimalFilter,new InputFilter.LengthFilter(6) });



        warningInput = view.findViewById(R.id.et_data_warning);
        warningInput.setFilters(new InputFilter[]{ new RangeInputFilter("0", "999"),decimalFilter, new InputFilter.LengthFilter(6) });

        downloadValueView = view.findViewById(R.id.tv_downloaded_value);
        uploadValueView = view.findViewById(R.id.tv_uploaded_value);
        totalValueView = view.findViewById(R.id.tv_total_value);

        downloadUnitView = view.findViewById(R.id.tv_downloaded_value_unit);
        uploadUnitView = view.findViewById(R.id.tv_uploaded_value_unit);
        totalUnitView = view.findViewById(R.id.tv_total_value_unit);

        dayOptions.clear();
        // Builds the day labels, where list index i holds day i + 1.
        for (int i=1; i<=31; i++)
            dayOptions.add("" + i);

        startDateButton.setOnClickListener(v -> openStartDatePicker(v));

        // Uses click listeners, so only a user tap toggles the field; programmatic setChecked does
        // not.
        limitSwitch.setOnClickListener(v -> toggleLimitInput(v));
        warningSwitch.setOnClickListener(v -> toggleWarningInput(v));
        Button applyButton = view.findViewById(R.id.btnApply);
        applyButton.setOnClickListener(v -> applyDataUsage(v));

        hideBottomNav();

        MQTT_QCMD_MODEM_DATA_USAGE_GET getData = new MQTT_QCMD_MODEM_DATA_USAGE_GET();
        // Sends the get command. The reply is observed with the view's lifecycle, so
        // handleGetResponse stops once the view is destroyed.
        viewModel.getDataUsage(getData).observe(getViewLifecycleOwner(), dataUsage -> handleGetResponse(dataUsage));

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
