/*
 * Shows the modem's network scan results in a list and registers the modem on the network the user
 * picks. onCreateView requests a scan, observes both the request's reply and the scan
 * notification, shows a timed progress dialog and starts a 10 second poll. Each poll tick runs
 * checkConnection, which resubscribes to system notifications once MQTT comes back after a
 * disconnect. A scan notification fills the list through refreshAdapter. Picking a row sends a
 * mode-set request whose reply closes the screen through handleResult.
 */
package com.galdador.ap.predatorx5.ui.settings;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import app.mqtt.MqttManager;
import app.ui.dialog.HostFragment;
import app.router.settings.RouterSettingsViewModel;
import app.router.settings.ScanListAdapter;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_NETWORK_MODE_SET_M;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_NETWORK_SCAN_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_MODEM_NETWORK_SCAN;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_RESULT;
import com.galdador.ap.predatorx5.data.model.NETWORK_SCAN;

public class NetworkSearchFragment extends HostFragment
        implements ScanListAdapter.OnScanItemListener
{
    /**
     * Log tag: Network Search Fragment
     */
    public String logTag = NetworkSearchFragment.class.getSimpleName();
    public RouterSettingsViewModel viewModel;
    /**
     * Bound in onCreateView; refreshAdapter needs it before the first scan notification arrives.
     */
    public ListView listView;
    /**
     * Stays null until the first scan notification, which makes refreshAdapter build the adapter
     * instead of updating it.
     */
    public ScanListAdapter adapter;
    /**
     * Set by a poll tick that finds MQTT disconnected and cleared by the first later tick that
     * finds it connected, so the resubscription runs once per outage. Starting false means no
     * subscription is made while the link has never dropped.
     */
    public boolean subscriptionPending = false;
    /**
     * Latest scan data, kept so that refreshAdapter can hand it to a new or existing adapter.
     */
    public MQTT_QCMD_NOTI_MODEM_NETWORK_SCAN scanNotification;

    @Override
    public void onPollTick()
    {
        super.onPollTick();
        // Runs once per poll tick of the timer started in onCreateView.
        checkConnection();
    }

    @Override
    public void onDelayTimeout(String tag)
    {
        super.onDelayTimeout(tag);
    }

    /**
     * Check if the connection is open.
     * <p>
     * This is triggered while the parent class initiates a polling timer
     * with a 10 seconds interval.
     */
    public void checkConnection()
    {
        Log.d(logTag, "every10secCheck");
        // check if mqtt connection has been established
        MqttManager.getInstance();
        if (MqttManager.isConnected())
        {
            if (subscriptionPending)
            {
                Log.d(logTag, "subscribe_QCMD_SYSTEM_NOTIFICATION");
                // subscribe notification
                app.http.MqttManager.getInstance();
                // This call goes through app.http.MqttManager, while the connection test above
                // goes through app.mqtt.MqttManager.
                app.http.MqttManager.subscribeSystemNotification(true);
                subscriptionPending = false;
            }
        }
        else
        {
            Log.d(logTag, "MQTT disconnect");
            subscriptionPending = true;
        }
    }

    public final void handleResult(MQTT_QCMD_RES_RESULT result)
    {
        // Only two reply messages are acted on and any other message is ignored. A scan-get reply
        // just ends the progress wait, because the list itself is filled by the separate scan
        // notification.
        if (result.Message.contentEquals("QCMD_MODEM_NETWORK_SCAN_GET"))
        {
            dismissProgress();
        }
        else if (result.Message.contentEquals("QCMD_MODEM_NETWORK_MODE_SET"))
        {
            dismissProgress();
            // After the network mode is set, the fragment leaves the search screen and returns to
            // the previous destination.
            getNavController().popBackStack();
        }
    }

    public final void handleScanNotification(MQTT_QCMD_NOTI_MODEM_NETWORK_SCAN scanData)
    {
        if (scanData.Message.contentEquals("QCMD_MODEM_NETWORK_SCAN_NOTIFICATION"))
        {
            dismissProgress();
            // get current network scan data and update the UI
            scanNotification = scanData;
            // The notification that ends the progress wait also replaces the list contents.
            refreshAdapter();
        }
    }

    @Override
    public void onScanItemSelected(int position, NETWORK_SCAN scanItem)
    {
        MQTT_QCMD_MODEM_NETWORK_MODE_SET_M modeSet = new MQTT_QCMD_MODEM_NETWORK_MODE_SET_M();
        // Only the PLMN of the chosen row is copied into the registration request.
        modeSet.router.REG_PLMN = scanItem.PLMN;
        // the reply reaches handleResult through the result observer set in onCreateView
        viewModel.setNetworkModeM(modeSet);
        // Also records the chosen scan entry through a static call on the view model class, not
        // through this fragment's instance.
        RouterSettingsViewModel.setNetworkScan(scanItem);

        // Blocks the UI for up to 120000 while the modem registers. The mode-set reply in
        // handleResult ends this wait early.
        showProgressTimed(120000);
    }


    public final void refreshAdapter()
    {
        // The first notification builds the adapter with this fragment as its row listener. Later
        // notifications reuse the adapter and only swap its list.
        if (null == adapter)
        {
            adapter = new ScanListAdapter(getContext(), scanNotification, this);
            listView.setAdapter(adapter);
        }
        else
        {
            adapter.setScanList(scanNotification);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState)
    {
        viewModel = new ViewModelProvider(this).get(RouterSettingsViewModel.class);
        viewModel.register();

        // Inflate the layout for this fragment
        View root =
                inflater.inflate(R.layout.fragment_settings_network_search, container, false);

        listView = root.findViewById(R.id.lv_nw_search);
        //  get from MQTT, and show progress dialog
        MQTT_QCMD_MODEM_NETWORK_SCAN_GET networkScan = new MQTT_QCMD_MODEM_NETWORK_SCAN_GET();
        // The request is sent and its LiveData observed in one call. The observer is tied to the
        // view lifecycle, so replies stop reaching handleResult once the view is destroyed.
        viewModel.getNetworkScan(networkScan).observe(getViewLifecycleOwner(),
                result ->
                        handleResult(result));
        viewModel.getNetworkScanNoti().observe(getViewLifecycleOwner(),
                scan ->
                        handleScanNotification(scan));

        // Progress starts only after both observers are attached, so a fast reply can still
        // dismiss it.
        showProgressTimed(120000);          // whatever is received first will cancel it

        // start polling for 10s interval
        startPolling(10);

        return root;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
}
