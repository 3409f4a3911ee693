/*
 * Turns a router's device list into a sectioned Android list and passes block requests from its
 * rows to a listener. rebuildList runs from the constructor and from setDevices and refills
 * displayList in place. The header rows in that list are new ATTACH_DEVICE_INFO objects flagged
 * isHeader, and their subcount holds the section size. getView inflates the header or device
 * layout by that flag, and each device row's button calls onBlockClicked, which passes the device
 * to OnBlockListener unless its bridge value is 4.
 */
package app.router.devices;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.ATTACH_DEVICE_INFO;
import com.galdador.ap.predatorx5.data.model.ROUTER_DEVICES;

import java.util.ArrayList;

/**
 * Adapter for the attached/blocked device list.
 *
 * Builds a display list where each section contains a header row
 * (connected devices or blocked devices, with their count) followed by
 * the corresponding device rows.
 */
public class AttachedDeviceAdapter extends BaseAdapter {

    public Context context;

    public ROUTER_DEVICES routerDevices = new ROUTER_DEVICES();

    /**
     * Mixes header and device entries, so a position here is not an index into
     * routerDevices.deviceList; getItem returns whichever entry sits at that position.
     */
    public ArrayList<ATTACH_DEVICE_INFO> displayList = new ArrayList<>();

    // ---- Listener interface ------------------------------------------------

    public interface OnBlockListener {
        /**
         * Called when the user requests to block or unblock a device.
         *
         * @param position always 0 when called from this adapter
         * @param device   the device being acted upon
         */
        void onBlockRequested(int position, ATTACH_DEVICE_INFO device);
    }

    /**
     * May be null; onBlockClicked then ignores taps.
     */
    public OnBlockListener listener;

    // ---- Constructor -------------------------------------------------------

    public AttachedDeviceAdapter(Context context, ROUTER_DEVICES devices, OnBlockListener listener) {
        this.routerDevices = devices;
        this.context = context;
        this.listener = listener;
        // Built at once so getCount and getItem are valid before the first draw.
        rebuildList();
    }

    // ---- Public data manipulation ------------------------------------------

    public void setDevices(ROUTER_DEVICES devices) {
        this.routerDevices = devices;
        // The list view shows the new rows only after notifyDataSetChanged, as with any
        // BaseAdapter.
        rebuildList();
    }

    // ---- Internal helpers --------------------------------------------------

    /**
     * Rebuilds the display list from {@link #routerDevices}.
     * Connected (non-blocked) and blocked devices are separated into sections,
     * each preceded by a header marker entry.
     */
    public final void rebuildList() {
        // With an empty device list both counts stay 0 and displayList still holds the two
        // headers, so getCount returns 2.
        ArrayList<ATTACH_DEVICE_INFO> list = routerDevices.deviceList;

        // first count the connected vs blocked devices
        int connectedCount = 0;
        int blockedCount = 0;

        // For example, three devices with one blocked give headers counting 2 and 1, and a
        // displayList of five entries: header, two devices, header, one device.
        for (ATTACH_DEVICE_INFO dev : list) {
            if (dev.isBlocked)
                blockedCount++;
            else
                connectedCount++;
        }

        // Cleared and refilled rather than replaced, so displayList stays the same object across
        // rebuilds.
        displayList.clear();

        // connected device header
        ATTACH_DEVICE_INFO connectedHeader = new ATTACH_DEVICE_INFO();
        connectedHeader.isBlocked    = false;
        connectedHeader.isHeader     = true;
        connectedHeader.subcount     = connectedCount;

        // blocked device header
        ATTACH_DEVICE_INFO blockedHeader = new ATTACH_DEVICE_INFO();
        blockedHeader.isBlocked   = true;
        blockedHeader.isHeader    = true;
        blockedHeader.subcount    = blockedCount;

        // group by section
        displayList.add(connectedHeader);
        // Each section keeps its devices in deviceList order.
        for (ATTACH_DEVICE_INFO dev : list) {
            if (!dev.isBlocked)
                displayList.add(dev);
        }

        displayList.add(blockedHeader);
        for (ATTACH_DEVICE_INFO dev : list) {
            if (dev.isBlocked)
                displayList.add(dev);
        }
    }

    // ---- BaseAdapter overrides ---------------------------------------------

    @Override
    public int getCount() {
        return displayList.size();
    }

    @Override
    public Object getItem(int position) {
        return displayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ATTACH_DEVICE_INFO dev = (ATTACH_DEVICE_INFO) getItem(position);
        View view;
        if (dev.isHeader == false) {

            // list view layout
            view = LayoutInflater.from(context).inflate(R.layout.device_item_list, null);
            int colorText = context.getColor(R.color.colorTextDarkBG);

            TextView tv_is_block = (TextView) view.findViewById(R.id.tv_is_block);
            TextView tv_item = (TextView) view.findViewById(R.id.tv_item);
            TextView tv_ip = (TextView) view.findViewById(R.id.tv_ip);
            TextView tv_mac = (TextView) view.findViewById(R.id.tv_mac);
            TextView tv_conn_type = (TextView) view.findViewById(R.id.tv_item_conn_type);

            // A blocked row's button reads unblock, yet the listener gets the same call either
            // way, so it must check the device's isBlocked to choose the action.
            if (dev.isBlocked) {
                tv_is_block.setTextColor(colorText);
                tv_is_block.setText(context.getString(R.string.unblock));
                tv_is_block.setBackgroundResource(R.drawable.block_shape);
            }
            else {
                // wired devices cannot be blocked, so their button is greyed out
                if (dev.bridge == 4) {
                    tv_is_block.setTextColor(Color.GRAY);
                    tv_is_block.setText(context.getString(R.string.block));
                    tv_is_block.setBackgroundResource(R.drawable.block_shape);
                }
                else {
                    tv_is_block.setTextColor(colorText);
                    tv_is_block.setText(context.getString(R.string.block));
                    tv_is_block.setBackgroundResource(R.drawable.block_shape);
                }
            }

            tv_item.setText(dev.name);
            tv_ip.setText(dev.ip);
            tv_mac.setText(dev.macAddr);

            // Bridge values other than 1, 2 and 4 leave the connection type text as the layout
            // inflates it.
            switch (dev.bridge) {
                case 1:
                    tv_conn_type.setText("WiFi-2.4GHz");
                    break;
                case 2:
                    tv_conn_type.setText("WiFi-5GHz");
                    break;
                case 4:
                    tv_conn_type.setText("Ethernet");
                    break;
            }


            // The lambda holds this row's device, so a tap acts on the entry that was at this
            // position when the row was built.
            tv_is_block.setOnClickListener((v) -> {

                onBlockClicked(dev, v);
            });
        }
        else {
            // header view layout
            view = LayoutInflater.from(context).inflate(R.layout.device_header, null);

            TextView tv_header = (TextView) view.findViewById(R.id.tv_device_header);

            // Header text is the section title with the count in parentheses, such as the title
            // followed by (2) for two unblocked devices.
            if (dev.isBlocked == false) {
                tv_header.setText(context.getString(R.string.CONNECTED_DEVICES) + " (" + dev.subcount + ")" );
            }
            else {
                tv_header.setText(context.getString(R.string.BLOCKED_DEVICES) + " (" + dev.subcount + ")" );
            }
        }
        return view;
    }

    // ---- Event handlers ----------------------------------------------------

    private void onBlockClicked(final ATTACH_DEVICE_INFO dev, final View view) {
        // Taps on bridge 4 devices stop here, so the listener is never asked to block or unblock
        // them.
        if (dev.bridge != 4) {
            if (listener != null)
                listener.onBlockRequested(0, dev);
        }
    }
}
