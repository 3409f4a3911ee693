package com.galdador.ap.predatorx5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import org.junit.After;
import org.junit.Test;
import app.device.DeviceInfo;
import app.http.MessageDispatcher;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    /**
     * Fills the fields and taps btnlogin without waiting, because each caller waits for a
     * different outcome: the main layout, a toast or the format error.
     */
    void login(String mail, String password) {
        app.type("et_email", mail);
        app.type("et_password", password);
        app.click("btnlogin");
    }

    @Test
    public void loginOpensTheMainLayoutWithTheAccountName() {
        // cloud stays null until startHosts runs, so it must come before addAccount even though
        // launch starts the hosts again.
        AppDriver.startHosts();
        AppDriver.cloud.addAccount("ann@mail.example", "secret1");
        app.launch();
        login("ann@mail.example", "secret1");
        // The failure message carries the dispatcher's secondary listener and the activity, to
        // show where a login that timed out after 10000 ms got stuck.
        assertTrue("" + MessageDispatcher.getSecondaryListener() + " " + app.activity(), app.waitUntil(() -> MainActivity.themeType == 1 && app.activity().findViewById(R.id.drawer_layout) != null, 10000));
        DrawerLayout drawer = app.activity().findViewById(R.id.drawer_layout);
        // AppDriver.dump skips a NavigationView inside a closed drawer, so tv_login_account is
        // only on screen with the drawer open.
        drawer.openDrawer(Gravity.START, false);
        app.pause(500);
        assertTrue(app.screen(), app.screen().contains("[text tv_login_account] ann"));
    }

    @Test
    public void logoutFromTheDrawerReturnsToTheLoginScreen() {
        // This test reuses the whole login test as its setup, including its assertions.
        loginOpensTheMainLayoutWithTheAccountName();
        NavigationView nav = app.activity().findViewById(R.id.nav_view);
        nav.getMenu().performIdentifierAction(R.id.side_drawer_logout, 0);
        assertTrue(app.waitUntil(() -> app.activity().findViewById(R.id.btnlogin) != null, 5000));
        // Logging out must also reset themeType to 0.
        assertEquals(0, MainActivity.themeType);
        // Back after the logout returns to the login screen
        app.click("tv_register");
        app.back();
        // Back from the register screen must return to login and not finish the activity, which is
        // what 375 checks.
        assertTrue(app.screen(), app.waitUntil(() -> app.has("btnlogin"), 5000));
        assertTrue(!app.activity().isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheServerRefusal() {
        AppDriver.startHosts();
        AppDriver.cloud.addAccount("bob@mail.example", "right1");
        app.launch();
        login("bob@mail.example", "wrong1");
        assertTrue(app.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        // The server's refusal is only matched as a toast containing "password", ignoring case,
        // while themeType stays at 0.
        assertTrue(ShadowToast.getTextOfLatestToast().toLowerCase().contains("password"));
        assertEquals(0, MainActivity.themeType);
    }

    @Test
    public void malformedEmailShowsTheFormatErrorAndSendsNothing() {
        app.launch();
        login("not-an-address", "secret1");
        // The wait gives any request time to answer. No toast at 395 therefore means nothing came
        // back from the server.
        app.pause(1500);
        assertTrue(app.screen(), app.screen().contains("[text formatError] " + app.activity().getString(R.string.error_email_format)));
        assertEquals(0, ShadowToast.shownToastCount());
        login("", "secret1");
        assertTrue(app.screen().contains("[text formatError]"));
    }

    @Test
    public void createAndVerifyAnAccountThenLogIn() {
        app.launch();
        app.click("tv_register");
        app.type("et_email", "cat@mail.example");
        app.type("et_password", "kitty12");
        app.type("et_confirm_password", "kitty12");
        app.click("btnConfirm");
        app.pause(1000);
        // Without cb_Agree checked, Confirm must not lead to the code screen.
        assertFalse("nothing is sent until the licence is agreed", app.has("captchaEditText_1"));
        app.click("cb_Agree");
        app.click("btnConfirm");
        assertTrue(app.waitUntil(() -> app.has("captchaEditText_1"), 10000));
        String code = AppDriver.cloud.getCode("cat@mail.example");
        for (int i = 0; i < 4; i++) {
            app.type("captchaEditText_" + (i + 1), code.substring(i, i + 1));
        }
        app.click("btnConfirm");
        assertTrue(app.waitUntil(() -> app.has("btnlogin"), 10000));
        assertEquals("Account Create Successful!", ShadowToast.getTextOfLatestToast());
        // btnlogin is tapped without typing anything, so the login screen is expected to come back
        // holding the new account's address and password.
        app.click("btnlogin");
        assertTrue(app.waitUntil(() -> MainActivity.themeType == 1, 10000));
    }

    @Test
    public void resetThePasswordWithTheMailedCode() {
        AppDriver.startHosts();
        AppDriver.cloud.addAccount("dan@mail.example", "old123");
        app.launch();
        // a code asked first for an address with no account, then for the right one
        app.type("et_email", "nobody@mail.example");
        app.click("tv_forgotpw");
        app.click("dlgPositiveBtn");
        // An address with no account must get the "Account not found" toast and not the code
        // screen.
        assertTrue(app.waitUntil(() -> "Account not found".equals(ShadowToast.getTextOfLatestToast()), 10000));
        app.type("et_email", "dan@mail.example");
        app.click("tv_forgotpw");
        app.click("dlgPositiveBtn");
        assertTrue(app.waitUntil(() -> app.has("et_verifycode"), 10000));
        app.type("et_verifycode", AppDriver.cloud.getCode("dan@mail.example"));
        app.type("et_password", "new456");
        app.type("et_confirm_password", "new456");
        app.click("btnConfirm");
        assertTrue(app.waitUntil(() -> app.has("btnlogin"), 10000));
        assertEquals(app.activity().getString(R.string.UPDATE_SUCCESS), ShadowToast.getTextOfLatestToast());
        login("dan@mail.example", "new456");
        assertTrue(app.waitUntil(() -> MainActivity.themeType == 1, 10000));
    }

    @Test
    public void licenceLinkOpensTheTermsPage() {
        app.launch();
        app.click("tv_register");
        TextView licence = app.view("tv_acer_licence");
        ClickableSpan[] links = ((Spanned) licence.getText()).getSpans(0, licence.length(), ClickableSpan.class);
        // The first clickable span is expected to open the terms page and the second one the
        // privacy page.
        links[0].onClick(licence);
        Intent started = shadowOf(app.activity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(app.activity().getString(R.string.terms_url), started.getDataString());
        links[1].onClick(licence);
        assertEquals(app.activity().getString(R.string.privacy_url), shadowOf(app.activity()).getNextStartedActivity().getDataString());
    }

    @Test
    public void fiveTapsOnTheLogoToggleDebugLogging() {
        app.launch();
        boolean before = DeviceInfo.isLogMode();
        for (int i = 0; i < 5; i++) {
            app.click("loginImage");
        }
        // Five taps flip the mode relative to its value before the taps, so the check holds
        // whichever mode the JVM started in.
        assertEquals(!before, DeviceInfo.isLogMode());
    }
}
