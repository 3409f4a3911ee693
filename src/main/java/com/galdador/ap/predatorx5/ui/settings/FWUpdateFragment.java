/*
 * Shows the router's firmware version and takes the user through checking, downloading and
 * installing an update over MQTT through RouterSettingsViewModel. onCreateView finds the views and
 * then observes three LiveData streams: the update command result, device information and update
 * notifications. Notifications move the screen through its stages. A check result opens a dialog
 * whose Download button sends the update command with mode 1. Download progress and completion
 * rewrite the version text, and the start of the upgrade launches a countdown that returns to the
 * dashboard. The views, dialogs and timer are fields shared by these callbacks.
 */
package com.galdador.ap.predatorx5.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_DEVICE_INFOMATION_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_FIRMWARE_UPDATE;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_FIRMWARE_UPDATE;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_DEVICE_INFOMATION;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_RESULT;

import app.http.MqttManager;
import app.ui.dialog.HostFragment;
import app.ui.dialog.TwoButtonDialog;
import app.ui.dialog.SingleButtonDialog;
import app.router.settings.RouterSettingsViewModel;

import java.util.Timer;
import java.util.TimerTask;

public class FWUpdateFragment extends HostFragment {
    public RouterSettingsViewModel            viewModel;
    public int                      x = 0;
    public TextView                 tv_desc;
    public TextView                 tv_cur_version;
    public TextView                 tv_fw_version;
    public Button                   applyButton;
    public TwoButtonDialog            dlg;
    public SingleButtonDialog               dlgInfo;
    public Timer                    timer;
    /**
     * 0 after Apply and 1 after Download; set before progress is shown and read only by
     * onFirmwareUpdateResult.
     */
    public int                      mState = 0;

    /**
     * Seconds left in the upgrade countdown; each startUpgradeCountdown resets it to 240.
     */
    public int                      counter = 240;
    /**
     * Set once the countdown has navigated away, so a tick already queued on the UI thread cannot
     * pop the back stack a second time.
     */
    public boolean                  is_timeout = false;

    public FWUpdateFragment() {
    }

    /**
     * Sends the update command with mode 0 and shows progress on a 10000 ms timer while the router
     * answers.
     */
    private void onApplyClick(View v) {
        // send firmware update
        MQTT_QCMD_FIRMWARE_UPDATE data = new MQTT_QCMD_FIRMWARE_UPDATE();
        viewModel.updateFirmware(data, 0);
        mState = 0;
        showProgressTimed(10000);
    }

    /**
     * Reached only from the Download button of the dialog built for a CHECK_NEW_COMPLETE
     * notification, so dlg is set by the time it is dismissed here.
     */
    private void onDownloadClick(View v) {
        // send firmware update
        MQTT_QCMD_FIRMWARE_UPDATE data = new MQTT_QCMD_FIRMWARE_UPDATE();
        viewModel.updateFirmware(data, 1);
        mState = 1;
        showProgressTimed(1000);
        dlg.dismiss();
    }

    /**
     * Only replies tagged QCMD_DEVICE_INFORMATION_GET change the text, and such a reply also hides
     * the progress shown in onCreateView.
     */
    public final void onDeviceInformation(MQTT_QCMD_RES_DEVICE_INFOMATION info) {
        if(info.Message.contentEquals("QCMD_DEVICE_INFORMATION_GET")) {
            tv_fw_version.setText(info.OSversion);
            dismissProgress();
        }
    }

    public final void dismissDialogs() {
        if(dlg != null && dlg.isShowing()) dlg.dismiss();
        if(dlgInfo != null && dlgInfo.isShowing()) dlgInfo.dismiss();
    }

    /**
     * Each notification tagged QCMD_FIRMWARE_UPDATE_NOTIFICATION hides progress first, and Field
     * then picks the stage; after the check stage, status_code "0" is the only code acted on.
     */
    public final void onFirmwareUpdateNotification(MQTT_QCMD_NOTI_FIRMWARE_UPDATE notification) {
        if(notification.Message.contentEquals("QCMD_FIRMWARE_UPDATE_NOTIFICATION")) {
            dismissProgress();
            if(notification.Field.contentEquals("CHECK_NEW_COMPLETE")) {
                // check status
                if (notification.status_code.contentEquals("0") && notification.update_description.length() > 0) {
                    // Show Info
                    String dlg_title = getString(R.string.firmware_update);
                    String dlg_message = getString(R.string.NEW_FIRMWARE_AVAILABLE);

                    String dlg_button = getString(R.string.DOWNLOAD);

                    // The description goes on a new line under the new-version message, and the
                    // dialog is kept in dlg so that onDownloadClick and dismissDialogs can close
                    // it.
                    dlg = new TwoButtonDialog(getContext(), dlg_title, dlg_message + "\n" + notification.update_description);
                    dlg.setPositiveButton(dlg_button, this::onDownloadClick);
                    dlg.show();
                } else if(notification.status_code.contentEquals("1")) {
                    String dlg_title = getString(R.string.firmware_update);
                    String dlg_message = getString(R.string.VERSION_UP_TO_DATE);

                    // Any dialog still open is closed before dlgInfo is replaced, so the older one
                    // does not stay behind the new one.
                    dismissDialogs();
                    dlgInfo = new SingleButtonDialog(getContext(), dlg_title, dlg_message);
                    dlgInfo.show();

                } else if(notification.status_code.contentEquals("2")) {
                    String dlg_title = getString(R.string.firmware_update);
                    String dlg_message = getString(R.string.problem_when_checking_update);

                    dismissDialogs();
                    dlgInfo = new SingleButtonDialog(getContext(), dlg_title, dlg_message);
                    dlgInfo.show();
                } else if(notification.status_code.contentEquals("3")) {
                    String dlg_title = getString(R.string.firmware_update);
                    String dlg_message = getString(R.string.download_is_in_progress);

                    // This dialog is not kept in dlgInfo, so dismissDialogs leaves it open.
                    new SingleButtonDialog(getContext(), dlg_title, dlg_message).show();
                }
            } else if(notification.Field.contentEquals("DOWNLOAD_PROGRESS")) {
                // check status
                if (notification.status_code.contentEquals("0")) {
                    // show download progress
                    dismissDialogs();
                    String dl_title = getString(R.string.downloading);
                    // Each progress notification overwrites the text; for example, percentage 42
                    // shows the downloading label, a space and "42%". Nothing here makes the Apply
                    // button visible again.
                    tv_fw_version.setText(dl_title + " " + notification.percentage + "%");
                    applyButton.setVisibility(View.INVISIBLE);
                    tv_cur_version.setText(dl_title);
                }
            } else if(notification.Field.contentEquals("DOWNLOAD_COMPLETE")) {
                // check status
                if (notification.status_code.contentEquals("0")) {
                    String dl_title = getString(R.string.DOWNLOAD_COMPLETE);
                    tv_fw_version.setText(dl_title);
                }
            } else if(notification.Field.contentEquals("STARTING_UPGRADE")) {
                // check status
                if (notification.status_code.contentEquals("0")) {
                    String dl_title = getString(R.string.UPDATING);
                    String dl_msg = getString(R.string.UPDATE_NEED_4_MINUTE);
                    String dl_comment = getString(R.string.DO_NOT_POWER_OFF_WHEN_UPDATE);
                    // The two strings are joined with no separator. The description view is hidden
                    // and the countdown starts.
                    tv_fw_version.setText(dl_msg + dl_comment);
                    tv_cur_version.setText(dl_title);
                    tv_desc.setVisibility(View.INVISIBLE);
                    startUpgradeCountdown();
                }
            } else if(notification.Field.contentEquals("UPGRADE_COMPLETE")) {
                // check status
                if (notification.status_code.contentEquals("0")) {

                    String dl_title = getString(R.string.upgrade_completed);

                    tv_fw_version.setText(dl_title + "\n" + notification.update_description);
                }
            }
        }
    }

    public final void startUpgradeCountdown() {
        // 4 minute countdown, then go back to the dashboard
        is_timeout = false;
        // A countdown already running stops, so only one timer counts down.
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        counter = 240;

        // Timer runs this on its own background thread, so each tick moves to the UI thread and
        // counter and is_timeout are changed only there.
        TimerTask tickTask = new TimerTask() {
            @Override
            public void run() {
                getActivity().runOnUiThread(() -> {
                    // With counter at 240 and the first tick after 1 s, the ticks from 1 s to 240
                    // s count down to 0 and the tick at 241 s navigates.
                    if (counter > 0) {
                        counter--;
                    } else if (!is_timeout) {
                        is_timeout = true;
                        if (timer != null) {
                            timer.cancel();
                            timer = null;
                        }
                        // Pops back to the dashboard entry and keeps that entry, because inclusive
                        // is false.
                        getNavController().popBackStack(R.id.nav_dashboard, false);
                    }
                });
            }
        };

        timer.schedule(tickTask, 1000, 1000);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the ticks once the view is gone; a later tick would still call getActivity and
        // navigate.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public final void onFirmwareUpdateResult(MQTT_QCMD_RES_RESULT result) {
        if(result.Message.contentEquals("QCMD_FIRMWARE_UPDATE")) {
            if(mState == 0) {

            } else {

            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The provider is keyed to this fragment, so this screen gets its own
        // RouterSettingsViewModel instance.
        viewModel = new ViewModelProvider(this).get(RouterSettingsViewModel.class);
        viewModel.register();

        MqttManager.getInstance();
        MqttManager.subscribeSystemNotification(true);

        View rootView = inflater.inflate(R.layout.fragment_settings_fw_update, container,false);

        // These views are found before any observer is attached, because every notification
        // handler writes to them.
        tv_desc = rootView.findViewById(R.id.tv_fw_description);
        tv_cur_version = rootView.findViewById(R.id.tv_cur_version);
        tv_fw_version = rootView.findViewById(R.id.tv_fw_version);
        applyButton = rootView.findViewById(R.id.btnApply);

        MQTT_QCMD_DEVICE_INFOMATION_GET device_data = new MQTT_QCMD_DEVICE_INFOMATION_GET();

        applyButton.setOnClickListener(v -> {
            onApplyClick(v);
        });

        // start detect version....
        showProgress();

        // The observers are bound to the view lifecycle, so they stop when the view is destroyed
        // and each onCreateView adds them again.
        viewModel.updateFirmware(null, 0).observe(getViewLifecycleOwner(), this::onFirmwareUpdateResult);
        viewModel.getDeviceInfo(device_data).observe(getViewLifecycleOwner(), this::onDeviceInformation);
        viewModel.getFirmwareUpdateNoti().observe(getViewLifecycleOwner(), this::onFirmwareUpdateNotification);
        showProgressTimed(10000);
        return rootView;
    }
}
