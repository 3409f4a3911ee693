/*
 * Shows the easy-setup step that asks the user to reconnect the phone to the router's Wi-Fi, and
 * moves on to the internet step once the router answers. The "from" and "WanMode" arguments pick
 * the flow. After an Ethernet Static IP or PPPoE change it runs a 90-second countdown with Back
 * suppressed; otherwise it shows the bind-device dialog at once. The dialog opens the system Wi-Fi
 * settings with request code 83. A cancelled result sets returnedFromSettings, and the focus
 * listener then waits one second and asks for the UUID using the stored admin password. A
 * successful UUID reply, seen by the observer attached in onCreateView, navigates to
 * nav_ez_internet with the same two arguments.
 */
package com.galdador.ap.predatorx5.ui.easysetup;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.HTTPS_RES_GETUUID;

import app.prefs.AppPreferences;
import app.ui.dialog.HostFragment;
import app.ui.dialog.SingleButtonDialog;
import app.router.binding.RouterViewModel;

import java.util.Timer;
import java.util.TimerTask;

public class EZRecoverWiFiFragment extends HostFragment {
    private String logTag;

    /**
     * Seconds left. Each tick lowers it by one, and the back-key handler reads it, so Back stays
     * suppressed until it reaches 0; startCountdown does not reset it.
     */
    private int countdownSeconds = 90;
    private Timer countdownTimer;
    /**
     * Set on the first tick that finds zero seconds left, so the timeout work runs once even if
     * another queued tick arrives before the timer is cancelled.
     */
    private boolean timedOut = false;

    private Button applyButton;

    private TextView descriptionText;
    private TextView countdownText;

    protected RouterViewModel viewModel;
    private String adminPassword;

    /**
     * Set by onActivityResult when the settings screen comes back cancelled, and cleared inside
     * the delayed UUID fetch.
     */
    private boolean returnedFromSettings = false;
    private ViewTreeObserver.OnWindowFocusChangeListener focusListener;

    private String from;
    private String wanMode;

    /**
     * True only for Ethernet flows with Static IP or PPPoE. When true, the countdown path is taken
     * instead of the immediate dialog, and the back release is consumed while seconds remain.
     */
    private boolean skipCountdown = false;
    private boolean pendingCheck = false;

    private void onApplyClicked(View v) {
        showBindDeviceDialog();
    }

    /**
     * A java.util.Timer runs its tasks on a background thread, so each tick is posted to the UI
     * thread before it touches views. Starting from 90, the tick at 1 s shows "89/90 Secs" and the
     * tick at 90 s shows "00/90 Secs". The tick at 91 s cancels the timer, hides the label, calls
     * checkRouteAndNavigate and reveals the Apply button.
     */
    private void startCountdown() {
        timedOut = false;
        countdownTimer = new Timer();
        countdownText.setVisibility(View.VISIBLE);
        TimerTask counterTask = new TimerTask() {
            private void tick() {
                if (countdownSeconds > 0) {
                    countdownSeconds--;
                    String text = String.format("%02d/90 Secs", countdownSeconds);
                    countdownText.setText(text);
                } else {
                    if (!timedOut) {
                        timedOut = true;
                        // Nulling the field lets onDestroyView skip cancelling an already stopped
                        // timer.
                        if (countdownTimer != null) {
                            countdownTimer.cancel();
                            countdownTimer = null;
                        }

                        countdownText.setVisibility(View.INVISIBLE);
                        checkRouteAndNavigate();
                        applyButton.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void run() {
                getActivity().runOnUiThread(() -> tick());
            }
        };

        countdownTimer.schedule(counterTask, 1000, 1000);
    }

    public EZRecoverWiFiFragment() {
        logTag = EZRecoverWiFiFragment.class.getSimpleName();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // Without arguments, from and wanMode stay null and the bind dialog is shown immediately.
        if (getArguments() != null) {
            from = getArguments().getString("from");
            wanMode = getArguments().getString("WanMode");
            if (from != null) {
                if (from.contentEquals("5GWan")) {
                    skipCountdown = false;
                } else {
                    if (from.contentEquals("Ethernet")) {
                        // Matches the mode names that EZWanSetFragment puts in WanMode; DHCP keeps
                        // the immediate-dialog path.
                        if (wanMode.contentEquals("Static IP") || wanMode.contentEquals("PPPoE")) {
                            skipCountdown = true;
                            //if from EzWanSet static ip or PPPoE
                            if (getActionBar() != null) {
                                // Removes the Up control while the countdown path is active.
                                getActionBar().setDisplayHomeAsUpEnabled(false);
                                getActionBar().setHomeButtonEnabled(false);
                            }
                        }
                    }
                }
            }
        }

        viewModel = new ViewModelProvider(this).get(RouterViewModel.class);
        viewModel.register();

        //Release WifiHelper.
        EasySetupFragment.releaseWifiHelper();

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ez_recover_wifi, container, false);

        descriptionText = view.findViewById(R.id.tv_description);
        countdownText = view.findViewById(R.id.tv_countdown);

        applyButton = view.findViewById(R.id.btnApply);
        applyButton.setOnClickListener((v) -> onApplyClicked(v));

        initBaseView();

        // This observer is the only caller of onUuidResult. fetchUuid later sends a request with
        // the stored password, and its reply is handled only through this observer.
        viewModel.getUuid("").observe(getViewLifecycleOwner(), response -> onUuidResult(response));

        if (skipCountdown) {
            applyButton.setVisibility(View.INVISIBLE);
            startCountdown();
        } else {
            // Non-countdown flows prompt immediately, and Apply stays visible to reopen the same
            // dialog.
            showBindDeviceDialog();
            applyButton.setVisibility(View.VISIBLE);
        }

        // check if returned from Settings app
        focusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
            private void onSettingsReturned() {
                fetchUuid();
                returnedFromSettings = false;
            }
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                if (hasFocus) {
                    if (returnedFromSettings) {
                        // Waits one second after focus returns before asking the router; the flag
                        // is cleared inside the delayed call.
                        new Handler().postDelayed(() -> onSettingsReturned(), 1000);
                    }
                }
            }
        };
        view.getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The root view must be focusable and focused to receive key events through
        // setOnKeyListener.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // Consumes the Back release only while the countdown path is active and
                        // seconds remain; the press itself and every other key pass through.
                        return skipCountdown && countdownSeconds > 0;
                    }
                }
                return false;
            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Stops the background timer so no later tick reaches views that are gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer = null;
        }
        // the window's observer took the listener when the view was attached
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
    }

    @Override
    public void onDelayTimeout(String caller) {
        super.onDelayTimeout(caller);

        if (caller.contentEquals("btnApply")) {

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Uses the same request code as openWifiSettings. Only RESULT_CANCELED marks the return;
        // the focus listener then acts on the flag.
        if (requestCode == 83) {
            if (resultCode == Activity.RESULT_CANCELED) {
                returnedFromSettings = true;
            }
        }
    }

    private void openWifiSettings() {
        Intent intent;

        // From Android 10 (API 29) the Internet connectivity panel is opened; older versions open
        // the full Wi-Fi settings screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent = new Intent(Settings.Panel.ACTION_INTERNET_CONNECTIVITY);
        } else {
            intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        }

        try {
            startActivityForResult(intent, 83);
        } catch (IllegalStateException ex) {
            Log.e(logTag, ex.toString());
        }
    }

    /**
     * Runs when the countdown ends. On Android 10+ the user reconnects through the dialog and
     * Settings; older versions start WifiHelper and go straight to the internet step.
     */
    private void checkRouteAndNavigate() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            showBindDeviceDialog();
        } else {
            //Prepare WifiHelper.
            EasySetupFragment.startWifiHelper(getContext(), null);
            navigateToInternet();
        }
    }

    private void navigateToInternet() {
        // Forwards the arguments this fragment received, so the next step knows which flow it came
        // from.
        Bundle param = new Bundle();
        param.putString("from", from);
        param.putString("WanMode", wanMode);
        getNavController().navigate(R.id.nav_ez_internet, param);
    }

    /**
     * Reads the admin password from AppPreferences and requests the UUID with it, ignoring the
     * return value here. A progress indicator is shown with a 10000 ms limit.
     */
    private void fetchUuid() {
        AppPreferences appPreferences = new AppPreferences(getContext());
        adminPassword = appPreferences.getAdminPassword();

        viewModel.getUuid(adminPassword);
        showProgressTimed(10000);
    }

    private void onUuidResult(HTTPS_RES_GETUUID response) {
        // Only a zero error code with data dismisses progress and navigates; other replies leave
        // the progress to its time limit.
        if (response.errorCode == 0) {
            if (response.data != null) {
                dismissProgress();
                navigateToInternet();
            }
        }
    }

    private void showBindDeviceDialog() {
        String bindDevice = getString(R.string.bind_device_description);

        SingleButtonDialog dlg = new SingleButtonDialog(
                getContext(),
                "",
                bindDevice
        );

        // A null label is passed for the positive button; the click opens Settings, then dismisses
        // the dialog.
        dlg.setPositiveButton(null, (v) -> onRetryDialogButton(dlg, v));

        dlg.show();
    }

    private void onRetryDialogButton(SingleButtonDialog dlg, View v) {
        openWifiSettings();
        dlg.dismiss();
    }
}
