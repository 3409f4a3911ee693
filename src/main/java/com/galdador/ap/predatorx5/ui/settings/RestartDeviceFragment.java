package com.galdador.ap.predatorx5.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import app.ui.dialog.HostFragment;
import app.ui.dialog.TwoButtonDialog;
import app.router.settings.RouterSettingsViewModel;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_SYSTEM_REBOOT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_SYSTEM_REBOOT_SET;

import java.util.Timer;
import java.util.TimerTask;

public class RestartDeviceFragment extends HostFragment
{
    public RouterSettingsViewModel viewModel;
    public int secondsLeft = 101;
    public TextView countdownText;
    public Timer countdownTimer;
    public Button applyButton;
    public boolean rebootPending = false;

    private void onApplyConfirmed(TwoButtonDialog dialog, View view)
    {
        // restart the device
        dialog.dismiss();

        // get from MQTT, and show progress dialog
        MQTT_QCMD_SYSTEM_REBOOT_SET reboot = new MQTT_QCMD_SYSTEM_REBOOT_SET();
        viewModel.rebootSystem(reboot);
        showProgressMessageTimed(10000, "btnApply");
    }

    private void showConfirmDialog(View v)
    {
        String title = getString(R.string.RESTART);
        String message = getString(R.string.X5_WILL_RESTART);
        TwoButtonDialog dialog = new TwoButtonDialog(getContext(), title, message);
        dialog.setPositiveButton(null,
                             view -> onApplyConfirmed(dialog, view));
        dialog.show();
    }

    /**
     * Handle the delayed UI event.
     * <p>
     * The UI event was handled through a delay. The object that initiate the
     * event was stored in the parameter tag.
     *
     * @param tag The object that initiate the delayed UI event
     * @see #showProgressMessageTimed(long, String)
     */
    @Override
    public void onDelayTimeout(String tag)
    {
        super.onDelayTimeout(tag);
        if (tag.contentEquals("btnApply"))
        {
            startCountdown();
            applyButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handle the result of system reboot.
     *
     * @param reboot the reboot response
     */
    public final void handleRebootResult(MQTT_QCMD_RES_SYSTEM_REBOOT reboot)
    {
        if (reboot.Message.contentEquals("QCMD_SYSTEM_REBOOT_SET"))
        {
            dismissProgress();      // stop spinning the wheel immediately
            if (reboot.Result)
            {
                startCountdown();
                applyButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void startCountdown()
    {
        // start the countdown, and then goes to the main dashboard
        rebootPending = false;
        countdownTimer = new Timer();
        final String cautionText = getString(R.string.restarting_caution);
        TimerTask task = new TimerTask()
        {
            @Override
            public void run()
            {
                getActivity().runOnUiThread(
                        ()->updateCountdown(cautionText));
            }
            private void updateCountdown(String cautionText)
            {
                if (secondsLeft > 0)
                {
                    --secondsLeft;
                    countdownText.setText(cautionText + " " + secondsLeft + " Secs");
                }
                else
                {
                    if (!rebootPending)
                    {
                        rebootPending = true;
                        // manually stop the timer task, go to the main dashboard
                        if (null != countdownTimer)
                        {
                            countdownTimer.cancel();
                            countdownTimer = null;
                        }
                        applyButton.setVisibility(View.VISIBLE);
                        // goto main dashboard
                        getNavController().navigate(R.id.nav_dashboard);
                    }
                }
           }
        };
        countdownTimer.schedule(task, 1000, 1000);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState)
    {
        viewModel = new ViewModelProvider(this).get(RouterSettingsViewModel.class);
        viewModel.register();

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_settings_restart_device, container, false);
        countdownText = root.findViewById(R.id.tv_restart_device);
        applyButton = root.findViewById(R.id.btnApply);

        // setup click event handler
        applyButton.setOnClickListener(view -> showConfirmDialog(view));

        // hide bottom navigation buttons
        hideBottomNav();
        // setup observer for system reboot
        viewModel.rebootSystem(null).observe(getViewLifecycleOwner(),
                result ->
                        handleRebootResult(result));
        return root;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        if (null != countdownTimer)
        {
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }
}
