/*
 * Lists the routers bound to the signed-in account and lets the user connect to one or unbind it.
 * loadDevices asks RouterViewModel for the list with the stored user email and access token.
 * onDevicesLoaded keeps a successful reply in deviceList, and showDevices passes it to a
 * BoundDeviceAdapter. Tapping a row records selectedPosition and opens a two-item action dialog,
 * whose choice comes back through onItemSelected. An unbind reply goes to onBindResult, which
 * reloads the list and clears the stored router id when the unbound router was the current one.
 */
package com.galdador.ap.predatorx5.ui.easysetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.BIND_DEVICE_INFO;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_LIST_DEVICE;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_RESULT_MESSAGE;

import app.prefs.AppPreferences;
import app.ui.dialog.HostFragment;
import app.ui.dialog.ListWithCancelDialog;
import app.router.binding.BoundDeviceAdapter;
import app.router.binding.RouterViewModel;

import java.util.ArrayList;

public class BindListFragment extends HostFragment implements ListWithCancelDialog.ItemSelectListener {
    public ListView listView;
    public BoundDeviceAdapter adapter;
    public ArrayList<String> actionLabels = new ArrayList<>();
    /**
     * Starts as an empty response, so the field is never null. Only a successful load replaces it,
     * and it is the list that selectedPosition indexes.
     */
    public HTTP_RES_LIST_DEVICE deviceList = new HTTP_RES_LIST_DEVICE();
    /**
     * Row index of the last tapped item, set by the click listener just before the action dialog
     * opens and read in onItemSelected.
     */
    public int selectedPosition;
    /**
     * The unbind request still waiting for its reply; onBindResult compares its router id with the
     * stored one, then sets it back to null.
     */
    public BIND_DEVICE_INFO pendingBind;
    public RouterViewModel deviceViewModel;

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.parental_ctrl, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case R.id.add:
                // Pops back to the dashboard first, so the bind screen opens from the dashboard
                // rather than on top of this list.
                getMainNavController().popBackStack(R.id.nav_dashboard, false);
                getMainNavController().navigate(R.id.action_nav_dashboard_to_nav_bind_device);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onItemSelected(String tag, int index, String action) {
        // The bound check guards against the list having been replaced by a shorter one between
        // the tap and the dialog choice.
        if ((deviceList.data.list != null) && (selectedPosition < deviceList.data.list.size())) {
            AppPreferences prefs = new AppPreferences(getContext());

            HTTP_RES_LIST_DEVICE.ListItem item = deviceList.data.list.get(selectedPosition);
            // Index 0 is the first label added in onCreateView (connect) and index 1 is the second
            // (unbind). Reordering actionLabels changes which branch runs.
            if (index == 0) {
                // Connecting is acted on only for an item whose online flag is 1; for any other
                // value the choice does nothing.
                if (item.online == 1) {
                    AppPreferences appPreferences = new AppPreferences(getContext());
                    // Storing this router id is the only record of the choice before the screen
                    // returns to the dashboard.
                    appPreferences.setRouterMqttUuid(item.router_mqtt_uuid);
                    getMainNavController().popBackStack(R.id.nav_dashboard, false);
                }
            }
            else if (index == 1) {
                BIND_DEVICE_INFO bindDeviceInfo = new BIND_DEVICE_INFO();
                bindDeviceInfo.app_mqtt_uuid = prefs.getAppMqttUuid();
                bindDeviceInfo.router_mqtt_uuid = item.router_mqtt_uuid;
                deviceViewModel.unbindDevice(bindDeviceInfo, prefs.getCurrentUserEmail(), prefs.getAccessToken()).observe(getViewLifecycleOwner(), res -> {
                    onBindResult(res);
                });
                // Set once the request is sent; onBindResult reads it to decide whether the stored
                // current router must be cleared.
                pendingBind = bindDeviceInfo;
                // Timed progress indicator of 10000 ms; onBindResult dismisses it earlier on a
                // successful reply.
                showProgressTimed(10000L);
            }
        }
    }

    public final void loadDevices() {
        AppPreferences prefs = new AppPreferences(getContext());
        int hostLength = prefs.getMqttHostName().length();
        int portLength = prefs.getMqttHostPort().length();
        if ((hostLength >= 0) && (portLength >= 0)) {
            // Observed with the view's lifecycle owner, so replies stop reaching onDevicesLoaded
            // once the view is destroyed.
            deviceViewModel.listDevices(prefs.getCurrentUserEmail(), prefs.getAccessToken()).observe(getViewLifecycleOwner(), res -> {
                onDevicesLoaded(res);
            });
        }
    }

    public final void onDevicesLoaded(HTTP_RES_LIST_DEVICE res) {
        // A failed reply, or one without data, leaves deviceList, the adapter and any progress
        // indicator as they were.
        if ((res.result == 0) && (res.data != null)) {
            dismissProgress();
            deviceList = res;
            showDevices(res);
        }
    }

    public final void onBindResult(HTTP_RES_RESULT_MESSAGE res) {
        if (res.result == 0) {
            dismissProgress();
            loadDevices();
            // Example: unbinding router "r1" while the stored router id is "r1" empties the stored
            // id; unbinding any other router leaves it unchanged.
            if (pendingBind != null) {
                AppPreferences prefs = new AppPreferences(getContext());
                if (prefs.getRouterMqttUuid().contentEquals(pendingBind.router_mqtt_uuid)) {
                    prefs.setRouterMqttUuid("");
                }
                pendingBind = null;
            }
        }
    }

    public final void showDevices(HTTP_RES_LIST_DEVICE deviceList) {
        // The adapter is created once per view. Later loads update it in place and notify it
        // instead of swapping adapters.
        if (adapter == null) {
            adapter = new BoundDeviceAdapter(getContext(), deviceList);

            listView.setAdapter(adapter);
        }
        else {
            adapter.updateData(deviceList);
            adapter.notifyDataSetChanged();
        }

        // The click listener is set again on every load; only the latest one stays on the list
        // view.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListWithCancelDialog dialog = new ListWithCancelDialog(getContext(), 0, actionLabels, BindListFragment.this);
                selectedPosition = position;
                dialog.show();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Needed for onCreateOptionsMenu to be called, which is what puts the add item in the
        // toolbar.
        setHasOptionsMenu(true);
        hideBottomNav();

        new AppPreferences(getContext());
        // The ViewModel is scoped to this fragment, so a new view on the same instance gets the
        // same RouterViewModel.
        deviceViewModel = new ViewModelProvider(this).get(RouterViewModel.class);
        // a view built again takes the replies back from the pages shown in between
        deviceViewModel.register();

        View root = inflater.inflate(R.layout.fragment_bind_list, container, false);
        listView = root.findViewById(R.id.lv_device);

        // Order matters: connect must stay at index 0 and unbind at index 1. Cleared first because
        // onCreateView can run again on the same instance.
        actionLabels.clear();
        actionLabels.add(getString(R.string.connect));
        actionLabels.add(getString(R.string.unbind));

        loadDevices();

        // Paired with the reset to false in onDestroy.
        RouterViewModel.isLoggedIn = true;

        return root;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        RouterViewModel.isLoggedIn = false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Restores the bottom navigation that onCreateView hid.
        showBottomNav();
        pendingBind = null;
        // the next view gets an adapter of its own
        adapter = null;
    }
}
