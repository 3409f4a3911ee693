/*
 * Base view model for the app's screens: register() hooks an instance into MessageDispatcher, and
 * subclasses override onMessage to react. The base handler ignores every message, and fcmToken is
 * held statically.
 */
package app.ui.dialog;

import android.content.Context;
import android.os.Message;

import androidx.lifecycle.ViewModel;

import app.http.MessageDispatcher;

public class BaseViewModel extends ViewModel implements MessageDispatcher.MessageListener  {

    public Context context;

    /**
     * Static, so one push (FCM) token is shared by every view model in the process.
     */
    public static String fcmToken;

    public static String getFcmToken() {
        return fcmToken;
    }

    public static void setFcmToken(String fcmToken) {
        BaseViewModel.fcmToken = fcmToken;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Subclasses call this from their constructor. Until then, onMessage is not called for this
     * instance.
     */
    public void register()
    {
        MessageDispatcher.setSecondaryListener( this);
    }


    @Override
    public void onMessage(int msgType, String topic, Message msg) {}

}
