package app.ui.dialog;

import android.content.Context;
import android.os.Message;

import androidx.lifecycle.ViewModel;

import app.http.MessageDispatcher;

public class BaseViewModel extends ViewModel implements MessageDispatcher.MessageListener  {

    public Context context;

    /**
     * Static, so one session id is shared by every view model in the process.
     */
    public static String sessionId;

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        BaseViewModel.sessionId = sessionId;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Hands this instance to MessageDispatcher.setSecondaryListener. Subclasses call it and
     * override onMessage.
     */
    public void register()
    {
        MessageDispatcher.setSecondaryListener( this);
    }


    /**
     * Ignores every message. Subclasses filter by topic.
     */
    @Override
    public void onMessage(int msgType, String topic, Message msg) {}

}
