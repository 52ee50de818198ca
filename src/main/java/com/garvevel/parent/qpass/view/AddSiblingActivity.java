/*
 * Reads the qPass id and password typed in, rejects the form locally if either is empty, and
 * otherwise sends it with putData to the "addSibling" service, whose answer arrives in dataUpdated
 * or dataUpdateError. A response with at least one student replaces the whole session profile list
 * in AppController and moves to the home screen.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.StudentAuthRequest;
import com.garvevel.parent.qpass.dto.StudentProfileList;
import com.garvevel.parent.qpass.util.DataHandler;

/**
 * Adds another child to the signed-in account with the child's qPass id and password.
 */
public class AddSiblingActivity extends BaseActivity implements DataHandler<StudentProfileList> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_sibling);
        loadAdd();
    }

    public void onAddSibling(View view) {
        StudentAuthRequest request = new StudentAuthRequest();
        // Appending "" turns the field's CharSequence into a String.
        request.qpassId = ((TextView) findViewById(R.id.login)).getText() + "";
        request.password = ((TextView) findViewById(R.id.password)).getText() + "";
        // Stops before any request, so the backend never sees an empty id or password.
        if (TextUtils.isEmpty(request.qpassId) || TextUtils.isEmpty(request.password)) {
            showInfoMessage(null, "Please provide qPass Id And Password");
            return;
        }
        putData("addSibling", this, request);
    }

    @Override
    public void dataUpdated(StudentProfileList data, boolean viaNetwork) {
        hideProgress();
        // A null response means the id was not recognised; a list with no students shows the
        // server's own msg instead.
        if (data != null && data.students.size() > 0) {
            AppController.profileList = data;
            openApp(HomeScreeenActivity.class);
            // Finishing keeps the back button from returning to this form after the sibling is
            // added.
            finish();
        } else {
            ((TextView) findViewById(R.id.msg)).setText(data == null ? "Invalid qPass id, please check" : data.msg);
        }
    }

    @Override
    public void dataUpdateError() {
        // The progress shown by the request is hidden on failure too, so the form can be retried.
        hideProgress();
        ((TextView) findViewById(R.id.msg)).setText("Could not add the student, please try again");
    }

    @Override
    public Class<StudentProfileList> getModelClass() {
        return StudentProfileList.class;
    }
}
