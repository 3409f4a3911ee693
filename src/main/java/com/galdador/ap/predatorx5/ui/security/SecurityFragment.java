/*
 * Shows the security menu, where each of four text rows opens its own screen through the main
 * navigation controller: malicious site block, network attack block, IoT protection and parental
 * control. The view model is created and registered as the view is built, and the bottom
 * navigation is shown, which the three blocking screens hide.
 */
package com.galdador.ap.predatorx5.ui.security;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.R;

import app.ui.dialog.HostFragment;
import app.ui.wifisecurity.WifiSecurityViewModel;

public class SecurityFragment extends HostFragment {
    public WifiSecurityViewModel viewModel;
    public TextView msitesView;
    public TextView netAttackView;
    public TextView iotProtectionView;
    public TextView parentalView;

    /**
     * The clicked view is ignored; only the navigation action id chooses the destination screen.
     */
    private void openMsiteBlock(View v) {
        getMainNavController().navigate(R.id.action_nav_security_to_nav_security_msiteblk);
    }

    private void openNetAttackBlock(View v) {
        getMainNavController().navigate(R.id.action_nav_security_to_nav_security_netatkblk);
    }

    private void openIotProtection(View v) {
        getMainNavController().navigate(R.id.action_nav_security_to_nav_security_iotprot);
    }

    private void openParental(View v) {
        getMainNavController().navigate(R.id.action_nav_security_to_nav_parental);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root;

        // Scoped to this fragment, so each detail screen gets its own instance.
        viewModel = new ViewModelProvider(this).get(WifiSecurityViewModel.class);
        viewModel.register();

        // Brings back the bottom navigation that the blocking screens hide with hideBottomNav.
        showBottomNav();

        root = inflater.inflate(R.layout.fragment_security, container, false);

        msitesView = root.findViewById(R.id.tvMSites);
        msitesView.setOnClickListener(v -> openMsiteBlock(v));
        netAttackView = root.findViewById(R.id.tvNAttack);
        netAttackView.setOnClickListener(v -> openNetAttackBlock(v));
        iotProtectionView = root.findViewById(R.id.tvIoTProtection);
        iotProtectionView.setOnClickListener(v -> openIotProtection(v));
        parentalView = root.findViewById(R.id.tvParental);
        parentalView.setOnClickListener(v -> openParental(v));

        return root;
    }
}
