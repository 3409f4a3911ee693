/*
 * Shows the dialog_progress layout in an AlertDialog. The constructor prepares a builder, show
 * creates and displays a dialog from it, and dismiss closes the most recent one. Each show call
 * builds a new dialog.
 */
package app.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.galdador.ap.predatorx5.R;

public class ProgressDialogHelper {
    public AlertDialog.Builder builder;

    public Context context;

    public AlertDialog dialog = null;


    public ProgressDialogHelper(Context context)
    {
        this.context = context;
        initBuilder(context);
    }

    public void dismiss()
    {
        if ( dialog != null )
        {
            dialog.dismiss();
        }
    }


    public final void initBuilder(Context context)
    {
        View dialogView;
        dialogView = View.inflate(context, R.layout.dialog_progress, null);
        builder = new AlertDialog.Builder(context, R.style.AlertDialogTheme).setView(dialogView);
    }
    public void show()
    {
        if ( builder != null ) {

            dialog = builder.show();

            // The dialog spans 90% of the screen width; for example, 1080 px × 0.90 gives 972 px.
            int dialogWidth = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.90);
            dialog.getWindow().setLayout(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView textView = dialog.findViewById(android.R.id.message);
            textView.setGravity(Gravity.CENTER);
        }
    }
}
