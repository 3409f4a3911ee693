/*
 * Builds a SIM PIN prompt from a custom layout and fills it from a SIM info object: its remember
 * flag sets the checkbox and decides whether the stored PIN is prefilled, and a label shows the
 * retry count. The constructor runs setupDialog, which inflates the view and, for a non-empty
 * title, creates the builder and wires both buttons and a dismiss hook. show then creates and
 * sizes the dialog. Callers read the result through getPin and isRememberChecked.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_SIM_EXTRA;

public class SimPinDialog {
    public AlertDialog.Builder builder;
    public AlertDialog alertDialog = null;
    public EditText pinInput;
    public CheckBox rememberCheckBox;
    public TextView remainingAttemptsText;
    public Button positiveButton, negativeButton;
    public int textColor;
    public Context context;
    public MQTT_QCMD_RES_SIM_EXTRA simPinInfo = new MQTT_QCMD_RES_SIM_EXTRA();

    public SimPinDialog(Context context, MQTT_QCMD_RES_SIM_EXTRA pinInfo)
    {
        String title = context.getResources().getString(R.string.SIM_PIN_REQUIRED);
        // Must be assigned before setupDialog, which reads PIN_REMEMBER, RETRY_CNT and PIN_CODE
        // from this field; the object from the field initializer is replaced here.
        simPinInfo = pinInfo;
        int color = context.getResources().getColor(R.color.colorPrimary, null);
        setupDialog(context, title, "", color);
    }

    /**
     * Default positive listener, replaced by setPositiveButton. Its dismiss also fires
     * onDialogCancel, so the negative button's listener runs afterwards too.
     */
    private void onPositiveClick(View view)
    {
        if (alertDialog != null)
            alertDialog.dismiss();
    }

    private void onNegativeClick(View view)
    {
        if (alertDialog != null)
            alertDialog.dismiss();
    }

    /**
     * Runs on every dismissal, not only cancel: back press (the builder is cancelable), both
     * default buttons and dismiss() all end here. Whatever listener the negative button holds at
     * that moment is invoked each time the dialog closes.
     */
    private void onDialogCancel(DialogInterface dialogInterface)
    {
        negativeButton.callOnClick();
    }

    public void dismiss()
    {
        if (alertDialog != null)
            alertDialog.dismiss();
    }

    public final String getString(int id)
    {
        return context.getResources().getString(id);
    }

    public String getPin()
    {
        return pinInput.getText().toString();
    }

    public final void setupDialog(Context context, String title, String message, int textColor)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        @SuppressLint("InflateParams") View view = inflater.inflate(
                R.layout.dialog_layout_simpin_2btn, null);

        this.context = context;
        this.textColor = textColor;
        rememberCheckBox = view.findViewById(R.id.cbRememberSimPin);
        remainingAttemptsText = view.findViewById(R.id.tv_remaining_attempts);
        String attempts = getString(R.string.REMAIN_ATTEMPT);

        rememberCheckBox.setChecked(simPinInfo.PIN_REMEMBER);
        // With RETRY_CNT 3 this shows the label text followed by ": 3".
        remainingAttemptsText.setText(attempts + ": " + simPinInfo.RETRY_CNT);
        //pin
        pinInput = view.findViewById(R.id.etSimPin);
        // Prefilled only when the remember flag is set; otherwise the field keeps the layout's
        // content.
        if (simPinInfo.PIN_REMEMBER)
            pinInput.setText(simPinInfo.PIN_CODE);

        // the title is shown as the dialog message; the message argument is not used
        if (title.length() > 0) {

            // The builder, both button references and the cancel hook are created only in this
            // block. With an empty title, builder, positiveButton and negativeButton stay null.
            SpannableString s = new SpannableString(title);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(this.textColor);
            // Both spans cover the whole title, from 0 to its length, so the message is bold and
            // drawn in the color passed from the constructor.
            s.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            s.setSpan(foregroundColorSpan, 0, title.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme)
                    .setView(view).setCancelable(true).setMessage(s);

            positiveButton = view.findViewById(R.id.dlgPositiveBtn);
            positiveButton.setOnClickListener(this::onPositiveClick);

            negativeButton = view.findViewById(R.id.dlgNegativeBtn);
            negativeButton.setOnClickListener(this::onNegativeClick);

            builder.setOnDismissListener(this::onDialogCancel);

        }
    }

    public boolean isRememberChecked()
    {
        return rememberCheckBox.isChecked();
    }

    /**
     * Replaces the default dismiss listener, so a caller's listener must dismiss the dialog itself
     * if it should close. A null or empty text keeps the layout's label. negativeButton is set
     * only for a non-empty title.
     */
    public void setNegativeButton(String text, View.OnClickListener listener)
    {
        negativeButton.setOnClickListener(listener);
        if (text != null) {
            if (text.length() > 0)
                negativeButton.setText(text);
        }
    }

    public void setPositiveButton(String text, View.OnClickListener listener)
    {
        positiveButton.setOnClickListener(listener);
        if (text != null) {
            if (text.length() > 0)
                positiveButton.setText(text);
        }
    }

    /**
     * Does nothing when builder is null; the window is resized only after builder.show() has
     * created the dialog.
     */
    public void show(){
        if (builder != null) {
            alertDialog = builder.show();

            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            //Adjust the width of dialog
            int displayWidth = displayMetrics.widthPixels;
            // 90% of the screen width, truncated: a 1080 px display gives 972 px, while the height
            // wraps the content.
            int width = (int) (displayWidth * 0.90);
            int height = WindowManager.LayoutParams.WRAP_CONTENT;
            alertDialog.getWindow().setLayout(width, height);

            TextView textView = alertDialog.findViewById(android.R.id.message);
            // android.R.id.message holds the styled title passed to setMessage, so this centers
            // the title.
            textView.setGravity(Gravity.CENTER);
        }
    }
}
