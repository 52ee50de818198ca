package com.garvevel.parent.qpass.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.StudentProfile;
import com.garvevel.parent.qpass.util.CircularNetworkImageView;
import com.garvevel.parent.qpass.util.StringUtil;
import com.garvevel.parent.qpass.view.AppController;

import java.util.List;

/**
 * The signed-in parent's students: photo, name and class.
 */
public class StudentsAdapter extends BaseAdapter {

	private final List<StudentProfile> students = AppController.profileList.students;

	@Override
	public int getCount() {
		return students.size();
	}

	@Override
	public Object getItem(int position) {
		return students.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_student, parent, false);
		}
		StudentProfile student = students.get(position);
		((CircularNetworkImageView) convertView.findViewById(R.id.image)).setImageUrl(student.imageUrl, AppController.getInstance().getImageLoader());
		Rows.setText(convertView, R.id.name, student.name);
		Rows.setText(convertView, R.id.clss, StringUtil.isEmpty(student.stdSeq) ? student.clss : "[" + student.stdSeq + "] " + student.clss);
		return convertView;
	}
}
