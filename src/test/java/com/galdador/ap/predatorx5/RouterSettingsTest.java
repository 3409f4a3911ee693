/*
 * Drives the router's screens under the Settings tab and checks both what each screen shows and
 * what the router holds after Apply. The router is shared by every test in the run, so save()
 * snapshots the listed areas and the router's fw value before each test, and close() writes them
 * back afterwards. Each test follows the same order: openSettings logs in, binds and opens one
 * entry; the test changes controls and waits on the router's state or on a toast; reopen then
 * navigates away and back, so the screen loads again and shows what the router kept.
 */
package com.galdador.ap.predatorx5;

import static com.galdador.ap.predatorx5.AppDriver.area;
import static com.galdador.ap.predatorx5.AppDriver.setRouter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.galdador.ap.predatorx5.ui.settings.FWUpdateFragment;
import com.galdador.ap.predatorx5.ui.settings.RestartDeviceFragment;

/** Jobs 36-47: the router's settings screens, reached from the Settings tab, against the router stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RouterSettingsTest {
    /**
     * The areas this class's tests change and close() puts back; "router" is not among them, so
     * only its fw entry is saved separately.
     */
    static final String[] AREAS = {"modem", "sim", "usage", "wifi", "dualwan", "wan", "firmware"};
    AppDriver app = new AppDriver();
    JsonObject saved = new JsonObject();

    /** The router stand-in is shared by every test in the run: its settings are put back after each test. */
    @Before
    public void save() {
        AppDriver.startHosts();
        synchronized (AppDriver.router) {
            for (String a : AREAS) {
                // A deep copy, so the app's writes during the test reach only the live area and
                // never the snapshot.
                saved.add(a, AppDriver.router.state().get(a).deepCopy());
            }
            // Only fw is kept from the router area; its other keys, such as boot_time, which the
            // restart test changes, keep whatever a test leaves.
            saved.add("fw", AppDriver.router.state().getAsJsonObject("router").get("fw"));
        }
    }

    @After
    public void close() {
        app.close();
        synchronized (AppDriver.router) {
            for (String a : AREAS) {
                JsonObject live = AppDriver.router.state().getAsJsonObject(a);
                // Only keys present at save time are written back, one by one; a key that a test
                // adds to an area stays on the router for later tests.
                for (String k : saved.getAsJsonObject(a).keySet()) {
                    live.add(k, saved.getAsJsonObject(a).get(k));
                }
            }
            // Puts back the firmware version that the firmware download test raises.
            AppDriver.router.state().getAsJsonObject("router").add("fw", saved.get("fw"));
        }
    }

    /** Logs in, binds the router, and opens an entry of the Settings tab's expandable list. */
    void openSettings(String mail, String group, String entry) {
        app.loginAs(mail, "secret1");
        app.skipQuickSetup();
        app.bindRouter();
        app.tab("nav_settings");
        // Tapping a group header toggles it, so the group is tapped only while the entry isn't
        // visible; tapping a group that is already open would hide the entry.
        if (AppDriver.findText(app.root(), entry) == null) {
            app.tap(group);
        }
        app.tap(entry);
        // The title check confirms that the entry's own screen replaced the list before the test
        // touches any control.
        assertTrue(app.screen(), app.waitUntil(() -> app.shows("[title] " + entry), 5000));
    }

    void reopen(String group, String entry) {
        // Goes up to the settings list; the idle lets the navigation finish before the list is
        // searched. The entry is then opened afresh, so its values come from a new read of the
        // router.
        app.activity().onSupportNavigateUp();
        AppDriver.idle();
        if (AppDriver.findText(app.root(), entry) == null) {
            app.tap(group);
        }
        app.tap(entry);
    }

    boolean checked(String id) {
        return ((CompoundButton) app.view(id)).isChecked();
    }

    boolean toast(int res) {
        return app.activity().getString(res).equals(ShadowToast.getTextOfLatestToast());
    }

    Fragment screenFragment() {
        // The visible screen is the nav host's primary navigation fragment; the countdown tests
        // cast it to reach the timer fields.
        return app.activity().getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().getPrimaryNavigationFragment();
    }

    @Test
    public void dataConnectionAndRoamingAreReadAndSet() {
        openSettings("set.sam@mail.example", "5G", "Network Connection");
        // The shared router starts in automatic mode with roaming off.
        assertTrue(app.waitUntil(() -> checked("rb_auto") && !checked("switch_data_roaming"), 5000));
        app.click("rb_manual");
        app.click("switch_data_roaming");
        app.click("btnApply");
        // Waiting until no dialog is shown keeps the next Apply from being clicked while the first
        // request is still pending.
        assertTrue(app.waitUntil(() -> area("modem").get("WWAN_AUTO").getAsInt() == 0
                && area("modem").get("WWAN_ROAM").getAsInt() == 1 && AppDriver.shownDialog() == null, 5000));
        // in the same visit, the mode is put back
        app.click("rb_auto");
        app.click("btnApply");
        assertTrue(app.waitUntil(() -> area("modem").get("WWAN_AUTO").getAsInt() == 1, 5000));
        reopen("5G", "Network Connection");
        // Roaming is still on after reopen, because only the mode was set back; WWAN_ROAM stays 1.
        assertTrue(app.screen(), app.waitUntil(() -> checked("rb_auto") && checked("switch_data_roaming"), 5000));
    }

    @Test
    public void networkModeIsSetToFourGOnly() {
        openSettings("set.tia@mail.example", "5G", "Network Mode");
        assertTrue(app.screen(), app.waitUntil(() -> app.shows("[text spinnerNWmode] Auto(5G/4G)"), 5000));
        app.click("spinnerNWmode");
        // Item 1 of the mode list is "4G only", which the router stores as RAT_CAP "L".
        app.pick("lv_items", 1);
        app.click("btnApply");
        assertTrue(app.waitUntil(() -> toast(R.string.UPDATE_SUCCESS), 5000));
        assertEquals("L", area("modem").get("RAT_CAP").getAsString());
        reopen("5G", "Network Mode");
        assertTrue(app.screen(), app.waitUntil(() -> app.shows("[text spinnerNWmode] 4G only"), 5000));
    }

    @Test
    public void operatorSearchFromTheMenuRegistersOnAnotherNetwork() {
        openSettings("set.uma@mail.example", "5G", "Network Mode");
        app.option("search");
        assertTrue(app.screen(), app.waitUntil(() -> app.shows("[text tv_item_name] Other Net"), 5000));
        // The search result lists the current operator and a forbidden one next to "Other Net".
        assertTrue(app.screen(), app.shows("[text tv_status] current") && app.shows("[text tv_status] forbidden"));
        app.tap("Register");
        // registered: the screen goes back to the network mode
        assertTrue(app.screen(), app.waitUntil(() -> app.shows("[title] Network Mode") && checked("rb_manual"), 5000));
        assertEquals("00102", area("modem").get("REG_PLMN").getAsString());
        assertEquals(1, area("modem").get("REG_MODE").getAsInt());
    }

    @Test
    public void dataUsageShowsTheTotalsAndSetsTheLimit() {
        setRouter("usage", "Monthly Data Warning Enable", false);
        openSettings("set.val@mail.example", "5G", "Data Usage");
        assertTrue(app.screen(), app.waitUntil(() -> app.shows("[text tv_total_value] 3.50"), 5000));
        assertTrue(app.screen(), app.shows("[field et_data_limitation] 10.00") && app.shows("[text tv_uploaded_value_unit] MB"));
        app.click("sp_starDate");
        // List positions start at 0, so item 14 is day 15, as the assertion on Monthly Start Date
        // checks.
        app.pick("lv_items", 14);
        // The empty entry clears the shown 10.00, so that the field then holds only 20.
        app.type("et_data_limitation", "");
        app.type("et_data_limitation", "20");
        app.click("btnApply");
        assertTrue(app.waitUntil(() -> toast(R.string.UPDATE_SUCCESS), 5000));
        JsonObject u = area("usage");
        assertEquals("15", u.get("Monthly Start Date").getAsString());
        // The limit is shown in GB with two decimals and stored in bytes: 20 << 30 = 21474836480.
        assertEquals(String.valueOf(20L << 30), u.get("Monthly Data Limit Value").getAsString());
        reopen("5G", "Data Usage");
        assertTrue(app.screen(), app.waitUntil(() -> app.shows("[field et_data_limitation] 20.00") && app.shows("[text sp_starDate] 15"), 5000));
    }

    @Test
    @Config(qualifiers = "de")
    public void dataUsageLimitIsReadAndClearedOnAPhoneInGerman() {
        openSettings("set.vic@mail.example", "5G", "Data Usage");
        assertTrue(app.screen(), app.waitUntil(() -> app.shows("[field et_data_limitation] 10.00"), 5000));
        app.type("et_data_limitation", "");
        app.click("btnApply");
        assertTrue(app.waitUntil(() -> area("usage").get("Monthly Data Limit Value").getAsString().equals("0"), 5000));
        // Clearing the limit leaves the warning value as it was, 8 << 30 bytes.
        assertEquals("8589934592", area("usage").get("Monthly Data Warning Value").getAsString());
    }

    @Test
    public void simPinLockIsTurnedOnWithThePin() {
        openSettings("set.wes@mail.example", "5G", "SIM PIN Management");
        assertTrue(app.waitUntil(() -> app.has("switch_simpin_status") && !checked("switch_simpin_status"), 5000));
        app.click("switch_simpin_status");
        // The remaining attempts come from the router's RETRY_CNT, which starts at 3.
        assertTrue(app.screen(), app.shows("Remaining attempts: 3"));
        app.type("etSimPin", "1234");
        app.click("dlgPositiveBtn");
        // PIN_STATE 1 is the lock being on, as the next test also presets it.
        assertTrue(app.waitUntil(() -> area("sim").get("PIN_STATE").getAsInt() == 1, 5000));
        assertTrue(app.screen(), app.waitUntil(() -> checked("switch_simpin_status") && app.has("btnChangeSimPin"), 5000));
    }

    @Test
    public void simPinLockStaysOffAfterAWrongPin() {
        openSettings("set.wyn@mail.example", "5G", "SIM PIN Management");
        assertTrue(app.waitUntil(() -> app.has("switch_simpin_status") && !checked("switch_simpin_status"), 5000));
        app.click("switch_simpin_status");
        app.type("etSimPin", "9999");
        app.click("dlgPositiveBtn");
        // Nothing on the router is expected to change, so there is no condition to wait on; a
        // fixed pause lets any request finish before the checks.
        app.pause(500);
        assertFalse(app.screen(), checked("switch_simpin_status"));
        JsonObject sim = area("sim");
        assertEquals(0, sim.get("PIN_STATE").getAsInt());
        // Retries stay at 3: the wrong PIN used up no attempt on the router.
        assertEquals(3, sim.get("RETRY_CNT").getAsInt());
    }

    @Test
    public void simPinIsChanged() {
        setRouter("sim", "PIN_STATE", 1);
        openSettings("set.xia@mail.example", "5G", "SIM PIN Management");
        assertTrue(app.waitUntil(() -> app.has("btnChangeSimPin"), 5000));
        app.click("btnChangeSimPin");
        app.type("et_oldSimPin", "1234");
        app.type("et_newSimPin", "4321");
        app.type("et_confirmSimPin", "4321");
        app.click("dlgPositiveBtn");
        // The change keeps the lock on, and the next step relies on that.
        assertTrue(app.waitUntil(() -> area("sim").get("PIN").getAsString().equals("4321"), 5000));
        assertTrue(app.screen(), checked("switch_simpin_status"));
        // in the same visit, the new PIN turns the lock off
        app.pause(1000);
        app.click("switch_simpin_status");
        app.type("etSimPin", "4321");
        app.click("dlgPositiveBtn");
        assertTrue(app.waitUntil(() -> area("sim").get("PIN_STATE").getAsInt() == 0, 5000));
    }

    @Test
    public void simPinChangeIsRefusedForAShortPinOrAWrongOldPin() {
        setRouter("sim", "PIN_STATE", 1);
        openSettings("set.yan@mail.example", "5G", "SIM PIN Management");
        assertTrue(app.waitUntil(() -> app.has("btnChangeSimPin"), 5000));
        app.click("btnChangeSimPin");
        app.type("et_oldSimPin", "1234");
        app.type("et_newSimPin", "12");
        app.type("et_confirmSimPin", "12");
        app.click("dlgPositiveBtn");
        // The two-digit PIN is refused with the dialog still open, so the second attempt types
        // into the same fields.
        assertTrue(app.screen(), app.shows("New Sim PIN length error!"));
        app.type("et_oldSimPin", "9999");
        app.type("et_newSimPin", "4321");
        app.type("et_confirmSimPin", "4321");
        app.click("dlgPositiveBtn");
        assertTrue(app.screen(), app.shows("Old Pin Code compare error!"));
        app.pause(500);
        JsonObject sim = area("sim");
        // Neither refusal reached the router: the PIN and the retry count are unchanged.
        assertEquals("1234", sim.get("PIN").getAsString());
        assertEquals(3, sim.get("RETRY_CNT").getAsInt());
    }

    @Test
    public void pukLockedSimIsUnlockedWithThePuk() {
        // SIM_STATE 3 with PIN_STATE 3 makes the screen open straight into the PUK dialog, and
        // that dialog shows the 10 retries set here.
        setRouter("sim", "SIM_STATE", 3);
        setRouter("sim", "PIN_STATE", 3);
        setRouter("sim", "RETRY_CNT", 10);
        openSettings("set.zoe@mail.example", "5G", "SIM PIN Management");
        assertTrue(app.screen(), app.waitUntil(() -> app.has("et_SimPuk"), 5000));
        assertTrue(app.screen(), app.shows("Remaining attempts: 10"));
        app.type("et_SimPuk", "12345678");
        app.type("et_newSimPin", "5678");
        app.type("et_confirmSimPin", "5678");
        app.click("dlgPositiveBtn");
        assertTrue(app.waitUntil(() -> area("sim").get("SIM_STATE").getAsInt() == 1, 5000));
        JsonObject sim = area("sim");
        assertEquals("5678", sim.get("PIN").getAsString());
        // After the PUK unlock the lock stays on with the new PIN.
        assertEquals(1, sim.get("PIN_STATE").getAsInt());
    }

    @Test
    public void wanSettingShowsTheConnectionType() {
        setRouter("wan", "Protocol", "pppoe");
        openSettings("set.abe@mail.example", "WAN", "WAN Settings");
        assertTrue(app.screen(), app.waitUntil(() -> app.shows("[text spinnerConnectMode] PPPoE"), 5000));
    }

    @Test
    public void dualWanIsTurnedOnWithLoadBalance() {
        openSettings("set.bea@mail.example", "WAN", "Dual WAN Settings");
        assertTrue(app.waitUntil(() -> app.has("switch_dual_wan") && ((RadioButton) app.view("rb_p_5g_wan")).isChecked(), 5000));
        // The mode choice stays hidden while dual WAN is off.
        assertFalse(app.has("rg_mode"));
        app.click("switch_dual_wan");
        app.click("rb_p_wan");
        app.click("rb_loadbalance");
        app.click("btnApply");
        assertTrue(app.waitUntil(() -> toast(R.string.UPDATE_SUCCESS), 5000));
        JsonObject d = area("dualwan");
        assertTrue(d.get("DualWanStatus").getAsBoolean());
        assertEquals("WAN", d.get("PrimaryWan").getAsString());
        assertEquals("Load balance", d.get("Mode").getAsString());
        reopen("WAN", "Dual WAN Settings");
        // With WAN as primary, the reloaded screen marks 5G as the secondary.
        assertTrue(app.screen(), app.waitUntil(() -> app.has("rg_mode") && checked("rb_loadbalance") && checked("rb_s_5g_wan"), 5000));
    }

    @Test
    public void wifiNameAndSecurityAreSet() {
        openSettings("set.cal@mail.example", "Wi-Fi", "Wi-Fi Settings");
        assertTrue(app.screen(), app.waitUntil(() -> app.shows("[field et_5g_ssid] HomeRouter-5G"), 5000));
        app.type("et_5g_ssid", "Attic-5G");
        app.click("sb_2d4g_security");
        // Item 2 of the 2.4 GHz security list is WPA2, which the router stores as Host2Security.
        app.pick("lv_items", 2);
        app.click("btnApply");
        assertTrue(app.waitUntil(() -> toast(R.string.UPDATE_SUCCESS), 5000));
        JsonObject w = area("wifi");
        assertEquals("Attic-5G", w.get("Host1Ssid").getAsString());
        assertEquals("WPA2", w.get("Host2Security").getAsString());
        reopen("Wi-Fi", "Wi-Fi Settings");
        assertTrue(app.screen(), app.waitUntil(() -> app.shows("[field et_5g_ssid] Attic-5G") && app.shows("[text sb_2d4g_security] WPA2"), 5000));
    }

    @Test
    public void firmwareIsDownloadedAndInstalledThenTheDashboardReturns() {
        openSettings("set.dee@mail.example", "System", "Firmware Update");
        assertTrue(app.screen(), app.waitUntil(() -> app.shows("[text tv_fw_version] 1.0.3"), 5000));
        app.click("btnApply");
        assertTrue(app.screen(), app.waitUntil(() -> app.shows("Version 1.0.4: stability fixes"), 5000));
        app.click("dlgPositiveBtn");
        assertTrue(app.screen(), app.waitUntil(() -> app.shows(app.activity().getString(R.string.upgrade_completed)), 10000));
        assertEquals("1.0.4", area("router").get("fw").getAsString());
        // the 240 s countdown runs on a real-time Timer: let it be near its end
        FWUpdateFragment screen = (FWUpdateFragment) screenFragment();
        // A counter above 200 shows that the 240 s countdown started moments ago; setting it to 2
        // lets it finish within the 10 s wait.
        assertTrue(screen.timer != null && screen.counter > 200);
        screen.counter = 2;
        assertTrue(app.screen(), app.waitUntil(() -> app.has("tv_internet_status"), 10000));
    }

    @Test
    public void firmwareCheckSaysUpToDateWhenThereIsNoNewVersion() {
        // An empty new_version makes the router report no newer firmware.
        setRouter("firmware", "new_version", "");
        openSettings("set.eli@mail.example", "System", "Firmware Update");
        app.click("btnApply");
        assertTrue(app.screen(), app.waitUntil(() -> app.shows(app.activity().getString(R.string.VERSION_UP_TO_DATE)), 5000));
        // The message is the assertion text, so a failure shows the busy value the router was left
        // with.
        assertTrue(area("firmware").get("busy").toString(), !area("firmware").get("busy").getAsBoolean());
    }

    @Test
    public void restartCountsDownAndReturnsToTheDashboard() {
        openSettings("set.fay@mail.example", "System", "Restart Device");
        // Kept so that a changed boot_time can prove the router really restarted.
        String bootTime = area("router").get("boot_time").getAsString();
        app.click("btnApply");
        app.click("dlgPositiveBtn");
        // 99 is the countdown's first tick; Apply stays hidden while it runs.
        assertTrue(app.screen(), app.waitUntil(() -> app.shows("Time left: 99 Secs"), 5000));
        assertFalse(app.has("btnApply"));
        // the 100 s countdown runs on a real-time Timer: let it be near its end
        ((RestartDeviceFragment) screenFragment()).secondsLeft = 2;
        assertTrue(app.screen(), app.waitUntil(() -> app.has("tv_internet_status"), 10000));
        assertTrue(app.waitUntil(() -> !bootTime.equals(area("router").get("boot_time").getAsString()), 5000));
    }
}
