/*
 * Runs the router easy-setup screen: the user types or scans an SSID, a Wi-Fi password and an
 * admin password, confirms in a dialog, and the phone is then joined to that network and logged in
 * to the router. Confirming saves the three values to AppPreferences, asks the static
 * NetworkStateHelper to connect, and starts polling. Each poll tick and each CONNECTED callback
 * sends a login with adminPassword. Login results come through the observer set in onCreateView;
 * on success the token is stored and the app moves on to the 5G WAN screen. The helper is static,
 * so it outlives any one instance, and startWifiHelper and releaseWifiHelper manage it without
 * one.
 */
package com.galdador.ap.predatorx5.ui.easysetup;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiNetworkSuggestion;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.galdador.ap.predatorx5.MainActivity;
import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.HTTPS_EZRES_ACCOUNT_LOGIN;
import com.galdador.ap.predatorx5.data.model.QRCODE_INFO;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import app.prefs.AppPreferences;
import app.http.MqttManager;
import app.ui.dialog.HostFragment;
import app.ui.dialog.SingleButtonDialog;
import app.ui.dialog.TwoButtonDialog;
import app.router.binding.RouterViewModel;
import app.wifi.NetworkStateHelper;
import com.google.zxing.integration.android.IntentResult;
import com.google.zxing.integration.android.IntentIntegrator;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.paho.client.mqttv3.MqttException;

public class EasySetupFragment extends HostFragment implements NetworkStateHelper.NetworkStateListener {
    /**
     * ViewModelProvider(this) in onCreateView scopes this view model to this fragment, not to the
     * activity.
     */
    public RouterViewModel loginViewModel;
    /**
     * Set from the admin password field in onConfirmClick and in onViewStateRestored, and empty
     * until one of them runs.
     */
    public String adminPassword = "";
    public String pendingValue = "";

    public AppCompatEditText ssidInput;
    public TextInputLayout ssidPasswordLayout;
    public TextInputEditText ssidPasswordInput;
    public TextInputLayout adminPasswordLayout;
    public TextInputEditText adminPasswordInput;
    public ImageView pointAnim;
    public TextView scanHint;

    /**
     * Counts poll ticks. It is only ever incremented, so the MAX_RETRY budget spans every polling
     * run of one instance.
     */
    public int retryCount;
    public TwoButtonDialog confirmDialog;
    /**
     * Shared by every instance and by the static helpers. onCreateView replaces it with a helper
     * that reports to the newest fragment.
     */
    public static NetworkStateHelper wifiHelper;
    public String tag = EasySetupFragment.class.getSimpleName();

    /**
     * Length of one run of the pointer animation. startPointAnim hides the hint after five of
     * these.
     */
    public int animDuration = 1000;  //millliseconds


    /**
     * cancelTimers runs before startPolling, so the new run starts from a cancelled state. An MQTT
     * disconnect error is only printed and setup carries on.
     */
    private void saveAndConnect(AppPreferences pref, String ssid, String wPassword, String password, View view) {
        this.cancelTimers();
        try {
            app.mqtt.MqttManager.disconnect();
        } catch (MqttException mqttException) {
            mqttException.printStackTrace();
        }
        // Credentials are stored before connecting so that startWifiHelper and onViewStateRestored
        // can reload them later.
        pref.setConnectSsid(ssid);
        pref.setSsidPassword(wPassword);
        pref.setAdminPassword(password);
        wifiHelper.connect(ssid, wPassword);
        // the login is retried until the router answers (see onPollTick)
        startPolling(5);
        confirmDialog.dismiss();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the scan item is handled here; every other item goes to the superclass.
        switch (menuItem.getItemId()) {
            case R.id.scan:
                openScanner();
                return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.easysetup, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Stops any earlier helper and builds a new one for the given listener, which connects with
     * the SSID and password saved by saveAndConnect. With nothing saved, both are passed as empty
     * strings.
     */
    static public void startWifiHelper(Context context, NetworkStateHelper.NetworkStateListener listener) {
        releaseWifiHelper();
        wifiHelper = new NetworkStateHelper(context, listener);

        AppPreferences pref = new AppPreferences(context);
        String ssid = "", password = "";
        if (pref.getConnectSsid().length() > 0)
            ssid = pref.getConnectSsid();
        if (pref.getSsidPassword().length() > 0)
            password = pref.getSsidPassword();

        if (wifiHelper != null) {
            wifiHelper.connect(ssid, password);
        }
    }

    /**
     * Unregisters and stops the helper but keeps the reference, so wifiHelper stays non-null after
     * a release.
     */
    static public void releaseWifiHelper() {
        if (wifiHelper != null) {
            wifiHelper.unregister();
            wifiHelper.stop();
        }
    }

    /**
     * With Wi-Fi off, below Android 10 the helper turns it on directly, while Android 10 and later
     * open the system Wi-Fi panel with request code 1. Either way the click ends there and the
     * user has to press confirm again. An empty field in any of the three inputs also ends the
     * click with no message.
     */
    private void onConfirmClick(AppPreferences pref, View view) {
        // Wi-Fi has to be on before the router can be joined
        if (!wifiHelper.isWifiEnabled()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                wifiHelper.enableWifi();
            } else {
                Intent panel = new Intent(Settings.Panel.ACTION_WIFI);
                startActivityForResult(panel, 1);
            }
            return;
        }
        int color = getContext().getResources().getColor(R.color.colorAccent, null);
        String ssid = ssidInput.getText().toString();
        String wPassword = ssidPasswordInput.getText().toString();
        String password = adminPasswordInput.getText().toString();
        if (ssid.length() == 0 || wPassword.length() == 0 || password.length() == 0)
            return;
        // Above Q means Android 11 or later. There the network is also offered to the system
        // through the add-networks screen before the confirm dialog appears.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            String passwd = ssidPasswordInput.getText().toString();
            addWifiSuggestion(ssidInput.getText().toString(), passwd);
        }
        // adminPassword is what the login calls send.
        adminPassword = password;
        String msg_connectWiFi = getString(R.string.Your_Mobile_device_will_connect_to_WiFi) + ssid;
        // The message is the localized prefix followed directly by the SSID. The positive button
        // runs saveAndConnect with the values read above.
        confirmDialog = new TwoButtonDialog(getContext(), "", msg_connectWiFi, color);
        confirmDialog.setPositiveButton("", v -> {
            saveAndConnect(pref, ssid, wPassword, password, v);
        });
        confirmDialog.show();
    }
    /**
     * Ticks 1 to 8 each send a login. The ninth tick cancels the timers instead, because of the
     * pre-increment in onPollTick.
     */
    public final int MAX_RETRY = 8;

    /**
     * Used for the CONNECTED callback. An IllegalStateException from the view model is logged and
     * swallowed.
     */
    private void retryLogin() {
        try {
            // While adminPassword is empty no login is sent.
            if (adminPassword.length()>0)
                loginViewModel.loginAccount(adminPassword);
        } catch (IllegalStateException ex) {
            Log.d(tag, ex.toString());
        }
    }

    /**
     * Used by poll ticks. Unlike retryLogin, it sends the login even when adminPassword is empty.
     */
    private void loginToRouter() {
        try {
            Log.d(tag, "AccountLogin");
            loginViewModel.loginAccount(adminPassword);
        } catch (IllegalStateException ex) {
            Log.d(tag, ex.toString());
        }
    }

    /**
     * Called only from onNetworkStateChanged, and only for STATUS_CONNECTED.
     */
    public final void onWifiConnected() {
        FragmentActivity activity = getActivity();

        Log.d(tag, "STATUS_CONNECTED");
        if (activity != null) {
            // The login runs on the UI thread and is skipped when getActivity() gives null.
            getActivity().runOnUiThread(() -> {
                retryLogin();
            });
        }
    }

    @Override
    public void onNetworkStateChanged(int status) {
        // Any status change, connected or not, closes an open confirm dialog.
        if (confirmDialog != null)
            confirmDialog.dismiss();
        if (status == NetworkStateHelper.STATUS_CONNECTED)
            onWifiConnected();
    }

    private void hidePointAnim() {
        pointAnim.setVisibility(View.INVISIBLE);
        scanHint.setVisibility(View.INVISIBLE);
    }

    /**
     * The cast needs the host activity to be MainActivity. Without the reboot flag, the pointer
     * moves 60 pixels up per run and repeats 3 times, so four runs of 1000 ms take 4000 ms. The
     * hint is hidden at 5000 ms, one second after the animation ends. The no-argument Handler
     * binds to the calling thread's looper, which is the main thread when called from
     * onCreateView.
     */
    public final void startPointAnim() {
        if (((MainActivity) getActivity()).getWiFiRebootFlag()){
            pointAnim.setVisibility(View.INVISIBLE);
            scanHint.setVisibility(View.INVISIBLE);
        } else {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, -60);
            animation.setDuration(animDuration);
            animation.setRepeatCount(3);
            animation.setFillEnabled(true);
            pointAnim.startAnimation(animation);

            Handler handler = new Handler();
            handler.postDelayed(() -> hidePointAnim(), animDuration * 5);
        }
    }

    /**
     * Builds a WPA2 suggestion and hands it to the system add-networks screen, an action from API
     * 30. Every exception from starting it is logged and the method returns normally, so
     * onConfirmClick still goes on to the confirm dialog.
     */
    public final void addWifiSuggestion(String ssid, String passwd) {
        WifiNetworkSuggestion suggestion = new WifiNetworkSuggestion.Builder()
                .setSsid(ssid)
                .setWpa2Passphrase(passwd)
                .build();
        final List<WifiNetworkSuggestion> list = new ArrayList<>();
        list.add(suggestion);

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(Settings.EXTRA_WIFI_NETWORK_LIST, (ArrayList<? extends Parcelable>) list);

        Intent intent = new Intent(Settings.ACTION_WIFI_ADD_NETWORKS);
        intent.putExtras(bundle);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.e(tag, e.toString());
        } catch (IllegalStateException e) {
            Log.e(tag, e.toString());
        } catch (IllegalArgumentException e) {
            Log.e(tag, e.toString());
        } catch (Exception ex) {
            Log.e(tag, ex.toString());
        }

    }

    @Override
    public void onPollTick() {
        super.onPollTick();
        // While isResumed() is false the tick returns without counting a retry.
        if (!isResumed())
            return;
        // Pre-increment: the counter reaches 9 on the ninth counted tick, which stops polling
        // without sending a login.
        if (++retryCount > MAX_RETRY) {
            cancelTimers();
            return;
        }
        Log.e(tag, "RouterLogin:" + retryCount);

        // The login is posted to the UI thread. With no activity attached, the tick is still
        // counted but sends nothing.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                loginToRouter();
            });
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        AppPreferences prefs = new AppPreferences(getContext());
        if (prefs.getConnectSsid().length() > 0)
            ssidInput.setText(prefs.getConnectSsid());
        if (prefs.getSsidPassword().length() > 0)
            ssidPasswordInput.setText(prefs.getSsidPassword());
        if (prefs.getAdminPassword().length() > 0)
            adminPasswordInput.setText(prefs.getAdminPassword());
        // after a Wi-Fi reboot, reconnect with the restored credentials
        if (((MainActivity) getActivity()).getWiFiRebootFlag()) {
            String ssid = ssidInput.getText().toString();
            String wPassword = ssidPasswordInput.getText().toString();
            adminPassword = adminPasswordInput.getText().toString();
            wifiHelper.connect(ssid, wPassword);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes that are not the scanner's, such as
        // the Wi-Fi panel's code 1. Those results go to the superclass.
        IntentResult qrResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (qrResult != null) {
            Gson gson = new Gson();
            if (qrResult.getContents() != null && qrResult.getContents().length() >= 0) {
                String json = qrResult.getContents().toString();
                // The scanned text is read as JSON with SSID, WiFiPWD and AdminPWD fields. These
                // only fill the inputs; nothing connects until confirm is pressed.
                if (json != null && json.length() > 0) {
                    QRCODE_INFO info;
                    try {
                        info = gson.fromJson(json, QRCODE_INFO.class);
                    } catch (JsonParseException ex) {
                        // A malformed code shows the scan-failure dialog and leaves the fields
                        // unchanged.
                        SingleButtonDialog msgBox = new SingleButtonDialog(getContext(),getString(R.string.scan_failure), "");
                        msgBox.show();
                        return;
                    }
                    ssidInput.setText(info.SSID);
                    ssidPasswordInput.setText(info.WiFiPWD);
                    adminPasswordInput.setText(info.AdminPWD);

                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    public final void onLoginResult(HTTPS_EZRES_ACCOUNT_LOGIN result) {
        // Result 0 is success: host and token are set, default_login 1 marks the router as
        // registered, and the easy setup flag is saved before navigating. A result of -401 stops
        // the Wi-Fi helper and the login retries and shows a toast; other codes are ignored.
        if (result.result == 0) {
            // The working password and the token go into static RouterViewModel state rather than
            // this instance.
            RouterViewModel.setAdminPassword(adminPassword);
            RouterViewModel.setToken(result.accesstoken);
            if (result.default_login == 1) {
                RouterViewModel.isRegistered = true;
            }
            AppPreferences prefs = new AppPreferences(getContext());
            prefs.setEzSetup(true);

            getMainNavController().navigate(R.id.nav_ez_5gwan);
        } else if (result.result == -401) {
            if (wifiHelper!=null)
                wifiHelper.stop();
            cancelTimers();

            showToast("Admin authorization failed");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        // Any earlier helper is released and a new one is bound to this fragment, so network
        // callbacks reach this instance.
        setHasOptionsMenu(true);
        hideBottomNav();
        AppPreferences prefs = new AppPreferences(getContext());
        releaseWifiHelper();
        showDefaultActionBar();

        wifiHelper = new NetworkStateHelper(getContext(), this);

        loginViewModel = new ViewModelProvider(this).get(RouterViewModel.class);

        loginViewModel.register();

        View root = inflater.inflate(R.layout.fragment_easysetup, container, false);

        pointAnim = root.findViewById(R.id.iv_point_anim);
        scanHint = root.findViewById(R.id.tv_scan_qrcode);
        startPointAnim();

        ssidInput = root.findViewById(R.id.et_ssid);

        // Both password layouts contain an edit text with the same id, so each lookup is made
        // inside its own layout.
        ssidPasswordLayout = root.findViewById(R.id.et_ssid_password);
        ssidPasswordInput = ssidPasswordLayout.findViewById(R.id.passwordTextInputEditText);

        adminPasswordLayout = root.findViewById(R.id.et_ez_admin_password);
        adminPasswordInput = adminPasswordLayout.findViewById(R.id.passwordTextInputEditText);

        // Wi-Fi has to be on before the router can be joined
        if (!wifiHelper.isWifiEnabled()) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                wifiHelper.enableWifi();
            } else {
                Intent panel = new Intent(Settings.Panel.ACTION_WIFI);
                startActivityForResult(panel, 1);
            }
        }
        Button button = root.findViewById(R.id.btnConfirm);

        // prefs is created once here and reused for every confirm click.
        button.setOnClickListener(v -> onConfirmClick(prefs, v));

        // onLoginResult is called only from this observer. The observer is tied to the view
        // lifecycle, so it stops receiving after onDestroyView.
        loginViewModel.loginAccount("").observe(getViewLifecycleOwner(), r -> {
            onLoginResult(r);
        });

        return root;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Flags are reset when the fragment is created; isConnected stays true until onDestroy
        // clears it.
        RouterViewModel.isSetupDone = false;
        RouterViewModel.isRegistered = false;
        RouterViewModel.isConnected = true;

    }

    @Override
    public void onDestroy() {
        // isConnected is cleared on every destroy, but the static helper is released only when
        // RouterViewModel.isSetupDone is true. Otherwise it stays registered after the fragment is
        // gone.
        super.onDestroy();
        RouterViewModel.isConnected = false;
        if (!RouterViewModel.isSetupDone)
            return;
        releaseWifiHelper();
    }

    /**
     * Passes the router and app MQTT UUIDs from preferences, together with the flag, to
     * MqttManager.subscribeFirstMsg.
     */
    public final void setAutoLogin(boolean state) {
        AppPreferences prefs = new AppPreferences(getContext());
        MqttManager.subscribeFirstMsg(prefs.getRouterMqttUuid(), prefs.getAppMqttUuid(), state);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The MQTT link is dropped first and setAutoLogin(false) is sent after it. A disconnect
        // error is only printed.
        try {
            app.mqtt.MqttManager.disconnect();
        } catch (MqttException e) {
            e.printStackTrace();
        }
        setAutoLogin(false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.e(tag, "onDetach");
        // Closes a confirm dialog that is still open when the fragment leaves its activity.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }
}
