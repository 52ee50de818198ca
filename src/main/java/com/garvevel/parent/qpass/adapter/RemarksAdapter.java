package com.garvevel.parent.qpass.adapter;

import android.view.View;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.Remark;
import com.garvevel.parent.qpass.dto.Remarks;

/**
 * Remarks: who gave it, when, and the remark.
 */
public class RemarksAdapter extends RowAdapter<Remark> {

	public RemarksAdapter(Remarks remarks) {
		super(remarks.remarks, R.layout.row_item);
	}

	@Override
	void bind(View row, Remark remark) {
		setText(row, R.id.title, remark.by);
		setText(row, R.id.date, remark.date);
		setText(row, R.id.text, remark.remarks);
	}
}
