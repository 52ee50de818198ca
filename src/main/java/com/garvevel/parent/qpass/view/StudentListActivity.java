/*
 * Shows up to four students from the shared profile list in fixed slots and opens the home screen
 * for the student the user taps. Slot one is always filled, and each further slot is made visible
 * only when the list has a student at that position, so students past the fourth are not shown.
 * Each tap handler sets AppController.profile to the student at its slot's index, opens
 * HomeActivity and finishes this screen. AppController.profileList must be set and contain at
 * least one student before this screen opens, because the first student is read without a check.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.util.CircularNetworkImageView;

public class StudentListActivity extends BaseActivity{


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_student_list);
        loadAdd();
        TextView clsTV = findViewById(R.id.sclname2);
        // The school name comes from the list itself, not from any single student.
        clsTV.setText(AppController.profileList.schoolName);

        clsTV = findViewById(R.id.student1Clss);
        // The first student's class is shown as it is, without the sequence prefix used for the
        // other slots.
        clsTV.setText(AppController.profileList.students.get(0).clss);

        clsTV = findViewById(R.id.student1Name);
        clsTV.setText(AppController.profileList.students.get(0).name);
        CircularNetworkImageView profileImg= findViewById(R.id.sudent1img);
        profileImg.setImageUrl(AppController.profileList.students.get(0).imageUrl, AppController.getInstance().getImageLoader());

        // A student at index 1 exists only when the size is above 1; slots 3 and 4 use the same
        // test with 2 and 3.
        if(AppController.profileList.students.size() > 1) {
            findViewById(R.id.sudent2).setVisibility(View.VISIBLE);
            String cls = AppController.profileList.students.get(1).clss;
            if(AppController.profileList.students.get(1).stdSeq != null) {
                // With stdSeq 2 and clss "5A" the label becomes "[2] Class&Sec.5A"; a null stdSeq
                // leaves the plain class.
                cls = "[" + AppController.profileList.students.get(1).stdSeq + "] Class&Sec."+cls;
            }
            clsTV = findViewById(R.id.student2Clss);
            clsTV.setText(cls);

            clsTV = findViewById(R.id.student2Name);
            clsTV.setText(AppController.profileList.students.get(1).name);

            profileImg = findViewById(R.id.sudent2img);
            profileImg.setImageUrl(AppController.profileList.students.get(1).imageUrl, AppController.getInstance().getImageLoader());
        }
        if(AppController.profileList.students.size() > 2) {
            findViewById(R.id.sudent3).setVisibility(View.VISIBLE);
            String cls = AppController.profileList.students.get(2).clss;
            if(AppController.profileList.students.get(2).stdSeq != null) {
                cls = "[" + AppController.profileList.students.get(2).stdSeq + "] Class&Sec."+cls;
            }
            clsTV = findViewById(R.id.student3Clss);
            clsTV.setText(cls);

            clsTV = findViewById(R.id.student3Name);
            clsTV.setText(AppController.profileList.students.get(2).name);

            profileImg = findViewById(R.id.sudent3img);
            profileImg.setImageUrl(AppController.profileList.students.get(2).imageUrl, AppController.getInstance().getImageLoader());
        }
        if(AppController.profileList.students.size() > 3) {
            findViewById(R.id.sudent4).setVisibility(View.VISIBLE);
            String cls = AppController.profileList.students.get(3).clss;
            if(AppController.profileList.students.get(3).stdSeq != null) {
                cls = "[" + AppController.profileList.students.get(3).stdSeq + "] Class&Sec."+cls;
            }

            clsTV = findViewById(R.id.student4Clss);
            clsTV.setText(cls);

            clsTV = findViewById(R.id.student4Name);
            clsTV.setText(AppController.profileList.students.get(3).name);

            profileImg = findViewById(R.id.sudent4img);
            profileImg.setImageUrl(AppController.profileList.students.get(3).imageUrl, AppController.getInstance().getImageLoader());
        }
    }

    /**
     * Slot handlers map one-to-one to list indices 0 to 3; slots 2 to 4 are hidden unless the list
     * has a student at that index.
     */
    public void onStudent1(View view) {
        AppController.profile = AppController.profileList.students.get(0);
        openApp(HomeActivity.class);
        finish();
    }

    public void onStudent2(View view) {
        AppController.profile = AppController.profileList.students.get(1);
        openApp(HomeActivity.class);
        finish();
    }

    public void onStudent3(View view) {
        AppController.profile = AppController.profileList.students.get(2);
        openApp(HomeActivity.class);
        finish();
    }

    public void onStudent4(View view) {
        AppController.profile = AppController.profileList.students.get(3);
        openApp(HomeActivity.class);
        finish();
    }
}
