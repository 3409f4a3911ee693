/*
 * Turns a parental control response into list rows. Each row shows the device name, the time range
 * with its weekdays as localized names, the URL and an enable switch. getCount and getItem read
 * the rows straight from data.List. getView inflates each row and wires two clicks to the
 * listener, tagging them with action 2 for the row and 3 for the switch. formatWeekdays turns the
 * Weekday bitmask into the text shown next to the time.
 */
package app.ui.parentalcontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL;
import com.google.android.material.switchmaterial.SwitchMaterial;

public class ParentalControlAdapter extends BaseAdapter {
    public interface OnCtrlItemActionListener {
        void onAction(int action, MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL.CtrlItem ctrlItem);
    }

    /**
     * The constructor and setControl replace this value. getCount and getItem read its List, so
     * both the object and its List must be non-null whenever the list view asks for rows.
     */
    public MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL data = new MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL();
    public Context context;

    public int selectedIndex = 0;
    public boolean inEditMode = false;
    public ParentalControlAdapter.OnCtrlItemActionListener listener;

    public ParentalControlAdapter(Context context, MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL data,
                                  ParentalControlAdapter.OnCtrlItemActionListener listener) {
        this.data = data;
        this.context = context;
        this.listener = listener;
    }

    /**
     * Only swaps the reference. Rows already drawn keep the old items until the adapter is told
     * its data changed.
     */
    public void setControl(MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL data) {
        this.data = data;
    }

    /**
     * "weekday": weekday  Sun. = 64, Mon. = 1, Tue. = 2, ... , Sat. = 32
     */
    public String formatWeekdays(int day) {
        // Each set bit from 0 to 6 adds one localized day name plus a comma, in order from Monday
        // to Sunday, and bits above 6 are ignored. For example, 65 sets bits 0 and 6, giving the
        // Monday and Sunday strings joined by a comma once the trailing comma is cut. A value of 0
        // returns an empty string.
        String result = "";
        if ((day & 1) == 1) {
            result += context.getString(R.string.MON) + ",";
        }
        if ((day & (1 << 1)) == (1 << 1)) {
            result += context.getString(R.string.TUE) + ",";
        }
        if ((day & (1 << 2)) == (1 << 2)) {
            result += context.getString(R.string.WED) + ",";
        }
        if ((day & (1 << 3)) == (1 << 3)) {
            result += context.getString(R.string.THU) + ",";
        }
        if ((day & (1 << 4)) == (1 << 4)) {
            result += context.getString(R.string.FRI) + ",";
        }
        if ((day & (1 << 5)) == (1 << 5)) {
            result += context.getString(R.string.SAT) + ",";
        }
        if ((day & (1 << 6)) == (1 << 6)) {
            result += context.getString(R.string.SUN) + ",";
        }
        if (result.length() > 1) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    @Override
    public int getCount() {
        return data.List.size();
    }

    @Override
    public Object getItem(int i) {
        return data.List.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Row clicks report action 2 and switch clicks report action 3. With a null listener, both
     * clicks are dropped.
     */
    private void onItemClick(MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL.CtrlItem item, View v) {
        if (listener != null) {
            listener.onAction(2, item);
        }
    }

    private void onSwitchClick(MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL.CtrlItem item, View v) {
        if (listener != null) {
            listener.onAction(3, item);
        }
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL.CtrlItem item =
                (MQTT_QCMD_RES_WIFI_PARENTAL_CONTROL.CtrlItem) getItem(i);

        // A fresh row is inflated on every call, and the recycled view argument is not reused.
        // Because the parent is null, layout params from the row's root element are not applied.
        View child = LayoutInflater.from(context)
                .inflate(R.layout.device_pactrl_item, null);

        TextView tvName = child.findViewById(R.id.tv_device_name);
        TextView tvTime = child.findViewById(R.id.tv_time);
        TextView tvUrl = child.findViewById(R.id.tv_url);
        SwitchMaterial switchMaterial = child.findViewById(R.id.switch_status);

        child.setOnClickListener(v -> {
            onItemClick(item, v);
        });
        tvName.setText(item.DeviceName);
        String weekDays = formatWeekdays(item.Weekday);
        tvTime.setText(item.TimeStart + "-" + item.TimeEnd + " " + weekDays);
        tvUrl.setText(item.Url);
        switchMaterial.setChecked(item.Enable);
        // The handler does not write the new checked state back to item.Enable. The listener
        // therefore receives the item with the value it had before the click.
        switchMaterial.setOnClickListener(v -> {
            onSwitchClick(item, v);
        });
        return child;
    }
}
