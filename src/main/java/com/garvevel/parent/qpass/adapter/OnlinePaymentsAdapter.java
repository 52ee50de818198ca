package com.garvevel.parent.qpass.adapter;

import android.view.View;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.PayUPaymentDto;

import java.util.List;

/**
 * Online payment transactions: id, amount, date and status.
 */
public class OnlinePaymentsAdapter extends RowAdapter<PayUPaymentDto> {

	public OnlinePaymentsAdapter(List<PayUPaymentDto> payments) {
		super(payments, R.layout.row_payment);
	}

	@Override
	void bind(View row, PayUPaymentDto payment) {
		setText(row, R.id.title, payment.txnid);
		setText(row, R.id.amount, payment.amount);
		setText(row, R.id.date, payment.date);
		setText(row, R.id.text, payment.status);
	}
}
