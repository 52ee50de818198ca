/*
 * Shows a splash layout, then after a two-second delay requests a push token, loads the stored
 * profile into AppController.authRequest, and either sends it to the "authenticate" call through
 * putData or opens registration. The outcome comes back through the DataHandler callbacks:
 * dataUpdated receives a StudentProfileList, the type getModelClass returns, and dataUpdateError
 * handles a failed call. Every path ends by opening the next screen and finishing this one.
 */
package com.garvevel.parent.qpass;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.StudentProfileList;
import com.garvevel.parent.qpass.notifications.QpassFirebaseMsgService;
import com.garvevel.parent.qpass.util.DataBaseUtil;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.view.AppController;
import com.garvevel.parent.qpass.view.BaseActivity;
import com.garvevel.parent.qpass.view.HomeScreeenActivity;
import com.garvevel.parent.qpass.view.RegistrationActivity;

public class FlashActivity extends BaseActivity implements DataHandler<StudentProfileList> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash);
        /* After the splash delay, sign in with the stored profile
         * or fall back to the registration screen.*/
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                QpassFirebaseMsgService.generateToken();
                AppController.authRequest = DataBaseUtil.getProfile(AppController.getInstance().getApplicationContext());
                // Both qpassId and password must be non-empty; a profile missing either is treated
                // like having no profile and goes straight to registration without a network call.
                if(AppController.authRequest != null && !TextUtils.isEmpty(AppController.authRequest.qpassId) && !TextUtils.isEmpty(AppController.authRequest.password)){
                    putData("authenticate",FlashActivity.this,AppController.authRequest);
                }else{
                    openApp(RegistrationActivity.class);
                    finish();
                }
            }
        }, 2000);
    }

    @Override
    public Class<StudentProfileList> getModelClass() {
        return StudentProfileList.class;
    }

    @Override
    public void dataUpdated(StudentProfileList response, boolean viaNetwork) {
        hideProgress();
        // Success needs at least one student. The list and its token go into AppController statics
        // for later screens, and the request that worked is saved back as the stored profile.
        if(response != null && response.students.size() >0){
            AppController.profileList = response;
            AppController.authToken = response.token;
            DataBaseUtil.storeProfile(AppController.getInstance().getApplicationContext(), AppController.authRequest);
            openApp(HomeScreeenActivity.class);
            finish();
        }else{
            openApp(RegistrationActivity.class);
            finish();
        }
    }

    @Override
    public void dataUpdateError() {
        // A failed authenticate call also goes to registration, so the user is not left on the
        // splash screen.
        hideProgress();
        openApp(RegistrationActivity.class);
        finish();
    }
}
