/*
 * Handles Firebase Cloud Messaging events for the app. A data message with a "data1" entry becomes
 * a system notification titled with the app name. Each refreshed registration token is handed to
 * BaseViewModel.
 */
package com.galdador.ap.predatorx5;

import android.os.Environment;
import android.text.format.Time;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.device.DeviceInfo;
import app.ui.dialog.BaseViewModel;

import java.io.File;
import java.util.Objects;

/**
 * Receives Firebase Cloud Messaging callbacks; only onMessageReceived and onNewToken add behaviour beyond the superclass
 * calls.
 */
public class X5FCMService extends FirebaseMessagingService {

    public String logTag = X5FCMService.class.getSimpleName();

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e(logTag, "Message data payload: " + remoteMessage.getData());
            if (DeviceInfo.getModelCode() != 3) {
                File root;
                Time time = new Time();
                time.setToNow();
                root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "FcmLog.txt");
            }
            // Either key may be absent, in which case get returns null.
            String serviceid = remoteMessage.getData().get("serviceid");
            String message = remoteMessage.getData().get("data1");
            // The message is shown on the channel that MainActivity creates.
            if (message != null) {
                // The notification id is Objects.hashCode of serviceid, so a null serviceid gives
                // id 0. A later message with the same serviceid replaces the earlier notification
                // instead of adding one. A message without "data1" shows nothing.
                NotificationManagerCompat.from(this).notify(Objects.hashCode(serviceid),
                        new NotificationCompat.Builder(this, "NOTIFICATION_CHANNEL_ID")
                                .setSmallIcon(R.drawable.ic_launcher)
                                .setContentTitle(getString(R.string.app_name))
                                .setContentText(message)
                                .build());
            }
        }
    }

    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Each new token string is kept as BaseViewModel's FCM token before it is logged.
        BaseViewModel.setFcmToken(token);
        Log.e(logTag, "NewToken: " + token);
    }

    @Override
    public void onSendError(String msgId, Exception exception) {
        super.onSendError(msgId, exception);
    }

}
