package com.easebuzz.payment.kit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the Easebuzz payment kit's checkout screen (a billing service, not to be had here).
 * It takes no payment: it answers at once with the result "payment_failed". Only a test's own call
 * to answerForTests can make it answer something else.
 */
public class PWECouponsActivity extends Activity {
    private static String result = "payment_failed";

    public static void answerForTests(String testResult) {
        result = testResult;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("result", result));
        finish();
    }
}
