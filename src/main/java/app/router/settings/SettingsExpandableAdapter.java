/*
 * Shows a two-level settings menu in an expandable list, with group rows from the ordered titles
 * and child rows from the items mapped to each title, both taken from a MenuData. Every lookup
 * indexes groupTitles first and then uses that title as the key into childrenByGroup, so the list
 * and the map must stay in step. Tapping a child compares its title with localized string
 * resources and reports the matching MenuIds constant to the listener. Row views are reused when
 * the list hands one back.
 */
package app.router.settings;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdador.ap.predatorx5.R;

import java.util.HashMap;
import java.util.List;

public class SettingsExpandableAdapter extends BaseExpandableListAdapter {

    public Context context = null;
    public List<String> groupTitles = null;
    /**
     * The list and the map are the MenuData's own objects, not copies, so later changes to that
     * MenuData appear here.
     */
    public HashMap<String, List<SettingsMenuItem>> childrenByGroup = null;
    public int collapseIconRes = 0;
    public int expandIconRes=0;
    public MenuIds.OnMenuActionListener listener = null;

    public SettingsExpandableAdapter(Context context, MenuData data, MenuIds.OnMenuActionListener listener) {
        this.context = context;
        this.listener = listener;
        this.groupTitles = data.groups;
        this.childrenByGroup = data.childrenByGroup;
        // Drawable ids are looked up by name at runtime, and getIdentifier returns 0 when no
        // drawable has that name.
        this.collapseIconRes = context.getResources().getIdentifier("ic_expand_less", "drawable", context.getPackageName());
        this.expandIconRes = context.getResources().getIdentifier("ic_expand_more", "drawable", context.getPackageName());
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        String groupTitle = groupTitles.get(groupPosition);
        // Every title in groupTitles needs an entry in childrenByGroup. Otherwise get returns null
        // and this call, like getChildrenCount, throws a NullPointerException.
        return childrenByGroup.get(groupTitle).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final SettingsMenuItem item = (SettingsMenuItem)getChild(groupPosition, childPosition);

        // A row is inflated only when none is offered for reuse. A reused row keeps its old text
        // and click listener until both are overwritten below.
        if(convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_item, null);
        }

        TextView listChild = (TextView)convertView.findViewById(R.id.list_child);
        listChild.setText(item.title);

        // The click listener is replaced on each bind so that a reused row reports the item it now
        // shows. The listener sits on the text view, not on the whole row.
        listChild.setOnClickListener(v -> onChildClicked(item, v));

        return convertView;
    }

    private void onChildClicked(final SettingsMenuItem data, View v) {
        // Matching is by displayed text in the current locale, so items must be titled with these
        // same string resources. For example, a child titled with the DATA_USAGE string reports
        // 12. A title that matches nothing is ignored, and listener must be non-null whenever a
        // title does match.
        if (data.title.equals(context.getResources().getString(R.string.notification))) {
            listener.onMenuActionSelected(MenuIds.NOTIFICATION);
        }
        else if (data.title.equals(context.getResources().getString(R.string.NETWORK_CONNECTION))) {
            listener.onMenuActionSelected(MenuIds.NETWORK_CONNECTION);
        }
        else if (data.title.equals(context.getResources().getString(R.string.NETWORK_MODE))) {
            listener.onMenuActionSelected(MenuIds.NETWORK_MODE);
        }
        else if (data.title.equals(context.getResources().getString(R.string.DATA_USAGE))) {
            listener.onMenuActionSelected(MenuIds.DATA_USAGE);
        }
        else if (data.title.equals(context.getResources().getString(R.string.SIM_PIN_MANAGEMENT))) {
            listener.onMenuActionSelected(MenuIds.SIM_PIN_MANAGEMENT);
        }
        else if (data.title.equals(context.getResources().getString(R.string.WAN_SETTING))) {
            listener.onMenuActionSelected(MenuIds.WAN_SETTING);
        }
        else if (data.title.equals(context.getResources().getString(R.string.DUAL_WAN_SETTING))) {
            listener.onMenuActionSelected(MenuIds.DUAL_WAN_SETTING);
        }
        else if (data.title.equals(context.getResources().getString(R.string.wifi_setting))) {
            listener.onMenuActionSelected(MenuIds.WIFI_SETTING);
        }
        else if (data.title.equals(context.getResources().getString(R.string.firmware_update))) {
            listener.onMenuActionSelected(MenuIds.FIRMWARE_UPDATE);
        }
        else if (data.title.equals(context.getResources().getString(R.string.RESTART_DEVICE))) {
            listener.onMenuActionSelected(MenuIds.RESTART_DEVICE);
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        String groupTitle = groupTitles.get(groupPosition);
        return childrenByGroup.get(groupTitle).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groupTitles.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groupTitles.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        String groupTitle = (String)getGroup(groupPosition);

        if(convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.list_group, null);
        }

        TextView listParent = (TextView)convertView.findViewById(R.id.list_parent);
        listParent.setText(groupTitle);

        ImageView im = (ImageView)convertView.findViewById(R.id.collapse_button);
        // The icon is set on every bind, showing ic_expand_less when the group is expanded and
        // ic_expand_more when it is collapsed, so recycled group rows reflect their own state.
        if (isExpanded) {
            im.setImageResource(R.drawable.ic_expand_less);
        }
        else {
            im.setImageResource(R.drawable.ic_expand_more);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Group and child ids are plain positions, not tied to particular items, so they are
        // reported as unstable when the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
