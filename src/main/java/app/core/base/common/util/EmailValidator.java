package app.core.base.common.util;

import android.util.Patterns;

/**
 * Checks the form of an e-mail address before it is sent to the server.
 */
public class EmailValidator {
    public static boolean isValid(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
