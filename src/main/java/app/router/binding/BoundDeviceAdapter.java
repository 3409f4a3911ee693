/*
 * Supplies the rows of an Android list of bound devices, one row per entry of the response's
 * data.list, each showing a name, a router MQTT UUID, an online badge and a last update time. The
 * constructor reads the current router's MQTT UUID from app preferences once, and an online row is
 * labelled connected when its UUID matches that value. updateData only swaps the backing list; as
 * with any BaseAdapter, the list view redraws only after notifyDataSetChanged.
 */
package app.router.binding;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_LIST_DEVICE;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_LIST_DEVICE.ListItem;

import app.prefs.AppPreferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class BoundDeviceAdapter extends BaseAdapter {

	public Context context;

	public HTTP_RES_LIST_DEVICE deviceResponse = new HTTP_RES_LIST_DEVICE();

	public List<ListItem> items = new ArrayList<>();

	public String router_uuid;

	// constructors
	public BoundDeviceAdapter (Context context, HTTP_RES_LIST_DEVICE res) {
		this.deviceResponse = res;
		// Holds the response's own list object, so later changes to that list show up in getCount
		// and getItem.
		this.items = res.data.list;
		this.context = context;

		AppPreferences appPreferences = new AppPreferences(this.context);
		router_uuid = appPreferences.getRouterMqttUuid();
	}

	public void updateData(HTTP_RES_LIST_DEVICE res) {
		this.deviceResponse = res;
		this.items = res.data.list;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ListItem device = (ListItem) getItem(position);
		// A recycled row is reused as it is; every text and background below is set on each call,
		// so the row keeps nothing from an earlier device.
		if (convertView == null) {
			// list view layout
			convertView = LayoutInflater.from(context).inflate(R.layout.bind_item_list, null);
		}

		TextView tv_device_name = (TextView) convertView.findViewById(R.id.tv_device_name);
		TextView tv_uuid = (TextView) convertView.findViewById(R.id.tv_uuid);
		TextView tv_lastupdate = (TextView) convertView.findViewById(R.id.tv_lastupdate);
		TextView tv_is_online = (TextView) convertView.findViewById(R.id.tv_is_online);

		// Only 0 counts as offline; any other value takes the online branch.
		if (device.online == 0) {
			tv_is_online.setText(context.getText(R.string.offline));
			tv_is_online.setBackgroundResource(R.drawable.block_shape);
		}
		else {
			if (device.router_mqtt_uuid.contentEquals(this.router_uuid))
				tv_is_online.setText(context.getText(R.string.CONNECTED));
			else
				tv_is_online.setText(context.getText(R.string.online));

			tv_is_online.setBackgroundResource(R.drawable.active_shape);
		}
		tv_device_name.setText(device.name);
		tv_uuid.setText(device.router_mqtt_uuid);

		// last_update is stored in UTC and shown in the local time zone
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

		Date date = new Date();
		try {
			// The pattern and the UTC zone read last_update as UTC; the same formatter is then
			// switched to the default zone to print it, so 12:00:00 UTC shows as 13:00:00 where
			// the default zone is UTC+1.
			date = sdf.parse(device.last_update);
		} catch (ParseException e) {
			e.printStackTrace();
			// If parsing fails, the text is shown as sent rather than a time it does not hold.
			tv_lastupdate.setText(device.last_update);
			return convertView;
		}
		sdf.setTimeZone(TimeZone.getDefault());
		String localTime = sdf.format(date);
		tv_lastupdate.setText(localTime);

		return convertView;
	}
}
