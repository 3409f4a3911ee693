/*
 * Collects a four-character verification code and a new password typed twice, then asks
 * AccountViewModel.changePassword to apply them for the email passed under the "eMail" argument.
 * submitChange checks the inputs before any request. On success, handleChangeResult stores the new
 * password and goes back.
 */
package com.galdador.ap.predatorx5.ui.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_RESULT_MESSAGE;
import com.google.android.material.textfield.TextInputLayout;

import app.prefs.AppPreferences;
import app.ui.dialog.HostFragment;
import app.account.AccountViewModel;

public class ChangePwVerifycodeFragment extends HostFragment {

    /**
     * Stays empty when the fragment has no arguments, which makes submitChange stop before sending
     * anything.
     */
    public String email = "";
    public AccountViewModel viewModel;
    public AppCompatEditText verifyCodeInput;
    public TextInputLayout passwordLayout;
    public TextInputLayout confirmLayout;
    public EditText passwordInput;
    public EditText confirmInput;



    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_changepw_verifycode, container, false);
        resetActionBar();

        if(getArguments() != null) {
            email = getArguments().getString("eMail");
        }

        viewModel = new ViewModelProvider(this)
                .get(AccountViewModel.class);

        viewModel.register();

        Button confirmButton = view.findViewById(R.id.btnConfirm);
        confirmButton.setOnClickListener(this::onConfirmClicked);

        verifyCodeInput = view.findViewById(R.id.et_verifycode);

        passwordLayout = view.findViewById(R.id.et_password);
        // Both layouts hold a child with the same id, so each lookup is scoped to its own layout
        // to reach the right field.
        passwordInput = passwordLayout.findViewById(R.id.passwordTextInputEditText);

        confirmLayout = view.findViewById(R.id.et_confirm_password);
        confirmInput = confirmLayout.findViewById(R.id.passwordTextInputEditText);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void onConfirmClicked(View v) {
        submitChange();
    }


    public final void handleChangeResult(HTTP_RES_RESULT_MESSAGE result) {
        if(result.result == 0) {
            showToastWithDuration(getResources().getString(R.string.UPDATE_SUCCESS), Toast.LENGTH_SHORT);
            AppPreferences prefs = new AppPreferences(getContext());
            // Saves the password field's current text, which had to match the confirm field in
            // submitChange.
            prefs.setCurrentUserPassword(passwordInput.getText().toString());
            getNavController().popBackStack();
        }
        else {
            if(result.message != null && result.message.length() > 0)
                showToastWithDuration(result.message, Toast.LENGTH_LONG);
        }
    }

    public final void submitChange() {
        // The checks run in order: the two passwords must match exactly, the code must be four
        // characters, and the email must be non-empty. The first failing check stops the submit;
        // only the first two show a toast.
        if(passwordInput.getText().toString().compareTo(confirmInput.getText().toString()) != 0) {
            showToastWithDuration(getResources().getString(R.string.error_password_compare), Toast.LENGTH_SHORT);
            return;
        }

        if(verifyCodeInput.getText().length() != 4) {
            showToastWithDuration(getResources().getString(R.string.error_password_length), Toast.LENGTH_SHORT);
            return;
        }

        if(email.length() == 0)
            return;

        // The observer is tied to the view lifecycle, so results that arrive after the view is
        // destroyed are not delivered.
        viewModel.changePassword(email, verifyCodeInput.getText().toString(), passwordInput.getText().toString())
                .observe(getViewLifecycleOwner(), this::handleChangeResult);
    }


}
