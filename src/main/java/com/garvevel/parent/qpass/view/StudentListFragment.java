/*
 * Lists the shared students in a grid and switches the app to the student the user taps. The grid
 * position is used directly as an index into AppController.profileList.students. That student
 * becomes AppController.profile, then HomeActivity opens and the host activity finishes.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.adapter.StudentsAdapter;
import com.garvevel.parent.qpass.dto.StudentProfile;

public class StudentListFragment extends BaseFragment {

    private HomeScreeenActivity homeScreeenActivity;
    /**
     * The host activity is stored only in a field set here; the other methods shown do not read
     * it.
     */
    public static StudentListFragment newInstance(HomeScreeenActivity homeScreeenActivity) {
        StudentListFragment fragment = new StudentListFragment();
        fragment.homeScreeenActivity = homeScreeenActivity;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_student_list, container, false);
        GridView gridview = view.findViewById(R.id.students);
        gridview.setAdapter(new StudentsAdapter());

        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // This index lookup is correct only while StudentsAdapter lists students in the
                // same order as profileList.students.
                showStudent(AppController.profileList.students.get(position));
            }
        });

        loadAdd(view);
        return view;
    }

    private void showStudent(StudentProfile student) {
        AppController.profile = student;
        openApp(HomeActivity.class);
        // The host activity finishes, not just this fragment, so going back from the home screen
        // does not return to this list.
        getActivity().finish();
    }
}
