/*
 * Splash screen that first records whether it was opened from a push notification and turns on
 * automatic push-token setup, then after two seconds asks for a device id and a push token and
 * moves on to HomePageActivity. A separate path, onLogin, loads the stored profile and sends it to
 * "authenticate". The result comes back through dataUpdated, which opens the home screen on
 * success or shows a message, and through dataUpdateError. Navigation choices and login state are
 * shared with other screens through static fields on AppController.
 */
package com.obtetor.garvevel.parent.ac2401qpass;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessaging;
import com.garvevel.parent.qpass.dto.StudentProfileList;
import com.garvevel.parent.qpass.notifications.QpassFirebaseMsgService;
import com.garvevel.parent.qpass.util.DataBaseUtil;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.view.AppController;
import com.garvevel.parent.qpass.view.BaseActivity;
import com.garvevel.parent.qpass.view.HomePageActivity;
import com.garvevel.parent.qpass.view.HomeScreeenActivity;
import com.garvevel.parent.qpass.view.RegistrationActivity;

public class FlashActivity extends BaseActivity implements DataHandler<StudentProfileList> {

    private static final String TAG = "FlashActivity";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the launch intent's extras before the layout is set and before the delayed task
        // opens the home page.
        setNavigation();
        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        setContentView(R.layout.activity_flash);
        /* After the splash delay, fetch the device id and push token,
         * then open the home page and close this screen.*/
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // A failure to get the device id is only logged, so the token request and the move
                // to the home page still happen.
                try{
                    AppController.getInstance().getUniqueId(FlashActivity.this);
                }catch (Exception e){
                    Log.d(TAG, "Could not find device Id");
                }
                QpassFirebaseMsgService.generateToken();
                openApp(HomePageActivity.class);
                finish();
            }
        }, 2000);
    }

    public void onLogin(View v){
        AppController.authRequest = DataBaseUtil.getProfile(AppController.getInstance().getApplicationContext());
        // Only qpassId must be non-empty here; the password is not checked before the request. A
        // null profile or an empty id goes to registration instead.
        if(AppController.authRequest != null && !TextUtils.isEmpty(AppController.authRequest.qpassId)){
            putData("authenticate",FlashActivity.this,AppController.authRequest);
        }else{
            openApp(RegistrationActivity.class);
            finish();
        }

    }

    @Override
    public Class<StudentProfileList> getModelClass() {
        return StudentProfileList.class;
    }

    @Override
    public void dataUpdated(StudentProfileList response, boolean viaNetwork) {
        hideProgress();
        // At least one student counts as success. The list and token are kept in AppController,
        // and the profile is stored again before the home screen opens.
        if(response != null && response.students.size() >0){
            AppController.profileList = response;
            AppController.authToken = response.token;
            DataBaseUtil.storeProfile(AppController.getInstance().getApplicationContext(), AppController.authRequest);
            openApp(HomeScreeenActivity.class);
            finish();
        }else{
            // On any other response the server's instantMessage is shown, or no text if the
            // response is null. Only tapping OK moves to registration and closes this screen.
            new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setMessage(response != null ? response.instantMessage : null)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            openApp(RegistrationActivity.class);
                            finish();
                        }
                    })
                    .show();
        }
    }

    @Override
    public void dataUpdateError() {
        // On a failed call this screen stays open and shows a message instead of moving on.
        hideProgress();
        showInfoMessage("","Could not update data!");
    }

    /**
     * Looks only for the google.message_id extra, matched ignoring case. For example, extras
     * {google.message_id=abc} with lastShownPushNotification null set navigateTo to notifications
     * and remember abc. A later launch carrying abc again leaves navigateTo unchanged.
     */
    private void setNavigation() {
        if(getIntent().getExtras() != null){
            for (String key : getIntent().getExtras().keySet()) {
                if (!"google.message_id".equalsIgnoreCase(key)) {
                    continue;
                }
                Object data = getIntent().getExtras().get(key);
                if(data != null && (AppController.lastShownPushNotification == null ||
                        !AppController.lastShownPushNotification.equalsIgnoreCase(data.toString()))){
                    AppController.navigateTo = "notifications";
                }
                AppController.lastShownPushNotification = data.toString();
                break;
            }
            // Removes the id from the intent so the same intent is not counted as a new
            // notification when its extras are read again.
            getIntent().removeExtra("google.message_id");
        }
    }

    private boolean checkRunningInEmulator(){
        boolean isEmulator = ((Build.FINGERPRINT.startsWith("google/sdk_gphone_")
                && Build.FINGERPRINT.endsWith(":user/release-keys")
                && Build.MANUFACTURER.equalsIgnoreCase("Google") &&
                Build.PRODUCT.startsWith("sdk_gphone_") && Build.MANUFACTURER.equalsIgnoreCase("google") && Build.MODEL.startsWith("sdk_gphone_"))
                || Build.FINGERPRINT.startsWith("generic")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for x86")
                || (("QC_Reference_Phone".equalsIgnoreCase(Build.BOARD) && !"Xiaomi".equalsIgnoreCase(Build.MANUFACTURER)))
                || Build.MANUFACTURER.contains("Genymotion")
                || Build.HOST.equalsIgnoreCase("Build2")
                ||  (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || Build.PRODUCT.equalsIgnoreCase("google_sdk"));

        if(isEmulator){
            showInfoMessageAndClose("Access blocked","Unauthorized device");
        }

        return isEmulator;

    }
}
