package com.garvevel.parent.qpass.adapter;

import android.view.View;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.FeeInfo;
import com.garvevel.parent.qpass.dto.FeePayment;
import com.garvevel.parent.qpass.util.StringUtil;

/**
 * Fee payments: receipt number, amount, date and mode.
 */
public class PaymentsAdapter extends RowAdapter<FeePayment> {

	public PaymentsAdapter(FeeInfo feeInfo) {
		super(feeInfo.payments, R.layout.row_payment);
	}

	@Override
	void bind(View row, FeePayment payment) {
		setText(row, R.id.title, StringUtil.isEmpty(payment.receiptNo) ? null : "Receipt No. " + payment.receiptNo);
		setText(row, R.id.amount, payment.amount);
		setText(row, R.id.date, payment.date);
		setText(row, R.id.text, payment.mode);
	}
}
