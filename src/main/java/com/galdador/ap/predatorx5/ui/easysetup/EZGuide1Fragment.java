/*
 * First page of the quick-setup guide. It shows a static guide layout under the quick-setup title
 * with the easysetup menu, hides the bottom navigation, and opens the second page when Next is
 * pressed.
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

import app.router.binding.RouterViewModel;
import app.ui.dialog.HostFragment;

public class EZGuide1Fragment extends HostFragment {
    public Button backButton;
    public Button nextButton;

    public RouterViewModel viewModel;

    private void onNextClick(View view) {
        getMainNavController().navigate(R.id.nav_ez_guide2);
    }


    @Override
    public  void  onCreateOptionsMenu(Menu menu, MenuInflater menuInflater){
        /**Inflating the overflow menu defined in res/menu */
        menuInflater.inflate(R.menu.easysetup, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // ViewModelProvider(this) scopes the view model to this fragment, so each guide page gets
        // its own RouterViewModel instance.
        viewModel = new ViewModelProvider(this).get(RouterViewModel.class);
        viewModel.register();

        // Without this call the fragment's onCreateOptionsMenu is not invoked, and the easysetup
        // menu would not appear.
        setHasOptionsMenu(true);

        showCustomTitle(getString(R.string.QUICK_SETUP));

        View root = inflater.inflate(R.layout.ez_guide1, container, false);
        backButton = root.findViewById(R.id.btn_Back);
        nextButton = root.findViewById(R.id.btn_Next);
        nextButton.setOnClickListener(this::onNextClick);

        hideBottomNav();
        return root;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
