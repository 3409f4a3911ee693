/*
 * Easy-setup hub screen where the user taps one of two icons to choose between 5G WAN setup and
 * WAN setup. When the hosting MainActivity reports its Wi-Fi reboot flag, onCreateView forwards
 * straight away instead. It goes to the WAN setup screen and then, depending on the WAN mode
 * string, to 5G setup, the admin password change or the internet check. It also sets
 * RouterViewModel.isSetupDone and hides the bottom navigation.
 */
package com.galdador.ap.predatorx5.ui.easysetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.MainActivity;
import com.galdador.ap.predatorx5.R;

import app.ui.dialog.HostFragment;
import app.router.binding.RouterViewModel;

public class EZ5GWanFragment extends HostFragment {
    public ConstraintLayout fiveGWanContainer, fiveGSetupLayout, wanSetupLayout;
    public ImageView fiveGWanIcon, wanIcon;
    public int tabIndex = 0;
    public Button backButton, nextButton;
    public RouterViewModel viewModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(this).get(RouterViewModel.class);
        viewModel.register();

        // Static flag set as soon as this screen builds its view, whichever path follows.
        RouterViewModel.isSetupDone = true;

        View root = inflater.inflate(R.layout.fragment_ez_base, container, false);
        fiveGWanContainer = root.findViewById(R.id.ez_5g_wan);
        fiveGWanIcon = fiveGWanContainer.findViewById(R.id.iv_5g_wan);
        wanIcon = fiveGWanContainer.findViewById(R.id.iv_wan);
        backButton = root.findViewById(R.id.btn_Back);
        nextButton = root.findViewById(R.id.btn_Next);
        fiveGSetupLayout = root.findViewById(R.id.ez_5g_setup);
        wanSetupLayout = root.findViewById(R.id.ez_wan_setup);
        // The casts need the host activity to be MainActivity; any other host throws
        // ClassCastException here.
        if(((MainActivity)getActivity()).getWiFiRebootFlag()) {
            getMainNavController().navigate(R.id.nav_ez_wanset);
            String wanMode = ((MainActivity) getActivity()).getWanMode();
            // Example: a mode string containing "SIM_PIN_WIFI_RECOVER" continues to 5G setup; one
            // containing neither marker is treated as coming from Ethernet WAN.
            if (wanMode.contains("SIM_PIN_WIFI_RECOVER")) {
                getMainNavController().navigate(R.id.nav_ez_5gset);
            } else if (wanMode.contains("CHANGE_ADMIN_PW_TIMEOUT")) {
                getMainNavController().navigate(R.id.nav_change_adminpw);
            } else {//From ethernet wan
                //Move to check internet
                Bundle bundle = new Bundle();
                // The internet check receives the origin "Ethernet" along with the unchanged WAN
                // mode string.
                bundle.putString("from", "Ethernet");
                bundle.putString("WanMode", wanMode);
                getMainNavController().navigate(R.id.nav_ez_internet, bundle);
            }
        }

        fiveGWanIcon.setOnClickListener(v -> {
            onFiveGSetClick(v);
        });

        wanIcon.setOnClickListener(v -> {
            onWanSetClick(v);
        });

        hideBottomNav();

        return root;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void onFiveGSetClick(View v) {
        getMainNavController().navigate(R.id.nav_ez_5gset);
    }

    private void onWanSetClick(View v) {
        getMainNavController().navigate(R.id.nav_ez_wanset);
    }
}
