package com.garvevel.parent.qpass.notifications;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.garvevel.parent.qpass.util.QpassFirebaseMessagingService;
import com.garvevel.parent.qpass.view.AppController;

public class QpassFirebaseMsgService extends FirebaseMessagingService {


    private static final String TAG = "QpassFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            handleNow(remoteMessage.getData().toString());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            handleNow(remoteMessage.getNotification().getBody());
        }


    }


    /**
     * Flags that a notification has arrived.
     */
    private void handleNow(String remoteNotificationString) {
        Log.d(TAG, "Short lived task is done.");
        AppController.notificationPresent = true;
    }

    public static void generateToken()
    {
        if (AppController.authRequest != null) QpassFirebaseMessagingService.logRegToken(AppController.authRequest);
    }

    @Override
    public void onNewToken(String token)
    {
        Log.d(TAG, "Refreshed token: " + token);

        // A null token is ignored, so the previously stored token is kept. Before a sign-in
        // request is loaded there is nowhere to keep it; logRegToken fetches it once one is.
        if ( token != null && AppController.authRequest != null ) AppController.authRequest.pnToken = token;
    }
}
