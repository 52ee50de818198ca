/*
 * Subclass of the Firebase messaging service with a log tag and two token hooks, onTokenRefresh
 * and sendRegistrationToServer.
 */
package com.garvevel.parent.qpass.notifications;

import com.google.firebase.messaging.FirebaseMessagingService;

public class QpassFirebaseInstanceIDService extends FirebaseMessagingService {

    private static final String TAG = "qPASSFirebaseIIDService";

    public void onTokenRefresh() {
    }

    private void sendRegistrationToServer(String token) {
    }
}
