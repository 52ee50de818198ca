package com.garvevel.parent.qpass.dto;

import java.io.Serializable;

public class FeePayment implements Serializable {
	private static final long serialVersionUID = 1L;
	public String date;
	public String amount;
	public String mode;
	public String receiptNo;
	public String receiptText;
}
