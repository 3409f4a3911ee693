package com.galdador.ap.predatorx5;

import android.os.Environment;
import android.text.format.Time;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.device.DeviceInfo;
import app.ui.dialog.BaseViewModel;

import java.io.File;

/**
 * Receives Firebase Cloud Messaging callbacks; only o and q add behaviour beyond the superclass
 * calls.
 */
public class X5FCMService extends FirebaseMessagingService {

    public String logTag = X5FCMService.class.getSimpleName();

    @Override
    public void n() {
        super.n();
    }

    @Override
    public void o(RemoteMessage remoteMessage) {
        super.o(remoteMessage);

        // Check if message contains a data payload.
        if (remoteMessage.a().size() > 0) {
            Log.e(logTag, "Message data payload: " + remoteMessage.a());
            if (DeviceInfo.getModelCode() != 3) {
                File root;
                Time time = new Time();
                time.setToNow();
                root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "FcmLog.txt");
            }
            String serviceid = remoteMessage.a().get("serviceid");
            String message = remoteMessage.a().get("data1");
        }
    }

    @Override
    public void p(String s) {
        super.p(s);
    }

    @Override
    public void q(String s) {
        super.q(s);
        // Each new token string is kept as BaseViewModel's session id before it is logged.
        BaseViewModel.setSessionId(s);
        Log.e(logTag, "NewToken: " + s);
    }

    @Override
    public void r(String s, Exception e) {
        super.r(s, e);
    }

}
