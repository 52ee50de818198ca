package com.garvevel.parent.qpass.dto;

/**
 * What the parent asks to pay; for a link payment the backend answers it with the link filled.
 */
public class OnlinePaymentRequest {
	public String amount;
	public String qpassId;
	public String sid;
	public String name;
	public String paymentMode;
	public String feeType;
	public String description;
	public String link;
}
