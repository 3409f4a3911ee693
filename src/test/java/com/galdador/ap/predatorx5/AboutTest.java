package com.galdador.ap.predatorx5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

import app.device.DeviceInfo;
import app.prefs.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    void toAbout(String mail) {
        app.loginAs(mail, "secret1");
        app.skipQuickSetup();
        app.drawer("side_drawer_about");
        assertTrue(app.waitUntil(() -> app.has("tv_version"), 5000));
    }

    @Test
    public void aboutShowsTheVersionAndLanguageAndOpensTheLegalPages() {
        toAbout("amy@mail.example");
        String screen = app.screen();
        assertTrue(screen, screen.contains("[text tv_version] " + DeviceInfo.getVersionString()));
        // English is expected here, which is the name LegalLinks.getLanguageName gives for the
        // stored code "en".
        assertTrue(screen, screen.contains("[text tv_language] " + app.activity().getString(R.string.english)));
        app.click("tv_acer_term_h");
        // getNextStartedActivity takes the head of the queue, so the read at 251 sees only the
        // intent started by the privacy tap.
        Intent terms = shadowOf(app.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, terms.getAction());
        assertEquals(app.activity().getString(R.string.terms_url), terms.getDataString());
        app.click("tv_acer_privacy_h");
        assertEquals(app.activity().getString(R.string.privacy_url), shadowOf(app.activity()).getNextStartedActivity().getDataString());
        // Back after the login returns to the dashboard
        app.back();
        // Back from About must land on the dashboard (tv_internet_status) rather than finish the
        // activity, which is what 255 checks.
        assertTrue(app.screen(), app.waitUntil(() -> app.has("tv_internet_status"), 5000));
        assertTrue(!app.activity().isFinishing());
    }

    @Test
    public void choosingALanguageSwitchesTheLocaleAndKeepsIt() {
        toAbout("bea@mail.example");
        app.click("tv_language_h");
        assertTrue(app.waitUntil(() -> app.has("lv_lauguage"), 5000));
        // the list is there again when the user comes back to it from another screen
        app.drawer("side_drawer_about");
        app.back();
        assertTrue(app.screen(), app.waitUntil(() -> app.shows("[text tv_language] " + app.activity().getString(R.string.german)), 5000));
        // clickInRow picks the row whose dumped text contains the German name and clicks its
        // tv_language view.
        app.clickInRow("lv_lauguage", app.activity().getString(R.string.german), "tv_language");
        app.pause(500);
        // The choice has to reach both the JVM default locale and the stored preference as "de".
        assertEquals("de", Locale.getDefault().getLanguage());
        assertEquals("de", new AppPreferences(app.activity()).getLanguage());
        // a later start keeps the choice
        app.close();
        // A fresh activity after close() must come up with a German configuration, so the stored
        // language is applied at start.
        app.launch();
        assertEquals("de", app.activity().getResources().getConfiguration().locale.getLanguage());
    }

    @Test
    public void supportEmailOpensTheMailApp() {
        app.loginAs("cy@mail.example", "secret1");
        app.skipQuickSetup();
        app.drawer("side_drawer_contactus");
        Intent mail = shadowOf(app.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support.contact@vendor.example", mail.getDataString());
        // a phone with no mail app: the tap does nothing, and the app stays
        shadowOf(app.activity().getApplication()).checkActivities(true);
        app.drawer("side_drawer_contactus");
        assertTrue(app.has("tv_internet_status"));
    }

    @Test
    public void pushMessageWithDataShowsAsANotification() {
        app.loginAs("dee@mail.example", "secret1");
        NotificationManager manager = (NotificationManager) app.activity().getSystemService(Context.NOTIFICATION_SERVICE);
        // setupService creates the service, so onMessageReceived runs as Firebase would call it.
        X5FCMService service = Robolectric.setupService(X5FCMService.class);
        // Firebase delivers a message without data, then one with data (the host's part)
        service.onMessageReceived(new RemoteMessage(new Bundle()));
        // A message with no data must post nothing.
        assertEquals(0, shadowOf(manager).size());
        Bundle data = new Bundle();
        data.putString("serviceid", "7");
        data.putString("data1", "Your router restarted");
        service.onMessageReceived(new RemoteMessage(data));
        // One message with serviceid and data1 gives exactly one notification, with data1 as its
        // text, on the "NOTIFICATION_CHANNEL_ID" channel.
        assertEquals(1, shadowOf(manager).size());
        assertEquals("Your router restarted",
                String.valueOf(shadowOf(manager).getAllNotifications().get(0).extras.getCharSequence(android.app.Notification.EXTRA_TEXT)));
        assertEquals("NOTIFICATION_CHANNEL_ID", shadowOf(manager).getAllNotifications().get(0).getChannelId());
    }
}
