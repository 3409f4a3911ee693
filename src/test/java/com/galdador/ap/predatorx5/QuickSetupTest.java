package com.galdador.ap.predatorx5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.prefs.AppPreferences;
import app.router.binding.RouterViewModel;
import stubs.router.RouterServer;

/** The quick-setup wizard, each test against a new router of its own (default admin password). */
@RunWith(RobolectricTestRunner.class)
public class QuickSetupTest {
    AppDriver app = new AppDriver();
    RouterServer home = RouterServer.start(0, AppDriver.ADMIN_PASSWORD);

    @After
    public void close() {
        app.close();
        home.stop();
        AppDriver.joinRouterNetwork(AppDriver.router);
    }

    String value(String area, String key) {
        synchronized (home) {
            return home.state().getAsJsonObject(area).get(key).getAsString();
        }
    }

    void set(String area, String key, String v) {
        synchronized (home) {
            home.state().getAsJsonObject(area).addProperty(key, v);
        }
    }

    void set(String area, String key, int v) {
        synchronized (home) {
            home.state().getAsJsonObject(area).addProperty(key, v);
        }
    }

    /** Waits for the condition; on failure shows the screen as it is then. */
    void await(java.util.function.BooleanSupplier condition, long ms) {
        if (!app.waitUntil(condition, ms)) {
            throw new AssertionError(app.screen());
        }
    }

    String text(int id) {
        return app.activity().getString(id);
    }

    /** Quick setup from the drawer: the router's Wi-Fi and admin password; the phone joins that Wi-Fi. */
    void joinRouter(String mail, String adminPassword) {
        app.loginAs(mail, "secret1");
        app.skipQuickSetup();
        app.drawer("side_drawer_easysetup");
        fillFormAndJoin(adminPassword);
    }

    void fillFormAndJoin(String adminPassword) {
        AppDriver.leaveRouterNetwork();
        app.type("et_ssid", "HomeRouter-5G");
        app.type("et_ssid_password", "router5gpass");
        app.type("et_ez_admin_password", adminPassword);
        app.click("btnConfirm");
        app.click("dlgPositiveBtn");
        app.joinWifi(home);
    }

    void toWanChoice(String mail) {
        joinRouter(mail, AppDriver.ADMIN_PASSWORD);
        await(() -> app.has("iv_5g_wan"), 15000);
    }

    /** The Wi-Fi recovery prompt: to the system's Wi-Fi panel and back, then the internet check. */
    void recoverWifi() {
        await(() -> app.shows(text(R.string.bind_device_description)), 10000);
        app.click("dlgPositiveBtn");
        app.returnFromSystemScreen();
        await(() -> app.shows(text(R.string.CONNECTED_TO_INTERNET_SUCCESS)), 15000);
    }

    @Test
    public void guidePagesLeadToTheRouterLoginAndTheWanChoice() {
        set("wan", "Protocol", "pppoe");
        set("wan", "Account", "isp-user");
        // as at the app's start, the dashboard offers the quick setup once
        MainActivity.dashboardReset = true;
        app.loginAs("ada@mail.example", "secret1");
        await(() -> app.shows(text(R.string.do_quick_setup)), 10000);
        app.click("dlgPositiveBtn");
        for (int page = 1; page <= 3; page++) {
            assertTrue(app.has("btn_Next"));
            app.click("btn_Next");
        }
        assertTrue(app.has("et_ez_admin_password"));
        fillFormAndJoin(AppDriver.ADMIN_PASSWORD);
        await(() -> app.has("iv_5g_wan"), 15000);
        assertEquals("HomeRouter-5G", new AppPreferences(app.activity()).getConnectSsid());

        app.click("iv_wan");
        await(() -> app.shows("PPPoE") && app.shows("isp-user"), 10000);

        // opened again while the router's values can't load: Next, with nothing to compare, moves on
        app.click("btn_Back");
        AppDriver.leaveRouterNetwork();
        app.click("iv_wan");
        app.click("btn_Next");
        assertTrue(app.screen(), app.has("tv_countdown"));
    }

    @Test
    public void wrongAdminPasswordShowsTheRefusalAndStaysOnTheForm() {
        joinRouter("bea@mail.example", "not-the-password");
        await(() -> ShadowToast.showedToast("Admin authorization failed"), 10000);
        // the refusal ends the login retries
        app.pause(1000);
        int toasts = ShadowToast.shownToastCount();
        app.pause(6000);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertTrue(app.has("et_ez_admin_password"));
        assertFalse(app.has("iv_5g_wan"));
    }

    @Test
    public void fiveGSetupUnlocksTheSimPinThenChecksTheInternet() {
        set("sim", "SIM_STATE", 3);
        set("sim", "PIN_STATE", 2);
        toWanChoice("cal@mail.example");
        app.click("iv_5g_wan");
        await(() -> app.has("etSimPin"), 10000);
        app.type("etSimPin", "1234");
        app.click("cbRememberSimPin");
        app.click("dlgPositiveBtn");
        await(() -> value("sim", "SIM_STATE").equals("1"), 10000);
        // the app gives the modem 15 s before it reads the settings again
        await(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            return value("sim", "PIN_REMEMBER").equals("true") && app.shows("Auto(5G/4G)");
        }, 15000);

        app.click("sb_nw_mode");
        app.pick("lv_items", 1);
        app.click("switch_data_roaming");
        app.click("btn_Next");
        await(() -> value("modem", "RAT_CAP").equals("L"), 10000);
        assertEquals("1", value("modem", "WWAN_ROAM"));

        recoverWifi();
        await(() -> app.shows("Home Mobile") && app.shows("[text tv_signal_type] 4G"), 10000);
    }

    @Test
    public void simLockedToItsPukTakesThePukAndANewPin() {
        set("sim", "SIM_STATE", 3);
        set("sim", "PIN_STATE", 3);
        set("sim", "RETRY_CNT", 10);
        toWanChoice("dee@mail.example");
        app.click("iv_5g_wan");
        await(() -> app.has("et_SimPuk"), 10000);
        app.type("et_SimPuk", "12345678");
        app.type("et_newSimPin", "4321");
        app.type("et_confirmSimPin", "4321");
        app.click("dlgPositiveBtn");
        await(() -> value("sim", "SIM_STATE").equals("1"), 10000);
        assertEquals("4321", value("sim", "PIN"));

        // the dialog closes back to the WAN choice; 5G again finds the SIM ready
        await(() -> app.has("iv_5g_wan"), 10000);
        app.click("iv_5g_wan");
        await(() -> app.shows("Auto(5G/4G)") && app.shows("internet"), 10000);
    }

    @Test
    public void wiredStaticIpIsSetAndTheRestartedAppChecksTheInternet() {
        set("wan", "Protocol", "pppoe");
        set("wan", "Account", "isp-user");
        toWanChoice("eli@mail.example");
        app.click("iv_wan");
        await(() -> app.shows("isp-user"), 10000);
        app.click("sb_connect_mode");
        app.pick("lv_items", 1);
        app.type("et_ip_addr", "127.0.30.2");
        app.type("et_mask", "255.255.255.0");
        app.type("et_gateway", "127.0.30.1");
        app.type("et_pri_dns", "127.0.30.1");
        app.type("et_mtu", "1400");
        app.click("btn_Next");
        await(() -> value("wan", "Protocol").equals("static"), 10000);
        assertEquals("127.0.30.2", value("wan", "IpAddress"));
        assertEquals("1400", value("wan", "StaticMTU"));

        // the router restarts its network and never answers: the app polls, then asks to rejoin
        await(() -> app.shows(text(R.string.reconnect_router_wifi)), 45000);
        // Back closes the prompt; saved again, the app polls the result again before it asks
        app.back();
        app.click("btn_Next");
        assertFalse(app.waitUntil(() -> app.shows(text(R.string.reconnect_router_wifi)), 3000));
        await(() -> app.shows(text(R.string.reconnect_router_wifi)), 45000);
        // OK restarts the app by ending its process; the host's part is played instead
        app.relaunch(new Intent(app.activity(), MainActivity.class)
                .putExtra("isWiFiReboot", true).putExtra("wanMode", "Static IP"));
        app.pause(500);
        app.joinWifi(home);
        await(() -> app.shows(text(R.string.CONNECTED_TO_INTERNET_SUCCESS))
                && app.shows("127.0.30.2"), 20000);
    }

    @Test
    public void adminPasswordAndWifiAreSetThenTheRouterIsBound() throws InterruptedException {
        set("wan", "Protocol", "static");
        set("wan", "IpAddress", "127.0.40.2");
        toWanChoice("fin@mail.example");
        app.click("iv_wan");
        await(() -> app.shows("127.0.40.2"), 10000);
        app.click("sb_connect_mode");
        app.pick("lv_items", 0);
        app.click("btn_Next");
        await(() -> value("wan", "Protocol").equals("dhcp"), 10000);
        recoverWifi();
        await(() -> app.shows("127.0.10.2"), 10000);

        app.click("btn_Next");
        app.type("et_password", "newadmin1");
        app.type("et_confirm_password", "newadmin1");
        // the phone leaves the router's LAN once the change is sent: the Wi-Fi page gets no settings
        String token = RouterViewModel.getToken();
        app.view("btnConfirm").performClick();
        // the login's reply, one main-thread task at a time, up to the one that sends the change
        for (int i = 0; i < 2000 && RouterViewModel.getToken().equals(token); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) {
                Thread.sleep(5);
            } else {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        AppDriver.leaveRouterNetwork();
        await(() -> value("admin", "password").equals("newadmin1") && app.has("et_5g_ssid"), 10000);
        assertEquals("0", value("admin", "default_login"));
        ShadowLooper.idleMainLooper(20, TimeUnit.SECONDS);
        app.click("btn_Next");
        assertTrue(app.screen(), app.has("et_5g_ssid"));
        // turned on the LAN, the page built again shows the router's settings
        AppDriver.joinRouterNetwork(home);
        app.controller.recreate();
        await(() -> app.shows("HomeRouter-5G"), 10000);
        app.type("et_5g_ssid", "Home-Fast");
        app.type("et_5g_pw", "fastpass99");
        app.click("btn_Next");
        await(() -> value("wifi", "Host1Ssid").equals("Home-Fast"), 10000);
        assertEquals("fastpass99", value("wifi", "Host1Password"));
        await(() -> value("admin", "quick_setup_done").equals("1"), 10000);

        // finished: back to the dashboard, where the router is bound with the admin password just set
        await(() -> app.has("tv_internet_status") && !app.shows(text(R.string.do_bind_device)), 10000);
        app.drawer("side_drawer_binddevice");
        app.type("et_admin_password", "newadmin1");
        app.click("btnConfirm");
        await(() -> app.has("tv_internet_status") && !app.has("btnConfirm"), 30000);
        assertEquals(home.getUuid(), new AppPreferences(app.activity()).getRouterMqttUuid());
    }
}
