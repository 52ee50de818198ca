package com.garvevel.parent.qpass.dto;

/**
 * The gateway's payment request as the backend prepares and signs it.
 */
public class EbzPaymentRequest {
	public String txnid;
	public String amount;
	public String productinfo;
	public String firstname;
	public String email;
	public String phone;
	public String key;
	public String udf1;
	public String udf2;
	public String udf3;
	public String udf4;
	public String udf5;
	public String surl;
	public String furl;
	public String hash;
	public String mode;
	public String show_payment_mode;
}
