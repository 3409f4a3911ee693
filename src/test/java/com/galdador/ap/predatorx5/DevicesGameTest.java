/*
 * Robolectric tests of the devices and game tabs: the connected and blocked device lists, blocking
 * and unblocking, the killer and device-priority modes, bandwidth limits, a device's priority and
 * a device's preferred WAN under load balance. Each test logs in and binds the router through
 * onBoundRouter, acts on screen views through AppDriver, then polls both the screen rows and the
 * router's JSON state until they agree. The router state is read only while holding the lock on
 * AppDriver.router, and is returned as a Gson deep copy so that later router updates cannot change
 * a value the test is still checking.
 */
package com.galdador.ap.predatorx5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DevicesGameTest {
    AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    void onBoundRouter(String mail) {
        app.loginAs(mail, "secret1");
        app.skipQuickSetup();
        app.bindRouter();
        // Waits for the router_connected text so that the tabs opened afterwards have router data
        // to show.
        assertTrue(app.waitUntil(() -> app.shows(app.activity().getString(R.string.router_connected)), 20000));
    }

    JsonObject game() {
        // Locks the router object while copying, so that the read does not interleave with other
        // code locked on the same object.
        synchronized (AppDriver.router) {
            return AppDriver.router.state().getAsJsonObject("game").deepCopy();
        }
    }

    String blocked() {
        synchronized (AppDriver.router) {
            // The blocked array's JSON text is enough for the callers, which only test whether it
            // contains a device name.
            return AppDriver.router.state().get("blocked").toString();
        }
    }

    @Test
    public void devicesListsConnectedAndBlockedAndBlockingMovesThem() {
        onBoundRouter("mia@mail.example");
        app.tab("nav_devices");
        // "] Phone" matches the end of a row's view marker followed by the name, so it finds the
        // row whose text view shows Phone.
        assertTrue(app.screen(), app.waitUntil(() -> app.rows("lv_device").contains("] Phone") && app.rows("lv_device").contains("] Gaming-PC"), 10000));
        app.clickInRow("lv_device", "] Phone", "tv_is_block");
        assertTrue(app.rows("lv_device"), app.waitUntil(() -> app.rows("lv_device").contains(
                app.activity().getString(R.string.BLOCKED_DEVICES) + " (1)\n[text tv_item] Phone\n"), 10000));
        assertTrue(blocked().contains("Phone"));
        app.clickInRow("lv_device", "] Phone", "tv_is_block");
        // After unblocking, the connected header counts 4 devices again.
        assertTrue(app.rows("lv_device"), app.waitUntil(() -> app.rows("lv_device").contains(
                app.activity().getString(R.string.CONNECTED_DEVICES) + " (4)"), 10000));
    }

    @Test
    public void killerOnOffAndBandwidthReachTheRouter() {
        onBoundRouter("ned@mail.example");
        app.tab("nav_game");
        String auto = app.activity().getString(R.string.X5_AUTO_ADJUST_TO_PC);
        String manual = app.activity().getString(R.string.X5_MANUAL_PRIORITY_DEVICES_DESCRIPTION);
        // The page may open in either mode, so the test waits for either description.
        assertTrue(app.waitUntil(() -> app.shows(auto) || app.shows(manual), 15000));
        app.click("rb_device");
        // The router's game status is expected to be 0 after rb_device and 1 after rb_killer.
        assertTrue(app.waitUntil(() -> game().get("status").getAsInt() == 0 && app.shows(manual), 10000));
        app.click("rb_killer");
        assertTrue(app.waitUntil(() -> game().get("status").getAsInt() == 1 && app.has("btnApply"), 10000));
        // an empty field is left out: only the upload limit changes
        app.type("et_max_uplink", "40");
        app.type("et_max_downlink", "");
        app.click("btnApply");
        assertTrue(app.waitUntil(() -> app.activity().getString(R.string.UPDATE_SUCCESS).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The field's 40 is stored as 40 × 1,000,000 = "40000000bit"; the download limit keeps its
        // "500000000bit", which is later shown as 500.
        assertEquals("40000000bit", game().get("upload").getAsString());
        assertEquals("500000000bit", game().get("download").getAsString());
        // Leaving the tab and coming back rebuilds the game page, so the assertion below checks
        // the values read back from the router, not the ones just typed.
        app.tab("nav_dashboard");
        app.tab("nav_game");
        assertTrue(app.screen(), app.waitUntil(() -> app.shows(auto) && app.shows("[field et_max_uplink] 40") && app.shows("[field et_max_downlink] 500"), 10000));
    }

    @Test
    public void setADevicesPriority() {
        onBoundRouter("ola@mail.example");
        app.tab("nav_game");
        assertTrue(app.waitUntil(() -> app.has("rb_device"), 10000));
        app.click("rb_device");
        assertTrue(app.waitUntil(() -> app.has("tv_game_port"), 10000));
        app.option("device_adj");
        assertTrue(app.screen(), app.waitUntil(() -> app.rows("lv_device").contains("] Laptop"), 10000));
        app.clickInRow("lv_device", "] Laptop", "tv_priority");
        // The third menu entry (index 2) should store priority 3 on the router and show the low
        // label in the row.
        app.pick("lv_items", 2);
        assertTrue(app.waitUntil(() -> deviceField("Laptop", "priority") == 3, 10000));
        assertTrue(app.rows("lv_device"), app.waitUntil(() -> app.rows("lv_device").contains("[text tv_priority] " + app.activity().getString(R.string.low)), 10000));
    }

    @Test
    public void chooseADevicesWanInLoadBalance() {
        // the router runs dual WAN in load balance (set on its dual-WAN screen)
        AppDriver.startHosts();
        synchronized (AppDriver.router) {
            JsonObject dualWan = AppDriver.router.state().getAsJsonObject("dualwan");
            dualWan.addProperty("DualWanStatus", true);
            dualWan.addProperty("Mode", "Load balance");
        }
        try {
            onBoundRouter("pam@mail.example");
            app.tab("nav_game");
            assertTrue(app.waitUntil(() -> app.shows(app.activity().getString(R.string.LOAD_BALANCE)) || app.has("btnApply"), 15000));
            // If the page opened in killer mode, switching to device mode brings up the
            // load-balance view.
            if (app.has("btnApply")) {
                app.click("rb_device");
                assertTrue(app.waitUntil(() -> app.shows(app.activity().getString(R.string.LOAD_BALANCE)), 10000));
            }
            app.option("device_adj");
            assertTrue(app.waitUntil(() -> app.has("lv_device2") && app.rows("lv_device").contains("] Tablet"), 10000));
            app.clickInRow("lv_device", "] Tablet", "tv_wan_type");
            // Index 1 should store wan_prefer 2, and the wait also requires Tablet to appear in
            // the second list.
            app.pick("lv_items", 1);
            assertTrue(app.waitUntil(() -> deviceField("Tablet", "wan_prefer") == 2 && app.rows("lv_device2").contains("] Tablet"), 10000));
        } finally {
            synchronized (AppDriver.router) {
                // Runs even when the test fails, so later tests see dual WAN off again; Mode is
                // left as set.
                AppDriver.router.state().getAsJsonObject("dualwan").addProperty("DualWanStatus", false);
            }
        }
    }

    /** A field of the router's record for the device with this host name. */
    int deviceField(String host, String field) {
        // Searches the devices by their Name; with no match it returns -1, which fails the
        // callers' equality checks, so their waits keep polling.
        for (JsonElement e : devicesState()) {
            JsonObject d = e.getAsJsonObject();
            if (host.equals(d.get("Name").getAsString())) {
                return d.get(field).getAsInt();
            }
        }
        return -1;
    }

    JsonArray devicesState() {
        synchronized (AppDriver.router) {
            // Copies the devices array while holding the router's lock, for the same reason as
            // game().
            return AppDriver.router.state().getAsJsonArray("devices").deepCopy();
        }
    }
}
