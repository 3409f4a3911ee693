/*
 * Launches the app under Robolectric through AppDriver and checks that the first screen's dump
 * lists fields et_email and passwordTextInputEditText, button btnlogin and texts tv_register and
 * tv_forgotpw.
 */
package com.galdador.ap.predatorx5;

import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    AppDriver app = new AppDriver();

    @After
    public void close() {
        app.close();
    }

    @Test
    public void startShowsTheLoginScreen() {
        app.launch();
        String screen = app.screen();
        // The whole dump is the failure message, so a missing entry shows what was on screen.
        assertTrue(screen, screen.contains("[field et_email]"));
        assertTrue(screen, screen.contains("[field passwordTextInputEditText]"));
        assertTrue(screen, screen.contains("[button btnlogin]"));
        assertTrue(screen, screen.contains("[text tv_register]"));
        assertTrue(screen, screen.contains("[text tv_forgotpw]"));
    }
}
