package com.garvevel.parent.qpass.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.PayUPaymentDto;

import java.util.List;

/**
 * Online transactions: transaction id and amount, then date and status.
 */
public class OnlinePaymentsAdapter extends BaseAdapter {

	private final List<PayUPaymentDto> payments;

	public OnlinePaymentsAdapter(List<PayUPaymentDto> payments) {
		this.payments = payments;
	}

	@Override
	public int getCount() {
		return payments.size();
	}

	@Override
	public Object getItem(int position) {
		return payments.get(position);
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
		PayUPaymentDto payment = payments.get(position);
		Rows.setText(convertView, R.id.title, payment.txnid);
		Rows.setText(convertView, R.id.amount, payment.amount);
		Rows.setText(convertView, R.id.date, payment.date);
		Rows.setText(convertView, R.id.text, payment.status);
		return convertView;
	}
}
