package com.garvevel.parent.qpass.adapter;

import android.view.View;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.StudentProfile;
import com.garvevel.parent.qpass.util.CircularNetworkImageView;
import com.garvevel.parent.qpass.util.StringUtil;
import com.garvevel.parent.qpass.view.AppController;

/**
 * The signed-in parent's children: photo, name and class.
 */
public class StudentsAdapter extends RowAdapter<StudentProfile> {

	public StudentsAdapter() {
		super(AppController.profileList.students, R.layout.row_student);
	}

	@Override
	void bind(View row, StudentProfile student) {
		((CircularNetworkImageView) row.findViewById(R.id.image)).setImageUrl(student.imageUrl, AppController.getInstance().getImageLoader());
		setText(row, R.id.name, student.name);
		setText(row, R.id.clss, StringUtil.isEmpty(student.stdSeq) ? student.clss : "[" + student.stdSeq + "] " + student.clss);
	}
}
