/*
 * Shows the router's notification switch. On creation it requests the current setting through the
 * view model and sets the switch from the reply. A click sends the new "On" or "Off" value with a
 * 10000 ms progress that the matching set reply dismisses. Replies are filtered by their Message
 * name, so only the get reply moves the switch and only the set reply closes the progress.
 */
package com.galdador.ap.predatorx5.ui.notifications;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTIFY_SWITCH_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTIFY_SWITCH_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_NOTIFY_SWITCH;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_RESULT;
import com.google.android.material.switchmaterial.SwitchMaterial;

import app.ui.dialog.HostFragment;
import app.ui.notifyswitch.NotifySwitchViewModel;

public class NotificationsFragment extends HostFragment {

    public NotifySwitchViewModel viewModel;
    public SwitchMaterial notificationSwitch;

    /**
     * The switch has already toggled when the click listener runs, so isChecked gives the state
     * the user chose.
     */
    private void onSwitchClicked(View v) {
        MQTT_QCMD_NOTIFY_SWITCH_SET msg = new MQTT_QCMD_NOTIFY_SWITCH_SET();

        msg.router.Notification = notificationSwitch.isChecked() ? "On" : "Off";
        viewModel
                .setNotifySwitch(msg)
                .observe(this.getViewLifecycleOwner(),this::onSetResultReceived);
        this.showProgressTimed(10000L);
    }

    /**
     * Any Notification value other than "Off" turns the switch on.
     */
    public final void onSwitchStateReceived(MQTT_QCMD_RES_NOTIFY_SWITCH data) {
        if (data.Message.contentEquals("QCMD_GET_NOTIFY_SWITCH")) {
            if (data.Notification.contentEquals("Off"))
                notificationSwitch.setChecked(false);
            else
                notificationSwitch.setChecked(true);
        }
    }

    public final void onSetResultReceived(MQTT_QCMD_RES_RESULT result) {
        if (result.Message.contentEquals("QCMD_SET_NOTIFY_SWITCH")) {
            this.dismissProgress();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {

        viewModel = new ViewModelProvider(this).get(NotifySwitchViewModel.class);
        viewModel.register();
        View root = inflater.inflate(R.layout.fragment_notifications, container,false);
        notificationSwitch = root.findViewById(R.id.sw_notification);

        MQTT_QCMD_NOTIFY_SWITCH_GET msg = new MQTT_QCMD_NOTIFY_SWITCH_GET();
        viewModel
                .getNotifySwitch(msg)
                .observe(this.getViewLifecycleOwner(), this::onSwitchStateReceived);

        notificationSwitch.setOnClickListener(this::onSwitchClicked);

        return root;
    }
}
