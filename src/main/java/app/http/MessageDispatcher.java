/*
 * Holds two static listener slots that other classes fill and read. HttpApi delivers its parsed
 * replies, typed MSG_RESULT, to the secondary one.
 */
package app.http;

import android.os.Message;

public class MessageDispatcher {

    public static int MSG_NONE = 0;
    public static int MSG_RESULT = 1;
    public static int MSG_ROUTER_RESULT = 2;

    public static MessageListener primaryListener;
    public static MessageListener secondaryListener;

    public interface MessageListener {
        void onMessage(int msgType, String topic, Message msg);
    }

    public static MessageListener getPrimaryListener() {
        return MessageDispatcher.primaryListener;
    }

    public static MessageListener getSecondaryListener() {
        return MessageDispatcher.secondaryListener;
    }

    public static void setPrimaryListener(MessageListener primaryListener) {
        MessageDispatcher.primaryListener = primaryListener;
    }

    /**
     * Passing null clears the slot; HttpApi checks for null before each delivery, so replies are
     * then dropped.
     */
    public static void setSecondaryListener(MessageListener secondaryListener) {
        MessageDispatcher.secondaryListener = secondaryListener;
    }
}
