/*
 * Robolectric tests that drive the app through AppDriver to bind routers, list them in the drawer,
 * switch the current router and unbind one, to reject a wrong admin password, to check that
 * plain-text answers passed to RouterApiClient.onResponse do not throw, and to check that a QR
 * scan fills the quick-setup form. The current router is read from AppPreferences after each step,
 * and screen text from app.screen() is searched for row markers and UUIDs. Tests share the static
 * AppDriver.router, so every test ends by joining that router's network again.
 */
package com.galdador.ap.predatorx5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.http.RouterApiClient;
import app.prefs.AppPreferences;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import stubs.router.RouterServer;

@RunWith(RobolectricTestRunner.class)
public class BindingTest {
    /**
     * JUnit creates a new test instance for each test method, so every test gets its own
     * AppDriver.
     */
    AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
        // One test moves the phone onto a second router's network, so this puts the next test back
        // on AppDriver.router's network.
        AppDriver.joinRouterNetwork(AppDriver.router);
    }

    String currentRouter() {
        // Reads the stored MQTT UUID again on each call, so it reflects the latest bind or switch.
        return new AppPreferences(app.activity()).getRouterMqttUuid();
    }

    @Test
    public void bindListSwitchAndUnbindRouters() {
        app.loginAs("eve@mail.example", "secret1");
        app.skipQuickSetup();
        app.bindRouter();
        assertEquals(AppDriver.router.getUuid(), currentRouter());

        // A second router with the same admin password, so bindRouter can bind it the same way it
        // binds the first.
        RouterServer second = RouterServer.start(0, AppDriver.ADMIN_PASSWORD);
        try {
            AppDriver.joinRouterNetwork(second);
            app.bindRouter();
            assertEquals(second.getUuid(), currentRouter());

            app.drawer("side_drawer_bindlist");
            // Splitting on the marker with limit -1 keeps trailing empty pieces, so n markers
            // always give n+1 pieces: "a[text tv_uuid]x[text tv_uuid]y" gives 3, which means
            // exactly two router rows.
            assertTrue(app.screen(), app.waitUntil(() -> app.screen().split("\\[text tv_uuid\\]", -1).length == 3, 10000));
            // to another drawer page and Back: the list's view is built again, with its rows
            app.drawer("side_drawer_about");
            app.back();
            assertTrue(app.screen(), app.waitUntil(() -> app.screen().split("\\[text tv_uuid\\]", -1).length == 3, 10000));
            String list = app.screen();
            assertTrue(list, list.contains(AppDriver.router.getUuid()) && list.contains(second.getUuid()));
            assertTrue(list, list.contains(app.activity().getString(R.string.online)));

            // choose the first router: it becomes the current one and the dashboard shows
            int first = list.indexOf(AppDriver.router.getUuid()) < list.indexOf(second.getUuid()) ? 0 : 1;
            app.pick("lv_device", first);
            // connect and unbind, once each
            assertEquals(2, ((android.widget.ListView) app.view("lv_items")).getAdapter().getCount());
            // The test then expects the dashboard view and the first router stored as current.
            app.pick("lv_items", 0);
            assertTrue(app.waitUntil(() -> app.has("tv_internet_status"), 5000));
            assertEquals(AppDriver.router.getUuid(), currentRouter());

            // unbind the current one: the list keeps only the second; bound again, the dashboard hears it
            app.drawer("side_drawer_bindlist");
            assertTrue(app.waitUntil(() -> app.shows(second.getUuid()), 10000));
            app.pick("lv_device", first);
            // Index 1 of the same two-entry menu unbinds; the wait then requires the second UUID
            // to be shown and the first to be gone.
            app.pick("lv_items", 1);
            assertTrue(app.screen(), app.waitUntil(() -> app.shows(second.getUuid()) && !app.shows(AppDriver.router.getUuid()), 10000));
            AppDriver.joinRouterNetwork(AppDriver.router);
            app.bindRouter();
        } finally {
            // Runs even when an assertion fails, so the second router's server does not outlive
            // the test.
            second.stop();
        }
    }

    @Test
    public void wrongAdminPasswordShowsTheWarningAndBindsNothing() {
        app.loginAs("fay@mail.example", "secret1");
        app.skipQuickSetup();
        app.drawer("side_drawer_binddevice");
        app.type("et_admin_password", "not-the-password");
        app.click("btnConfirm");
        assertTrue(app.waitUntil(() -> app.has("tv_warning"), 10000));
        app.drawer("side_drawer_bindlist");
        // Absence cannot be waited for, so a fixed pause gives a stray bind time to appear before
        // the list is checked.
        app.pause(2000);
        assertFalse(app.screen(), app.shows(AppDriver.router.getUuid()));
    }

    /** The router's plain-text "401 Unauthorized" to device info, set uuid or MQTT confirm is dropped, not thrown. */
    @Test
    public void plainTextRouterAnswersToTheBindingStepsAreDropped() throws Exception {
        // No login step runs here, so the hosts are started before RouterApiClient.getInstance is
        // used.
        AppDriver.startHosts();
        // Each id goes on the request as its tag; the test has no assertion and passes as long as
        // none of these calls throws.
        for (int id : new int[] {2001, 2004, 2006}) {
            Request request = new Request.Builder().url("http://router.example/").tag(id).build();
            // Status 200 with a body that is not JSON; the null media type leaves the body without
            // a content type.
            Response response = new Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(200)
                    .message("OK").body(ResponseBody.create("401 Unauthorized", null)).build();
            // The Call from a fresh OkHttpClient is never executed; it only fills onResponse's
            // first argument.
            RouterApiClient.getInstance().onResponse(new OkHttpClient().newCall(request), response);
        }
    }

    @Test
    public void scannedQrCodeFillsTheQuickSetupForm() {
        app.loginAs("gus@mail.example", "secret1");
        app.skipQuickSetup();
        app.drawer("side_drawer_easysetup");
        app.option("scan");
        // Takes the intent the app started for a result, so the result below can be sent back to
        // the same request.
        Intent scan = shadowOf(app.activity()).getNextStartedActivityForResult().intent;
        assertEquals(ScannerActivity.class.getName(), scan.getComponent().getClassName());
        // the camera's part: the scanner hands back what it read
        Intent result = new Intent().putExtra("SCAN_RESULT",
                "{\"SSID\":\"Home-5G\",\"WiFiPWD\":\"wifi-pass\",\"IMEI\":\"1\",\"AdminPWD\":\"admin123\"}");
        // Delivers RESULT_OK with the scanned JSON as if ScannerActivity had finished; idle then
        // runs the queued main-thread work so the form is filled before the screen is read.
        shadowOf(app.activity()).receiveResult(scan, Activity.RESULT_OK, result);
        AppDriver.idle();
        String screen = app.screen();
        assertTrue(screen, screen.contains("[field et_ssid] Home-5G"));
        assertTrue(screen, screen.contains("wifi-pass") && screen.contains("admin123"));

        // Builds ScannerActivity from the same intent to check that its layout uses
        // CustomViewfinderView as the viewfinder.
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan).setup().get();
        assertTrue(scanner.findViewById(R.id.zxing_viewfinder_view) instanceof com.galdador.ap.predatorx5.ui.common.CustomViewfinderView);
    }
}
