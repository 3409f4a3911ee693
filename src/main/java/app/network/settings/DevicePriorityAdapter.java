/*
 * Renders a device prioritization list as ListView rows, showing each device's priority label,
 * host name, IP and MAC, plus an optional WAN preference label. The adapter reads rows straight
 * from the List of the prioritization object it is given, so setPrioritization swaps the rows by
 * replacing that object. Taps on the priority or WAN label go to a DeviceActionListener with an
 * action id, but only for devices whose game_port is 0.
 */
package app.network.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION;

import java.util.ArrayList;
import java.util.List;

public class DevicePriorityAdapter extends BaseAdapter {

    public Context context;
    public MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION prioritization = new MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION();

    /**
     * Holds the same list object as prioritization.List, not a copy, so changes to that list show
     * up in getCount and getView.
     */
    public List<MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION.CnnDevice> devices = new ArrayList<>();
    public int selectedIndex = 0;
    public boolean showWanType = false;  // Controls visibility of WAN type

    // Callback interface for device actions (priority and WAN type)
    public interface DeviceActionListener {
        void onDeviceAction(MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION.CnnDevice device, int actionId);
    }

    public DeviceActionListener listener;

    /**
     * showWanType is a Boolean that is unboxed into the field, so passing null throws
     * NullPointerException.
     */
    public DevicePriorityAdapter(Context context, MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION prioritization, Boolean showWanType,DeviceActionListener listener) {
        this.prioritization = prioritization;
        this.devices = prioritization.List;
        this.context = context;
        this.showWanType = showWanType;
        this.listener = listener;
    }

    /**
     * Only the references change; nothing here calls notifyDataSetChanged, so the list redraws
     * when the caller notifies the adapter.
     */
    public void setPrioritization(MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION prioritization) {
        this.prioritization = prioritization;
        this.devices = prioritization.List;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so ids follow list order rather than the device.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION.CnnDevice device = (MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION.CnnDevice) getItem(i);
        // A new row is inflated on every call and the recycled view argument is ignored, so no
        // state carries over between rows.
        View myView = LayoutInflater.from(context).inflate(R.layout.device_pri_item, null);

        TextView tv_wan_type = myView.findViewById(R.id.tv_wan_type);
        // GONE rather than invisible, so the hidden label takes no space in the row.
        if (showWanType == false) {
            tv_wan_type.setVisibility(View.GONE);
        }
        TextView tv_priority = myView.findViewById(R.id.tv_priority);
        TextView tv_hostname = myView.findViewById(R.id.tv_item);
        TextView tv_ip = myView.findViewById(R.id.tv_ip);
        TextView tv_mac = myView.findViewById(R.id.tv_mac);
        TextView tv_con_type = myView.findViewById(R.id.tv_item_conn_type);

        // game_port 1 overrides priority and shows the game label on the active shape. Otherwise
        // priority 1, 2 and 3 map to high, normal and low; any other value leaves the label with
        // the layout's default text and background.
        if (device.game_port == 1) {
            tv_priority.setText(context.getString(R.string.game));
            tv_priority.setBackgroundResource(R.drawable.active_shape);
        } else {
            switch (device.priority) {
                case 1:
                    tv_priority.setText(R.string.high);
                    tv_priority.setBackgroundResource(R.drawable.block_shape);
                    break;
                case 2:
                    tv_priority.setText(R.string.normal);
                    tv_priority.setBackgroundResource(R.drawable.block_shape);
                    break;
                case 3:
                    tv_priority.setText(R.string.low);
                    tv_priority.setBackgroundResource(R.drawable.block_shape);
                    break;
            }
        }

        // Display WAN type and make it clickable
        if (showWanType == true) {
            // wan_prefer 1 shows "5G WAN"; 0 or any other value shows "WAN".
            tv_wan_type.setText(device.wan_prefer == 1 ? "5G WAN" : "WAN");

            // The listener is attached only when the label is shown.
            tv_wan_type.setOnClickListener(v -> {
                onWanTypeClicked(device, v);
            });
        }

        tv_hostname.setText(device.hostname);
        tv_ip.setText(device.ipv4_address);
        tv_mac.setText(device.mac);

        // The lambda captures this row's device, so the tap reports the device that was drawn
        // here.
        tv_priority.setOnClickListener(v -> {
            onPriorityClicked(device, v);
        });

        return myView;
    }

    // Handle priority click
    private void onPriorityClicked(MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION.CnnDevice device, View v) {
        // Any nonzero game_port, such as a game device, is not forwarded, so its priority cannot
        // be changed from this list.
        if (listener != null && device.game_port == 0) {
            listener.onDeviceAction(device, 1);  // 1 = Priority click
        }
    }

    // Handle WAN type click
    private void onWanTypeClicked(MQTT_QCMD_RES_WIFI_DEVICE_PRIORITIZATION.CnnDevice device, View v) {
        // The same game_port check blocks WAN type changes for game devices.
        if (listener != null && device.game_port == 0) {
            listener.onDeviceAction(device, 0);  // 0 = WAN type click
        }
    }
}
