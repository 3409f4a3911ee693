/*
 * Shows a message in an AlertDialog built from dialog_layout_1btn, which carries its own positive
 * button. init assembles the text; show creates the dialog at 90% width with centred text; the
 * button dismisses it unless setPositiveButton swaps in another listener.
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

public class SingleButtonDialog {
    public AlertDialog.Builder builder;


    public Button positiveButton;


    public Context context;
    public int color;

    public AlertDialog dialog = null;


    /**
     * The title is shown bold in colorPrimary above the message.
     */
    public SingleButtonDialog(Context context, String title, String message)
    {
        init(context, title, message, context.getResources().getColor(R.color.colorPrimary, null));
    }

    /**
     * Message only: an empty title makes init use the plain message.
     */
    public SingleButtonDialog(Context context, String message)
    {
        init(context, "", message, context.getResources().getColor(R.color.colorPrimary, null));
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

        dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_layout_1btn, null);

        this.context = context;
        this.color = color;

        // Example: title "Setup" and message "Done" give "Setup\n\nDone", with style spans over
        // characters 0–5 only. A null title throws here.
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
            // No title: the message is shown unstyled.
            builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme).setView(dialogView).setMessage(message);
        }
        // This button comes from the inflated layout, not from the AlertDialog's own buttons, so
        // its listener can be set before or after show.
        positiveButton = (Button)dialogView.findViewById(R.id.dlgPositiveBtn);
        positiveButton.setOnClickListener((v) -> onPositiveClick(v));

    }

    private void onPositiveClick(View v)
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
     * The new listener replaces the default dismiss, so it must call dismiss itself if the dialog
     * should close. Empty or null text keeps the layout's label.
     */
    public void setPositiveButton(String buttonText, View.OnClickListener listener)
    {
        positiveButton.setOnClickListener(listener);
        if ( buttonText != null && buttonText.length() > 0)
            positiveButton.setText(buttonText);
    }


    /**
     * Each call creates a new dialog from the same builder, and dialog then refers to the latest
     * one.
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
