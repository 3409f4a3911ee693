/*
 * Drives the Security tab's switches, the licence page they lead to, parental control rules and
 * the router's notification switch, checking each change against the shared router's state. save()
 * runs before each test, starts the hosts and keeps the three areas these tests change; close()
 * sets the default locale back, closes the app and replaces each of those areas with the object it
 * kept. openSecurity logs in, binds the router and opens one Security entry, then waits until its
 * first reply is in before a test acts. The lock on AppDriver.router guards every direct read or
 * write of the router's state.
 */
package com.galdador.ap.predatorx5;

import static com.galdador.ap.predatorx5.AppDriver.area;
import static com.galdador.ap.predatorx5.AppDriver.setRouter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.CompoundButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Locale;

/**
 * Jobs 25-35: the security switches and their licence, parental control rules, and the router's
 * notification switch, reached from the bottom navigation and the settings list.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityParentalTest {
    static final String[] AREAS = {"security", "parental", "notify"};
    AppDriver app = new AppDriver();
    JsonObject saved = new JsonObject();
    /**
     * Captured when the instance is built, before any test changes the default locale, so close()
     * can restore it.
     */
    Locale locale = Locale.getDefault();

    /** The router stand-in is shared by every test in the run: these areas are put back after each test. */
    @Before
    public void save() {
        AppDriver.startHosts();
        synchronized (AppDriver.router) {
            for (String a : AREAS) {
                saved.add(a, area(a));
            }
        }
    }

    @After
    public void close() {
        Locale.setDefault(locale);
        app.close();
        synchronized (AppDriver.router) {
            for (String a : AREAS) {
                // Each area is replaced as a whole by the object kept in save().
                AppDriver.router.state().add(a, saved.get(a));
            }
        }
    }

    /** Logs in, binds the router, and opens an entry of the Security tab once its first reply is in. */
    void openSecurity(String mail, int entry) {
        app.loginAs(mail, "secret1");
        app.skipQuickSetup();
        app.bindRouter();
        app.tab("nav_security");
        app.tap(app.activity().getString(entry));
        // The screen is ready once no dialog is shown and tvMSites is gone.
        assertTrue(app.screen(), app.waitUntil(() -> AppDriver.shownDialog() == null && !app.has("tvMSites"), 10000));
    }

    boolean checked(String id) {
        return ((CompoundButton) app.view(id)).isChecked();
    }

    @Test
    public void siteBlockingAsksForTheLicenceThenTurnsOnAndOff() {
        openSecurity("sec.amy@mail.example", R.string.b_msite_block);
        app.click("switch_site_ctrl");
        assertTrue(app.screen(), app.waitUntil(() -> app.has("btn_Agree"), 5000));
        // Until the licence is agreed, turning the switch on sends nothing: msbStatus stays 0.
        assertEquals(0, area("security").get("msbStatus").getAsInt());
        // the router, busy, answers only later: the wait ends, and Agree is pressed again
        synchronized (AppDriver.router) {
            app.click("btn_Agree");
            assertTrue(app.screen(), app.waitUntil(() -> AppDriver.shownDialog() == null, 15000));
            assertTrue(app.screen(), app.has("btn_Agree"));
            app.click("btn_Agree");
        }
        assertTrue(app.screen(), app.waitUntil(() -> app.has("switch_site_ctrl") && AppDriver.shownDialog() == null, 10000));
        assertEquals(1, area("security").get("agreeLicense").getAsInt());
        app.click("switch_site_ctrl");
        assertTrue(app.screen(), app.waitUntil(() -> area("security").get("msbStatus").getAsInt() == 1
                && app.shows("[text tv_msb_count] 0") && app.shows(area("security").get("msbSinceDate").getAsString()), 10000));
        app.click("switch_site_ctrl");
        assertTrue(app.screen(), app.waitUntil(() -> area("security").get("msbStatus").getAsInt() == 0
                && !app.shows("[text tv_msb_count] 0"), 10000));
    }

    @Test
    public void attackBlockingShowsTheRoutersCountAndTurnsOffAndOn() {
        setRouter("security", "agreeLicense", 1);
        setRouter("security", "nabStatus", 1);
        setRouter("security", "nabCount", 12);
        setRouter("security", "nabSinceDate", "2026/11/02");
        openSecurity("sec.bob@mail.example", R.string.b_netatk_block);
        // The count and the date on screen are the values preset on the router.
        assertTrue(app.screen(), checked("switch_netatkblk") && app.shows("[text tv_nab_count] 12") && app.shows("2026/11/02"));
        app.click("switch_netatkblk");
        assertTrue(app.screen(), app.waitUntil(() -> area("security").get("nabStatus").getAsInt() == 0
                && !app.shows("[text tv_nab_count] 12"), 10000));
        app.click("switch_netatkblk");
        // Turned on again, the router's count starts over at 0.
        assertTrue(app.screen(), app.waitUntil(() -> area("security").get("nabStatus").getAsInt() == 1
                && app.shows("[text tv_nab_count] 0"), 10000));
    }

    @Test
    public void iotProtectionWaitsForTheEngineThenTurnsOn() {
        setRouter("security", "agreeLicense", 1);
        setRouter("security", "tmStatus", 0);
        openSecurity("sec.cal@mail.example", R.string.b_iot_protection);
        app.click("switch_iot_ctrl");
        // With the engine not ready (tmStatus 0), the warning appears at once and the switch stays
        // off.
        assertTrue(app.screen(), app.shows(app.activity().getString(R.string.security_engine_warning)));
        assertFalse(checked("switch_iot_ctrl"));
        app.click("dlgPositiveBtn");
        // the engine becomes ready; the screen reads it again when it is opened again
        setRouter("security", "tmStatus", 1);
        app.activity().onSupportNavigateUp();
        AppDriver.idle();
        app.tap(app.activity().getString(R.string.b_iot_protection));
        assertTrue(app.waitUntil(() -> AppDriver.shownDialog() == null && app.has("switch_iot_ctrl"), 10000));
        app.click("switch_iot_ctrl");
        assertTrue(app.screen(), app.waitUntil(() -> area("security").get("iotStatus").getAsInt() == 1
                && app.shows("[text tv_iot_count] 0"), 10000));
    }

    @Test
    public void parentalControlIsSwitchedAndARuleAdded() {
        openSecurity("par.dan@mail.example", R.string.b_parental);
        app.click("switch_parental_ctrl");
        assertTrue(app.waitUntil(() -> area("parental").get("Enable").getAsBoolean(), 10000));
        // a phone whose locale writes numbers in Arabic digits (close() puts the locale back)
        Locale.setDefault(new Locale("ar"));
        app.option("add");
        app.click("sb_device_list");
        app.tap("Laptop");
        app.type("et_URL", "games.example");
        app.click("sb_starTime");
        // The time lists go in half-hour steps from 00:00: item 41 is 41 × 30 = 1230 min = 20:30,
        // and item 45 is 1350 min = 22:30.
        app.pick("lv_items", 41);
        app.click("sb_endTime");
        app.pick("lv_items", 45);
        app.click("cb_mon");
        app.click("cb_sun");
        app.click("dlgPositiveBtn");
        assertTrue(app.screen(), app.waitUntil(() -> area("parental").getAsJsonArray("List").size() == 1, 10000));
        JsonObject rule = area("parental").getAsJsonArray("List").get(0).getAsJsonObject();
        assertEquals("02:00:00:00:01:03", rule.get("Mac").getAsString());
        assertEquals("Laptop", rule.get("DeviceName").getAsString());
        // Weekday is a bit mask with Mon = 1 up to Sun = 64: Mon + Sun = 1 + 64 = 65. In the next
        // test, Sat alone is 0x20 and Fri + Sat is 0x30.
        assertEquals(65, rule.get("Weekday").getAsInt());
        assertEquals("20:30", rule.get("TimeStart").getAsString());
        assertEquals("22:30", rule.get("TimeEnd").getAsString());
        assertTrue(rule.get("Enable").getAsBoolean());
        assertTrue(app.screen(), app.waitUntil(() -> app.rows("lv_ctrl_items").contains(
                "] Laptop\n[text tv_time] 20:30-22:30 Mon,Sun\n[text tv_url] games.example"), 10000));
    }

    @Test
    public void parentalRuleIsEditedSwitchedOffAndDeleted() {
        JsonArray rules = new JsonArray();
        JsonObject r = new JsonObject();
        r.addProperty("Enable", true);
        r.addProperty("Mac", "02:00:00:00:01:04");
        r.addProperty("Weekday", 0x20);
        r.addProperty("TimeStart", "21:30");
        r.addProperty("TimeEnd", "23:00");
        r.addProperty("DeviceName", "Tablet");
        r.addProperty("Url", "video.example");
        rules.add(r);
        synchronized (AppDriver.router) {
            AppDriver.router.state().getAsJsonObject("parental").add("List", rules);
        }
        openSecurity("par.eve@mail.example", R.string.b_parental);
        assertTrue(app.screen(), app.rows("lv_ctrl_items").contains("21:30-23:00 Sat"));
        // the list is there again when the user comes back to it from another screen
        app.drawer("side_drawer_about");
        app.back();
        assertTrue(app.screen(), app.waitUntil(() -> AppDriver.shownDialog() == null && app.shows("[text tv_url] video.example"), 10000));
        // Baseline for checking that the edit below shows exactly one toast.
        int toasts = shadowOf(app.activity().getApplication()).getShownToasts().size();
        // edit: the form holds the rule; a day more
        app.tap("video.example");
        // In the row's menu, item 0 is edit and item 1 is delete.
        app.pick("lv_items", 0);
        assertTrue(app.screen(), app.shows("[text sb_starTime] 21:30") && checked("cb_sat") && !checked("cb_mon"));
        app.click("cb_fri");
        app.click("dlgPositiveBtn");
        assertTrue(app.screen(), app.waitUntil(() -> area("parental").getAsJsonArray("List").get(0).getAsJsonObject()
                .get("Weekday").getAsInt() == 0x30 && app.rows("lv_ctrl_items").contains("21:30-23:00 Fri,Sat"), 10000));
        assertEquals(toasts + 1, shadowOf(app.activity().getApplication()).getShownToasts().size());
        // the rule changes on the router meanwhile: its switch is refused, and the list shows the router's rule
        synchronized (AppDriver.router) {
            // The router's copy of the rule now differs from the app's, so the app's switch
            // request is refused with UPDATE_FAILED, and the list is reloaded to show 23:30.
            AppDriver.router.state().getAsJsonObject("parental").getAsJsonArray("List").get(0).getAsJsonObject().addProperty("TimeEnd", "23:30");
        }
        app.clickInRow("lv_ctrl_items", "video.example", "switch_status");
        assertTrue(app.screen(), app.waitUntil(() -> AppDriver.shownDialog() == null && app.rows("lv_ctrl_items").contains("21:30-23:30 Fri,Sat"), 5000));
        assertEquals(app.activity().getString(R.string.UPDATE_FAILED), ShadowToast.getTextOfLatestToast());
        // the row's own switch
        app.clickInRow("lv_ctrl_items", "video.example", "switch_status");
        assertTrue(app.waitUntil(() -> !area("parental").getAsJsonArray("List").get(0).getAsJsonObject()
                .get("Enable").getAsBoolean(), 10000));
        // Waits for the dialog to close so that the tap below reaches the row and not the dialog.
        assertTrue(app.waitUntil(() -> AppDriver.shownDialog() == null, 10000));
        // delete, confirmed
        app.tap("video.example");
        app.pick("lv_items", 1);
        app.click("dlgPositiveBtn");
        assertTrue(app.screen(), app.waitUntil(() -> area("parental").getAsJsonArray("List").size() == 0
                && app.rows("lv_ctrl_items").isEmpty(), 10000));
    }

    @Test
    public void notificationSwitchReadsAndSetsTheRouter() {
        app.loginAs("not.fay@mail.example", "secret1");
        app.skipQuickSetup();
        app.bindRouter();
        app.tab("nav_settings");
        String entry = app.activity().getString(R.string.notification);
        // The notification entry sits in the System group, which is opened only while the entry
        // isn't visible.
        if (AppDriver.findText(app.root(), entry) == null) {
            app.tap(app.activity().getString(R.string.setting_section_system));
        }
        app.tap(entry);
        assertTrue(app.waitUntil(() -> app.shows("[title] " + entry), 5000));
        assertTrue(app.waitUntil(() -> checked("sw_notification"), 10000));
        app.click("sw_notification");
        // The router keeps the switch as the string "Off", not as a boolean.
        assertTrue(app.waitUntil(() -> "Off".equals(area("notify").get("Notification").getAsString()), 10000));
    }
}
