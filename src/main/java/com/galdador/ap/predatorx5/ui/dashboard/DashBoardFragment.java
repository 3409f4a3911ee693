/*
 * Shows the router dashboard and keeps it current over HTTP and MQTT. onCreateView binds the views
 * and calls loadDeviceList, whose HTTP result reaches onDeviceListLoaded. That method settles the
 * stored router MQTT UUID, registers for push messages while pending, restarts MQTT when the
 * config changed or the link is down, then attaches LiveData observers and starts poll ticks. Each
 * tick runs tickRefresh on the UI thread, which picks a query by tickCount and also runs a
 * 30-second batch of modem requests. Replies land in the update methods, which share the static
 * wifiDashboard, registrationStatus and flags with reconnectMqtt; these also outlive a single
 * view.
 */
package com.galdador.ap.predatorx5.ui.dashboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.MainActivity;
import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_LIST_DEVICE;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_RESULT_MESSAGE;
import com.galdador.ap.predatorx5.data.model.LanPortItem;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_DASHBOARD_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_DATA_USAGE_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_TXRX_REPORT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_MODEM_DASHBOARD;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_MODEM_DATA_USAGE_DASHBOARD;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_MODEM_TXRX;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_WIFI_HOST;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_WIFI_LAN;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_WIFI_TXRX;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_DATA_USAGE;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_MODEM_DASHBOARD;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_RESULT;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_CONNECTION_STATUS;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_DASHBOARD;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_DUAL_WAN_SETTING;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_CONNECTION_STATUS_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_DASHBOARD_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_DUAL_WAN_SETTING_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_WIFI_TXRX_REPORT;
import com.galdador.ap.predatorx5.data.model.MQTT_ROUTER_CONNECTED;
import com.galdador.ap.predatorx5.data.model.Mqtt;
import com.galdador.ap.predatorx5.ui.login.LoginFragment;
import com.google.android.material.badge.BadgeDrawable;

import app.http.MqttManager;
import app.prefs.AppPreferences;
import app.ui.dialog.HostFragment;
import app.ui.dialog.ProgressDialogHelper;
import app.ui.dialog.SingleButtonDialog;
import app.ui.dialog.TwoButtonDialog;
import app.viewmodel.RouterViewModel;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DashBoardFragment extends HostFragment {
    /**
     * Cleared only when onFcmRegistered sees result 0. Until then every successful device-list
     * load sends the registration request again.
     */
    public static Boolean fcmRegisterPending = true;
    /**
     * Set true by onRouterConnected when the reply carries a non-empty app_uuid, and set false
     * whenever MQTT is restarted. While false, pollEvery30Seconds sends nothing and
     * queryConnectionMode resends the connect request.
     */
    public static Boolean mqttActive = false;
    /**
     * Set by onDeviceListLoaded on a successful result and cleared by onCreateView. It gates both
     * reconnectMqtt and the reset in onResume.
     */
    public static Boolean deviceListLoaded = false;
    /**
     * Starts at -1 so that the first onPollTick raises it to 0, which tickRefresh maps to a Wi-Fi
     * dashboard query.
     */
    public static long tickCount = -1;
    /**
     * Registration text from the last modem dashboard reply, and "X" until one arrives or MQTT
     * restarts. updateWanViews writes it into whichever label currently shows the cellular signal
     * type.
     */
    public static String registrationStatus = "X";
    /**
     * Last accepted Wi-Fi dashboard reply, kept static so a recreated view starts from it. Its
     * PrimaryWan decides which panel receives modem throughput and which receives wired
     * throughput.
     */
    public static MQTT_QCMD_RES_WIFI_DASHBOARD wifiDashboard = new MQTT_QCMD_RES_WIFI_DASHBOARD();
    /**
     * Seconds since the epoch at which the last 30-second batch was sent. Because it is static, a
     * new fragment instance does not resend the batch within that window.
     */
    public static long lastPollTime = 0;
    /**
     * Captured in onAttach and used by onPollTick to reach the UI thread.
     */
    public Activity activity = null;
    public RouterViewModel viewModel;
    /**
     * False until a connection-status reply or a throughput notification arrives. While false,
     * queryConnectionMode keeps asking for the connection status.
     */
    public Boolean routerConnected = false;
    /**
     * Set by updateDualWanSetting. While false, queryConnectionMode keeps requesting the dual-WAN
     * setting.
     */
    public Boolean wanSettingLoaded = false;
    public String tag = DashBoardFragment.class.getSimpleName();

    public TextView tvInternetStatus;
    public ImageView ivGlobalStatus;
    /**
     * Size of the last successful device list. A value above zero enables MQTT connect requests
     * and polling.
     */
    public int deviceCount;

    public ConstraintLayout wanPrimaryLayout;
    public ConstraintLayout wanSecondaryLayout;

    public ImageView ivPrimarySignal, ivSecondarySignal;
    /**
     * Point at the panel that currently shows the cellular signal, so updateSignalLevel and
     * updateModemDashboard draw into the right panel. updateWanViews moves them; wanSignalType
     * stays null until it sets it.
     */
    public ImageView wanSignalIcon;
    public TextView wanSignalType;
    public TextView tvPrimaryWanName, tvPrimarySignalType, tvPrimaryWan;
    public TextView tvPrimaryUpBps, tvPrimaryUlUnit;
    public TextView tvPrimaryDlBps, tvPrimaryDlUnit;
    public TextView tvSecondaryWanName, tvSecondarySignalType, tvSecondaryWan;
    public TextView tvSecondaryUpBps, tvSecondaryUlUnit;
    public TextView tvSecondaryDlBps, tvSecondaryDlUnit;
    public TextView tvDualWanOnOff;

    public ImageView ivDevices;
    public ImageView ivBadgeAnchor;
    public BadgeDrawable wifiBadge;
    public TextView tvDevices;

    public ConstraintLayout clientWifiLayout;
    public ImageView ivWifi2d4g, ivWifi5g;
    public TextView tvWifi2d4g, tvWifi5g;

    public ConstraintLayout clientLanLayout;
    public ImageView ivLanPort1, ivLanPort2, ivLanPort3;
    /**
     * Chooses the Port1 icon set in updateLanPorts. updateWifiDashboard sets it false when the WAN
     * protocol is "disable", and nothing here sets it back to true.
     */
    public boolean port1IsWan = true;
    public TextView tvLanCount;
    /**
     * Per-band and LAN client counts kept between messages, because host notifications redraw from
     * these stored values.
     */
    public int lanConnectedCount = 0;
    public int host1Count = 0;
    public int host2Count = 0;

    public ConstraintLayout data5gUsedLayout, data5gLeftLayout;
    public TextView tvUsedSinceDate, tvUsedCount, tvUsedUnit, tvLeftSinceDate, tvLeftCount, tvLeftUnit;
    /**
     * Day of the month on which the data allowance resets, taken from data-usage replies and used
     * to build the "since" label.
     */
    public int monthlyStartDay = 1;

    public View devicesBackground;

    public static void reconnectMqtt(Context context) {
        // This does nothing until a device list has loaded. onCreateView clears that flag, so a
        // newly created view cannot reconnect before its own load.
        if (deviceListLoaded) {
            Log.d("Activity OnResume", "forceMqttConnect");
            // Clearing the flag pauses the 30-second batch until onRouterConnected sees the router
            // answer again.
            mqttActive = false;

            final Context applicationContext = context.getApplicationContext();
            // Starting the client, subscribing and connecting all run on a new thread, away from
            // the caller's thread. The subscriptions are requested before sendConnect.
            Runnable mqttRun = new Runnable() {
                @Override
                public void run() {
                    if (!app.mqtt.MqttManager.getInstance().isConnected())
                        MqttManager.getInstance().start(applicationContext, "v1/res/");

                    MqttManager.getInstance().subscribeRouterConnected(true);
                    MqttManager.getInstance().subscribeRouterDisconnect(true);
                    MqttManager.getInstance().subscribeResponse(true);
                    MqttManager.getInstance().subscribeSystemNotification(true);
                    MqttManager.getInstance().sendConnect();
                }
            };

            Thread mqttThread = new Thread(mqttRun);
            mqttThread.start();
        }
    }

    // Inflates the dashboard layout and binds its views.
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        showBottomNav();
        // The Wi-Fi reboot flag sends the user to easy setup, but the rest of this view is still
        // built and loaded.
        if (((MainActivity) getActivity()).getWiFiRebootFlag()) {
            getMainNavController().navigate(R.id.nav_easysetup);
        }

        // The ViewModel is scoped to this fragment, and register() is called on it before any
        // observer is attached.
        viewModel = new ViewModelProvider(this).get(RouterViewModel.class);
        viewModel.register();

        View root = inflater.inflate(R.layout.fragment_dashboard, container, false);

        tvDualWanOnOff = root.findViewById(R.id.tv_dual_wan_onoff);
        tvInternetStatus = root.findViewById(R.id.tv_internet_status);
        ivGlobalStatus = root.findViewById(R.id.iv_global_status);

        wanPrimaryLayout = root.findViewById(R.id.wan_primary);
        tvPrimaryWanName = wanPrimaryLayout.findViewById(R.id.tv_wan_name);
        ivPrimarySignal = wanPrimaryLayout.findViewById(R.id.iv_signal_level);
        tvPrimarySignalType = wanPrimaryLayout.findViewById(R.id.tv_signal_type);
        tvPrimaryWan = wanPrimaryLayout.findViewById(R.id.tv_wan);
        tvPrimaryUpBps = wanPrimaryLayout.findViewById(R.id.tv_up_bps);
        tvPrimaryDlBps = wanPrimaryLayout.findViewById(R.id.tv_dl_bps);
        tvPrimaryUlUnit = wanPrimaryLayout.findViewById(R.id.tv_ul_unit);
        tvPrimaryDlUnit = wanPrimaryLayout.findViewById(R.id.tv_dl_unit);

        // Default layout: the primary panel shows a cellular signal and the secondary panel shows
        // the wired WAN label. updateWanViews at the end of this method may swap them.
        ivPrimarySignal.setVisibility(View.VISIBLE);
        tvPrimarySignalType.setVisibility(View.VISIBLE);
        tvPrimaryWan.setVisibility(View.INVISIBLE);

        wanSecondaryLayout = root.findViewById(R.id.wan_secondary);
        tvSecondaryWanName = wanSecondaryLayout.findViewById(R.id.tv_wan_name);
        tvSecondaryWanName.setText(getString(R.string.secondary_wan));
        ivSecondarySignal = wanSecondaryLayout.findViewById(R.id.iv_signal_level);
        tvSecondarySignalType = wanSecondaryLayout.findViewById(R.id.tv_signal_type);
        tvSecondaryWan = wanSecondaryLayout.findViewById(R.id.tv_wan);
        tvSecondaryUpBps = wanSecondaryLayout.findViewById(R.id.tv_up_bps);
        tvSecondaryDlBps = wanSecondaryLayout.findViewById(R.id.tv_dl_bps);
        tvSecondaryUlUnit = wanSecondaryLayout.findViewById(R.id.tv_ul_unit);
        tvSecondaryDlUnit = wanSecondaryLayout.findViewById(R.id.tv_dl_unit);

        ivSecondarySignal.setVisibility(View.INVISIBLE);
        tvSecondarySignalType.setVisibility(View.INVISIBLE);
        tvSecondaryWan.setVisibility(View.VISIBLE);

        // The secondary panel's icon serves as the signal target until updateWanViews repoints it.
        wanSignalIcon = ivSecondarySignal;
        ivDevices = root.findViewById(R.id.iv_devices);
        ivBadgeAnchor = root.findViewById(R.id.iv_badge_anchor);
        tvDevices = root.findViewById(R.id.tv_devices);

        clientWifiLayout = root.findViewById(R.id.client_wifi);
        ivWifi2d4g = clientWifiLayout.findViewById(R.id.iv_2d4G_wifi);
        tvWifi2d4g = clientWifiLayout.findViewById(R.id.tv_2d4G_wifi);
        ivWifi5g = clientWifiLayout.findViewById(R.id.iv_5G_wifi);
        tvWifi5g = clientWifiLayout.findViewById(R.id.tv_5G_wifi);

        clientLanLayout = root.findViewById(R.id.client_lan);
        ivLanPort1 = clientLanLayout.findViewById(R.id.iv_port1);
        ivLanPort2 = clientLanLayout.findViewById(R.id.iv_port2);
        ivLanPort3 = clientLanLayout.findViewById(R.id.iv_port3);
        tvLanCount = clientLanLayout.findViewById(R.id.tv_lan_count);

        data5gUsedLayout = root.findViewById(R.id.data_5g_used);
        tvUsedSinceDate = data5gUsedLayout.findViewById(R.id.tv_since_date);
        tvUsedCount = data5gUsedLayout.findViewById(R.id.tv_data_count);
        tvUsedUnit = data5gUsedLayout.findViewById(R.id.tv_data_unit);

        data5gLeftLayout = root.findViewById(R.id.data_5g_left);
        tvLeftSinceDate = data5gLeftLayout.findViewById(R.id.tv_since_date);
        tvLeftCount = data5gLeftLayout.findViewById(R.id.tv_data_count);
        tvLeftUnit = data5gLeftLayout.findViewById(R.id.tv_data_unit);
        tvLeftUnit.setText(getString(R.string.mb_left));

        devicesBackground = root.findViewById(R.id.v_devices_bg);
        devicesBackground.setOnClickListener(this::openDevices);

        // The static deviceListLoaded and tickCount are reset together with the per-view flags, so
        // reconnects and the tick schedule restart with this view. Clearing wifiBadge makes the
        // next dashboard reply attach a badge to the new anchor view.
        wanSettingLoaded = false;
        routerConnected = false;
        deviceListLoaded = false;
        tickCount = -1;
        wifiBadge = null;

        // After an automatic reboot the flag is consumed and the user goes to device binding. The
        // device list is not loaded, so no observers or polling start on this pass.
        if (((MainActivity) getActivity()).getAutoRebootFlag()) {
            ((MainActivity) getActivity()).clearAutoReboot();
            getMainNavController().navigate(R.id.nav_bind_device);
        } else
            loadDeviceList();

        updateWanViews();

        return root;
    }

    /**
     * Click target of the devices area; opens the device list screen.
     */
    private void openDevices(View o_view) {
        getMainNavController().navigate(R.id.nav_devices);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    // Keeps the attached activity for posting work to the UI thread.
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    // Inflates the options menu.
    @Override
    public void onCreateOptionsMenu(Menu o_menu, MenuInflater o_inflater) {
        o_inflater.inflate(R.menu.main, o_menu);
        super.onCreateOptionsMenu(o_menu, o_inflater);
    }

    // Handles the test entries of the options menu.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.test_dlg1bt:
                // Shows the app and router UUIDs currently held by MqttManager.
                String message = "AppUUID:\n" + MqttManager.getMqttInfo().app_uuid + "\n" +
                        "RouterUUID:\n" + MqttManager.getMqttInfo().router_uuid;
                new SingleButtonDialog(getContext(), "Predator X5", message).show();
                return true;

            case R.id.test_dialog:
                TwoButtonDialog dlg = new TwoButtonDialog(getContext(), "Predator X5", "Demo Message");
                dlg.show();

                return true;

            // Consumes the menu click without further action.
            case R.id.test_toast:
                return true;

            case R.id.test_progress:
                new ProgressDialogHelper(getContext()).show();
                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Positive action of the quick-setup prompt: navigates to the first guide screen, then
     * dismisses the dialog.
     */
    private void onQuickSetupClicked(TwoButtonDialog o_dlg, View o_view) {
        getMainNavController().navigate(R.id.nav_ez_guide1);
        o_dlg.dismiss();
    }

    // Resets the tick counter and status flags once the device list was loaded.
    @Override
    public void onResume() {
        super.onResume();

        // The reset applies only after a device list has loaded. Setting tickCount to -1 makes the
        // next tick query the Wi-Fi dashboard, and clearing both flags makes queryConnectionMode
        // request the status and the dual-WAN setting again.
        if (deviceListLoaded) {
            tickCount = -1;
            wanSettingLoaded = false;
            routerConnected = false;
        }
    }

    /**
     * Poll ticks are ignored unless the fragment is resumed. tickRefresh runs on the UI thread
     * because it leads to view updates.
     */
    @Override
    public void onPollTick() {
        super.onPollTick();
        if (!isResumed())
            return;

        ++tickCount;
        // The activity is only set in onAttach. Before that, ticks still advance the counter but
        // draw nothing.
        if (null != activity)
            activity.runOnUiThread(() -> tickRefresh());
    }

    /**
     * getViewLifecycleOwner throws IllegalStateException when no view exists, so a tick that
     * arrives after the view is destroyed only logs and returns.
     */
    private void tickRefresh() {
        LifecycleOwner parent;

        try {
            parent = getViewLifecycleOwner();
        } catch (IllegalStateException o_ex) {
            Log.e(tag, o_ex.toString());
            return;
        }
        if (null == parent)
            return;

        pollEvery30Seconds();
        // The 30-second check runs on every tick. Ticks 0, 6, 12 and so on also query the Wi-Fi
        // dashboard, and ticks 2, 8, 14 and so on query the connection mode; the other ticks send
        // nothing more.
        if (tickCount % 6 == 0)
            queryWifiDashboard();
        else if (tickCount % 6 == 2)
            queryConnectionMode();
    }

    /**
     * Accepts only replies to the Wi-Fi dashboard request and stores them as the shared
     * wifiDashboard. The badge is created and attached once per view. It shows host1 + host2 +
     * LAN, for example 3 + 2 + 1 = 6. Host1 fills the 5G label and host2 fills the 2.4G label.
     */
    @SuppressLint("UnsafeExperimentalUsageError")
    public final void updateWifiDashboard(MQTT_QCMD_RES_WIFI_DASHBOARD msg) {
        if (msg.Message.contentEquals("QCMD_WIFI_DASHBOARD_GET")) {
            wifiDashboard = msg;
            dismissProgress();
            lanConnectedCount = wifiDashboard.LanConnectedDevice;
            host1Count = wifiDashboard.Host1ConnectedDevice;
            host2Count = wifiDashboard.Host2ConnectedDevice;
            int devices = host1Count + host2Count + lanConnectedCount;

            if (null == wifiBadge) {
                wifiBadge = BadgeDrawable.create(getContext());
                wifiBadge.setVisible(true);
                wifiBadge.setBadgeTextColor(getContext().getColor(R.color.white));
                wifiBadge.setBackgroundColor(getContext().getColor(R.color.colorPrimary));

                com.google.android.material.badge.BadgeUtils.attachBadgeDrawable(wifiBadge, ivBadgeAnchor);
            }

            wifiBadge.setNumber(devices);

            tvWifi5g.setText("" + host1Count);
            tvWifi2d4g.setText("" + host2Count);
            tvLanCount.setText("" + lanConnectedCount);

            // The "Fail over" and "Load balance" modes are shown as localized strings, any other
            // mode is shown as received, and a disabled dual WAN shows the off string.
            if (msg.DualWanStatus) {
                if (msg.Mode.contentEquals("Fail over")) {
                    String fail_over = getResources().getString(R.string.FAILOVER);
                    tvDualWanOnOff.setText(fail_over);
                } else if (msg.Mode.contentEquals("Load balance")) {
                    String load_balance = getResources().getString((R.string.LOAD_BALANCE));
                    tvDualWanOnOff.setText(load_balance);
                } else
                    tvDualWanOnOff.setText(msg.Mode);
            } else
                tvDualWanOnOff.setText(getString(R.string.off));

            if (wifiDashboard.DualWanStatus) {
                if (wifiDashboard.Mode.contentEquals("Fail over")) {
                    String fail_over = getResources().getString(R.string.FAILOVER);
                    tvDualWanOnOff.setText(fail_over);
                } else if (wifiDashboard.Mode.contentEquals("Load balance")) {
                    String load_balance = getResources().getString((R.string.LOAD_BALANCE));
                    tvDualWanOnOff.setText(load_balance);
                } else
                    tvDualWanOnOff.setText(wifiDashboard.Mode);
            } else
                tvDualWanOnOff.setText(getString(R.string.off));

            // Runs after wifiDashboard was replaced, so the WAN panels follow the new primary and
            // secondary assignment.
            updateWanViews();

            if (msg.Host1Status) {
                ivWifi5g.setImageResource(R.drawable.ic_wifi_5g_on);
            } else {
                ivWifi5g.setImageResource(R.drawable.ic_wifi_5g_off);
            }

            if (msg.Host2Status) {
                ivWifi2d4g.setImageResource(R.drawable.ic_wifi_2d4g_on);
            } else {
                ivWifi2d4g.setImageResource(R.drawable.ic_wifi_2d4g_off);
            }

            // An empty WanProtocol leaves port1IsWan unchanged; it is only ever switched to false.
            // This happens before updateLanPorts, which reads it.
            if (msg.WanProtocol.length() > 0) {
                if (msg.WanProtocol.contentEquals("disable"))
                    port1IsWan = false;
            }

            updateLanPorts(msg.PortList);
        }
    }

    /**
     * Uses binary units. For example, 1536 bytes gives 1536 / 1024 = "1.50" KB and 1023 bytes
     * gives "1023" Byte. String.format uses the default locale, so the decimal separator may be a
     * comma.
     */
    public final ValueUnit formatBytes(long bytes) {
        ValueUnit result = new ValueUnit();
        long  giga = 1024 * 1024 * 1024;
        long  mega = 1024 * 1024;
        long  kilo = 1024;

        if (bytes >= giga) {
            result.value = String.format("%.2f", (float)bytes / giga);
            result.unit = "GB";
        }
        else if (bytes >= mega) {
            result.value = String.format("%.2f", (float)bytes / mega);
            result.unit = "MB";
        }
        else if (bytes >= kilo) {
            result.value = String.format("%.2f", (float)bytes / kilo);
            result.unit = "KB";
        }
        else {
            result.value = "" + bytes;
            result.unit = "Byte";
        }

        return result;
    }

    /**
     * Matches ports by the names Port1 to Port3. Other names are skipped, and a port missing from
     * the list keeps its previous icon.
     */
    public final void updateLanPorts(List<LanPortItem> msg) {
        for (LanPortItem item : msg) {
            if (item.Name.contentEquals("Port1")) {
                if (item.Status) {
                    if (port1IsWan)
                        ivLanPort1.setImageResource(R.drawable.ic_lan_port1_wan_on);
                    else
                        ivLanPort1.setImageResource(R.drawable.ic_lan_port1_on);
                } else {
                    if (port1IsWan)
                        ivLanPort1.setImageResource(R.drawable.ic_lan_port1_wan_off);
                    else
                        ivLanPort1.setImageResource(R.drawable.ic_lan_port1_off);
                }
            } else if (item.Name.contentEquals("Port2")) {
                if (item.Status) {
                    ivLanPort2.setImageResource(R.drawable.ic_lan_port2_on);
                } else {
                    ivLanPort2.setImageResource(R.drawable.ic_lan_port2_off);
                }
            } else if (item.Name.contentEquals("Port3")) {
                if (item.Status) {
                    ivLanPort3.setImageResource(R.drawable.ic_lan_port3_on);
                } else {
                    ivLanPort3.setImageResource(R.drawable.ic_lan_port3_off);
                }
            }
        }
    }

    // A formatted number together with its unit.
    public static class ValueUnit {
        public String value;
        public String unit;

        public  ValueUnit() {
            value = "";
            unit = "";
        }

    }

    /**
     * Parses the modem byte rates and multiplies them by 8. A value that cannot be parsed counts
     * as 0. For example, "125000" bytes/s gives 1,000,000 bps, shown as "1.00" Mbps. An empty
     * Message drops the whole notification.
     */
    public final void updateModemTxrx(MQTT_QCMD_NOTI_MODEM_TXRX msg) {
        if (msg.Message.length() == 0)
            return;

        long upBps = 0;
        try {
            upBps = (Long.valueOf(msg.WWAN_TX_BYTE_THROUGHPUT)) * 8;
        }
        catch (NumberFormatException e) {
        }
        ValueUnit up = formatBitrate(upBps);

        long dlBps = 0;
        try {
            dlBps = (Long.valueOf(msg.WWAN_RX_BYTE_THROUGHPUT)) * 8;
        }
        catch (NumberFormatException e) {
        }
        ValueUnit dl = formatBitrate(dlBps);

        // When the wired WAN is primary, the modem is the secondary link, so its rates go to the
        // secondary panel; otherwise they go to the primary panel.
        if (wifiDashboard.PrimaryWan.contentEquals("WAN")) {
            tvSecondaryUpBps.setText(up.value);
            tvSecondaryUlUnit.setText(up.unit);
            tvSecondaryDlBps.setText(dl.value);
            tvSecondaryDlUnit.setText(dl.unit);
        }
        else {
            tvPrimaryUpBps.setText(up.value);
            tvPrimaryUlUnit.setText(up.unit);
            tvPrimaryDlBps.setText(dl.value);
            tvPrimaryDlUnit.setText(dl.unit);
        }

        // The first throughput notification counts as proof that the router is reachable. It marks
        // the router as connected once, which also stops the connection-status requests.
        if (!routerConnected) {
            ivGlobalStatus.setImageResource(R.drawable.ic_global_v);
            tvInternetStatus.setText(R.string.router_connected);
            routerConnected = true;
            dismissProgress();
        }
    }

    /**
     * Mirrors updateModemTxrx for the wired link. Its rates go to the primary panel when
     * PrimaryWan is "WAN" and to the secondary panel otherwise.
     */
    public final void updateWifiTxrx(MQTT_QCMD_NOTI_WIFI_TXRX msg) {
        if (msg.Message.length() == 0)
            return;

        long upBps = 0;
        try {
            upBps = (Long.valueOf(msg.txratestring)) * 8;
        }
        catch (NumberFormatException e) {
        }
        ValueUnit up = formatBitrate(upBps);

        long dlBps = 0;
        try {
            dlBps = (Long.valueOf(msg.rxratestring)) * 8;
        }
        catch (NumberFormatException e) {
        }
        ValueUnit dl = formatBitrate(dlBps);

        if (wifiDashboard.PrimaryWan.contentEquals("WAN")) {
            tvPrimaryUpBps.setText(up.value);
            tvPrimaryUlUnit.setText(up.unit);
            tvPrimaryDlBps.setText(dl.value);
            tvPrimaryDlUnit.setText(dl.unit);
        }
        else {
            tvSecondaryUpBps.setText(up.value);
            tvSecondaryUlUnit.setText(up.unit);
            tvSecondaryDlBps.setText(dl.value);
            tvSecondaryDlUnit.setText(dl.unit);
        }

        if (!routerConnected) {
            ivGlobalStatus.setImageResource(R.drawable.ic_global_v);
            tvInternetStatus.setText(R.string.router_connected);
            routerConnected = true;
            dismissProgress();
        }
    }


    /**
     * An empty list changes nothing. A single device stores its UUID only when it is online; an
     * offline one leaves the stored UUID as it is. With several devices, the stored UUID is kept
     * if any online device matches it.
     */
    public final void bindFirstOnlineDevice(HTTP_RES_LIST_DEVICE rsp) {
        if (rsp.data.list.size() == 0)
            return;

        HTTP_RES_LIST_DEVICE.ListItem item = rsp.data.list.get(0);
        AppPreferences prefs = new AppPreferences(getContext());
        String routerUUID = prefs.getRouterMqttUuid();

        if (rsp.data.list.size() == 1) {
            if (item.online == 1)
                prefs.setRouterMqttUuid(item.router_mqtt_uuid);

            return;
        }

        for (HTTP_RES_LIST_DEVICE.ListItem device : rsp.data.list) {
            if (device.online == 1) {
                if (device.router_mqtt_uuid.length() > 0)
                    if (device.router_mqtt_uuid.contentEquals(routerUUID))
                        return;
            }
        }

        // No online device matched. The choose-device prompt and navigation happen only while the
        // activity's mainReset is set, and the flag is then cleared, so the prompt appears once
        // per reset.
        if (((MainActivity)getActivity()).mainReset) {
            showToastWithDuration(getResources().getString(R.string.choose_one_online_device_to_connect), Toast.LENGTH_LONG);
            getMainNavController().navigate(R.id.nav_bind_list);
            ((MainActivity)getActivity()).mainReset = false;
        }
    }

    /**
     * Offers quick setup until easy setup is recorded as done. After that, an empty device list
     * sends the user to device binding with a hint.
     */
    public final void showQuickSetupDialog(int o_devices) {
        if (!new AppPreferences(getContext().getApplicationContext()).isEzSetup()) {
            TwoButtonDialog dlg = new TwoButtonDialog(getContext(), "", getString(R.string.do_quick_setup));
            dlg.setPositiveButton(null,
                    (o_view) -> onQuickSetupClicked(dlg, o_view));
            dlg.setNegativeButton(null,
                    (o_view) -> dlg.dismiss());
            dlg.show();
        }
        else if (o_devices == 0) {
            getMainNavController().navigate(R.id.nav_bind_device);
            showToastWithDuration(getString(R.string.bind_x5_at_least_one), Toast.LENGTH_LONG);
        }
    }

    /**
     * Does nothing until the router has answered. For example, with lastPollTime at 1000, a call
     * at 1029 returns early and a call at 1030 sends the four requests. lastPollTime starts at 0,
     * so the first active call sends them at once. Replies come back through the LiveData observed
     * in observeAll.
     */
    public final void pollEvery30Seconds() {
        if (!mqttActive)
            return;

        long every30TimeStamp = System.currentTimeMillis() / 1000;
        if (every30TimeStamp - lastPollTime < 30)
            return;

        Log.d(tag, "every30TimeStamp");
        MQTT_QCMD_MODEM_DASHBOARD_GET modemDash = new MQTT_QCMD_MODEM_DASHBOARD_GET();
        viewModel.getModemDashboard(modemDash);

        MQTT_QCMD_WIFI_TXRX_REPORT wifiTxrx = new MQTT_QCMD_WIFI_TXRX_REPORT();
        viewModel.getWifiTxrxReport(wifiTxrx);

        MQTT_QCMD_MODEM_TXRX_REPORT modemTxrx = new MQTT_QCMD_MODEM_TXRX_REPORT();
        viewModel.getModemTxrxReport(modemTxrx);

        MQTT_QCMD_MODEM_DATA_USAGE_GET dataUsage = new MQTT_QCMD_MODEM_DATA_USAGE_GET();
        viewModel.getDataUsage(dataUsage);

        lastPollTime = every30TimeStamp;
    }

    /**
     * The reply reaches updateWifiDashboard through the observer set up in observeAll.
     */
    public void queryWifiDashboard() {
        Log.d(tag, "every30secQuery");
        MQTT_QCMD_WIFI_DASHBOARD_GET dash = new MQTT_QCMD_WIFI_DASHBOARD_GET();
        viewModel.getWifiDashboard(dash);
    }

    /**
     * The two checks run one after the other, and the second overrides the signal-type visibility
     * set by the first. With PrimaryWan "WAN" and SecondaryWan "5G WAN", the primary panel shows
     * the wired label. The secondary panel shows the signal icon and type and becomes the signal
     * target.
     */
    public final void updateWanViews() {
        if (wifiDashboard.PrimaryWan.contentEquals("WAN")) {
            ivPrimarySignal.setVisibility(View.INVISIBLE);
            tvPrimarySignalType.setVisibility(View.INVISIBLE);
            tvSecondarySignalType.setVisibility(View.VISIBLE);
            tvPrimaryWan.setVisibility(View.VISIBLE);
        }
        else {
            ivPrimarySignal.setVisibility(View.VISIBLE);
            tvPrimarySignalType.setVisibility(View.VISIBLE);
            tvSecondarySignalType.setVisibility(View.INVISIBLE);
            tvPrimaryWan.setVisibility(View.INVISIBLE);
            wanSignalIcon = ivPrimarySignal;
            wanSignalType = tvPrimarySignalType;
        }

        if (wifiDashboard.SecondaryWan.contentEquals("WAN")) {
            ivSecondarySignal.setVisibility(View.INVISIBLE);
            tvPrimarySignalType.setVisibility(View.VISIBLE);
            tvSecondarySignalType.setVisibility(View.INVISIBLE);
            tvSecondaryWan.setVisibility(View.VISIBLE);
        }
        else {
            ivSecondarySignal.setVisibility(View.VISIBLE);
            tvPrimarySignalType.setVisibility(View.INVISIBLE);
            tvSecondarySignalType.setVisibility(View.VISIBLE);
            tvSecondaryWan.setVisibility(View.INVISIBLE);
            wanSignalIcon = ivSecondarySignal;
            wanSignalType = tvSecondarySignalType;
        }

        // Writes the latest registration text into the label chosen above.
        wanSignalType.setText(registrationStatus);
    }

    public void queryConnectionMode() {
        Log.d(tag, "every30secQueryMode1");
        // Resends the connect request while the router has not answered and devices exist. The
        // requests below repeat on each such tick until their flags are set by the replies.
        if (!mqttActive && deviceCount > 0) MqttManager.getInstance().sendConnect();

        if (!routerConnected) {
            MQTT_QCMD_WIFI_CONNECTION_STATUS_GET wifiConn = new MQTT_QCMD_WIFI_CONNECTION_STATUS_GET();
            viewModel.getConnectionStatus(wifiConn);
        }

        if (!wanSettingLoaded) {
            MQTT_QCMD_WIFI_DUAL_WAN_SETTING_GET wanSet = new MQTT_QCMD_WIFI_DUAL_WAN_SETTING_GET();
            viewModel.getDualWanSetting(wanSet);
        }
    }

    /**
     * Calls the request getters with null and observes the LiveData they return, tied to the view
     * lifecycle. Both txrx report replies go to onTxrxReportResult. It runs each time
     * onDeviceListLoaded finds devices and valid UUIDs.
     */
    public void observeAll() {
        Log.d(tag, "everyObserveAll");
        viewModel.getWifiDashboard(null).observe(getViewLifecycleOwner(), (val) -> updateWifiDashboard(val));
        viewModel.getWifiTxrxReport(null).observe(getViewLifecycleOwner(), (val) -> onTxrxReportResult(val));
        viewModel.getModemTxrxReport(null).observe(getViewLifecycleOwner(), (val) -> onTxrxReportResult(val));

        viewModel.getConnectionStatus(null)
                .observe(getViewLifecycleOwner(), (val) -> updateConnectionStatus(val));

        viewModel.getDualWanSetting(null)
                .observe(getViewLifecycleOwner(), this::updateDualWanSetting);

        viewModel.getModemDashboard(null).observe(getViewLifecycleOwner(), this::updateModemDashboard);

        viewModel.getDataUsage(null).observe(getViewLifecycleOwner(), this::updateDataUsage);
    }

    /**
     * Shows a progress dialog for 10000 ms only on the first run after login, and clears that
     * first-run flag.
     */
    public final void loadDeviceList() {
        if (LoginFragment.isFirstRun) {
            showProgressTimed(10000);
            LoginFragment.isFirstRun = false;
        }

        AppPreferences prefs = new AppPreferences(getContext());

        // A length is never negative, so both checks pass for any non-null host name and port, and
        // the list is requested with the user's email and access token.
        if (prefs.getMqttHostName().length() >= 0)
            if (prefs.getMqttHostPort().length() >= 0)
                viewModel.getDeviceList(prefs.getCurrentUserEmail(), prefs.getAccessToken())
                        .observe(getViewLifecycleOwner(), (val) -> onDeviceListLoaded(val));
    }

    /**
     * A non-empty app_uuid in the router-connected message means MQTT replies are flowing, which
     * enables the 30-second batch.
     */
    public final void onRouterConnected(MQTT_ROUTER_CONNECTED msg) {
        if (msg.mqtt.app_uuid.length() > 0) mqttActive = true;
    }

    /**
     * Acts only on result 0 with data present. Notification observers are attached only when the
     * stored router UUID belongs to an online device. An empty list clears the stored UUID and may
     * offer quick setup once per dashboardReset.
     */
    public final void onDeviceListLoaded(HTTP_RES_LIST_DEVICE msg) {
        if (msg.result == 0 && msg.data != null) {
            deviceListLoaded = true;
            deviceCount = msg.data.list.size();
            Log.e(tag, "DeviceCount:" + deviceCount);
            if (deviceCount > 0) {
                bindFirstOnlineDevice(msg);
                if (hasOnlineDevice(msg)) {
                    viewModel.getRouterConnected()
                            .observe(getViewLifecycleOwner(), (val) -> onRouterConnected(val));
                    viewModel.getWifiLan().observe(getViewLifecycleOwner(), (val) -> updateWifiLan(val));
                    viewModel.getWifiHost().observe(getViewLifecycleOwner(), (val) -> updateWifiHost(val));
                    viewModel.getModemDashboardNoti()
                            .observe(getViewLifecycleOwner(), (val) -> updateModemDashboardNotification(val));
                    viewModel.getWifiTxrx().observe(getViewLifecycleOwner(), (val) -> updateWifiTxrx(val));
                    viewModel.getModemTxrx().observe(getViewLifecycleOwner(), (val) -> updateModemTxrx(val));
                    viewModel.getModemDataUsageDashboard()
                            .observe(getViewLifecycleOwner(), (val) -> updateDataUsageNotification(val));
                }
            } else {
                dismissProgress();
                new AppPreferences(getContext()).setRouterMqttUuid("");
                if (((MainActivity) getActivity()).dashboardReset) {
                    showQuickSetupDialog(deviceCount);
                    ((MainActivity) getActivity()).dashboardReset = false;
                }
            }

            if (fcmRegisterPending) {
                Log.e(tag, "Register FCM");
                AppPreferences prefs = new AppPreferences(getContext());
                String lang = Locale.getDefault().getLanguage();
                // Registration sends the user's email, access token, device ANDROID_ID and the
                // default locale language; the outcome is handled in onFcmRegistered.
                String android_id = Settings.Secure.
                        getString(getContext().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
                viewModel.sendRequest(prefs.getCurrentUserEmail(), prefs.getAccessToken(), android_id, lang)
                        .observe(getViewLifecycleOwner(), (rsp) -> onFcmRegistered(rsp));
            }

            // The current config is read before buildMqttConfig, because that call installs the
            // new config in MqttManager.
            final Mqtt currentMqtt = MqttManager.getMqttInfo();
            final Mqtt newMqtt = buildMqttConfig();

            if (null != currentMqtt && null != newMqtt) {
                if (newMqtt.app_uuid.length() != 0 && newMqtt.router_uuid.length() != 0) {
                    // On restart, the registration text and the cached dashboard are reset. The
                    // router connect and disconnect topics are subscribed on this thread, while
                    // the response and notification subscriptions run on a new thread. mqttActive
                    // is cleared so polling waits for the router to answer.
                    if (isMqttConfigChanged(currentMqtt, newMqtt) || !app.mqtt.MqttManager.getInstance().isConnected()) {
                        registrationStatus = "X";
                        wifiDashboard = new MQTT_QCMD_RES_WIFI_DASHBOARD();
                        MqttManager.getInstance().start(getContext().getApplicationContext(), "v1/res/");
                        MqttManager.getInstance().subscribeRouterConnected(true);
                        MqttManager.getInstance().subscribeRouterDisconnect(true);
                        Runnable runnable = () -> {
                            MqttManager.getInstance().subscribeResponse(true);
                            MqttManager.getInstance().subscribeSystemNotification(true);
                        };

                        if (deviceCount > 0) {
                            mqttActive = false;
                            MqttManager.getInstance().sendConnect();
                        }
                        Thread thread = new Thread(runnable);
                        thread.start();
                    }

                    // Observers and polling start only when devices exist and both UUIDs are
                    // non-empty. Right after a restart, the pollEvery30Seconds call sends nothing
                    // because mqttActive is false.
                    if (deviceCount > 0) {
                        observeAll();
                        pollEvery30Seconds();
                        startPolling(5);
                    }
                }
            }
        }
    }

    /**
     * Compares the app UUID, router UUID and token with equals; any difference counts as a change.
     */
    public final boolean isMqttConfigChanged(Mqtt currentMqtt, Mqtt newMqtt) {
        if (!currentMqtt.app_uuid.equals(newMqtt.app_uuid))
            return true;

        if (!currentMqtt.router_uuid.equals(newMqtt.router_uuid))
            return true;

        if (!currentMqtt.token.equals(newMqtt.token))
            return true;

        return false;
    }

    /**
     * Maps the registration type through RegMapping. An empty mapping result stops here without
     * touching the signal. The label and icon change only once updateWanViews has chosen a target
     * and SIG_IND is not negative.
     */
    public final void updateModemDashboard(MQTT_QCMD_RES_MODEM_DASHBOARD msg) {
        if (msg.Message.contentEquals("QCMD_MODEM_DASHBOARD_GET")) {
            registrationStatus = MQTT_QCMD_RES_MODEM_DASHBOARD.RegMapping.get(msg.getRegType());
            if (registrationStatus.length() == 0)
                return;

            if (wanSignalType != null)
                if (msg.SIG_IND >= 0) {
                    wanSignalType.setText(registrationStatus);
                    updateSignalLevel(msg.getSignalLevel());
                }
        }
    }

    /**
     * Updates only the signal icon; the registration text changes only through
     * updateModemDashboard.
     */
    public final void updateModemDashboardNotification(MQTT_QCMD_NOTI_MODEM_DASHBOARD msg) {
        if (msg.Message.contentEquals("QCMD_MODEM_DASHBOARD_NOTIFICATION"))
            if (msg.SIG_IND >= 0) {
                updateSignalLevel(msg.getSignalLevel());
            }
    }

    /**
     * Reads nothing but the Message from the notification. It redraws the total and the per-band
     * counts last stored by updateWifiDashboard and updateWifiLan.
     */
    public final void updateWifiHost(MQTT_QCMD_NOTI_WIFI_HOST msg) {
        if (msg.Message.contentEquals("QCMD_WIFI_HOST_NOTIFICATION")) {
            int devices = host1Count + host2Count + lanConnectedCount;

            tvDevices.setText("" + devices);
            tvWifi5g.setText("" + host1Count);
            tvWifi2d4g.setText("" + host2Count);
        }
    }

    /**
     * Takes the LAN count from the notification and combines it with the stored Wi-Fi counts. For
     * example, 2 + 1 + 4 LAN shows 7 devices.
     */
    public final void updateWifiLan(MQTT_QCMD_NOTI_WIFI_LAN msg) {
        if (msg.Message.contentEquals("QCMD_WIFI_LAN_NOTIFICATION")) {
            updateLanPorts(msg.List);
            lanConnectedCount = msg.LanConnectedDevice;
            int devices = host1Count + host2Count + lanConnectedCount;

            tvDevices.setText("" + devices);
            tvLanCount.setText("" + lanConnectedCount);
        }
    }

    /**
     * Levels 0 to 5 each pick an icon; any other value leaves the current icon unchanged.
     */
    public final void updateSignalLevel(int level) {
        switch (level) {
            case 0:
                wanSignalIcon.setImageResource(R.drawable.ic_signal_lv0);
                break;

            case 1:
                wanSignalIcon.setImageResource(R.drawable.ic_signal_lv1);
                break;

            case 2:
                wanSignalIcon.setImageResource(R.drawable.ic_signal_lv2);
                break;

            case 3:
                wanSignalIcon.setImageResource(R.drawable.ic_signal_lv3);
                break;

            case 4:
                wanSignalIcon.setImageResource(R.drawable.ic_signal_lv4);
                break;

            case 5:
                wanSignalIcon.setImageResource(R.drawable.ic_signal_lv5);
                break;
        }
    }

    /**
     * Shows only on or off, not the mode. "5G WAN" as primary puts the signal on the primary panel
     * and the wired label on the secondary panel, and "WAN" does the reverse. Any other value
     * leaves visibility and the signal target unchanged.
     */
    public final void updateDualWanSetting(MQTT_QCMD_RES_WIFI_DUAL_WAN_SETTING msg) {
        if (msg.Message.compareTo("QCMD_WIFI_DUAL_WAN_SETTING_GET") == 0) {
            if (msg.DualWanStatus) {
                tvDualWanOnOff.setText(R.string.on);
            } else {
                tvDualWanOnOff.setText(R.string.off);
            }

            if (msg.PrimaryWan.compareTo("5G WAN") == 0) {
                ivPrimarySignal.setVisibility(View.VISIBLE);
                tvPrimaryWan.setVisibility(View.INVISIBLE);
                ivSecondarySignal.setVisibility(View.INVISIBLE);
                tvSecondaryWan.setVisibility(View.VISIBLE);
            } else if (msg.PrimaryWan.compareTo("WAN") == 0) {
                ivPrimarySignal.setVisibility(View.INVISIBLE);
                tvPrimaryWan.setVisibility(View.VISIBLE);
                ivSecondarySignal.setVisibility(View.VISIBLE);
                tvSecondaryWan.setVisibility(View.INVISIBLE);
            }

            // Marks the setting as received so queryConnectionMode stops requesting it.
            wanSettingLoaded = true;
        }
    }

    /**
     * Uses decimal units and limits each number to 5 characters. For example, 123,456,789 bps
     * gives 123.456789, formatted as "123.46" and truncated to "123.4" Mbps. 999 bps stays "999"
     * bps.
     */
    public final ValueUnit formatBitrate(long bps) {
        ValueUnit result = new ValueUnit();
        long  kilo = 1000;
        long  mega = 1000 * 1000;
        long  giga = 1000 * 1000 * 1000;

        if (bps >= giga) {
            result.value = String.format("%.2f", (float)bps / giga);
            result.value = truncate(result.value, 5);
            result.unit = "Gbps";
        }
        else if (bps >= mega) {
            result.value = String.format("%.2f", (float)bps / mega);
            result.value = truncate(result.value, 5);
            result.unit = "Mbps";
        }
        else if (bps >= kilo) {
            result.value = String.format("%.2f", (float)bps / kilo);
            result.value = truncate(result.value, 5);
            result.unit = "Kbps";
        }
        else {
            result.value = "" + bps;
            result.value = truncate(result.value, 5);
            result.unit = "bps";
        }

        return result;
    }

    /**
     * Status 1 shows connected, and any other value shows disconnected. routerConnected is set
     * either way, because it records that a status arrived, not the link state.
     */
    public final void updateConnectionStatus(MQTT_QCMD_RES_WIFI_CONNECTION_STATUS msg) {
        if (msg.Message.compareTo("QCMD_WIFI_CONNECTION_STATUS_GET") == 0) {
            if (msg.ConnectionStatus == 1) {
                ivGlobalStatus.setImageResource(R.drawable.ic_global_v);
                tvInternetStatus.setText(R.string.router_connected);
            } else {
                ivGlobalStatus.setImageResource(R.drawable.ic_global_x);
                tvInternetStatus.setText(R.string.router_disconnected);
            }

            routerConnected = true;
        }
    }

    /**
     * A string shorter than maxLen is returned unchanged. Otherwise the first maxLen characters
     * are kept, so "12.34" with 5 stays "12.34".
     */
    public final String truncate(String s, int maxLen) {
        if (s.length() < maxLen)
            return s;

        return s.substring(0, maxLen);
    }

    /**
     * Receives the replies to both txrx report requests, told apart by Message.
     */
    public final void onTxrxReportResult(MQTT_QCMD_RES_RESULT msg) {
        if (msg.Message.contentEquals("QCMD_WIFI_TXRX_REPORT")) {
            int r = msg.Result;
        } else if (msg.Message.contentEquals("QCMD_MODEM_TXRX_REPORT")) {
            int r = msg.Result;
        }
    }

    /**
     * Empty fields count as 0. Left is quota minus usage only when the quota is larger, else 0.
     * For example, a quota of 5368709120 and usage of 1073741824 leave 4294967296, shown as "4.00"
     * GB left. Without a monthly limit, the left view keeps its earlier text.
     */
    public final void updateDataUsage(MQTT_QCMD_RES_DATA_USAGE msg) {
        if (msg.Message.contentEquals("QCMD_MODEM_DATA_USAGE_GET")) {
            long usage = 0;
            long quota = 0;
            long left = 0;

            if (msg.Data_Usage_Value.length() > 0)
                usage = Long.valueOf(msg.Data_Usage_Value);

            if (msg.Monthly_Data_Limit_Value.length() > 0)
                quota = Long.valueOf(msg.Monthly_Data_Limit_Value);

            if (quota > usage)
                left = quota - usage;

            ValueUnit usedValue = formatBytes(usage);
            if (msg.Monthly_Start_Date.length() > 0)
                monthlyStartDay = Integer.valueOf(msg.Monthly_Start_Date);

            tvUsedCount.setText(usedValue.value);
            tvUsedUnit.setText(usedValue.unit + " " + getString(R.string.used));

            if (msg.Monthly_Data_Limit_Enable) {
                ValueUnit leftValue = formatBytes(left);
                tvLeftCount.setText(leftValue.value);
                tvLeftUnit.setText(leftValue.unit + " " + getString(R.string.left));
            }

            Date timeNow = Calendar.getInstance().getTime();
            int month = timeNow.getMonth();
            String since;

            int day = timeNow.getDate();
            String strSince = getResources().getString(R.string.since);
            // getMonth() is zero-based, so it already is the previous month's number
            if (monthlyStartDay <= day)
                since = String.format("%s %02d/%02d", strSince, month + 1, monthlyStartDay);
            else
                since = String.format("%s %02d/%02d", strSince, month == 0 ? 12 : month, monthlyStartDay);

            tvUsedSinceDate.setText(since);
            tvLeftSinceDate.setText(since);
        }
    }

    /**
     * Same computation as updateDataUsage, for the pushed data-usage notification instead of the
     * reply to the request.
     */
    public final void updateDataUsageNotification(MQTT_QCMD_NOTI_MODEM_DATA_USAGE_DASHBOARD msg) {
        if (msg.Message.contentEquals("QCMD_MODEM_DATAUSAGE_DASHBOARD_NOTIFICATION")) {
            long usage = 0;
            long quota = 0;
            long left = 0;

            if (msg.Data_Usage_Value.length() > 0)
                usage = Long.valueOf(msg.Data_Usage_Value);

            if (msg.Monthly_Data_Limit_Value.length() > 0)
                quota = Long.valueOf(msg.Monthly_Data_Limit_Value);

            if (quota > usage)
                left = quota - usage;

            ValueUnit usedValue = formatBytes(usage);
            if (msg.Monthly_Start_Date.length() > 0)
                monthlyStartDay = Integer.valueOf(msg.Monthly_Start_Date);

            tvUsedCount.setText(usedValue.value);
            tvUsedUnit.setText(usedValue.unit + " " + getString(R.string.used));

            if (msg.Monthly_Data_Limit_Enable) {
                ValueUnit leftValue = formatBytes(left);
                tvLeftCount.setText(leftValue.value);
                tvLeftUnit.setText(leftValue.unit + " " + getString(R.string.left));
            }

            Date timeNow = Calendar.getInstance().getTime();
            int month = timeNow.getMonth();
            String since;

            int day = timeNow.getDate();
            String strSince = getResources().getString(R.string.since);
            // getMonth() is zero-based, so it already is the previous month's number
            if (monthlyStartDay <= day)
                since = String.format("%s %02d/%02d", strSince, month + 1, monthlyStartDay);
            else
                since = String.format("%s %02d/%02d", strSince, month == 0 ? 12 : month, monthlyStartDay);

            tvUsedSinceDate.setText(since);
            tvLeftSinceDate.setText(since);
        }
    }

    /**
     * Result 0 ends registration attempts. Integer.MIN_VALUE is ignored quietly, and any other
     * result is logged and leaves registration pending, so the next device-list load retries it.
     */
    public final void onFcmRegistered(HTTP_RES_RESULT_MESSAGE rsp) {
        switch (rsp.result) {
            case 0:
                fcmRegisterPending = false;
                break;

            case Integer.MIN_VALUE:
                break;

            default:
                Log.d("resDSResult", "" + rsp.result);
        }
    }

    /**
     * Builds the config from the stored app and router UUIDs and installs it in MqttManager as a
     * side effect. The token is not set here.
     */
    public final Mqtt buildMqttConfig() {
        AppPreferences prefs = new AppPreferences(getContext());

        Mqtt newMqtt = new Mqtt();
        newMqtt.app_uuid = prefs.getAppMqttUuid();
        newMqtt.router_uuid = prefs.getRouterMqttUuid();

        MqttManager.setMqttInfo(newMqtt);

        return newMqtt;
    }

    /**
     * Returns false when no router UUID is stored. Otherwise it returns true only if an online
     * device in the list has that same UUID.
     */
    public final boolean hasOnlineDevice(HTTP_RES_LIST_DEVICE deviceList) {
        AppPreferences prefs = new AppPreferences(getContext());

        String routerUUID = prefs.getRouterMqttUuid();
        if (routerUUID.length() == 0) return false;

        for (HTTP_RES_LIST_DEVICE.ListItem device : deviceList.data.list) {
            if (device.online == 1) {
                if (device.router_mqtt_uuid.length() > 0)
                    if (device.router_mqtt_uuid.contentEquals(routerUUID))
                        return true;
            }
        }
        return false;
    }
}
