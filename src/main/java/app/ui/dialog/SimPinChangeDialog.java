/*
 * Builds a dialog for changing the SIM PIN, with fields for the old, new and confirmed PIN, a
 * label showing remaining attempts, and two buttons. simInfo supplies the retry count for the
 * label and the PIN that the old entry must match. The default positive button runs validatePins
 * and closes the dialog only on success. Every dismissal routes through onDialogDismiss to the
 * negative button's click. After a successful OK, getNewPin returns the entered PIN.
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

public class SimPinChangeDialog {
    public AlertDialog.Builder builder;
    public EditText oldPinInput;
    public EditText newPinInput;
    public EditText confirmPinInput;
    public TextView remainingAttemptsView;

    public Button positiveButton;
    public Button negativeButton;

    /**
     * Must be set before init runs: the label reads RETRY_CNT and validatePins reads PIN_CODE.
     */
    public MQTT_QCMD_RES_SIM_EXTRA simInfo;

    public Context context;

    public AlertDialog dialog = null;

    public int textColor;


    public SimPinChangeDialog(Context context, MQTT_QCMD_RES_SIM_EXTRA simInfo)
    {

        String title = context.getResources().getString(R.string.CHANGE_SIM_PIN);
        // Assigned before init because init reads simInfo.RETRY_CNT right away; a null simInfo
        // throws there.
        this.simInfo = simInfo;
        init(context, title, "", context.getResources().getColor(R.color.colorPrimary, null));
    }

    public void dismiss()
    {
        if ( dialog != null )
        {
            dialog.dismiss();
        }
    }
    /**
     * Only a non-empty title creates the builder and wires the buttons. With an empty title, show
     * does nothing and positiveButton stays null.
     */
    public final void init(Context context, String title, String message, int color)
    {
        View dialogView;

        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_layout_change_simpin_2btn, null);

        this.context = context;
        this.textColor = color;

        remainingAttemptsView =  dialogView.findViewById(R.id.tv_remaining_attempts);
        String attemptString = getString(R.string.REMAIN_ATTEMPT);

        // The label is the REMAIN_ATTEMPT string, then ": " and the count; for example, RETRY_CNT
        // 3 ends the text with ": 3".
        remainingAttemptsView.setText(attemptString+ ": " + simInfo.RETRY_CNT);

        oldPinInput = dialogView.findViewById(R.id.et_oldSimPin);
        // Validation errors overwrite this label, and focusing any of the three fields puts the
        // attempt count back.
        oldPinInput.setOnFocusChangeListener((View view, boolean hasFocus) -> updateOldPinHint(attemptString, view, hasFocus));

        newPinInput = dialogView.findViewById(R.id.et_newSimPin);
        newPinInput.setOnFocusChangeListener((View view, boolean hasFocus) -> updateNewPinHint(attemptString, view, hasFocus));

        confirmPinInput = dialogView.findViewById(R.id.et_confirmSimPin);
        confirmPinInput.setOnFocusChangeListener((View view, boolean hasFocus) -> updateConfirmPinHint(attemptString, view, hasFocus));

        if ( title.length() > 0) {

            SpannableString spannableMessage = new SpannableString(title);
            ForegroundColorSpan fcs = new ForegroundColorSpan(color);

            // Both spans cover the whole title. SPAN_EXCLUSIVE_INCLUSIVE means text appended at
            // the end would also take the style.
            spannableMessage.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            spannableMessage.setSpan(fcs, 0,title.length() , Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // Cancelable, so Back or a tap outside also dismisses the dialog and reaches
            // onDialogDismiss.
            builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme).setView(dialogView).setCancelable(true).setMessage(spannableMessage);

            positiveButton = dialogView.findViewById(R.id.dlgPositiveBtn);
            positiveButton.setOnClickListener((v) -> onPositiveClick(v));

            negativeButton = dialogView.findViewById(R.id.dlgNegativeBtn);
            negativeButton.setOnClickListener((v) -> onNegativeClick(v));

            // Any dismissal, including one started by either button, triggers the negative
            // button's current click listener.
            builder.setOnDismissListener(this::onDialogDismiss);

        }
    }

    /**
     * On invalid input the dialog stays open, and validatePins has already written the reason into
     * the attempts label.
     */
    private void onPositiveClick(View v)
    {
        if ( validatePins() == false) return;

        if ( dialog != null)
            dialog.dismiss();
    }

    private void onNegativeClick(View v)
    {
        if ( dialog != null)
            dialog.dismiss();
    }

    private void onDialogDismiss(DialogInterface dialog)
    {
        negativeButton.callOnClick();
    }

    /**
     * A new listener replaces the validate-then-dismiss behaviour, so the caller must run
     * validatePins and dismiss itself.
     */
    public void setPositiveButton(String buttonText, View.OnClickListener listener)
    {
        positiveButton.setOnClickListener(listener);
        if ( buttonText != null && buttonText.length() > 0)
            positiveButton.setText(buttonText);
    }

    /**
     * Does nothing until init has built the builder. The dialog is 90% of the screen width, with
     * its message centred.
     */
    public void show()
    {
        if ( builder != null ) {
            dialog = builder.show();
            int dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.90);
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = dialog.findViewById(android.R.id.message);
            textView.setGravity(Gravity.CENTER);
            Typeface font = ResourcesCompat.getFont(context, R.font.predator_regular);
            textView.setTypeface(font);
        }
    }


    /**
     * Reads the field at call time; after validatePins returns true, it equals the confirmed
     * entry.
     */
    public String getNewPin()
    {
        return newPinInput.getText().toString();
    }

    public final String getString(int rid)
    {
        return context.getResources().getString(rid);
    }

    /**
     * The three focus handlers behave the same: on gaining focus, each rewrites the label with the
     * retry count; losing focus changes nothing.
     */
    private void updateOldPinHint(String originHint, View view, boolean onFocus)
    {
        if ( onFocus) {

            remainingAttemptsView.setText(originHint+": "+simInfo.RETRY_CNT);
        }
    }

    private void updateNewPinHint(String originHint, View view, boolean onFocus)
    {
        if ( onFocus) {
            remainingAttemptsView.setText(originHint+": "+simInfo.RETRY_CNT);
        }
    }

    private void updateConfirmPinHint(String originHint, View view, boolean onFocus)
    {
        if ( onFocus) {
            remainingAttemptsView.setText(originHint + ": " + simInfo.RETRY_CNT);
        }
    }

    /**
     * Checks run in order and stop at the first failure: each entry needs at least 4 characters,
     * the old PIN must equal simInfo.PIN_CODE, and the new PIN must equal the confirmation. For
     * example, old "1234" with PIN_CODE "1234", new "5678" and confirm "567" fails on the confirm
     * length. There is no upper length limit and no digit check.
     */
    public boolean validatePins()
    {
        String oldPin;
        String newPin;
        String confirmPin;

        oldPin = oldPinInput.getText().toString();
        newPin = newPinInput.getText().toString();
        confirmPin = confirmPinInput.getText().toString();

        if (oldPin.length() < 4) {
            remainingAttemptsView.setTextColor(context.getResources().getColor(R.color.colorAccent));
            remainingAttemptsView.setText("Old Sim PIN length error!");
            return false;
        }
        if (newPin.length() < 4) {
            remainingAttemptsView.setTextColor(context.getResources().getColor(R.color.colorAccent));
            remainingAttemptsView.setText("New Sim PIN length error!");
            return false;
        }
        if (confirmPin.length() < 4) {
            remainingAttemptsView.setTextColor(context.getResources().getColor(R.color.colorAccent));
            remainingAttemptsView.setText("Confirm Sim PIN length error!");
            return false;
        }

        // compareTo throws if PIN_CODE is null, so simInfo must carry a PIN.
        if (oldPin.compareTo(simInfo.PIN_CODE) !=0) {
            remainingAttemptsView.setTextColor(context.getResources().getColor(R.color.colorAccent));

            remainingAttemptsView.setText("Old Pin Code compare error! ");
            return false;
        }

        if (newPin.compareTo(confirmPin) != 0) {
            remainingAttemptsView.setTextColor(context.getResources().getColor(R.color.colorAccent));
            remainingAttemptsView.setText("New Pin Code compare error!");
            return false;
        }

        return true;
    }
}
