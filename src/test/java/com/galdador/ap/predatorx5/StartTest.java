package com.galdador.ap.predatorx5;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void startShowsTheLoginScreen() {
        AppDriver app = new AppDriver();
        app.launch();
        String screen = app.screen();
        assertTrue(screen, screen.contains("[field et_email]"));
        assertTrue(screen, screen.contains("[field passwordTextInputEditText]"));
        assertTrue(screen, screen.contains("[button btnlogin]"));
        assertTrue(screen, screen.contains("[text tv_register]"));
        assertTrue(screen, screen.contains("[text tv_forgotpw]"));
    }
}
