/*
 * Shows the router's WAN connect mode and lets the user pick another one from a list dialog.
 * onCreateView requests the WAN status and observes the reply. handleWanStatus turns the reported
 * protocol into an index stored in connectMode and shows that mode's label on the spinner button.
 * Tapping the button opens a list dialog preselected at connectMode, and onItemSelected writes the
 * chosen position back into connectMode. The choice is kept only in this fragment and on the
 * button.
 */
package com.galdador.ap.predatorx5.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import app.ui.dialog.HostFragment;
import app.ui.dialog.ListWithCancelDialog;
import app.router.settings.RouterSettingsViewModel;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_WAN_STATUS;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_WAN_STATUS_GET;
import com.galdador.ap.predatorx5.ui.common.SpinnerButton;

import java.util.ArrayList;

public class WANSettingFragment extends HostFragment
        implements ListWithCancelDialog.ItemSelectListener
{
    public RouterSettingsViewModel viewModel;
    /**
     * Index into the connect mode lists. It starts at 0 and is set both by the status reply and by
     * the user's choice.
     */
    public int connectMode = 0;
    public SpinnerButton connectModeButton;

    private void showConnectModeDialog(View view)
    {
        // The tag lets onItemSelected tell replies from this dialog apart from any other list.
        String tag = "ConnectMode";
        ArrayList<String> items = new ArrayList<String>();
        items.add("DHCP");
        items.add("Static IP");
        items.add("PPPoE");
        items.add("Disabled");
        // The dialog opens with the current connectMode preselected and reports the picked
        // position back to this fragment as the listener.
        ListWithCancelDialog dialog = new ListWithCancelDialog(getContext(), connectMode, items, this);
        dialog.setTag(tag);
        dialog.show();
    }

    @Override
    public void onItemSelected(String listTag, int pos, String text)
    {
        if (listTag.compareTo("ConnectMode") == 0)
        {
            connectModeButton.setText(text);
            // The position picked in the dialog indexes the four labels built in
            // showConnectModeDialog.
            if (connectMode != pos)
            {
                // mode changed
                connectMode = pos;
            }
        }
    }

    public final void handleWanStatus(MQTT_QCMD_RES_WIFI_WAN_STATUS wanStatus)
    {
        if (wanStatus.Message.compareTo("QCMD_WIFI_WAN_STATUS_GET") == 0)
        {
            // map protocol to connect mode
            for (int i = 0; i < MQTT_QCMD_RES_WIFI_WAN_STATUS.QCmdMapping.size(); ++i)
            {
                // The search stops at the first matching protocol. With no match, connectMode
                // keeps its earlier value, which starts at 0.
                if (MQTT_QCMD_RES_WIFI_WAN_STATUS.QCmdMapping.get(i).compareTo(wanStatus.Protocol) == 0)
                {
                    connectMode = i;
                    break;
                }
            }
            // make sure the index is valid
            if ((connectMode >= 0) && (connectMode < MQTT_QCMD_RES_WIFI_WAN_STATUS.ModeMapping.size()))
            {
                // Example: a protocol found at index 2 of QCmdMapping shows ModeMapping entry 2.
                // The bounds check guards ModeMapping, which may differ in size from QCmdMapping.
                connectModeButton.setText(MQTT_QCMD_RES_WIFI_WAN_STATUS.ModeMapping.get(connectMode));
            }
            dismissProgress();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState)
    {
        viewModel = new ViewModelProvider(this).get(RouterSettingsViewModel.class);
        viewModel.register();

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_settings_wan, container, false);

        connectModeButton = root.findViewById(R.id.spinnerConnectMode);
        connectModeButton.setOnClickListener(view -> showConnectModeDialog(view));

        MQTT_QCMD_WIFI_WAN_STATUS_GET wiFiWanReq = new MQTT_QCMD_WIFI_WAN_STATUS_GET();

        // Sends the status request and observes its reply for the life of the view.
        viewModel.getWifiWanStatus(wiFiWanReq).observe(getViewLifecycleOwner(),
                wanStatus -> handleWanStatus(wanStatus));

        hideBottomNav();
        return root;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
}
