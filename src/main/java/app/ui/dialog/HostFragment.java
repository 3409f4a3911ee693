/*
 * Fragments extending this class get helpers for a progress dialog, polling, custom toasts, a QR
 * scanner, the action bar and the bottom bar. progressDialog, delayedHide and handler work
 * together: the timed show methods post a runnable that ends in onDelayTimeout, and
 * dismissProgress both closes the dialog and removes that runnable. pollTimer and pollTask are
 * owned by startPolling and cancelTimers. onPollTick and onDelayTimeout are hooks: the base
 * versions do nothing or only dismiss.
 */
package app.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;

import com.galdador.ap.predatorx5.MainActivity;
import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.ScannerActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Base fragment with progress, toast, polling, scanner and action-bar helpers. The navigation and
 * title helpers cast the result of getActivity() to MainActivity and throw ClassCastException under any
 * other activity.
 */
public class HostFragment extends Fragment {

    /**
     * Null whenever no dialog is tracked. dismissProgress resets it to null, and showProgressTimed
     * relies on that to decide whether to create a dialog.
     */
    public ProgressDialogHelper progressDialog;
    /**
     * Created with no looper argument, so it uses the looper of the thread that constructs the
     * fragment. Delayed hides run on that thread.
     */
    public Handler handler = new Handler();
    /**
     * The pending timeout runnable, kept so dismissProgress can remove it before it fires.
     */
    public Runnable delayedHide;
    /**
     * java.util.Timer runs its tasks on its own background thread, not the UI thread.
     */
    public Timer pollTimer;
    public TimerTask pollTask;



    /**
     * Finds the NavController of the nearest enclosing NavHostFragment, which can differ from the
     * activity-level controller.
     */
    public NavController getNavController()
    {
        return NavHostFragment.findNavController(this);
    }

    public NavController getMainNavController()
    {
        return ((MainActivity)getActivity()).getMainNavController();
    }

    /**
     * Kept so the next showToastWithDuration call can cancel a toast that is still visible.
     */
    public Toast toast;

    public HostFragment()
    {
        super();

    }

    /**
     * Returns null when the activity has no support action bar; showCustomTitle and
     * showDefaultActionBar check for that.
     */
    public ActionBar getActionBar() {

        ActionBar ab;
        ab = ((AppCompatActivity) getActivity()).getSupportActionBar();
        return ab;
    }

    /**
     * requireActivity throws IllegalStateException when the fragment is detached, and
     * requireNonNull throws when there is no action bar.
     */
    public void resetActionBar() {
        ActionBar ab;
        ab = ((MainActivity)requireActivity()).getSupportActionBar();

        Objects.requireNonNull(ab).show();
    }

    public void hideActionBar() {
        ActionBar ab;
        ab = ((MainActivity)requireActivity()).getSupportActionBar();

        Objects.requireNonNull(ab).hide();
    }

    /**
     * Always builds a new dialog, with no timeout, and stores it in progressDialog; close it with
     * dismissProgress.
     */
    public void showProgress() {
        progressDialog = new ProgressDialogHelper(getContext());
        progressDialog.show();
    }

    /**
     * Example: showProgressTimed(5000) shows the dialog, then after 5 s onDelayTimeout("") runs,
     * which dismisses it unless a subclass overrides that.
     */
    public void showProgressTimed(long delay) {
        // A dialog already shown by showProgress gets the timeout instead of a second dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialogHelper(getContext());
            progressDialog.show();
        }
        // Schedule hide after the given delay
        delayedHide = new Runnable() {
            @Override
            public void run() {
                onDelayTimeout("");
            }
        };
        handler.postDelayed(delayedHide, delay);
    }

    /**
     * Unlike showProgressTimed, this always creates a new dialog. msgTimeout is handed to
     * onDelayTimeout when the delay expires.
     */
    public void showProgressMessageTimed(long delay, final String msgTimeout) {
        progressDialog = new ProgressDialogHelper(getContext());
        progressDialog.show();
        // Schedule hide after the given delay
        delayedHide = new Runnable() {
            @Override
            public void run() {
                onDelayTimeout(msgTimeout);
            }
        };
        handler.postDelayed(delayedHide, delay);
    }

    /**
     * The base hook ignores msg and only dismisses the dialog.
     */
    public void onDelayTimeout(String msg) {
        dismissProgress();
    }



    /**
     * Does nothing when no dialog is tracked. Removing the callback first keeps a pending timeout
     * from firing later against a dialog shown afterwards.
     */
    public void dismissProgress() {
        if (progressDialog != null) {
            // Remove any pending delayed callback
            if (delayedHide != null) {
                handler.removeCallbacks(delayedHide);
                delayedHide = null;
            }

            progressDialog.dismiss();
            // Cleared so a later showProgressTimed creates a fresh dialog.
            progressDialog = null;
        }
    }

    public void showToast(String msg) {
        showToastWithDuration(msg, Toast.LENGTH_SHORT);
    }

    /**
     * If the fragment is detached, getActivity() returns null and the resulting exception is
     * caught, so the toast is silently skipped.
     */
    public void showToastWithDuration(String msg, int duration) {
        // Safely get application context from fragment's host
        Context ctx;
        try {
            ctx = getActivity().getApplicationContext();
            if (ctx == null) return;
        } catch (Exception e) {
            // fragment not attached to context
            return;
        }

        // Cancel any currently visible toast before showing a new one
        if (toast != null) {
            toast.cancel();
        }

        // The custom_toast layout, with its text in tvToast, replaces the default toast look
        // through setView.
        toast = Toast.makeText(ctx, msg, duration);
        View view = getLayoutInflater().inflate(R.layout.custom_toast, (ViewGroup) getActivity().findViewById(R.id.toast_layout_root));

        TextView textView = (TextView) view.findViewById(R.id.tvToast);
        textView.setText(msg);

        toast.setView(view);
        toast.show();
    }

    /**
     * Runs on the Timer thread, so an override that touches views must hand that work to the main
     * thread.
     */
    public void onPollTick()   {

    }

    /**
     * Example: startPolling(5) ticks at once, then every 5000 ms. A period of zero or less makes
     * Timer.schedule throw IllegalArgumentException, so seconds must be at least 1.
     */
    public void startPolling(int seconds) {

        // a timer started before stops here, so only one ticks
        cancelTimers();
        pollTimer = new Timer();
        pollTask = new TimerTask() {

            @Override
            public void run() {
                onPollTick();
            }

        };
        // schedule the task to start immediately, and then every given number of seconds
        pollTimer.schedule(pollTask, 0, seconds * 1000);
    }

    /**
     * Safe to call repeatedly: fields that are already null are skipped. Cancelling the Timer ends
     * its thread and all of its scheduled tasks.
     */
    public void cancelTimers() {
        if (pollTimer != null) {
            pollTimer.cancel();
            pollTimer = null;
        }
        if (pollTask != null) {
            pollTask.cancel();
            pollTask = null;
        }
    }

    /**
     * Whenever onDestroyView runs, this closes the progress dialog and stops polling, so neither keeps
     * running past it.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dismiss progress dialog
        dismissProgress();
        // Stop any running timers
        cancelTimers();
    }

    /**
     * forSupportFragment routes the result back to this fragment's onActivityResult. The scan
     * opens ScannerActivity with the quick-setup title as the "title" extra, accepts all barcode
     * formats, uses camera 0, stays silent and keeps the barcode image.
     */
    public void openScanner() {

        IntentIntegrator scanner = IntentIntegrator.forSupportFragment(this);

        scanner.setCaptureActivity(ScannerActivity.class);
        scanner.addExtra("title", getResources().getString(R.string.QUICK_SETUP));
        scanner.setDesiredBarcodeFormats(IntentIntegrator.ALL_CODE_TYPES);
        scanner.setPrompt("Scan Easy Setup QRcode");
        scanner.setCameraId(0);
        scanner.setBeepEnabled(false);
        scanner.setBarcodeImageEnabled(true);
        scanner.initiateScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Returns null when the request code is not the scanner's, so other results pass through
        // untouched.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (result != null && result.getContents() != null) {
            result.getContents().length();
        }
    }

    /**
     * Replaces the action-bar title with a white 18sp single-line text view, offset 64dp from the
     * left (for example 128 px at density 2.0). setDisplayOptions(int) replaces every flag, so
     * only the custom view stays shown until showDefaultActionBar restores the home, up and title
     * flags.
     */
    public void showCustomTitle(String title) {
        ActionBar ab;

        int size;

        ab = getActionBar();
        if (ab == null) return;

        AppCompatTextView textView = new AppCompatTextView(getContext());
        textView.setSingleLine();

        size = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64, getResources().getDisplayMetrics());

        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.LEFT;
        lp.leftMargin = size;
        ab.setCustomView(textView, lp);
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

        Typeface font = ResourcesCompat.getFont(getContext(), R.font.predator_bold);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP,18);
        textView.setTypeface(font);
        textView.setText(title);
    }

    public void restartWithWanMode(String wanMode) {
        ((MainActivity) getActivity()).restartWithWanMode(wanMode);
    }

    /**
     * Quick-setup pages: no bottom bar, and the quick-setup title.
     */
    public void initBaseView() {
        hideBottomNav();
        showCustomTitle(getString(R.string.QUICK_SETUP));
    }

    /**
     * After a WAN change the phone must join the router's Wi-Fi again. OK restarts the app with
     * the WAN mode, from which the quick setup goes on.
     */
    public void showReconnectPrompt(String wanModeName) {
        SingleButtonDialog dialog = new SingleButtonDialog(getContext(), getString(R.string.QUICK_SETUP),
                getString(R.string.reconnect_router_wifi));
        dialog.setPositiveButton(getString(R.string.ok), v -> restartWithWanMode(wanModeName));
        dialog.show();
    }

    /**
     * Clearing DISPLAY_SHOW_CUSTOM hides the view set by showCustomTitle without removing it.
     */
    public void showDefaultActionBar() {
        ActionBar ab;

        ab = getActionBar();
        if (ab == null) return;
        ab.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
    }

    /**
     * Does nothing if the activity layout has no bottom_navigation_view. hideBottomNav uses GONE,
     * so the bar also gives up its space.
     */
    public void showBottomNav() {
        BottomNavigationView bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation_view);
        if (bottomNavigationView != null) {
            bottomNavigationView.setVisibility(View.VISIBLE);
        }
    }

    public void hideBottomNav() {
        BottomNavigationView bottomNavigationView = getActivity().findViewById(R.id.bottom_navigation_view);
        if (bottomNavigationView != null) {
            bottomNavigationView.setVisibility(View.GONE);
        }
    }

}
