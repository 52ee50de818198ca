/*
 * Handles login: it fills a new shared auth request with the entered qPass id and password, sends
 * it through putData to "authenticate", and receives the reply through the DataHandler callbacks.
 * A reply with at least one student stores the profile list, token and device id in AppController,
 * saves the request with DataBaseUtil, selects the first student and opens the home screen. Any
 * other reply, or an error, clears the shared list and token and shows a message on screen.
 * onRegisterNow opens the registration web page in an external viewer.
 */
package com.garvevel.parent.qpass.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.util.CollectionUtils;
import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.StudentAuthRequest;
import com.garvevel.parent.qpass.dto.StudentProfileList;
import com.garvevel.parent.qpass.util.DataBaseUtil;
import com.garvevel.parent.qpass.util.DataHandler;

public class RegistrationActivity extends BaseActivity implements DataHandler<StudentProfileList> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
    }

    public void onRegistration(View view) {
        // A new request is created on each attempt so that values from an earlier attempt are not
        // reused.
        AppController.authRequest = new StudentAuthRequest();
        try {
            // If getUniqueId fails, the failure is only logged and login continues.
            AppController.getInstance().getUniqueId(this);
        } catch(Exception ex) {
            Log.d("RegistrationActivity", "Could not find device Id");
        }

        TextView field = findViewById(R.id.login);
        AppController.authRequest.qpassId = field.getText() + "";

        field = findViewById(R.id.password);
        AppController.authRequest.password = field.getText() + "";
        // The current profile is cleared before any request, including attempts stopped by the
        // empty-field check below.
        AppController.profile = null;
        if (!TextUtils.isEmpty(AppController.authRequest.qpassId) && !TextUtils.isEmpty(AppController.authRequest.password)) {
            // This activity is passed as the handler, so the reply arrives in dataUpdated or
            // dataUpdateError; the return skips the warning message.
            putData("authenticate", this, AppController.authRequest);
            return;
        }
        showInfoMessage(null, "Please provide qPass Id And Password");
    }
    public void onRegisterNow(View view) {
        String link = getResources().getString(R.string.qpass_web);
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        startActivity(it);
    }

    @Override
    public void dataUpdated(StudentProfileList data, boolean viaNetwork) {
        hideProgress();
        // Success needs at least one student. A non-null reply with an empty list falls to the
        // else branch and shows the reply's msg.
        if(data != null && data.students.size() > 0) {
            AppController.profileList = data;
            AppController.authToken = data.token;
            // The token and device id are copied into the request before it is stored, so the
            // saved request includes them.
            AppController.authRequest.authToken = data.token;
            AppController.authRequest.parentAppDeviceId = data.parentAppDeviceId;
            DataBaseUtil.storeProfile(AppController.getInstance().getApplicationContext(), AppController.authRequest);
            if(!CollectionUtils.isEmpty(data.students)) {
                AppController.profile = data.students.get(0);
            }
            openApp(HomeScreeenActivity.class);
            finish();
        } else {
            AppController.profileList = null;
            AppController.authToken = null;
            TextView msgView = findViewById(R.id.msg);
            // A null reply gets a fixed text; otherwise the message text comes from the reply.
            msgView.setText(data == null ? "Invalid qPass id, please check" :  data.msg);
        }
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        AppController.profileList = null;
        AppController.authToken = null;
        TextView msgView = findViewById(R.id.msg);
        msgView.setText("Could not authenticate, please try again");
    }

    @Override
    public Class<StudentProfileList> getModelClass() {
        return StudentProfileList.class;
    }
}
