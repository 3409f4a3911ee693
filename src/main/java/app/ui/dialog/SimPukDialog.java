/*
 * Asks for the SIM PUK, a new PIN and its confirmation in a two-button dialog, and shows the
 * remaining retry count from simExtra. The positive button closes the dialog only after
 * validateInput() passes, and getPuk() and getNewPin() then read what was typed. A dismiss
 * listener sends every dismissal through the negative button's current click handler. That
 * includes a successful confirm, so a handler set with setNegativeButton runs each time the dialog
 * closes. The constructor stores simExtra before setupDialog(), because the labels read its
 * RETRY_CNT.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_SIM_EXTRA;

public class SimPukDialog {

    public AlertDialog.Builder builder;
    public Context context;
    public AlertDialog dialog = null;

    public Button positiveButton;
    public Button negativeButton;
    public int color = 0;

    public TextView attemptsText;
    public EditText pukEdit;
    public EditText newPinEdit;
    public EditText confirmPinEdit;

    /**
     * RETRY_CNT is read once during setup and again each time a field gains focus, so a changed
     * count appears on the next focus change.
     */
    public MQTT_QCMD_RES_SIM_EXTRA simExtra;

    public SimPukDialog(Context context, MQTT_QCMD_RES_SIM_EXTRA simExtra) {
        String title = context.getResources().getString(R.string.SIM_PUK_REQUIRED);

        // This must be assigned before setupDialog(), which reads RETRY_CNT to build the attempts
        // text.
        this.simExtra = simExtra;

        setupDialog(context, title, "", context.getResources().getColor(R.color.colorPrimary, null));
    }
    /**
     * When a field gains focus, the retry-count text replaces any validation message shown
     * earlier; the three focus handlers do the same thing.
     */
    private void onPukFocusChanged(String msg, View v, boolean hasFocus) {
        if (hasFocus) {
            attemptsText.setText(msg+": "+simExtra.RETRY_CNT);
        }
    }
    private void onNewPinFocusChanged(String msg, View v, boolean hasFocus) {
        if (hasFocus) {
            attemptsText.setText(msg+": "+simExtra.RETRY_CNT);
        }
    }
    private void onConfirmPinFocusChanged(String msg, View v, boolean hasFocus) {
        if (hasFocus) {
            attemptsText.setText(msg+": "+simExtra.RETRY_CNT);
        }
    }
    /**
     * Because this runs for every dismissal of the dialog, it also runs after onPositiveClick()
     * dismisses, so the negative handler runs on success as well as on cancel.
     */
    private void onDismiss(DialogInterface dialog) {
        // We treat dismiss as cancel
        negativeButton.callOnClick();
    }
    private void onPositiveClick(View view) {
        if (!validateInput()) {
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
    /**
     * Checks the fields in a fixed order: PUK length, new PIN length, confirmation length, then
     * equality. The first failure writes its message into attemptsText in the accent colour and
     * returns false. Only a minimum of four characters is enforced, so for example "1234" and
     * "1243" pass the length checks but fail the comparison.
     */
    public boolean validateInput() {
        if (pukEdit.getText().length() < 4) {
            attemptsText.setTextColor(context.getResources().getColor(R.color.colorAccent));
            attemptsText.setText("PUK length error!");
            return false;
        }

        if (newPinEdit.getText().length() < 4) {
            attemptsText.setTextColor(context.getResources().getColor(R.color.colorAccent));
            attemptsText.setText("New Sim PIN length error!");
            return false;
        }

        if (confirmPinEdit.getText().length() < 4) {
            attemptsText.setTextColor(context.getResources().getColor(R.color.colorAccent));
            attemptsText.setText("Confirm Sim PIN length error!");
            return false;
        }

        // compareTo() returns 0 only for identical strings, so the two PINs must match character
        // for character.
        if (newPinEdit.getText().toString().compareTo(confirmPinEdit.getText().toString()) != 0) {
            attemptsText.setTextColor(context.getResources().getColor(R.color.colorAccent));
            attemptsText.setText("New Pin Code compare error!");
            return false;
        }

        return true;
    }
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    public String getNewPin() {
        return newPinEdit.getText().toString();
    }
    public String getPuk() {
        return pukEdit.getText().toString();
    }

    /**
     * context must already be set; setupDialog() assigns it before the first call.
     */
    public final String getString(int resid) {
        return context.getResources().getString(resid);
    }

    public final void setupDialog(Context context, String title, String message, int color) {
        View customLayout = LayoutInflater.from(context).inflate(R.layout.dialog_layout_puk_simpin_2btn, null);
        this.context = context;
        this.color = color;

        // The focus lambdas capture this label, so they rebuild the same "label: count" text.
        String msgStr = getString(R.string.REMAIN_ATTEMPT);
        attemptsText = customLayout.findViewById(R.id.tv_remaining_attempts);
        attemptsText.setText(msgStr + ": " + simExtra.RETRY_CNT);

        pukEdit = customLayout.findViewById(R.id.et_SimPuk);
        pukEdit.setOnFocusChangeListener((v, hasFocus) -> onPukFocusChanged(msgStr, v, hasFocus));

        newPinEdit = customLayout.findViewById(R.id.et_newSimPin);
        newPinEdit.setOnFocusChangeListener((v, hasFocus) -> onNewPinFocusChanged(msgStr, v, hasFocus));

        confirmPinEdit = customLayout.findViewById(R.id.et_confirmSimPin);
        confirmPinEdit.setOnFocusChangeListener((v, hasFocus) -> onConfirmPinFocusChanged(msgStr, v, hasFocus));

        // With an empty title no builder is created and the buttons are never looked up, so show()
        // does nothing.
        if (title.length() > 0) {

            SpannableString str = new SpannableString(title);

            ForegroundColorSpan clrSpan = new ForegroundColorSpan(this.color);
            str.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            str.setSpan(clrSpan, 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            this.builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme)
                    .setView(customLayout)
                    .setCancelable(true)
                    .setTitle(str);

            positiveButton = customLayout.findViewById(R.id.dlgPositiveBtn);
            positiveButton.setOnClickListener(v -> onPositiveClick(v));
            negativeButton = customLayout.findViewById(R.id.dlgNegativeBtn);
            negativeButton.setOnClickListener(v -> onNegativeClick(v));

            // The listener is set on the builder, so it applies to every dismissal of the dialog
            // it creates, whatever causes it.
            this.builder.setOnDismissListener(dlg -> onDismiss(dlg));

        }
    }

    /**
     * This replaces the validating handler, so validateInput() runs only if the given listener
     * calls it; a null or empty text keeps the current label.
     */
    public void setPositiveButton(String buttonText, View.OnClickListener listener) {
        positiveButton.setOnClickListener(listener);
        if (buttonText != null && buttonText.length() > 0) {
            positiveButton.setText(buttonText);
        }
    }

    /**
     * This listener also runs on every dismissal through onDismiss(), not only when the button is
     * tapped.
     */
    public void setNegativeButton(String buttonText, View.OnClickListener listener) {
        negativeButton.setOnClickListener(listener);
        if (buttonText != null && buttonText.length() > 0) {
            negativeButton.setText(buttonText);
        }
    }

    public void show() {
        if (builder != null) {
            dialog = builder.show();

            int dialogWidth = (int)(context.getResources().getDisplayMetrics().widthPixels * 0.9);
            // The width is 90% of the screen, for example 648 px on a 720 px screen, and the
            // height fits the content.
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView messageTV = (TextView) dialog.findViewById(android.R.id.message);
            messageTV.setGravity(Gravity.CENTER);
            messageTV.setTypeface(ResourcesCompat.getFont(context, R.font.predator_regular));
        }
    }
}
