/*
 * Shows a message in an AlertDialog built from dialog_layout_2btn, whose own positive and negative
 * buttons both dismiss by default. init assembles the text; the setters replace a button's
 * listener and optionally its label; show creates the dialog at 90% width with centred text.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import com.galdador.ap.predatorx5.R;

public class TwoButtonDialog {
    public AlertDialog.Builder builder;


    public Button positiveButton;
    public Button negativeButton;


    public Context context;
    public int color;

    public AlertDialog dialog = null;

    /**
     * The given colour applies to the title span; the other constructors use colorPrimary.
     */
    public TwoButtonDialog(Context context, String title, String message, int color)
    {
        init(context, title, message, color);
    }

    public TwoButtonDialog(Context context, String title, String message)
    {
        init(context, title, message, context.getResources().getColor(R.color.colorPrimary, null));
    }

    /**
     * Passes an empty title, so the message is shown unstyled.
     */
    public TwoButtonDialog(Context context, String message)
    {
        init(context, "", message, context.getResources().getColor(R.color.colorPrimary, null));
    }

    /**
     * The empty text keeps the button's current label and changes only the listener.
     */
    public void setPositiveClickListener(View.OnClickListener listener)
    {
        setPositiveButton("", listener);
    }

    public void dismiss()
    {
        if ( dialog != null )
        {
            dialog.dismiss();
        }
    }
    public final void init(Context context, String title, String message, int color)
    {

        View dialogView;
        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_layout_2btn, null);

        this.context = context;
        this.color = color;


        // With a title, the text becomes title, a blank line, then the message; bold and colour
        // cover only the title characters. A null title throws here.
        if ( title.length() > 0) {

            SpannableString spannableMessage;

            if ( message != null && message.length() > 0)
                spannableMessage = new SpannableString(title + "\n" + "\n" + message);
            else
                spannableMessage = new SpannableString(title);


            ForegroundColorSpan fcs = new ForegroundColorSpan(color);

            spannableMessage.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(),
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            spannableMessage.setSpan(fcs, 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme).setView(dialogView).setMessage(spannableMessage);
        }else
        {
            builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme).setView(dialogView).setMessage(message);
        }
        // Buttons from the custom layout, not AlertDialog's built-in ones. Until replaced, both
        // just dismiss.
        positiveButton = dialogView.findViewById(R.id.dlgPositiveBtn);
        positiveButton.setOnClickListener((v) -> onPositiveClick(v));

        negativeButton = dialogView.findViewById(R.id.dlgNegativeBtn);
        negativeButton.setOnClickListener((v) -> onNegativeClick(v));

    }

    private void onPositiveClick(View v)
    {
        if ( dialog != null)
            dialog.dismiss();
    }

    private void onNegativeClick(View v)
    {
        if ( dialog != null)
            dialog.dismiss();
    }

    /**
     * Returns false before the first show.
     */
    public boolean isShowing()
    {
        if ( dialog != null ) return dialog.isShowing();
        return false;
    }

    /**
     * A new listener replaces the default dismiss, so the caller must dismiss if the dialog should
     * close. Null or empty text leaves the label as it is.
     */
    public void setPositiveButton(String buttonText, View.OnClickListener listener)
    {
        positiveButton.setOnClickListener(listener);
        if ( buttonText != null && buttonText.length() > 0)
            positiveButton.setText(buttonText);
    }

    /**
     * Same rule as setPositiveButton, for the negative button.
     */
    public void setNegativeButton(String buttonText, View.OnClickListener listener)
    {
        negativeButton.setOnClickListener(listener);
        if ( buttonText != null && buttonText.length() > 0)
            negativeButton.setText(buttonText);
    }

    /**
     * Each call creates a new dialog from the same builder; dialog tracks only the latest one.
     */
    public void show()
    {
        if ( builder != null ) {
            dialog = builder.show();
            int dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = (TextView)dialog.findViewById(android.R.id.message);
            textView.setGravity(Gravity.CENTER);
            Typeface font = ResourcesCompat.getFont(context, R.font.predator_regular);
            textView.setTypeface(font);
        }
    }
}
