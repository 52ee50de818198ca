/*
 * Dialog click listener that calls AppController's clearSession for any button, matching the
 * anonymous listeners in PaymentEasebuzzActivity.
 */
package com.garvevel.parent.qpass.view;

import android.content.DialogInterface;

class SessionClearListener implements DialogInterface.OnClickListener {
    final PaymentEasebuzzActivity activity;
    SessionClearListener(PaymentEasebuzzActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppController.getInstance().clearSession();
    }
}
