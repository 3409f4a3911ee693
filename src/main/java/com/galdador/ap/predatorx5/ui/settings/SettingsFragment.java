/*
 * Shows the settings menu as an expandable list in which at most one group stays open, and routes
 * each menu action to its screen. onCreateView asks the view model to load the sections and
 * observes them. Each emission rebuilds the adapter in bindAdapter, which also installs the expand
 * and collapse listeners. The open group is kept in a static field, so it outlives the view and is
 * expanded again when the list is rebuilt. onMenuActionSelected maps each menu id to a navigation
 * destination.
 */
package com.galdador.ap.predatorx5.ui.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.lifecycle.ViewModelProvider;

import app.ui.dialog.HostFragment;
import app.router.settings.MenuData;
import app.router.settings.MenuIds;
import app.router.settings.RouterSettingsViewModel;
import app.router.settings.SettingsExpandableAdapter;

import com.galdador.ap.predatorx5.R;

public class SettingsFragment extends HostFragment
        implements MenuIds.OnMenuActionListener
{
    /**
     * Index of the open group, or -1 when none is open. Because the field is static, every
     * instance shares it and it survives view recreation.
     */
    public static int selectedGroup = -1;
    public RouterSettingsViewModel viewModel;
    public ExpandableListView listView;
    public SettingsExpandableAdapter adapter;

    /**
     * Collapse any previous group expansion before expanding a new group.
     *  @param groupPosition the expanded group
     */
    private void collapsePreviousGroup(int groupPosition)
    {
        // A group being expanded again, or the first expansion, collapses nothing.
        if ((SettingsFragment.selectedGroup != -1) && (groupPosition != SettingsFragment.selectedGroup))
        {
            listView.collapseGroup(SettingsFragment.selectedGroup);
        }
        // This assignment must come after collapseGroup. ExpandableListView calls the collapse
        // listener from collapseGroup, and that listener resets the index to -1. For example, with
        // group 2 open and group 0 expanded, group 2 collapses, the index briefly becomes -1 and
        // then ends at 0.
        SettingsFragment.selectedGroup = groupPosition;
    }

    public final void bindAdapter(MenuData sections)
    {
        // Each sections emission replaces the adapter entirely, with this fragment as the menu
        // action listener.
        adapter = null;
        adapter = new SettingsExpandableAdapter(
                getActivity(), sections, this);
        listView.setAdapter(adapter);

        // to collapse other group
        listView.setOnGroupExpandListener(
                (int groupPosition) ->
                        // Collapse any previous group expansion before expand a new group
                        collapsePreviousGroup(groupPosition));
        // A user collapse clears the saved index, so a rebuilt list opens no group.
        listView.setOnGroupCollapseListener(
                (int groupPosition)->
                        SettingsFragment.selectedGroup = -1);
        if (SettingsFragment.selectedGroup >= 0)
        {
            // Restores the open group after a rebuild. This call also fires the expand listener,
            // but with the same position, so collapsePreviousGroup only rewrites the same index.
            listView.expandGroup(SettingsFragment.selectedGroup);
        }
    }

    @Override
    public void onMenuActionSelected(int menuId)
    {
        // Route to the corresponding fragment based on the ACTION id
        if (menuId == MenuIds.NOTIFICATION)
        {
            // An id with no matching branch falls through the chain and does nothing.
            getNavController().navigate(R.id.nav_notifications);
        }
        else if (menuId == MenuIds.NETWORK_CONNECTION)
        {
            getNavController().navigate(R.id.nav_settings_network_connect);
        }
        else if (menuId == MenuIds.NETWORK_MODE)
        {
            getNavController().navigate(R.id.nav_settings_network_mode);
        }
        else if (menuId == MenuIds.DATA_USAGE)
        {
            getNavController().navigate(R.id.nav_settings_datausage);
        }
        else if (menuId == MenuIds.SIM_PIN_MANAGEMENT)
        {
            getNavController().navigate(R.id.nav_settings_simpin);
        }
        else if (menuId == MenuIds.WAN_SETTING)
        {
            getNavController().navigate(R.id.nav_settings_wan);
        }
        else if (menuId == MenuIds.DUAL_WAN_SETTING)
        {
            getNavController().navigate(R.id.nav_settings_dual_wan);
        }
        else if (menuId == MenuIds.WIFI_SETTING)
        {
            getNavController().navigate(R.id.nav_settings_wifi);
        }
        else if (menuId == MenuIds.FIRMWARE_UPDATE)
        {
            getNavController().navigate(R.id.nav_settings_fw_update);
        }
        else if (menuId == MenuIds.RESTART_DEVICE)
        {
            getNavController().navigate(R.id.nav_settings_restart_device);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState)
    {
        viewModel = new ViewModelProvider(this).get(RouterSettingsViewModel.class);
        // The context is set before loadSections, which runs before the observer is attached.
        viewModel.setContext(getContext());

        viewModel.loadSections();

        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.fragment_settings, container, false);

        listView = root.findViewById(R.id.expadable_listview);

        // Tying the observer to the view lifecycle drops it when the view is destroyed. A new view
        // rebinds from the current sections.
        viewModel.getSections().observe(getViewLifecycleOwner(),
                    sections ->
                            bindAdapter(sections));

        // This screen shows the bottom navigation, while the sub-screens opened from here
        // (restart, SIM PIN, WAN) hide it.
        showBottomNav();
        return root;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }
}
