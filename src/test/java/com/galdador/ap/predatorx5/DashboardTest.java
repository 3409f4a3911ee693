/*
 * Robolectric tests of the dashboard once a router is bound: it shows the router's counts and
 * traffic and updates them from notifications, it reacts to disconnect notices, it reconnects
 * after the broker drops its MQTT session, and it sends the push token to the cloud. Every test
 * starts through onConnectedDashboard, which logs in, skips quick setup, binds the router and
 * waits for the connected status. Traffic changes are made on AppDriver.router and the test polls
 * the screen text until the new values appear.
 */
package com.galdador.ap.predatorx5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.http.MessageDispatcher;
import app.http.MqttManager;
import app.prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    /**
     * Waits up to 20 seconds for both the connected status and the 5G Wi-Fi count of 2, so later
     * checks run against a filled dashboard.
     */
    void onConnectedDashboard(String mail) {
        app.loginAs(mail, "secret1");
        app.skipQuickSetup();
        app.bindRouter();
        // The failure message includes the dispatcher's secondary listener as well as the screen.
        assertTrue(MessageDispatcher.getSecondaryListener() + "\n" + app.screen(), app.waitUntil(() -> app.shows("[text tv_internet_status] " + app.activity().getString(R.string.router_connected))
                && app.shows("[text tv_5G_wifi] 2"), 20000));
    }

    @Test
    public void dashboardShowsTheRouterAndFollowsItsNotifications() {
        onConnectedDashboard("hal@mail.example");
        assertTrue(app.screen(), app.waitUntil(() -> app.shows("[text tv_2d4G_wifi] 1") && app.shows("[text tv_lan_count] 1")
                && app.shows("[text tv_signal_type] 5G") && app.shows("GB used") && app.shows("GB left"), 10000));
        // the router's Wi-Fi traffic changes: its notification updates the wired WAN row
        AppDriver.router.setTraffic(375000, 3000000);
        // The expected texts equal the set values times 8 divided by 1,000,000: 375000 gives 3.00
        // and 3000000 gives 24.00.
        assertTrue(app.screen(), app.waitUntil(() -> app.shows("[text tv_up_bps] 3.00") && app.shows("[text tv_dl_bps] 24.00"), 10000));
    }

    @Test
    public void disconnectNoticeWithoutAnAppUuidLogsOut() {
        onConnectedDashboard("ida@mail.example");
        // Empty app UUID and client id; the test expects the login screen and the force_logout
        // toast.
        AppDriver.router.publishDisconnect("", "");
        assertTrue(app.waitUntil(() -> app.has("btnlogin"), 10000));
        assertEquals(app.activity().getString(R.string.force_logout), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticeAboutTheBrokerOrThisAppsOwnConnectionLeavesTheUserIn() {
        onConnectedDashboard("jon@mail.example");
        String appUuid = new AppPreferences(app.activity()).getAppMqttUuid();
        // One notice names this app's own UUID and client id, the next names "MQTT_BROKER";
        // neither should log the user out, and only the router_disconnected toast should appear.
        AppDriver.router.publishDisconnect(appUuid, MqttManager.getInstance().getConnectionInfo().clientid);
        AppDriver.router.publishDisconnect("MQTT_BROKER", "");
        assertTrue(app.waitUntil(() -> app.activity().getString(R.string.router_disconnected).equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Gives a delayed logout time to happen before checking that the dashboard is still shown.
        app.pause(1000);
        assertEquals(1, MainActivity.themeType);
        assertTrue(app.has("tv_internet_status"));
    }

    @Test
    public void lostConnectionReconnectsWhileTheMainLayoutIsShown() throws Exception {
        onConnectedDashboard("kim@mail.example");
        String clientId = MqttManager.getInstance().getConnectionInfo().clientid;
        // another connection with the app's client id makes the broker drop the app's
        MqttClient intruder = new MqttClient("tcp://" + AppDriver.MQTT_HOST + ":" + AppDriver.MQTT_PORT, clientId, new MemoryPersistence());
        intruder.connect(new MqttConnectOptions());
        intruder.disconnect();
        intruder.close();
        // A changed client id with a live MQTT connection shows that the app reconnected under a
        // new id rather than keeping the dropped one.
        assertTrue(app.waitUntil(() -> !clientId.equals(MqttManager.getInstance().getConnectionInfo().clientid)
                && AppDriver.mqttConnected(), 15000));
        // the router keeps reporting its traffic; the reports reach the app again once it has subscribed anew
        assertTrue(app.screen(), app.waitUntil(() -> {
            // Traffic is set again on every poll, because a report sent before the app subscribed
            // again would never reach it; 125000 and 250000 should show as 1.00 and 2.00.
            AppDriver.router.setTraffic(125000, 250000);
            return app.shows("[text tv_up_bps] 1.00") && app.shows("[text tv_dl_bps] 2.00");
        }, 15000));
    }

    @Test
    public void pushTokenIsRegisteredWithTheCloud() {
        // Firebase hands the app a new token (the host's part)
        Robolectric.setupService(X5FCMService.class).onNewToken("token-lee-1");
        onConnectedDashboard("lee@mail.example");
        assertTrue(app.waitUntil(() -> "token-lee-1".equals(AppDriver.cloud.getFcmToken("lee@mail.example")), 10000));
    }
}
