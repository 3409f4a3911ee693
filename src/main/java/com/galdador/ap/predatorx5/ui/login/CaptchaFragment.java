/*
 * Runs the four-box verification code step after account creation. It reads the email and password
 * passed as arguments, wires each box so focus moves forward after a digit and back on delete, and
 * submits the joined code through AccountViewModel. Results reach handleVerifyResult through the
 * observer attached in onCreateView. A result of 0 saves the credentials and returns to the login
 * screen, while three failed results with a message navigate up.
 */
package com.galdador.ap.predatorx5.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_ACCOUNT_VERIFY;

import app.prefs.AppPreferences;
import app.ui.dialog.HostFragment;
import app.account.AccountViewModel;

import java.util.Arrays;
import java.util.Objects;

public class CaptchaFragment extends HostFragment {
    public String email;
    public String password;
    public AccountViewModel viewModel;
    public AppCompatTextView emailText;
    public AppCompatEditText codeInput1;
    public AppCompatEditText codeInput2;
    public AppCompatEditText codeInput3;
    public AppCompatEditText codeInput4;
    /**
     * One slot per box, set to -1 in setupCodeWatchers and then to the parsed digit, or to 0 when
     * the box text is empty or not a number.
     */
    public int [] codes;
    /**
     * Counts failed verification results that carried a message since the view was created;
     * reaching 3 leaves this screen.
     */
    public int errorCount;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_captcha, container, false);
        resetActionBar();

        viewModel = new ViewModelProvider(this)
                .get(AccountViewModel.class);

        viewModel.register();

        emailText = view.findViewById(R.id.tv_email);
        emailText.setText(email);

        AppCompatTextView captchaError = view.findViewById(R.id.captchaError);
        captchaError.setVisibility(View.INVISIBLE);

        Button button = view.findViewById(R.id.btnConfirm);
        button.setOnClickListener(this::onConfirmClicked);

        codeInput1 = view.findViewById(R.id.captchaEditText_1);
        codeInput2 = view.findViewById(R.id.captchaEditText_2);
        codeInput3 = view.findViewById(R.id.captchaEditText_3);
        codeInput4 = view.findViewById(R.id.captchaEditText_4);

        setupKeyListeners(codeInput1, codeInput2, codeInput3, codeInput4);
        setupCodeWatchers(codeInput1, codeInput2, codeInput3, codeInput4);

        errorCount = 0;
        // handleVerifyResult is attached only here, with empty arguments and for the lifetime of
        // the view; submitCaptcha calls verifyAccount without observing its return value.
        viewModel.verifyAccount("", "").observe(getViewLifecycleOwner(), this::handleVerifyResult);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides any progress shown by submitCaptcha so it does not stay on screen once the view is
        // gone.
        dismissProgress();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // These keys match the ones CreateAccountFragment.handleCreateResult puts in the
            // bundle; without arguments both fields stay null.
            email = getArguments().getString("Email");
            password = getArguments().getString("Password");
        }


    }

    private void onConfirmClicked(View v) {
        submitCaptcha();
    }

    /**
     * Expects four views in box order. Each listener returns false, so the box still handles the
     * key itself. On key down for delete, focus is posted 50 ms later to the previous box, and the
     * first box refocuses itself.
     */
    public final void setupKeyListeners(AppCompatEditText... views) {
        views[0].setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DEL) { // Check for backspace
                    // Posting, rather than moving focus at once, lets the box apply the delete
                    // before focus changes.
                    views[0].postDelayed(() -> views[0].requestFocus(), 50);
                    return false;
                }
            } else if (Objects.requireNonNull(views[0].getText()).length() == 1) {
                views[1].requestFocus();
            }

            return false;
        });

        views[1].setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DEL) { // Check for backspace
                    views[1].postDelayed(() -> views[0].requestFocus(), 50);
                    return false;
                }
            } else if (Objects.requireNonNull(views[1].getText()).length() == 1) {
                views[2].requestFocus();
            }
            return false;
        });

        views[2].setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DEL) { // Check for backspace
                    views[2].postDelayed(() -> views[1].requestFocus(), 50);
                    return false;
                }
            } else if (Objects.requireNonNull(views[2].getText()).length() == 1) {
                views[3].requestFocus();
            }
            return false;
        });

        views[3].setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_DEL)  // Check for backspace
                    views[3].postDelayed(() -> views[2].requestFocus(), 50);
            }
            return false;
        });
    }

    public final void setupCodeWatchers(AppCompatEditText... views) {
        codes = new int [views.length];
        Arrays.fill(codes, -1);
        for (int index = 0; index < views.length; index++) {
            final int idx = index;
            views[index].addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    // Do nothing
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    try {
                        // For example, text "7" stores 7, while clearing the box makes parsing ""
                        // throw, which stores 0.
                        int value = Integer.parseInt(s.toString());
                        codes[idx] = value;
                    }
                    catch(NumberFormatException ne) {
                        codes[idx] = 0;
                    }
                }
            });
        }
    }

    public final void handleVerifyResult(HTTP_RES_ACCOUNT_VERIFY result) {
        // 0 means success. Any other value counts as a failure only when a message is present.
        if(result.result == 0) {
            dismissProgress();
            showToastWithDuration("Account Create Successful!", Toast.LENGTH_LONG);
            AppPreferences prefs = new AppPreferences(getContext());
            prefs.setCurrentUserEmail(email);
            prefs.setCurrentUserPassword(password);
            NavController navController = Navigation.findNavController(requireActivity(), R.id.loginHostFragment);
            // false keeps loginFragment itself on the back stack and removes every destination
            // above it, this screen included.
            navController.popBackStack(R.id.loginFragment,false);
        }
        else {
            if(result.message != null && result.message.length() >= 0) {
                errorCount++;
                dismissProgress();
                // On the second failure, for example, this shows the message followed by "2/3".
                showToastWithDuration(result.message + " " + errorCount + "/3",  Toast.LENGTH_SHORT);
                // On the third failure the user is sent up. errorCount restarts at 0 only when
                // onCreateView runs again.
                if(errorCount == 3) {
                    getNavController().navigateUp();
                }
            }
        }
    }
    public final void submitCaptcha() {
        // Progress is shown first and dismissed either on the early return below or by
        // handleVerifyResult.
        showProgress();
        String captchaCode;
        captchaCode = codeInput1.getText().toString();
        captchaCode += codeInput2.getText().toString();
        captchaCode += codeInput3.getText().toString();
        captchaCode += codeInput4.getText().toString();
        // The joined text must be exactly four characters. Boxes "1", "2", "3", "4" give "1234",
        // while one empty box beside three single digits gives length 3, so nothing is sent.
        if(captchaCode.length() != 4)
        {
            dismissProgress();
            return;
        }
        viewModel.verifyAccount(email, captchaCode);
    }
}
