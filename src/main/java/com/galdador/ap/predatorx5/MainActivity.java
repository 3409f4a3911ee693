/*
 * Hosts both of the app's screens in one activity: a login layout, and a main layout with a drawer
 * and a bottom bar. The static themeType picks between them, and setThemeType applies a change
 * through recreate(), after which getTheme and onCreate read it again. In the main layout the
 * activity becomes the primary MessageDispatcher listener and answers MQTT messages by
 * reconnecting, showing a toast, or forcing a logout that resets navigation and falls back to the
 * login layout. onCreate also reads reboot and WAN-mode extras from the launching intent and
 * applies the stored locale, picking one from the system language on first run.
 */
package com.galdador.ap.predatorx5;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.navigation.NavController;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.galdador.ap.predatorx5.data.model.MQTT_CONN_INFO;
import com.galdador.ap.predatorx5.data.model.MQTT_ROUTER_DISCONNECT;
import com.galdador.ap.predatorx5.ui.dashboard.DashBoardFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;

import app.ui.dialog.BaseViewModel;
import app.router.binding.RouterViewModel;
import app.prefs.AppPreferences;
import app.http.MessageDispatcher;
import app.http.MqttManager;
import com.google.android.gms.tasks.Task;

import java.util.Locale;
import java.util.Objects;

public class MainActivity extends AppCompatActivity implements DrawerLayout.DrawerListener, MessageDispatcher.MessageListener {
    public String TAG = MainActivity.class.getSimpleName();
    public AppBarConfiguration drawerConfig;
    public NotificationManager notificationManager = null;
    public int themeTypeUnused = 0; // unused
    /**
     * Static, so the chosen layout outlives recreate(); getTheme, onCreate, onSupportNavigateUp,
     * onResume and the message handlers all branch on it.
     */
    public static int themeType = 0; // 0: login layout, 1: main layout
    /**
     * This class only sets these two flags, to true, on logout and on a forced reset to the
     * dashboard.
     */
    public static boolean dashboardReset = true;
    public static boolean mainReset = true;
    /**
     * Set by onResume and cleared by onPause, so onMessage reconnects only while the activity is
     * in the foreground.
     */
    public static boolean isResumed = false;

    /**
     * Filled from the launching intent's extras in onCreate; the Boolean fields are unboxed by
     * their getters.
     */
    public Boolean isAutoReboot = false;
    public Boolean isWiFiReboot = false;
    public String wanMode = "";

    /**
     * Kept so showToast can cancel the previous toast before it shows a new one.
     */
    public Toast toast;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    private void sendSupportEmail() {
        // Opens a mail app through a mailto URI; if no app handles it, the exception is swallowed
        // and nothing happens.
        try {
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setData(Uri.parse("mailto:support.contact@vendor.example"));
            startActivity(emailIntent);
        } catch (IllegalStateException | ActivityNotFoundException ex) {
            //do nothing
        }
    }

    private boolean onDrawerItemSelected(NavController navController, MenuItem menuItem) {
        // Every drawer item closes the drawer before it acts, and true is returned for all items,
        // unknown ones included, so each selection counts as handled.
        switch (menuItem.getItemId()) {

            case R.id.side_drawer_binddevice: {
                closeDrawer();
                navController.navigate(R.id.nav_bind_device);
            }
            break;

            case R.id.side_drawer_bindlist: {
                closeDrawer();
                navController.navigate(R.id.nav_bind_list);
            }
            break;

            case R.id.side_drawer_easysetup: {
                closeDrawer();
                navController.navigate(R.id.nav_easysetup);
            }
            break;

            case R.id.side_drawer_contactus: {
                closeDrawer();
                runOnUiThread(this::sendSupportEmail);
            }
            break;

            case R.id.side_drawer_about: {
                closeDrawer();
                navController.navigate(R.id.nav_about);
            }
            break;

            // Pops the main back stack to the dashboard and keeps it, then switches to the login
            // theme, which recreates the activity.
            case R.id.side_drawer_logout: {
                closeDrawer();
                navController.popBackStack(R.id.nav_dashboard, false);
                setThemeType(0);
                dashboardReset = true;
                mainReset = true;
            }
            break;

            default:
                break;
        }
        return true;
    }

    public NavController getLoginNavController() {
        return Navigation.findNavController(this, R.id.loginHostFragment);
    }

    public NavController getMainNavController() {
        return Navigation.findNavController(this, R.id.nav_host_fragment);
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The login host's Up is handled by its own controller before the default handling runs,
        // because the two layouts use different nav hosts.
        boolean result;

        switch (themeType) {
            case 0:
                getLoginNavController().navigateUp();
                result = super.onSupportNavigateUp();
                break;
            default:
                // With drawerConfig, Up at a top-level destination such as the dashboard opens the
                // drawer instead of popping the stack.
                NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
                result = NavigationUI.navigateUp(navController, drawerConfig) || super.onSupportNavigateUp();
                break;
        }

        return result;
    }

    private void onFcmTokenResult(Task task) {
        // On failure no token is passed to BaseViewModel and only a debug line is logged.
        if (!task.isSuccessful()) {
            Log.d(TAG, "Fetching FCM registration token failed");
            return;
        }

        // Get new FCM registration token
        String token = (String) task.getResult();

        // The FCM token is kept for the view models. It is not logged.
        BaseViewModel.setFcmToken(token);

        // Log without exposing the token
        String msg = "Token received";
        Log.d(TAG, msg);
    }

    /**
     * The action bar is hidden here but still bound to the login graph, so navigateUp treats that
     * graph's start destination as top level.
     */
    public final void setupLoginLayout() {
        setContentView(R.layout.login_bar_main);
        // Only the shown layout's nav host takes Back; none is defaultNavHost, so the other
        // layout's host, restored by recreate(), does not take it back when it is created.
        getSupportFragmentManager().beginTransaction().setPrimaryNavigationFragment(getSupportFragmentManager().findFragmentById(R.id.loginHostFragment)).commit();
        setSupportActionBar(findViewById(R.id.loginToolbar));
        Objects.requireNonNull(getSupportActionBar()).hide();
        NavController navController = Navigation.findNavController(this, R.id.loginHostFragment);
        NavigationUI.setupActionBarWithNavController(this, navController, new AppBarConfiguration.Builder(navController.getGraph()).build());
    }

    public String getWanMode() {
        return wanMode;
    }

    /**
     * The drawer, the side navigation view and the bottom bar all share the one NavController from
     * nav_host_fragment.
     */
    public final void setupMainLayout() {
        setContentView(R.layout.activity_main);
        // Only the shown layout's nav host takes Back; none is defaultNavHost, so the other
        // layout's host, restored by recreate(), does not take it back when it is created.
        getSupportFragmentManager().beginTransaction().setPrimaryNavigationFragment(getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)).commit();
        setSupportActionBar(findViewById(R.id.toolbar));

        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.addDrawerListener(this);
        final NavigationView navView = findViewById(R.id.nav_view);

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        drawerConfig = new AppBarConfiguration.Builder(
                R.id.nav_dashboard, R.id.nav_devices,
                R.id.nav_game, R.id.nav_security, R.id.nav_settings)

                .setOpenableLayout(drawerLayout).build();
        NavController navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, drawerConfig);
        NavigationUI.setupWithNavController(navView, navController);

        BottomNavigationView bottomNavigationView = findViewById(R.id.bottom_navigation_view);
        // An empty reselect listener makes a tap on the current bottom tab do nothing, instead of
        // navigating to it again.
        bottomNavigationView.setOnNavigationItemReselectedListener(item -> {
        });
        NavigationUI.setupWithNavController(bottomNavigationView, navController);

        // Set after setupWithNavController so that it replaces the listener NavigationUI put on
        // navView; drawer clicks then go through onDrawerItemSelected.
        navView.setNavigationItemSelectedListener(menuItem -> onDrawerItemSelected(navController, menuItem));
    }

    private void showRouterDisconnectedToast() {
        try {
            showToast(getResources().getString(R.string.router_disconnected), Toast.LENGTH_LONG);
        }
        catch( IllegalStateException e) {
            //do nothing
        }
    }

    /**
     * The toast appears only while the main layout is shown; the reset runs in either case and
     * ends in the login layout.
     */
    private void showForceLogoutAndReset() {
        try{
            if (themeType == 1) {
                showToast(getResources().getString(R.string.force_logout), Toast.LENGTH_LONG);
            }
            resetToDashboard();
        }
        catch( IllegalStateException e) {
            //do nothing
        }
    }

    /**
     * Takes the same steps as showForceLogoutAndReset: a toast in the main layout, then
     * resetToDashboard.
     */
    private void showForceLogoutToast() {
        try{
            if (themeType == 1) {
                showToast(getResources().getString(R.string.force_logout), Toast.LENGTH_LONG);
            }
            resetToDashboard();
        }
        catch( IllegalStateException e) {
            //do nothing
        }
    }

    public boolean getAutoRebootFlag(){
        return isAutoReboot;
    }

    public boolean getWiFiRebootFlag() {
        return isWiFiReboot;
    }

    /**
     * The framework calls this when it needs the theme, and recreate() leads to a fresh call. In
     * the main theme it also registers this instance with MessageDispatcher and sets up the
     * notification channel.
     */
    @Override
    public Resources.Theme getTheme() {
        Resources.Theme theme = super.getTheme();
        switch (themeType) {
            case 0:
                theme.applyStyle(R.style.Theme_Predatorx5_NoActionBar, false);
                break;
            case 1:
                theme.applyStyle(R.style.Theme_Predatorx5_NoActionBar, false);
                MessageDispatcher.setPrimaryListener(this);
                createNotificationChannel();
                break;
            default:
                break;
        }

        return theme;
    }

    /**
     * Only a real change recreates the activity. For example, logout calls setThemeType(0) while
     * themeType is 1, so getTheme and onCreate run again and build the login layout.
     */
    public void setThemeType(int type) {
        if (themeType != type) {
            themeType = type;
            recreate();
        }
    }

    @Override
    public void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer, and the default back handling runs only when no drawer
        // was open.
        if (closeDrawer())
            ;
        else
            super.onBackPressed();
    }

    @Override // DrawerLayout.DrawerListener
    public void onDrawerSlide(View drawerView, float slideOffset) {
    }

    @Override // DrawerLayout.DrawerListener
    public void onDrawerStateChanged(int newState) {

    }

    @Override // DrawerLayout.DrawerListener
    public void onDrawerOpened(View drawerView) {
        hideKeyboard();

        // Shows the part of the stored account email before '@': for example, name@host is shown
        // as name.
        ViewGroup viewGroup = findViewById(R.id.drawer_layout);
        if (viewGroup != null) {
            TextView textView = viewGroup.findViewById(R.id.tv_login_account);
            if (textView != null) {
                AppPreferences preferences = new AppPreferences(getApplicationContext());
                String account = preferences.getCurrentUserEmail();
                textView.setText(account.substring(0, account.indexOf("@")));
            }
        }
    }

    @Override // DrawerLayout.DrawerListener
    public void onDrawerClosed(View drawerView) {

    }

    /**
     * Returns true only when the drawer exists, as it does in the main layout, and was open at the
     * start edge, which it then closes. In the login layout it returns false.
     */
    public final boolean closeDrawer() {
        boolean result = false;
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (null != drawerLayout && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
            result = true;
        }
        return result;
    }

    public void hideKeyboard() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);

        // With nothing focused, a new View that is not attached is used instead, and its window
        // token is null.
        View v = getCurrentFocus();
        if (v == null) {
            v = new View(this);
        }

        inputMethodManager.hideSoftInputFromWindow(
                v.getWindowToken(), 0);
    }

    public void clearAutoReboot() {
        isAutoReboot = false;
    }

    /**
     * Starts a new, cleared task for this activity, carrying the Wi-Fi reboot flag and the given
     * WAN mode as extras.
     */
    public void restartWithWanMode(String mode)
    {
        Intent intent = new Intent(this, MainActivity.class);

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        Bundle bundle = new Bundle();

        bundle.putBoolean("isWiFiReboot", true);
        bundle.putString("wanMode", mode);
        intent.putExtras(bundle);

        startActivity(intent);

        // The process ends here, so static state such as themeType goes back to its defaults; the
        // new instance's onCreate restores the main layout from the isWiFiReboot extra.
        System.exit(0);
    }

    public final void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (notificationManager == null) {
            notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                String channelId = "NOTIFICATION_CHANNEL_ID";
                CharSequence name = "Notifications";
                int importance = NotificationManager.IMPORTANCE_HIGH;
                NotificationChannel notificationChannel = new NotificationChannel(channelId, name, importance);
                // Register the channel with the system
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;

        // On return to the foreground in the main layout, the MQTT link is re-established when the
        // router view model reports that it is neither connected nor logged in.
        if ((themeType == 1) &&
                (!RouterViewModel.isConnected) &&
                (!RouterViewModel.isLoggedIn)) {
            DashBoardFragment.reconnectMqtt(this);
        }
    }

    @Override
    public void onMessage(int msgType, String topic, Message msg) {
        // Only messages of type MSG_NONE are handled; other types and other what codes are
        // ignored.
        if (msgType == MessageDispatcher.MSG_NONE) {
            switch (msg.what) {
                case 3201: {
                    if (themeType == 1) {
                        // What code 3201 reconnects only when the main layout is shown and the
                        // activity is resumed, so nothing reconnects from the background.
                        if (isResumed) {
                            DashBoardFragment.reconnectMqtt(this);
                        }
                    }
                }
                break;

                case 3001: {
                    // What code 3001 carries a router disconnect notice, which is compared with
                    // this client's own connection info.
                    MQTT_ROUTER_DISCONNECT disconnected = (MQTT_ROUTER_DISCONNECT) msg.obj;
                    final MQTT_CONN_INFO conn_info = MqttManager.getInstance().getConnectionInfo();

                    if (disconnected.mqtt.app_uuid.length() == 0) {
                        // UI work goes through runOnUiThread so it runs on the main thread,
                        // whatever thread delivers the message. An empty app_uuid forces a logout.
                        runOnUiThread(this::showForceLogoutAndReset);
                    } else {
                        Log.e("MQTT_APP_ID:Dis", disconnected.mqtt.app_uuid);
                        Log.e("MQTT_Client_ID:Dis", disconnected.mqtt.clientid);
                        // A disconnect naming the broker only shows a warning. One naming this
                        // app_uuid with an empty or matching client id is ignored, and any other
                        // forces a logout. For example, our app_uuid with a different, non-empty
                        // client id falls through to a forced logout.
                        if (disconnected.mqtt.app_uuid.contentEquals("MQTT_BROKER")) {
                            runOnUiThread(this::showRouterDisconnectedToast);
                        } else if (disconnected.mqtt.app_uuid.contentEquals(conn_info.app_uuid)
                                && disconnected.mqtt.clientid.length() == 0) {
                            //nothing to be done
                        } else if (disconnected.mqtt.app_uuid.contentEquals(conn_info.app_uuid)
                                && disconnected.mqtt.clientid.contentEquals(conn_info.clientid)) {
                            //nothing to be done
                        } else {
                            runOnUiThread(this::showForceLogoutToast);
                        }
                    }

                }
                break;
            }
        }
    }

    /**
     * Clears the stored MQTT info, pops the main stack back to the dashboard, raises both reset
     * flags, then switches to the login layout.
     */
    public void resetToDashboard(){
        MqttManager.resetMqttInfo();
        try {
            // Errors from the main nav controller, such as when no main nav host is shown, are
            // logged so that the rest of the reset still runs.
            getMainNavController().popBackStack(R.id.nav_dashboard, false);
        }
        catch (IllegalArgumentException e) {
            Log.e(TAG, e.toString());
        }
        catch (IllegalStateException ex) {
            Log.e(TAG, ex.toString());
        }
        dashboardReset = true;
        mainReset = true;
        // Comes last, because a theme change recreates the activity.
        setThemeType(0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With no extras, both reboot flags become false and wanMode becomes empty, so getWanMode
        // never returns a value left over from an earlier instance.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            isAutoReboot = bundle.getBoolean("isAutoReboot");
            isWiFiReboot = bundle.getBoolean("isWiFiReboot");
            wanMode = bundle.getString("wanMode");

            // A Wi-Fi reboot restart forces the main layout. Its extras are removed from the
            // intent so a later recreate(), which reuses getIntent(), does not see them again.
            if(isWiFiReboot) {
                themeType = 1;
                getIntent().removeExtra("isWiFiReboot");
                getIntent().removeExtra("wanMode");
            }

            if(themeType == 1) {
                // Only the intent's extra is dropped; the isAutoReboot field keeps its value until
                // clearAutoReboot is called.
                getIntent().removeExtra("isAutoReboot");
            }
        }
        else {
            isWiFiReboot = isAutoReboot = false;
            wanMode = "";
        }
        Log.e("MainActivity", "CurThemeType:" + String.valueOf(themeType));
        Log.e("MainActivity", "isAutoReboot:" + String.valueOf(isAutoReboot));
        Log.e("MainActivity", "IsWiFiReboot:" + String.valueOf(isWiFiReboot));
        Log.e("MainActivity", "WanMode:" + wanMode);

        switch (themeType) {
            case 0:
                setupLoginLayout();
                break;
            case 1:
                setupMainLayout();
                FirebaseMessaging.getInstance().getToken()
                        .addOnCompleteListener(this::onFcmTokenResult);
                break;
            default:
                break;
        }

        // The system language is used only when no language is stored yet, with Chinese mapped to
        // zh_tw: a system set to zh stores zh_tw, and one set to fr stores fr.
        String defaultLanguage = Resources.getSystem().getConfiguration().locale.getLanguage();
        AppPreferences pref = new AppPreferences(getApplicationContext());
        if (0 == pref.getLanguage().length()) {
            if (defaultLanguage.contentEquals("zh")) {
                pref.setLanguage("zh_tw");
            } else {
                pref.setLanguage(defaultLanguage);
            }
        }

        // recreate is false because this instance is still being created in onCreate.
        setLanguage(pref.getLanguage(), false);
    }

    public void setLanguage(String language, boolean recreate) {
        Locale locale;

        // Two stored codes carry a region: zh_tw becomes zh-TW and pt_br becomes pt-BR. Any other
        // code is used as a bare language, so de becomes Locale("de").
        if (language.contentEquals("zh_tw")) {
            locale = new Locale("zh", "TW");
        } else if (language.contentEquals("pt_br")) {
            locale = new Locale("pt", "BR");
        } else {
            locale = new Locale(language);
        }

        Locale.setDefault(locale);
        Configuration config = new Configuration();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }

        // Updates the base context's resources so later string lookups use the new locale. The
        // code is saved too, so the next onCreate applies the same language.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        //save the language
        AppPreferences preferences = new AppPreferences(getApplicationContext());
        preferences.setLanguage(language);

        // Pass true to rebuild views that were already inflated with strings in the old language.
        if (recreate) recreate();
    }

    public void showToast(String message, int duration) {
        Context context;
        LayoutInflater inflater;
        View layout;
        TextView tv;

        // With no application context the method returns early and shows nothing.
        try {
            context = getApplicationContext();
            if(null == context) {
                return;
            }
        } catch (Exception e) {
            return;
        }

        // Cancelling first keeps toasts from queuing up, so only the latest message is shown.
        if (toast != null) toast.cancel();

        toast = Toast.makeText(context, message, duration);

        inflater = getLayoutInflater();
        // Shows the message in the custom_toast layout instead of the default toast view, with the
        // text set on tvToast.
        layout = inflater.inflate(R.layout.custom_toast,
                findViewById(R.id.toast_layout_root));

        tv = layout.findViewById(R.id.tvToast);

        tv.setText(message);

        toast.setView(layout);
        toast.show();
    }
}
