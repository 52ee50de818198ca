/*
 * Serializable fee summary: totals and due amounts held as strings that start empty, lists of
 * payments and fees, an online-payment flag, and texts for terms, gateway and fee details.
 */
package com.garvevel.parent.qpass.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeeInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public String lastUpdated = "";
	public String due = "";
	public String totalFee = "";
	public String totalPayment = "";
	public String totalDue = "";
	public String nextDue = "";
	public String minDue = "";
	public List<FeePayment> payments = new ArrayList<FeePayment>();
	public List<Fee> fees = new ArrayList<Fee>();
	/**
	 * Starts false, the opposite of StudentProfile.onlinePayments.
	 */
	public Boolean onlinePayments = false;
	public String termsAndConditions = "http://www.classboard.example/App_TermsAndConditions.html";
	public String description;
	public String gateway;
	public String feeDetails;
	public String feeDetailsMore;
	public String upiMessage = "Platform charges may apply, Please scan QR code to avoid platform charges";
}
