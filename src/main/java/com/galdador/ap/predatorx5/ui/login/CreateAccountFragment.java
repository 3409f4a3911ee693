/*
 * Drives the account creation form. It checks the email format and that both password fields
 * match, then calls AccountViewModel.createAccount. When the observed result succeeds, it passes
 * the email and password on to the captcha screen. The agree checkbox both recolors the confirm
 * button and gates submission in onConfirmClicked. The agreement line is one spannable string
 * whose license and privacy parts are clickable spans that open external pages.
 */
package com.galdador.ap.predatorx5.ui.login;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_CREATE_ACCOUNT;
import com.google.android.material.textfield.TextInputLayout;

import app.ui.dialog.HostFragment;
import app.account.AccountViewModel;
import app.core.base.common.util.EmailValidator;
import app.router.client.common.util.LegalLinks;

public class CreateAccountFragment extends HostFragment {

    public AppCompatEditText emailInput;
    public TextInputLayout passwordLayout;
    public TextInputLayout confirmLayout;
    public EditText passwordInput;
    public EditText confirmInput;
    public AppCompatCheckBox agreeCheckBox;
    public TextView licenseText;
    public TextView privacyText;
    public AccountViewModel viewModel;
    public AppCompatTextView formatErrorText;
    public Button confirmButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_create_account, container, false);
        resetActionBar();

        viewModel = new ViewModelProvider(this)
                .get(AccountViewModel.class);

        viewModel.register();

        formatErrorText = view.findViewById(R.id.formatError);
        formatErrorText.setVisibility(View.INVISIBLE);
        confirmButton = view.findViewById(R.id.btnConfirm);
        emailInput = view.findViewById(R.id.et_email);
        // The watcher hides the format error as soon as the email text changes after a failed
        // submit.
        emailInput.addTextChangedListener(createEmailWatcher(emailInput, formatErrorText));
        agreeCheckBox = view.findViewById(R.id.cb_Agree);
        // Recolors on each tap so the button reflects the new checked state. The button stays
        // clickable while gray.
        agreeCheckBox.setOnClickListener(this::updateButtonBackground);

        confirmButton.setOnClickListener(this::onConfirmClicked);

        licenseText = view.findViewById(R.id.tv_acer_licence);
        privacyText = view.findViewById(R.id.tv_privacy);

        String iAgreeText = getString(R.string.i_agree_to);
        String licenseLabel = getString(R.string.acer_license);
        String privacyPolicyText = getString(R.string.privacy_policy);
        // The text is laid out as prefix, space, license label, " & ", privacy label, and the
        // offsets below depend on exactly these separators.
        String fullText = iAgreeText + " " + licenseLabel + " & " + privacyPolicyText;

        SpannableString spannableString = new SpannableString(fullText);
        // For example, with parts of 10, 7 and 14 characters, the license spans 11 to 18, the
        // separator 18 to 21, and privacy 21 to 35, the end of the 35-character string.
        int licenseStart = iAgreeText .length() + 1;
        int licenseEnd = licenseStart + licenseLabel.length();
        int privacyStart = licenseEnd + 3;
        int privacyEnd = privacyStart + privacyPolicyText.length();

        // A single empty state set applies white in every state, so the plain prefix and separator
        // stay white around the link spans.
        ColorStateList colorStateList = new ColorStateList(new int[][] { new int[] {} }, new int[] { Color.WHITE });
        TextAppearanceSpan agreeTextSpan = new TextAppearanceSpan("predator_regular", Typeface.NORMAL, -1, colorStateList, null);
        TextAppearanceSpan separatorSpan = new TextAppearanceSpan("predator_regular", Typeface.NORMAL, -1, colorStateList, null);
        spannableString.setSpan(new LinkSpan(1), licenseStart, licenseEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(agreeTextSpan,0, licenseStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(separatorSpan, licenseEnd, privacyStart, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(new LinkSpan(2), privacyStart, privacyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the TextView would not dispatch taps to the ClickableSpans.
        licenseText.setMovementMethod(LinkMovementMethod.getInstance());
        licenseText.setText(spannableString);

        passwordLayout = view.findViewById(R.id.et_password);
        passwordInput = passwordLayout.findViewById(R.id.passwordTextInputEditText);
        confirmLayout = view.findViewById(R.id.et_confirm_password);
        confirmInput = confirmLayout.findViewById(R.id.passwordTextInputEditText);

        // handleCreateResult is attached only here, with empty arguments; submitAccount calls
        // createAccount without observing its return value.
        viewModel.createAccount("", "").observe(getViewLifecycleOwner(), this::handleCreateResult);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    private void onConfirmClicked(View v) {
        // When the box is unchecked, the tap is ignored with no message.
        if(agreeCheckBox.isChecked())
            submitAccount();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the starting color from the checkbox state, which updateButtonBackground then keeps
        // in step on each tap.
        if (agreeCheckBox.isChecked())
            confirmButton.setBackgroundResource(R.drawable.button_shape);
        else
            confirmButton.setBackgroundResource(R.drawable.button_shape_gray);
    }


    private void updateButtonBackground(View v) {
        if (agreeCheckBox.isChecked())
            confirmButton.setBackgroundResource(R.drawable.button_shape);
        else
            confirmButton.setBackgroundResource(R.drawable.button_shape_gray);
    }

    public final void handleCreateResult(HTTP_RES_CREATE_ACCOUNT result) {
        if(result.result == 0) {
            Bundle bundle = new Bundle();
            // "Email" and "Password" are the keys CaptchaFragment.onCreate reads.
            bundle.putString("Email", emailInput.getText().toString());
            bundle.putString("Password", passwordInput.getText().toString());
            getNavController().navigate(R.id.action_createAccountFragment_to_captchaFragment, bundle);
        }
        else {
            if(result.message != null && result.message.length() > 0)
            showToastWithDuration(result.message, Toast.LENGTH_SHORT);
        }
    }
    public final void submitAccount() {
        // An empty or invalid email shows the inline format error and stops, so the password check
        // runs only after the email passes.
        if (emailInput.getText().length() == 0 || ((emailInput.getText().length() > 0) && !EmailValidator.isValid(emailInput.getText().toString()))) {
            formatErrorText.setText(getResources().getString(R.string.error_email_format));
            formatErrorText.setVisibility(View.VISIBLE);
            return;
        }

        // compareTo is nonzero whenever the strings differ, so this requires an exact,
        // case-sensitive match.
        if(passwordInput.getText().toString().compareTo(confirmInput.getText().toString()) != 0) {
            showToastWithDuration(getResources().getString(R.string.error_password_compare), Toast.LENGTH_SHORT);
            return;
        }
        viewModel.createAccount(emailInput.getText().toString(), passwordInput.getText().toString());
    }

    public final TextWatcher createEmailWatcher(AppCompatEditText inputText, AppCompatTextView hintText) {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() < 0)
                    return;
                else {
                    // Any edit hides a visible format error, so it shows again only on the next
                    // failed submit.
                    if(hintText.getVisibility() == View.VISIBLE)
                        hintText.setVisibility(View.INVISIBLE);
                }
            }
        };
    }

    /**
     * An inner class, so onClick can call the fragment's startActivity and the links helper can
     * use its context. linkType 1 opens the terms URL, 2 opens the privacy URL, and any other
     * value does nothing.
     */
    public class LinkSpan extends ClickableSpan {
        public int linkType;
        /**
         * Built with getContext() when each span is created in onCreateView, while the fragment is
         * attached.
         */
        public LegalLinks links = new LegalLinks(getContext());
        // Constructor to receive the link type
        public LinkSpan(int linkType) {
            this.linkType = linkType;
        }

        @Override
        public void onClick(View widget) {
            // Check the linkType and open the appropriate URL
            if (linkType == 1) {
                // When link 1 is clicked
                String url = links.getTermsUrl();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            } else if (linkType == 2) {
                // When link 2 is clicked
                String url = links.getPrivacyUrl();
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(i);
            }
        }
    }
}
