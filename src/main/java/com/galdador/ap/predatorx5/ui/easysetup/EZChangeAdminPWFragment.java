/*
 * Collects a new admin password twice and checks that the two entries match. It then chains two
 * router requests through view-model observers: first a login with the stored admin password, then
 * the password change itself. onCreateView attaches both observers, so it must run before
 * submitPasswordChange; the later calls in submitPasswordChange and onAccountLoginResult attach no
 * observers of their own. The newPassword field carries the typed value from submit to the change
 * result. A timed progress tagged CHANGE_ADMIN_PW_TIMEOUT covers the whole chain until
 * onChangePasswordResult dismisses it or the timeout shows a toast.
 */
package com.galdador.ap.predatorx5.ui.easysetup;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.HTTPS_EZRES_ACCOUNT_LOGIN;
import com.galdador.ap.predatorx5.data.model.HTTPS_RES_CHANGE_ADMINPW;
import com.google.android.material.textfield.TextInputLayout;

import app.prefs.AppPreferences;
import app.router.binding.RouterViewModel;
import app.ui.dialog.HostFragment;

/**
 * Quick-setup step for the admin password. Submitting logs in with the stored admin password, the
 * login result sends the change request, and a successful change goes on to the Wi-Fi setup.
 */
public class EZChangeAdminPWFragment  extends HostFragment {
    public TextInputLayout oldPasswordLayout;
    public TextInputLayout passwordLayout;
    public TextInputLayout confirmPasswordLayout;
    public EditText oldPasswordEdit;
    public EditText passwordEdit;
    public EditText confirmPasswordEdit;
    public RouterViewModel viewModel;

    /**
     * Captured on submit. It goes to preferences and to setAdminPassword only after the change
     * returns result 0.
     */
    public String newPassword;


    private void onConfirmClick(View view) {
        submitPasswordChange();
    }
    @Override
    public void onDelayTimeout(String tag) {
        super.onDelayTimeout(tag);
        // The check uses contains rather than equals, so any tag that includes this text triggers
        // the toast; other tags get only the base handling.
        if (tag.contains("CHANGE_ADMIN_PW_TIMEOUT"))
            showToast(getResources().getString(R.string.REQUEST_TIMEOUT));
    }
    /**
     * Called with every value the login observer receives. A non-zero result does nothing here,
     * leaving the progress open until its timeout. On success, the old password sent is the one
     * held in preferences, not the text in the old-password field, and the login token goes to the
     * view model before the change request is sent.
     */
    public final void onAccountLoginResult(HTTPS_EZRES_ACCOUNT_LOGIN response) {
        if (response.result == 0) {
            AppPreferences pref = new AppPreferences(getContext());

            String oldPassword = pref.getAdminPassword();
            RouterViewModel.setAdminPassword(pref.getAdminPassword());
            RouterViewModel.setToken(response.accesstoken);
            // The new password is read from the field again here rather than taken from
            // newPassword.
            viewModel.changeAdminPassword(oldPassword, passwordEdit.getText().toString());

        }
    }
    /**
     * On result 0 the new password is stored both in the view model and in preferences before
     * navigating, so later logins use it.
     */
    public final void onChangePasswordResult(HTTPS_RES_CHANGE_ADMINPW response) {
        if (response.result == 0) {
            RouterViewModel.setAdminPassword(newPassword);
            AppPreferences pref = new AppPreferences(getContext());
            pref.setAdminPassword(newPassword);
            RouterViewModel.setToken(response.accesstoken);

            getMainNavController().navigate(R.id.nav_ez_wifisetup);
        }
        // Integer.MIN_VALUE means no response yet; only the progress is dismissed
        else if (response.result != Integer.MIN_VALUE) {
            showToast("Password Changed Failed");
        }

        // Runs for every value the observer gets, including the no-response value, so the progress
        // from submit closes whenever this observer fires.
        dismissProgress();


    }
    public final void submitPasswordChange() {
        // compareTo returns 0 only for identical strings, so the match is exact and
        // case-sensitive; for example, "abc" against "abC" shows the error and sends nothing.
        if(passwordEdit.getText().toString().compareTo(confirmPasswordEdit.getText().toString()) != 0) {
            showToastWithDuration(getResources().getString(R.string.error_password_compare), Toast.LENGTH_SHORT);
            return;
        }

        AppPreferences pref = new AppPreferences(getContext());
        final String email = pref.getCurrentUserEmail();

        // Without a stored user email the submit ends here with no message and no progress shown.
        if(email.length() == 0)
            return;
        newPassword = passwordEdit.getText().toString();
        // Shows progress for 10000 ms; if no change result dismisses it first, onDelayTimeout
        // receives this tag and shows the timeout toast.
        showProgressMessageTimed(10000, "CHANGE_ADMIN_PW_TIMEOUT");
        // Starts the chain; the login result arrives through the observer attached in
        // onCreateView.
        viewModel.loginAccount(pref.getAdminPassword());
    }


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_change_adminpw, container, false);

        hideBottomNav();

        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(false);
            getActionBar().setDisplayShowTitleEnabled(false);

        }

        viewModel = new ViewModelProvider(this).get(RouterViewModel.class);
        viewModel.register();


        Button confirmButton = root.findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(this::onConfirmClick);


        oldPasswordLayout = root.findViewById(R.id.et_old_pw);
        oldPasswordEdit = oldPasswordLayout.findViewById(R.id.passwordTextInputEditText);

        passwordLayout = root.findViewById(R.id.et_password);
        passwordEdit = passwordLayout.findViewById(R.id.passwordTextInputEditText);

        confirmPasswordLayout = root.findViewById(R.id.et_confirm_password);
        confirmPasswordEdit = confirmPasswordLayout.findViewById(R.id.passwordTextInputEditText);

        // These empty-argument calls supply the LiveData that carries the login and change
        // results; using the view lifecycle owner stops delivery once the view is destroyed.
        viewModel.loginAccount("").observe(getViewLifecycleOwner(), this::onAccountLoginResult);
        viewModel.changeAdminPassword("", "").observe(getViewLifecycleOwner(), this::onChangePasswordResult);

        return root;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
