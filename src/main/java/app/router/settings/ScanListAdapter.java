/*
 * Feeds the entries of a modem network scan result into a list view, one row per entry, showing
 * its network name and a status text looked up from its state code. Rows whose state is 1 also
 * show a register control. Tapping that control passes the entry to the listener with operation
 * code 0. setScanList only swaps the scan object that the count and item lookups read.
 */
package app.router.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_NOTI_MODEM_NETWORK_SCAN;
import com.galdador.ap.predatorx5.data.model.NETWORK_SCAN;

public class ScanListAdapter extends BaseAdapter {

    public MQTT_QCMD_NOTI_MODEM_NETWORK_SCAN scanList = new MQTT_QCMD_NOTI_MODEM_NETWORK_SCAN();
    public Context context = null;
    public OnScanItemListener listener = null;

    public ScanListAdapter(Context context,
                           MQTT_QCMD_NOTI_MODEM_NETWORK_SCAN scanList,
                           OnScanItemListener listener) {
        this.scanList = scanList;
        this.context = context;
        this.listener = listener;
    }

    public void setScanList(MQTT_QCMD_NOTI_MODEM_NETWORK_SCAN scanList) {
        this.scanList = scanList;
    }

    @Override
    public int getCount() {
        // The count and getItem both read LIST from whichever scan object is current, so replacing
        // scanList changes both together.
        return this.scanList.LIST.size();
    }

    @Override
    public Object getItem(int position) {
        return this.scanList.LIST.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final NETWORK_SCAN item = (NETWORK_SCAN)getItem(position);

        // A fresh row is inflated on every call and convertView is not reused, so no click
        // listener or visibility from an earlier row carries over.
        convertView = LayoutInflater.from(context).inflate(R.layout.scan_item_list, null);

        TextView tvItemName = (TextView) convertView.findViewById(R.id.tv_item_name);
        TextView tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
        TextView tvRegister = (TextView) convertView.findViewById(R.id.tv_register);

        tvItemName.setText(item.NETWORK);
        tvStatus.setText(NETWORK_SCAN.StatusMapping.get(item.STATE));

        // Only state 1 makes the register text visible and clickable. Any other state sets it
        // INVISIBLE, which still keeps its space in the row layout.
        if (item.STATE == 1) {
            tvRegister.setVisibility(View.VISIBLE);
            tvRegister.setOnClickListener(view -> onItemClicked(item, view));
        }
        else {
            tvRegister.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private void onItemClicked(final NETWORK_SCAN data, View v) {
        // Without a listener the tap does nothing. When one is set, this adapter always reports
        // operation 0.
        if (listener != null) {
            listener.onScanItemSelected(0, data);
        }
    }

    public interface OnScanItemListener {
        void onScanItemSelected(int op, NETWORK_SCAN data);
    }
}
