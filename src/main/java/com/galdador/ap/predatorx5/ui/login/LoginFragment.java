/*
 * Drives the sign-in screen. It checks the typed email and password, sends a login through the
 * account view model, and resends it on poll ticks until a real result arrives or the retries run
 * out. A successful result stores the email, password and token, and clears MQTT credentials if
 * the account changed. It then requests MQTT settings, and their reply is saved to preferences.
 * The screen also starts a forgot-password request that leads to the verification-code screen,
 * links to registration, and, when the activity's auto-reboot flag is set, logs in again by itself
 * after a delay with the stored credentials.
 */
package com.galdador.ap.predatorx5.ui.login;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.galdador.ap.predatorx5.MainActivity;
import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_ACCOUNT_LOGIN;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_MQTT_ENABLE;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_RESULT_MESSAGE;
import com.google.android.material.textfield.TextInputLayout;

import app.prefs.AppPreferences;
import app.device.DeviceInfo;
import app.account.AccountViewModel;
import app.ui.dialog.HostFragment;
import app.ui.dialog.TwoButtonDialog;
import app.core.base.common.util.EmailValidator;

public class LoginFragment extends HostFragment {
    /**
     * Static, so taps keep counting across new instances of this fragment: three taps, leaving the
     * screen, then two more still reach five and toggle log mode.
     */
    public static int logoTapCount = 0;
    public static boolean isFirstRun = true;

    /**
     * Poll ticks seen since the last validateAndLogin, which resets it to 0; onPollTick reads it
     * and then increments it.
     */
    public int retryCount = 0;

    public AppCompatEditText emailInput;
    public TextInputLayout passwordLayout;
    public EditText passwordInput;
    public TextView registerText;
    public TextView forgotPasswordText;
    public AppCompatTextView formatErrorText;

    public AccountViewModel loginViewModel;
    public ImageView loginImage;

    private void onLoginClicked(View v) {
        validateAndLogin();
    }

    private void onRegisterClicked(View v) {
        Navigation
                .findNavController(requireActivity(), R.id.loginHostFragment)
                .navigate(R.id.action_loginFragment_to_createAccountFragment);
    }

    /**
     * Removing the earlier observers on forgotPasswordResult first keeps results of previous
     * requests from reaching onVerifyCodeResult again alongside the new one.
     */
    private void onSendCodeConfirmed(TwoButtonDialog dialog, View v) {
        // send the verification code
        loginViewModel.forgotPasswordResult.removeObservers(this.getViewLifecycleOwner());
        loginViewModel.forgotPassword(emailInput.getText().toString()).observe(this.getViewLifecycleOwner(), this::onVerifyCodeResult);
        dialog.dismiss();

    }

    /**
     * Only an empty email is rejected here, with a toast; its format is not checked before the
     * dialog offers to send the code.
     */
    private void onForgotPasswordClicked(View v) {
        String message = this.getResources().getString(R.string.send_verification_code);
        String emailStr = emailInput.getText().toString();
        if (emailStr.length() == 0) {
            this.showToast(this.getResources().getString(R.string.please_enter_email));
            return;
        }
        // show a dialog, ask if user agree to send verify code to the email address...
        TwoButtonDialog dialog = new TwoButtonDialog(this.getContext(), message);
        dialog.setPositiveClickListener(view -> onSendCodeConfirmed(dialog, view));
        dialog.show();
    }

    /**
     * Runs from the handler posted in onCreateView. The progress shown there is closed first, and
     * validateAndLogin shows its own timed progress again only if both fields pass validation.
     */
    private void retryLoginAfterDelay() {
        dismissProgress();
        validateAndLogin();
    }

    /**
     * Trace after validateAndLogin sets retryCount to 0: the first tick only raises it to 1, the
     * second and third resend the login with the current field values (count 1 and 2), and the
     * fourth, at 3, cancels the timers. So at most two resends follow the first request, unless
     * onLoginResult cancels the timers earlier.
     */
    @Override
    public void onPollTick() {
        super.onPollTick();
        if (retryCount > 0 && retryCount < 3) {
            Log.d("Login","" + retryCount);
            loginViewModel.login(emailInput.getText().toString(), passwordInput.getText().toString());
        }
        if (retryCount >= 3) {
            cancelTimers();
            Log.d("Login","timer remove");
        }
        retryCount++;

    }

    /**
     * The isAdded check is needed because getResources throws IllegalStateException when the
     * fragment is not attached, so a timeout after leaving the screen shows nothing.
     */
    @Override
    public void onDelayTimeout(String tag) {
        super.onDelayTimeout(tag);
        if (this.isAdded()) {
            this.showToast(this.getResources().getString(R.string.REQUEST_TIMEOUT));
        }
    }


    /**
     * Runs after the superclass restores view state, so non-empty stored values replace restored
     * text, and an empty stored value leaves the field alone. Because this comes after
     * onCreateView, the auto-reboot login posted there 3000 ms later sends these stored values.
     */
    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        AppPreferences prefs = new AppPreferences(this.getContext());

        if (prefs.getCurrentUserEmail().length() > 0)
            emailInput.setText(prefs.getCurrentUserEmail());
        if (prefs.getCurrentUserPassword().length() > 0)
            passwordInput.setText(prefs.getCurrentUserPassword());
    }

    /**
     * A result of Integer.MIN_VALUE leaves the progress and polling running, so retries go on. Any
     * other value, success or failure, stops them.
     */
    public final void onLoginResult(HTTP_RES_ACCOUNT_LOGIN result) {

        if (result.result != Integer.MIN_VALUE) {
            this.dismissProgress();
            cancelTimers();
        }

        if (result.result == 0) {
            AppPreferences prefs = new AppPreferences(this.getContext());

            // clear mqtt info if currently logined email is different from stored email
            clearCredentialsIfEmailChanged(emailInput.getText().toString(),prefs);

            // clearCredentialsIfEmailChanged must run before this store. Once the email is saved,
            // it always matches the field and nothing would be cleared.
            prefs.setCurrentUserEmail(emailInput.getText().toString());
            prefs.setCurrentUserPassword(passwordInput.getText().toString());
            prefs.setAccessToken(result.data.token);

            // Uses the token saved just above, and the reply goes to onMqttEnableResult.
            loginViewModel.enableMqtt(emailInput.getText().toString(),prefs.getAccessToken())
                    .observe(this.getViewLifecycleOwner(),this::onMqttEnableResult);
        } else if (result.message != null && result.message.length() > 0) {
            // A failure with a null or empty message shows nothing.
            this.showToastWithDuration(result.message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * On 0, opens the verification-code screen with the field's email under the key "eMail"; other
     * results only show a non-empty message.
     */
    public final void onVerifyCodeResult(HTTP_RES_RESULT_MESSAGE result) {

        Bundle bundle = new Bundle();

        if (result.result == 0) {

            bundle.putString("eMail",emailInput.getText().toString());
            Navigation
                    .findNavController(requireActivity(), R.id.loginHostFragment)
                    .navigate(R.id.action_loginFragment_to_changePwVerifycodeFragment,bundle);

        } else if (result.message != null && result.message.length() > 0) {
            this.showToastWithDuration(result.message, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Only a 0 result with data present saves the six MQTT values and sets the activity's theme
     * type to 1; anything else changes no preference.
     */
    public final void onMqttEnableResult(HTTP_RES_MQTT_ENABLE result) {
        if (result.result == 0 && result.data != null) {
            AppPreferences prefs = new AppPreferences(this.getContext());
            prefs.setAppMqttUuid(result.data.app_mqtt_uuid);
            prefs.setAppMqttPassword(result.data.app_mqtt_pass);
            prefs.setMqttHostName(result.data.mqtt_hostname);
            prefs.setMqttHostPort(result.data.mqtt_hostport);
            prefs.setMqttAppHostPort(result.data.app_mqtt_hostport);
            prefs.setMqttAppProtocol(result.data.app_mqtt_protocol);

            ((MainActivity)getActivity()).setThemeType(1);
        }
    }

    public final void clearCredentialsIfEmailChanged(String currentEmail, AppPreferences prefs) {
        if (currentEmail.compareTo(prefs.getCurrentUserEmail()) != 0) {
            prefs.setAppMqttUuid("");
            prefs.setRouterMqttUuid("");
            prefs.setAppMqttPassword("");

            prefs.setEzSetup(false);

        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                   Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_login, container, false);
        loginViewModel = new ViewModelProvider(this).get(AccountViewModel.class);
        loginViewModel.register();

        isFirstRun = true;

        loginImage = root.findViewById(R.id.loginImage);

        emailInput = root.findViewById(R.id.et_email);
        formatErrorText = root.findViewById(R.id.formatError);
        formatErrorText.setVisibility(View.INVISIBLE);

        passwordLayout = root.findViewById(R.id.et_password);
        passwordInput = passwordLayout.findViewById(R.id.passwordTextInputEditText);

        TextView versionText = root.findViewById(R.id.tv_version_number);
        registerText = root.findViewById(R.id.tv_register);
        registerText.setPaintFlags(registerText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        forgotPasswordText = root.findViewById(R.id.tv_forgotpw);
        forgotPasswordText.setPaintFlags(forgotPasswordText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        versionText.setText(DeviceInfo.getDeviceName() + " " + DeviceInfo.getVersionString());
        formatErrorText = root.findViewById(R.id.formatError);
        formatErrorText.setVisibility(View.INVISIBLE);

        Button loginBtn = root.findViewById(R.id.btnlogin);
        loginBtn.setOnClickListener(this::onLoginClicked);
        registerText.setOnClickListener(this::onRegisterClicked);
        forgotPasswordText.setOnClickListener(this::onForgotPasswordClicked);

        // every fifth tap on the logo toggles the log mode
        loginImage.setOnClickListener(view -> {
            logoTapCount++;
            if (logoTapCount % 5 == 0) {
                if (DeviceInfo.isLogMode()){
                    DeviceInfo.setLogMode(false);
                    Log.e("Log Mode","Disable");
                } else  {
                    DeviceInfo.setLogMode(true);
                    Log.e("Log Mode","Enable");
                }
            }
        });

        this.hideActionBar();

        // With the activity's auto-reboot flag set, a progress shows at once and the login runs
        // 3000 ms later through retryLoginAfterDelay.
        if (((MainActivity)getActivity()).getAutoRebootFlag()) {

            showProgress();

            new Handler().postDelayed(() ->

                        retryLoginAfterDelay(),3000L);

        }

        // validateAndLogin and onPollTick discard what login returns, so their results reach
        // onLoginResult through this observation made with empty credentials.
        loginViewModel.login("","")
                .observe(this.getViewLifecycleOwner(),this::onLoginResult);


        return root;
    }

    /**
     * Checks the email first: empty, or rejected by EmailValidator, shows formatErrorText. An
     * empty password then shows a toast. Only when both pass is retryCount reset, the login sent,
     * polling started with 10 and a 30000 ms progress shown. The reset must come before
     * startPolling so the onPollTick count starts from 0.
     */
    public final void validateAndLogin() {
        // validate inputs and send to server...
        String formatErrText;

        if (emailInput.getText().length() == 0 ||
                (emailInput.getText().length() > 0 &&
                        !EmailValidator.isValid(emailInput.getText().toString()))) {
            formatErrText = this.getResources().getString(R.string.error_email_format);
            formatErrorText.setText(formatErrText);
            formatErrorText.setVisibility(View.VISIBLE);

            return;
        }

        if (passwordInput.getText().length() == 0) {
            String errString = this.getResources().getString(R.string.error_password_length);
            this.showToastWithDuration(errString, Toast.LENGTH_SHORT);

            return;
        }

        retryCount = 0;
        loginViewModel.login(emailInput.getText().toString(), passwordInput.getText().toString());
        this.startPolling(10);
        this.showProgressTimed(30000L);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
