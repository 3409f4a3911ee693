/*
 * Binds the app to a router through numbered steps, each started by the previous step's observed
 * result. Confirm saves the admin password and asks for the router UUID (step 1); success fetches
 * device info (step 2), which sends a local bind request carrying that UUID and the app's
 * identifiers (step 3). A successful bind starts MQTT and, five seconds later on a worker thread,
 * sends the router's MQTT credentials (step 4); success then sets the MQTT credentials (step 5),
 * and the admin credentials update that follows opens the dashboard (step 6). Failures and
 * progress timeouts show the warning text, and some bind results go to the dashboard instead.
 */
package com.galdador.ap.predatorx5.ui.easysetup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;

import app.http.MqttManager;
import app.prefs.AppPreferences;
import app.ui.dialog.HostFragment;
import app.router.binding.RouterViewModel;

import com.galdador.ap.predatorx5.R;
import com.galdador.ap.predatorx5.data.model.BIND_DEVICE_INFO;
import com.galdador.ap.predatorx5.data.model.HTTPS_RES_DEVICEINFO;
import com.galdador.ap.predatorx5.data.model.HTTPS_RES_GETUUID;
import com.galdador.ap.predatorx5.data.model.HTTPS_RES_RESULT_MESSAGE;
import com.galdador.ap.predatorx5.data.model.HTTP_RES_BIND_DEVICE;
import com.galdador.ap.predatorx5.data.model.MQTT_RES_RESULT_MESSAGE;
import com.galdador.ap.predatorx5.data.model.SYS_SETUUID_INFO;
import com.google.android.material.textfield.TextInputLayout;

import app.wifi.NetworkStateHelper;

public class BindDeviceFragment extends HostFragment implements NetworkStateHelper.NetworkStateListener {

    public Button confirmButton;
    public Button cancelButton;

    /**
     * Filled from the from argument; when it equals quicksetup, onCreateView presses confirm at
     * once.
     */
    public String fromSource="";

    public TextView ssidText, warningText;
    /**
     * Router UUID from step 1; it is cleared when device info reports enable 0, so that step 3
     * asks for a new binding.
     */
    public String routerUuid="";

    public TextInputLayout passwordLayout;
    public EditText passwordInput;
    /**
     * Password entered at confirm; every later step reuses it.
     */
    public String adminPassword;

    public RouterViewModel viewModel;
    public ViewTreeObserver.OnWindowFocusChangeListener focusListener;
    public String TAG = BindDeviceFragment.class.getSimpleName();

    public BindDeviceFragment() {
        // Required empty public constructor
    }

    private void startBindRequest() {
        // Runs on network reconnect and restarts step 1 with the last password; an
        // IllegalStateException from the view model is caught and dropped.
        try {
            viewModel.getUuid(adminPassword);
        }
        catch (IllegalStateException ex) {
            //ignore
        }
    }

    private void onCancelClicked(View v) {
        getMainNavController().popBackStack();
    }

    // Here is when app starts to get information from router.
    private void onConfirmClicked(AppPreferences prefs, View v) {
        warningText.setVisibility(View.INVISIBLE);
        getContext().getResources().getColor(R.color.colorAccent, null);

        String password = passwordInput.getText().toString();
        // An empty password sends nothing and starts no progress, and the warning stays hidden.
        if (password.length() == 0) {
            return;
        }
        adminPassword = password;
        prefs.setAdminPassword(adminPassword);
        viewModel.getUuid(adminPassword);
        // Tagged BindDevice25Sec, so onDelayTimeout shows the warning once 25 s pass.
        showProgressMessageTimed(25000, "BindDevice25Sec");
    }
    private void sendRouterMqttInfo(HTTP_RES_BIND_DEVICE res, SYS_SETUUID_INFO info) {
        Log.d(TAG,"Step 3 (Normal)" + res.message);
        Log.d(TAG,"Step 3 router_mqtt_uuid:" + info.router_mqtt_uuid);
        Log.d(TAG,"Step 3 router_mqtt_password received");
        viewModel.setUuid(info, adminPassword);
    }

    private void connectMqtt(AppPreferences prefs) {
        // Create a mqtt connection and publish info of APP.
        // Starts the MQTT client only when no connection is reported.
        if (app.mqtt.MqttManager.isConnected() == false) {
            Log.d(TAG,"Step 3 createConnect if disconnect");
            MqttManager.getInstance().start(getContext().getApplicationContext(), "v1/notify/");
        }
        registerPushService(true);
        // Sends the same request as step 4's success path, which carries the chain on to step 5.
        viewModel.setMqttCredentials(prefs.getAppMqttUuid(), adminPassword);
    }

    /**
     * Only errorCode 0 finishes; any other code leaves the progress running until its timeout
     * shows the warning.
     */
    public final void onBindFinished(HTTPS_RES_RESULT_MESSAGE res) {
        // Step 6. Get bind result from router
        if (res.errorCode == 0) {
            Log.d(TAG,"Step 6 Mqtt bind Finish!");
            dismissProgress();
            getMainNavController().navigate(R.id.nav_dashboard);
        }
    }
    public final void onMqttTestResult(MQTT_RES_RESULT_MESSAGE res) {
        if (res.errorCode == 0) {
            Log.d(TAG,"Step 5 MQTT test Ok!");
            // testMqtt sends the admin credentials update, and its result comes back in
            // onBindFinished as step 6.
            testMqtt();
        }
    }
    public final void onSetUuidResult(HTTPS_RES_RESULT_MESSAGE res)
    {
        // Step 4 success sends the app MQTT UUID and the admin password; the result comes back in
        // onMqttTestResult.
        if (res.errorCode == 0) {

            AppPreferences prefs = new AppPreferences(getContext());
            Log.d(TAG,"Step 4 Router SetUUID success!");
            viewModel.setMqttCredentials(prefs.getAppMqttUuid(), adminPassword);
        }
    }
    public final void onGetUuidResult(HTTPS_RES_GETUUID res) {
        int errorCode = res.errorCode;
        // Success needs errorCode 0 and data; -401 or any positive code clears the UUID and shows
        // the warning, while any other negative code leaves the progress running until its
        // timeout.
        if ((errorCode == 0) && (res.data != null)) {
            routerUuid = res.data.uuid;
            Log.d(TAG,"Step 1 get router_uuid:" + routerUuid);
            viewModel.fetchDeviceInfo(adminPassword);
        }
        else if (errorCode == -401 || errorCode > 0) {
            dismissProgress();
            routerUuid = "";
            showWarning();
        }
    }

    public final void showWarning() {
        warningText.setVisibility(View.VISIBLE);
    }
    public final void registerPushService(boolean enabled) {
        AppPreferences prefs = new AppPreferences(getContext());
        // Subscribes using the router and app MQTT UUIDs stored in preferences, so the router UUID
        // has to be saved before this runs.
        MqttManager.subscribeFirstMsg(prefs.getRouterMqttUuid(), prefs.getAppMqttUuid(), enabled);
    }

    @Override
    public void onDelayTimeout(String tag) {
        super.onDelayTimeout(tag);
        // Both progress tags lead to the warning.
        if (tag.contentEquals("BindDevice25Sec") || tag.contentEquals("GetBinDevice")){
            showWarning();
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceState) {
        // Hide bottom nav bar
        hideBottomNav();
        // The up and home buttons stay off while binding.
        if (this.getActionBar() != null) {
            this.getActionBar().setDisplayHomeAsUpEnabled(false);
            this.getActionBar().setHomeButtonEnabled(false);
        }
        AppPreferences prefs = new AppPreferences(getContext());
        viewModel = new ViewModelProvider(this).get(RouterViewModel.class);
        // Inflate the layout for this fragment

        View v = inflater.inflate(R.layout.fragment_binddevice, container, false);

        Bundle b = this.getArguments();
        if (b != null)
            fromSource = b.getString("from");

        ssidText = v.findViewById(R.id.tv_ssid);

        passwordLayout = v.findViewById(R.id.et_admin_password);
        passwordInput = passwordLayout.findViewById(R.id.passwordTextInputEditText);
        String pass = prefs.getAdminPassword();
        // A saved password is filled in, so confirm can be pressed directly, as the quicksetup
        // path does.
        if (pass.length() > 0) {
            passwordInput.setText(prefs.getAdminPassword());
        }
        warningText = v.findViewById(R.id.tv_warning);

        cancelButton = v.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(button -> onCancelClicked(button));
        confirmButton = v.findViewById(R.id.btnConfirm);
        ssidText.setText(R.string.bind_device_admin);
        confirmButton.setOnClickListener(button -> onConfirmClicked(prefs, button));

        // These calls pass empty or null arguments and attach each step's handler to the returned
        // data, tied to the view lifecycle; later calls in the chain do not observe their own
        // return values.
        viewModel.getUuid("").observe(getViewLifecycleOwner(), resGetUuid -> onGetUuidResult(resGetUuid));
        viewModel.fetchDeviceInfo("").observe(getViewLifecycleOwner(), deviceInfoResult -> onDeviceInfoResult(deviceInfoResult));
        viewModel.updateAdminCredentials("", "").observe(getViewLifecycleOwner(), updateCredentialsResult -> onBindFinished(updateCredentialsResult));
        viewModel.setUuid(null, "").observe(getViewLifecycleOwner(), setUuidResult -> onSetUuidResult(setUuidResult));
        viewModel.setMqttCredentials("", "").observe(getViewLifecycleOwner(), mqttTestResult -> onMqttTestResult(mqttTestResult));
        viewModel.bindDeviceLocal(null, "", "").observe(getViewLifecycleOwner(), resBindDevice -> onBindDeviceResult(resBindDevice));

        // If no password was saved, the empty-password check makes this click do nothing.
        if (fromSource.contentEquals("quicksetup")) {
            confirmButton.callOnClick();
        }
        focusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                // A confirm deferred in onActivityResult is replayed once, when the window regains
                // focus.
                if ((hasFocus == true) && (isPendingConfirm(BindDeviceFragment.this) == true)) {
                    getConfirmButton(BindDeviceFragment.this).callOnClick();
                    setPendingConfirm(BindDeviceFragment.this, false);
                }
            }
        };
        v.getViewTreeObserver().addOnWindowFocusChangeListener(focusListener);
        return v;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        showBottomNav();
        // the window's observer took the listener when the view was attached
        getActivity().getWindow().getDecorView().getViewTreeObserver().removeOnWindowFocusChangeListener(focusListener);
    }
    public final void onBindDeviceResult(HTTP_RES_BIND_DEVICE res) {
        AppPreferences prefs = new AppPreferences(getContext());
        int resRouterResult = res.result;
        // Success needs result 0 and both router MQTT values; the router UUID is saved before MQTT
        // starts because registerPushService reads it from preferences.
        if (resRouterResult == 0 && res.data != null && res.data.router_mqtt_pass != null && res.data.router_mqtt_uuid != null) {
            SYS_SETUUID_INFO setuuidInfo = new SYS_SETUUID_INFO();
            setuuidInfo.router_mqtt_uuid = res.data.router_mqtt_uuid;
            setuuidInfo.router_mqtt_password = res.data.router_mqtt_pass;
            setuuidInfo.app_mqtt_uuid = prefs.getAppMqttUuid();
            setuuidInfo.mqtt_hostname = prefs.getMqttHostName();
            setuuidInfo.mqtt_hostport = prefs.getMqttHostPort();
            prefs.setRouterMqttUuid(setuuidInfo.router_mqtt_uuid);
            Log.d(TAG,"Step 3 resBindDevice:" + res.data.router_mqtt_uuid);
            // Start Create mqtt connection
            MqttManager.getInstance().start(getContext().getApplicationContext(), "v1/notify");
            // the restarted session has none of the dashboard's subscriptions
            MqttManager.resetMqttInfo();
            registerPushService(true);
            // Send the router information on a worker thread after a short delay
            Runnable r = () -> sendRouterMqttInfo(res, setuuidInfo);
            Thread t = new Thread(r);

            // The no-argument Handler posts to the current thread's looper; after 5 s it starts
            // the worker thread, which sends step 4's setUuid.
            Handler mHandler = new Handler();
            mHandler.postDelayed(() -> t.start(), 5000);
        }
        else if (resRouterResult == 3003) {
            // Result 3003 saves the step 1 UUID when it differs from the stored one, then goes
            // through onBindError to the dashboard.
            Log.d(TAG,"Step 3 (3003)" + res.message);
            if ((routerUuid.length() >= 0) && (prefs.getRouterMqttUuid().compareTo(routerUuid) != 0)) {
                Log.d(TAG,"Step 3 Router UUID differ");
                prefs.setRouterMqttUuid(routerUuid);
            }
            onBindError(res.message);
        }
        else if (resRouterResult == 3004) {
            // Allow to connect MQTT
            if (this.isAdded()) {
                this.showToastWithDuration(res.message, Toast.LENGTH_SHORT);
            }
            Log.d(TAG,"Step 3 (3004)" + res.message);
            Log.d(TAG,"Step 3 RouterUUID:" + prefs.getRouterMqttUuid());

            if ((routerUuid.length() >= 0) && (prefs.getRouterMqttUuid().compareTo(routerUuid) != 0)) {
                Log.d(TAG,"Step 3 Router UUID differ");
                prefs.setRouterMqttUuid(routerUuid);
            }
            // Result 3004 skips sending the router's credentials: after syncing the UUID, a worker
            // thread starts MQTT if needed and goes straight to step 5.
            Runnable r = () -> connectMqtt(prefs);
            Thread t = new Thread(r);
            t.start();
        }
    }
    public final void onDeviceInfoResult(HTTPS_RES_DEVICEINFO res) {

        int errorCode = res.errorCode;
        if ((errorCode == 0) && (res.data != null)) {
            // Request bind device.
            BIND_DEVICE_INFO bindRequest = new BIND_DEVICE_INFO();
            AppPreferences prefs = new AppPreferences(getContext());

            // Sends an empty router UUID, which makes this a new binding.
            if (res.data.enable == 0) {
                // currently not binded, force new bind request
                routerUuid = "";
                Log.d(TAG,"Step 2 Force Bind New");
            }
            bindRequest.router_mqtt_uuid = routerUuid;
            bindRequest.app_mqtt_uuid = prefs.getAppMqttUuid();
            bindRequest.router_fw = res.data.fw;
            bindRequest.router_SN = res.data.sn;
            bindRequest.router_mac = res.data.mac;
            Log.d(TAG,"Step 2 isEnable:" + res.data.enable);
            Log.d(TAG,"Step 2 app_mqtt_uuid:" + bindRequest.app_mqtt_uuid);
            viewModel.bindDeviceLocal(bindRequest, prefs.getCurrentUserEmail(), prefs.getAccessToken());
        }
        else if (errorCode == 401) {
            dismissProgress();
            showWarning();
        }
    }
    public final void onBindError(String messageFromRouter) {
        dismissProgress();

        if (isAdded()) {
            // An empty router message goes to the dashboard without a toast.
            if (messageFromRouter.length() > 0)
                showToastWithDuration(messageFromRouter, Toast.LENGTH_LONG);
        }
        getMainNavController().navigate(R.id.nav_dashboard);
    }

    public final void testMqtt() {
        AppPreferences prefs = new AppPreferences(getContext());
        viewModel.updateAdminCredentials(prefs.getAppMqttUuid(), adminPassword);
    }

    /**
     * Set by a cancelled result for request 83 and cleared by the focus listener after it clicks
     * confirm.
     */
    public boolean pendingConfirm = false;

    @Override
    public void onNetworkStateChanged(int state)
    {
        // The step 1 retry runs on the UI thread; nothing happens when the fragment has no
        // activity.
        if (state == NetworkStateHelper.CONNECTED) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> startBindRequest());
            }
        }
        else if (state ==NetworkStateHelper.DISCONNECTED) {
            showWarning();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The confirm click is not made here; it waits for the focus listener in onCreateView once
        // the window has focus again.
        if(requestCode == 83 && resultCode == Activity.RESULT_CANCELED)
        {
            pendingConfirm = true;
        }
    }

    /**
     * Static accessors used by the focus listener in onCreateView.
     */
    public static Button getConfirmButton(BindDeviceFragment inFrag) {
        return inFrag.confirmButton;
    }
    public static boolean isPendingConfirm(BindDeviceFragment inFrag) {
        return inFrag.pendingConfirm;
    }
    public static boolean setPendingConfirm(BindDeviceFragment inFrag, boolean newVal) {
        // Returns the stored value, which the focus listener ignores.
        inFrag.pendingConfirm = newVal;
        return newVal;
    }
}
