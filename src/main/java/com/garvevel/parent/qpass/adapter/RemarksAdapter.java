package com.garvevel.parent.qpass.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.Remark;
import com.garvevel.parent.qpass.dto.Remarks;

/**
 * Remarks: who gave it, when, and the remark.
 */
public class RemarksAdapter extends BaseAdapter {

	private final Remarks remarks;

	public RemarksAdapter(Remarks remarks) {
		this.remarks = remarks;
	}

	@Override
	public int getCount() {
		return remarks.remarks.size();
	}

	@Override
	public Object getItem(int position) {
		return remarks.remarks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item, parent, false);
		}
		Remark remark = remarks.remarks.get(position);
		Rows.setText(convertView, R.id.title, remark.by);
		Rows.setText(convertView, R.id.date, remark.date);
		Rows.setText(convertView, R.id.text, remark.remarks);
		return convertView;
	}
}
