/*
 * Last page of the quick-setup guide. Finish records in preferences that the guide has been
 * completed, unwinds the back stack to the dashboard and opens quick setup from there. Back
 * returns one step through navigateUp.
 */
package com.galdador.ap.predatorx5.ui.easysetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.R;

import app.prefs.AppPreferences;
import app.router.binding.RouterViewModel;
import app.ui.dialog.HostFragment;

public class EZGuide3Fragment extends HostFragment {
    public Button backButton;
    public Button nextButton;

    public RouterViewModel viewModel;

    private void onBackClick(View view) {
        getMainNavController().navigateUp();
    }
    private void onFinishClick(View view) {
        AppPreferences pref = new AppPreferences(getContext());
        // The flag is written before any navigation, so it is stored whether or not the user later
        // completes quick setup.
        pref.setEzGuideline(true);
        // Popping to the dashboard with inclusive false removes the guide pages above it, so
        // leaving quick setup lands on the dashboard rather than back in the guide.
        getMainNavController().popBackStack(R.id.nav_dashboard, false);
        getMainNavController().navigate(R.id.nav_easysetup);
    }

    @Override
    public  void  onCreateOptionsMenu(Menu menu, MenuInflater menuInflater){
        /**Inflating the overflow menu defined in res/menu */
        menuInflater.inflate(R.menu.easysetup, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        viewModel = new ViewModelProvider(this).get(RouterViewModel.class);
        viewModel.register();

        showCustomTitle(getString(R.string.QUICK_SETUP));
        // Enables the onCreateOptionsMenu callback so the easysetup menu appears on this page too.
        setHasOptionsMenu(true);


        View root = inflater.inflate(R.layout.ez_guide3, container, false);
        backButton = root.findViewById(R.id.btn_Back);
        backButton.setOnClickListener(this::onBackClick);
        nextButton = root.findViewById(R.id.btn_Next);
        nextButton.setOnClickListener(this::onFinishClick);

        hideBottomNav();
        return root;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
