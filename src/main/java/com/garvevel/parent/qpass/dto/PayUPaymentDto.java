package com.garvevel.parent.qpass.dto;

import java.util.List;

/**
 * One online payment; the "onlinePayements" answer carries them in transactions.
 */
public class PayUPaymentDto {
	public String txnid;
	public String date;
	public String amount;
	public String status;
	public List<PayUPaymentDto> transactions;
}
