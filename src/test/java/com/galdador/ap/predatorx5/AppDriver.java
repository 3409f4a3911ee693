package com.galdador.ap.predatorx5;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.galdador.ap.predatorx5.ui.dashboard.DashBoardFragment;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import app.http.HttpApi;
import app.http.RouterApiClient;
import stubs.cloud.CloudServer;
import stubs.router.RouterServer;

/**
 * Plays the host's part for the start command and the tests: starts the stand-ins on this machine
 * and points the app's settings at them, starts Firebase (a provider Robolectric does not create),
 * launches MainActivity, and reads and drives the screen as a user would.
 */
public class AppDriver {
    public static final String MQTT_HOST = "127.0.0.1";
    public static final int MQTT_PORT = Integer.parseInt(System.getProperty("mqtt.port", "1883"));
    public static final String ADMIN_PASSWORD = "admin123";
    public static CloudServer cloud;
    public static RouterServer router;

    public ActivityController<MainActivity> controller;
    // toasts already printed by print()
    public int toastsPrinted;

    /** Stand-ins run once per JVM; the app's base URLs are set before its clients first use them. */
    public static synchronized void startHosts() {
        if (cloud == null) {
            cloud = CloudServer.start(0, MQTT_HOST, MQTT_PORT);
        }
        if (router == null) {
            router = RouterServer.start(0, ADMIN_PASSWORD);
        }
        HttpApi.baseUrl = cloud.getBaseUrl();
        RouterApiClient.baseUrl = router.getBaseUrl();
        joinRouterNetwork(router);
    }

    /** The phone on this router's LAN: the router's local address now reaches this stand-in. */
    public static void joinRouterNetwork(RouterServer lan) {
        RouterApiClient.httpClient.setBaseUrl(lan.getBaseUrl());
    }

    /** The phone on no router's LAN: the router's local address reaches nothing. */
    public static void leaveRouterNetwork() {
        // the client first takes its address when it is created
        RouterApiClient.getInstance();
        RouterApiClient.httpClient.setBaseUrl("http://127.0.0.1:9/");
    }

    /**
     * The host's part of joining a router's Wi-Fi: the phone is on that router's LAN, and the
     * network becomes available to the app's network requests.
     */
    public void joinWifi(RouterServer lan) {
        joinRouterNetwork(lan);
        ConnectivityManager cm = (ConnectivityManager) activity().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : new java.util.ArrayList<>(shadowOf(cm).getNetworkCallbacks())) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        idle();
    }

    /**
     * The user comes back from the system screen the app opened last (e.g. the Wi-Fi panel): it
     * answers "cancelled", as settings screens do, and the app's window gets the focus back.
     */
    public void returnFromSystemScreen() {
        // the newest start that waits for a result
        ShadowActivity.IntentForResult started = shadowOf(activity()).getNextStartedActivityForResult();
        while (started.requestCode < 0) {
            started = shadowOf(activity()).getNextStartedActivityForResult();
        }
        shadowOf(activity()).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        ShadowViewRootImpl window = Shadow.extract(activity().getWindow().getDecorView().getViewRootImpl());
        window.callWindowFocusChanged(false);
        idle();
        window.callWindowFocusChanged(true);
        idle();
    }

    /**
     * The host starting the app again with this intent, after the app ended its own process to
     * restart (its screen and dialogs went with it).
     */
    public void relaunch(Intent intent) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            dialog.dismiss();
        }
        controller.pause().stop().destroy();
        idle();
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
    }

    public MainActivity launch() {
        startHosts();
        MainActivity.themeType = 0;
        // a new start of the app: no settings group open yet
        com.galdador.ap.predatorx5.ui.settings.SettingsFragment.selectedGroup = -1;
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // the device's own id, which Robolectric's settings leave unset
        android.provider.Settings.Secure.putString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5f3a9c1e7b2d4f60");
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(context);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return activity();
    }

    /** Ends the activity (its fragments stop their timers) and the app's MQTT connection. */
    public void close() {
        if (controller != null) {
            controller.pause().stop().destroy();
            idle();
        }
        endMqtt();
        app.http.MessageDispatcher.setPrimaryListener(null);
        app.http.MessageDispatcher.setSecondaryListener(null);
    }

    /** The app's MQTT connection ends (if it has one). */
    static void endMqtt() {
        try {
            app.mqtt.MqttManager.disconnect();
        } catch (Exception e) {
            // not connected
        }
    }

    /** A copy of one area of the router stand-in's state. */
    public static JsonObject area(String name) {
        synchronized (AppDriver.router) {
            return AppDriver.router.state().getAsJsonObject(name).deepCopy();
        }
    }

    /** Sets one value in an area of the router stand-in's state. */
    public static void setRouter(String area, String key, Object value) {
        synchronized (AppDriver.router) {
            JsonObject o = AppDriver.router.state().getAsJsonObject(area);
            if (value instanceof Number) {
                o.addProperty(key, (Number) value);
            } else {
                o.addProperty(key, String.valueOf(value));
            }
        }
    }

    /** Binds the router on the phone's LAN through the drawer's bind screen, back to the dashboard. */
    public void bindRouter() {
        drawer("side_drawer_binddevice");
        type("et_admin_password", ADMIN_PASSWORD);
        // the dashboard sets it once the router answers the app's connect over MQTT
        DashBoardFragment.mqttActive = false;
        click("btnConfirm");
        if (!waitUntil(() -> has("tv_internet_status") && !has("btnConfirm") && DashBoardFragment.mqttActive, 45000)) {
            throw new AssertionError("binding did not end on the dashboard (listener "
                    + app.http.MessageDispatcher.getSecondaryListener() + "):\n" + screen() + threads());
        }
    }

    static String threads() {
        StringBuilder sb = new StringBuilder();
        for (java.util.Map.Entry<Thread, StackTraceElement[]> e : Thread.getAllStackTraces().entrySet()) {
            sb.append("THREAD ").append(e.getKey().getName()).append('\n');
            for (int i = 0; i < Math.min(12, e.getValue().length); i++) {
                sb.append("   ").append(e.getValue()[i]).append('\n');
            }
        }
        return sb.toString();
    }

    /** Answers "Cancel" to the quick-setup offer that a login with no bound router brings. */
    public void skipQuickSetup() {
        if (waitUntil(() -> has("dlgNegativeBtn"), 5000)) {
            click("dlgNegativeBtn");
        }
    }

    /** Taps what shows this text: its clickable view, or its row in a list (a settings group or entry). */
    public void tap(String text) {
        View v = onScreen(showing(text));
        if (v == null) {
            throw new AssertionError("No \"" + text + "\" on screen:\n" + screen());
        }
        for (View c = v; c != null; c = c.getParent() instanceof View ? (View) c.getParent() : null) {
            if (c.hasOnClickListeners()) {
                c.performClick();
                break;
            }
            if (c.getParent() instanceof android.widget.AdapterView) {
                android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) c.getParent();
                int pos = list.getPositionForView(c);
                list.performItemClick(c, pos, list.getItemIdAtPosition(pos));
                break;
            }
        }
        idle();
    }

    public static View findText(View v, String text) {
        return find(v, showing(text));
    }

    /** Whether a view is a text showing exactly this. */
    static Predicate<View> showing(String text) {
        return c -> c instanceof TextView && text.contentEquals(((TextView) c).getText());
    }

    /** Taps the link (a clickable span) that shows this text inside a text on screen. */
    public void link(String text) {
        View v = onScreen(c -> link(c, text) != null);
        if (v == null) {
            throw new AssertionError("No link \"" + text + "\" on screen:\n" + screen());
        }
        link(v, text).onClick(v);
        idle();
    }

    /** The clickable span of this view's text that covers exactly this text, or null. */
    static ClickableSpan link(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned s = (Spanned) ((TextView) v).getText();
            for (ClickableSpan span : s.getSpans(0, s.length(), ClickableSpan.class)) {
                if (text.contentEquals(s.subSequence(s.getSpanStart(span), s.getSpanEnd(span)))) {
                    return span;
                }
            }
        }
        return null;
    }

    /** The phone's Back key, to the window in front (the shown dialog, or the activity). */
    public void back() {
        root().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        root().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    /** The app goes to the background, ms pass, and the user brings it back to the front. */
    public void background(long ms) {
        controller.pause().stop();
        pause(ms);
        controller.restart().resume();
        idle();
    }

    /**
     * The host starting the app from the launcher after its process ended: its MQTT connection
     * ended with it, it starts in its first layout (the login, as at launch), and the system's own
     * locale is back in place of the one the app set.
     */
    public void relaunchFromLauncher() {
        endMqtt();
        MainActivity.themeType = 0;
        java.util.Locale system = android.content.res.Resources.getSystem().getConfiguration().getLocales().get(0);
        java.util.Locale.setDefault(system);
        android.content.res.Resources res = activity().getApplication().getResources();
        android.content.res.Configuration config = new android.content.res.Configuration(res.getConfiguration());
        config.setLocale(system);
        res.updateConfiguration(config, res.getDisplayMetrics());
        relaunch(Intent.makeMainActivity(new android.content.ComponentName(activity(), MainActivity.class)));
    }

    /** Taps row index of a list view. */
    public void pick(String listId, int index) {
        android.widget.ListView list = view(listId);
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        idle();
    }

    /** What every row of a list shows, laid out on screen or not. */
    public String rows(String listId) {
        android.widget.ListView list = view(listId);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            dump(list.getAdapter().getView(i, null, list), sb);
        }
        return sb.toString();
    }

    /** Taps the view viewId in the row of list listId that shows rowText (as a finger on that row would). */
    public void clickInRow(String listId, String rowText, String viewId) {
        android.widget.ListView list = view(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder sb = new StringBuilder();
            dump(row, sb);
            if (sb.toString().contains(rowText)) {
                row.findViewById(id(viewId)).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("No row " + rowText + " in " + listId + ":\n" + screen());
    }

    /** Launches the app and logs in with an account that exists on the cloud stand-in. */
    public void loginAs(String mail, String password) {
        startHosts();
        cloud.addAccount(mail, password);
        launch();
        type("et_email", mail);
        type("et_password", password);
        click("btnlogin");
        if (!waitUntil(() -> MainActivity.themeType == 1 && activity().findViewById(R.id.drawer_layout) != null, 15000)) {
            throw new AssertionError("no main layout after login:\n" + screen());
        }
        pause(500);
    }

    public static boolean mqttConnected() {
        return app.mqtt.MqttManager.isConnected();
    }

    public MainActivity activity() {
        return controller.get();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets real time pass for the app's network threads, moving the main looper's clock along. */
    public boolean waitUntil(BooleanSupplier condition, long timeoutMs) {
        long last = System.currentTimeMillis();
        long end = last + timeoutMs;
        while (System.currentTimeMillis() < end) {
            long now = System.currentTimeMillis();
            // the looper's clock follows real time, however long a step took
            ShadowLooper.idleMainLooper(Math.max(1, now - last), java.util.concurrent.TimeUnit.MILLISECONDS);
            last = now;
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    public void pause(long ms) {
        waitUntil(() -> false, ms);
    }

    public int id(String name) {
        return activity().getResources().getIdentifier(name, "id", activity().getPackageName());
    }

    /**
     * The newest dialog still on screen (a picker's form stays when the picker closes), or null.
     * A dialog of a destroyed activity (before a recreate) left the screen with its window.
     */
    public static Dialog shownDialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            Context context = shown.get(i).getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (shown.get(i).isShowing() && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** The shown dialog's window first, then the activity's. */
    public View root() {
        Dialog dialog = shownDialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        return activity().getWindow().getDecorView();
    }

    /** The first shown view that matches: in the shown dialog first, then in the activity. */
    public View onScreen(Predicate<View> match) {
        View v = find(root(), match);
        return v != null ? v : find(activity().getWindow().getDecorView(), match);
    }

    public <T extends View> T view(String idName) {
        int id = id(idName);
        View v = onScreen(c -> c.getId() == id);
        if (v == null) {
            throw new AssertionError("No view " + idName + " on screen:\n" + screen());
        }
        @SuppressWarnings("unchecked") T t = (T) v;
        return t;
    }

    /** The first shown view, depth first from v, that matches, or null. */
    public static View find(View v, Predicate<View> match) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(v)) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types into an EditText, or into the edit field of a TextInputLayout. */
    public void type(String idName, String text) {
        View v = view(idName);
        EditText edit = v instanceof TextInputLayout ? ((TextInputLayout) v).getEditText() : (EditText) v;
        edit.setText(text);
        idle();
    }

    public void click(String idName) {
        view(idName).performClick();
        idle();
    }

    /** Whether a view with this id is on screen. */
    public boolean has(String idName) {
        int id = id(idName);
        return onScreen(c -> c.getId() == id) != null;
    }

    /** Opens the drawer and taps one of its entries. */
    public void drawer(String itemId) {
        ((androidx.drawerlayout.widget.DrawerLayout) activity().findViewById(R.id.drawer_layout))
                .openDrawer(android.view.Gravity.START, false);
        idle();
        ((com.google.android.material.navigation.NavigationView) activity().findViewById(R.id.nav_view))
                .getMenu().performIdentifierAction(id(itemId), 0);
        // the app closes the drawer; its slide ends at once here
        ((androidx.drawerlayout.widget.DrawerLayout) activity().findViewById(R.id.drawer_layout))
                .closeDrawer(android.view.Gravity.START, false);
        idle();
    }

    /** Taps a tab of the bottom navigation. */
    public void tab(String itemId) {
        ((com.google.android.material.bottomnavigation.BottomNavigationView) activity().findViewById(R.id.bottom_navigation_view))
                .setSelectedItemId(id(itemId));
        idle();
    }

    /** Taps an item of the options menu in the toolbar. */
    public void option(String itemId) {
        shadowOf(activity()).clickMenuItem(id(itemId));
        idle();
    }

    public boolean shows(String text) {
        return screen().contains(text);
    }

    /** Prints the screen; the toasts it shows are not printed again. */
    public void print() {
        System.out.println("---- screen ----\n" + screen());
        toastsPrinted = shadowOf(activity().getApplication()).getShownToasts().size();
    }

    /**
     * Toolbar title, then each visible text, hint and button (a switch, check box or radio button
     * with " (on)" or " (off)"), one per line, then each toast shown since the last print.
     */
    public String screen() {
        StringBuilder sb = new StringBuilder();
        if (activity().isFinishing()) {
            sb.append("[finished: the app's screen has closed]\n");
        }
        androidx.appcompat.app.ActionBar bar = ((AppCompatActivity) activity()).getSupportActionBar();
        if (bar != null && bar.isShowing() && bar.getTitle() != null) {
            sb.append("[title] ").append(bar.getTitle()).append('\n');
        }
        dump(activity().getWindow().getDecorView(), sb);
        Dialog dialog = shownDialog();
        if (dialog != null) {
            sb.append("[dialog]\n");
            dump(dialog.getWindow().getDecorView(), sb);
        }
        java.util.List<android.widget.Toast> toasts = shadowOf(activity().getApplication()).getShownToasts();
        for (android.widget.Toast toast : toasts.subList(toastsPrinted, toasts.size())) {
            sb.append("[toast] ").append((String) ReflectionHelpers.getField(Shadow.extract(toast), "text")).append('\n');
        }
        return sb.toString();
    }

    public void dump(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String kind = v instanceof EditText ? "field" : v instanceof android.widget.Button ? "button" : "text";
            String idName = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "";
            if (t.getText().length() > 0 || (t.getHint() != null && t.getHint().length() > 0) || v instanceof CompoundButton) {
                sb.append('[').append(kind).append(idName.isEmpty() ? "" : " " + idName).append("] ").append(t.getText());
                if (t.getText().length() == 0 && t.getHint() != null) {
                    sb.append("(hint: ").append(t.getHint()).append(')');
                }
                if (v instanceof CompoundButton) {
                    sb.append(t.getText().length() > 0 ? " (" : "(").append(((CompoundButton) v).isChecked() ? "on)" : "off)");
                }
                sb.append('\n');
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View child = g.getChildAt(i);
                // a closed (or closing) drawer is not on screen
                if (g instanceof androidx.drawerlayout.widget.DrawerLayout
                        && child instanceof com.google.android.material.navigation.NavigationView
                        && !((androidx.drawerlayout.widget.DrawerLayout) g).isDrawerOpen(child)) {
                    continue;
                }
                dump(child, sb);
            }
        }
    }

    public static Duration ms(long ms) {
        return Duration.ofMillis(ms);
    }
}
