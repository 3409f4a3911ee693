/*
 * Lets the user pick automatic or manual network registration and the radio access capability of
 * the router's modem. onCreateView requests the current search settings. onNetworkSearch keeps the
 * reply in mNetworkSearch, checks the matching radio button and shows the matching capability
 * label on the spinner button. The spinner opens a list dialog built from IdxMapping and
 * CAPMapping, and onItemSelected keeps the chosen index in mSelCapIndex until Apply. Apply sends
 * the changes and tracks their replies in pendingCommands, and the options menu opens the network
 * search screen.
 */
package com.galdador.ap.predatorx5.ui.settings;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_NETWORK_MODE_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_NETWORK_SEARCH_GET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_MODEM_NETWORK_SEARCH_SET;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_NETWORK_SEARCH;
import com.galdador.ap.predatorx5.data.model.MQTT_QCMD_RES_RESULT;
import com.galdador.ap.predatorx5.ui.common.SpinnerButton;

import app.ui.dialog.HostFragment;
import app.ui.dialog.ListWithCancelDialog;
import app.router.settings.RouterSettingsViewModel;

import java.util.ArrayList;

public class NetworkModeFragment extends HostFragment implements ListWithCancelDialog.ItemSelectListener{

    // radio button id -> REG_MODE value
    public static SparseArray<Integer> sRadioGroupMap = new SparseArray<>();

    public RadioGroup      mRadioGroup;
    public RadioButton     mAutoRadioButton;
    public RadioButton     mManualRadioButton;
    public RouterSettingsViewModel   viewModel;
    /**
     * The last GET reply; Apply does nothing until it is set, and its RAT_CAP decides whether a
     * mode set is sent.
     */
    public MQTT_QCMD_RES_NETWORK_SEARCH mNetworkSearch;
    public SpinnerButton   sp_mode;

    /**
     * Index into IdxMapping of the chosen capability; it stays 0 until a reply or a list selection
     * changes it.
     */
    public int mSelCapIndex = 0;
    public ArrayList<String> pendingCommands = new ArrayList<String> ();

    public NetworkModeFragment() {
    }

    /**
     * Entry i of the list is the label for IdxMapping entry i, so the dialog's selection index can
     * be stored as mSelCapIndex directly.
     */
    private void onModeSpinnerClick(View v) {
        ArrayList<String> items = new ArrayList<String> ();
        for(int i = 0 ; i < MQTT_QCMD_RES_NETWORK_SEARCH.IdxMapping.size() ; i++) {
            String key = MQTT_QCMD_RES_NETWORK_SEARCH.IdxMapping.get(i);
            items.add(MQTT_QCMD_RES_NETWORK_SEARCH.CAPMapping.get(key));
        }
        ListWithCancelDialog dlg = new ListWithCancelDialog(getContext(),  mSelCapIndex, items, this);
        // onItemSelected checks this tag to route the choice back to the spinner.
        dlg.setTag("ConnectMode");
        dlg.show();
    }

    /**
     * The search mode is always sent, but the capability only when it differs from the last
     * reply's RAT_CAP. Both replies are tracked in pendingCommands under a 15 s timeout tagged
     * "btnApply".
     */
    private void onApplyClick(View v)
    {
        pendingCommands.clear();
        if (mNetworkSearch != null){

            int radioID = mRadioGroup.getCheckedRadioButtonId();
            // set radio...
            MQTT_QCMD_MODEM_NETWORK_SEARCH_SET request = new MQTT_QCMD_MODEM_NETWORK_SEARCH_SET();
            // For example, with manual checked the request carries REG_MODE 1.
            request.router.REG_MODE = sRadioGroupMap.get(radioID);
            viewModel.setNetworkSearch(request).observe(getViewLifecycleOwner(), (data) ->{
                onSetResult(data);
            });
            pendingCommands.add("QCMD_MODEM_NETWORK_SEARCH_SET");

            String key =  MQTT_QCMD_RES_NETWORK_SEARCH.IdxMapping.get(mSelCapIndex);
            // Example: if mSelCapIndex points to a key other than the last reply's RAT_CAP, a mode
            // set is sent as well and two names are pending.
            if(key.compareTo(mNetworkSearch.RAT_CAP) != 0) {
                // set connection modes...
                MQTT_QCMD_MODEM_NETWORK_MODE_SET modeRequest = new MQTT_QCMD_MODEM_NETWORK_MODE_SET();
                modeRequest.router.RAT_CAP = key;
                viewModel.setNetworkMode(modeRequest).observe(getViewLifecycleOwner(), (data) ->{
                    onSetResult(data);
                });
                pendingCommands.add("QCMD_MODEM_NETWORK_MODE_SET");
            }

            if(pendingCommands.size() != 0 ) {
                showProgressMessageTimed(15000, "btnApply");
            }

        }
    }

    /**
     * Three separate checks, one for each command name. The toast appears only when a reply
     * empties the list, so with two names pending only the second reply shows it. A reply that
     * arrives when nothing is pending also hides progress and shows the toast. Replies tagged
     * QCMD_MODEM_NETWORK_SCAN_GET are handled the same way.
     */
    public final void onSetResult(MQTT_QCMD_RES_RESULT data) {
        if ( data.Message.compareTo("QCMD_MODEM_NETWORK_SEARCH_SET") == 0) {
            pendingCommands.remove("QCMD_MODEM_NETWORK_SEARCH_SET");
            if(pendingCommands.size() == 0) {
                dismissProgress();
                showToast( getResources().getString(R.string.UPDATE_SUCCESS));
            }
        }
        if ( data.Message.compareTo("QCMD_MODEM_NETWORK_MODE_SET") == 0) {
            pendingCommands.remove("QCMD_MODEM_NETWORK_MODE_SET");
            if(pendingCommands.size() == 0) {
                dismissProgress();
                showToast(getResources().getString(R.string.UPDATE_SUCCESS));
            }
        }
        if ( data.Message.compareTo("QCMD_MODEM_NETWORK_SCAN_GET") == 0) {
            pendingCommands.remove("QCMD_MODEM_NETWORK_SCAN_GET");
            if(pendingCommands.size() == 0) {
                dismissProgress();
                showToast(getResources().getString(R.string.UPDATE_SUCCESS));
            }
        }
    }

    public final void onNetworkSearch(MQTT_QCMD_RES_NETWORK_SEARCH data) {
        if ( data.Message.compareTo("QCMD_MODEM_NETWORK_SEARCH_GET") == 0) {
            mNetworkSearch = data;

            // REG_MODE 1 is a manual registration, any other value auto.
            mRadioGroup.check(mNetworkSearch.REG_MODE == 1 ? R.id.rb_manual : R.id.rb_auto);

            // If RAT_CAP matches no entry, mSelCapIndex and the spinner text keep their earlier
            // values. If several entries match, the last one wins.
            for(int i = 0 ; i < MQTT_QCMD_RES_NETWORK_SEARCH.IdxMapping.size() ; i++) {
                if(mNetworkSearch.RAT_CAP.compareTo(MQTT_QCMD_RES_NETWORK_SEARCH.IdxMapping.get(i)) == 0) {
                    mSelCapIndex = i;
                    // The label is looked up in CAPMapping by the reply's RAT_CAP, the same key
                    // that was matched.
                    sp_mode.setText(MQTT_QCMD_RES_NETWORK_SEARCH.CAPMapping.get(mNetworkSearch.RAT_CAP));
                }
            }
            // Ends the progress that onCreateView showed while waiting for this reply.
            dismissProgress();
        }
    }

    @Override
    public void onDelayTimeout(String tag) {
        super.onDelayTimeout(tag);

        // Only the Apply timeout shows a toast. isAdded guards getResources, which needs the
        // fragment to be attached to a context.
        if(tag.contentEquals("btnApply")) {
            if(isAdded())
                showToast(getResources().getString(R.string.REQUEST_TIMEOUT));
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu,
                                    MenuInflater inflater)
    {
        inflater.inflate(R.menu.network_search, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.search:
                // The search menu item opens the network search screen; any other item goes to the
                // superclass.
                getNavController().navigate(R.id.nav_settings_network_search);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(RouterSettingsViewModel.class);
        viewModel.register();

        View rootView = inflater.inflate(R.layout.fragment_settings_network_mode, container,false);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        // show network mode...
        mRadioGroup     = rootView.findViewById(R.id.mRadioGroup);
        mAutoRadioButton   = rootView.findViewById(R.id.rb_auto);
        mManualRadioButton   = rootView.findViewById(R.id.rb_manual);

        sp_mode = rootView.findViewById(R.id.spinnerNWmode);
        sp_mode.setOnClickListener(v -> {
            onModeSpinnerClick(v);
        });

        MQTT_QCMD_MODEM_NETWORK_SEARCH_GET req = new MQTT_QCMD_MODEM_NETWORK_SEARCH_GET();
        // Registered before the radio map is filled; the map is read only on Apply, and the view
        // lifecycle owner delivers the reply only after onCreateView returns.
        viewModel.getNetworkSearch(req).observe(getViewLifecycleOwner(), (msg) -> {
            onNetworkSearch(msg);
        });
        showProgress();

        sRadioGroupMap.clear();
        sRadioGroupMap.append(R.id.rb_auto, 0);
        sRadioGroupMap.append(R.id.rb_manual, 1);

        Button apply = rootView.findViewById(R.id.btnApply);
        apply.setOnClickListener(v -> {
            onApplyClick(v);
        });

        return rootView;
    }

    @Override public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemSelected(String tag, int selection, String item) {
        // A selection only changes the label and the index; nothing is sent to the router until
        // Apply.
        if(tag.compareTo("ConnectMode") == 0){
            sp_mode.setText(item);
            if(mSelCapIndex != selection){
                mSelCapIndex = selection;
            }
        }
    }
}
