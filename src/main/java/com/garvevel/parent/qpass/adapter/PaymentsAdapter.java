package com.garvevel.parent.qpass.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.FeeInfo;
import com.garvevel.parent.qpass.dto.FeePayment;
import com.garvevel.parent.qpass.util.StringUtil;

/**
 * Fee payments: receipt number and amount, then date and mode.
 */
public class PaymentsAdapter extends BaseAdapter {

	private final FeeInfo feeInfo;

	public PaymentsAdapter(FeeInfo feeInfo) {
		this.feeInfo = feeInfo;
	}

	@Override
	public int getCount() {
		return feeInfo.payments.size();
	}

	@Override
	public Object getItem(int position) {
		return feeInfo.payments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_payment, parent, false);
		}
		FeePayment payment = feeInfo.payments.get(position);
		Rows.setText(convertView, R.id.title, StringUtil.isEmpty(payment.receiptNo) ? null : "Receipt No. " + payment.receiptNo);
		Rows.setText(convertView, R.id.amount, payment.amount);
		Rows.setText(convertView, R.id.date, payment.date);
		Rows.setText(convertView, R.id.text, payment.mode);
		return convertView;
	}
}
