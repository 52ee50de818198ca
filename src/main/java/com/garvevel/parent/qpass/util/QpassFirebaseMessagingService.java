package com.garvevel.parent.qpass.util;

import com.garvevel.parent.qpass.dto.StudentAuthRequest;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

public class QpassFirebaseMessagingService {

    /**
     * Asks Firebase for this device's push token and keeps it in the request's pnToken.
     */
    public static void logRegToken(final StudentAuthRequest request) {
        FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
            @Override
            public void onSuccess(InstanceIdResult result) {
                request.pnToken = result.getToken();
            }
        });
    }
}
