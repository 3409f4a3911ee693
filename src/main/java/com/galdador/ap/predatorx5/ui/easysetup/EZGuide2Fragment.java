/*
 * Middle page of the quick-setup guide. Back returns through navigateUp and Next opens the third
 * page. Title, menu and hidden bottom navigation are set up the same way on each guide page.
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

public class EZGuide2Fragment extends HostFragment {
    public Button backButton;
    public Button nextButton;

    public RouterViewModel viewModel;

    private void onBackClick(View view) {
        // navigateUp leaves this page for whatever destination sits below it on the back stack.
        getMainNavController().navigateUp();
    }
    private void onNextClick(View view) {
        getMainNavController().navigate(R.id.nav_ez_guide3);
    }

    @Override
    public  void  onCreateOptionsMenu(Menu menu, MenuInflater menuInflater){
        /**Inflating the overflow menu defined in res/menu */
        menuInflater.inflate(R.menu.easysetup, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Scoped to this fragment, so this page's view model is separate from those of the other
        // guide pages.
        viewModel = new ViewModelProvider(this).get(RouterViewModel.class);
        viewModel.register();

        showCustomTitle(getString(R.string.QUICK_SETUP));
        // Enables the onCreateOptionsMenu callback so the easysetup menu is inflated.
        setHasOptionsMenu(true);

        View root = inflater.inflate(R.layout.ez_guide2, container, false);
        backButton = root.findViewById(R.id.btn_Back);
        backButton.setOnClickListener(this::onBackClick);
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
