/*
 * Per-student record: name, contact, class and address strings, a session token and storage
 * bucket, UPI payment fields, an optional live KnowledgeItem, and an active flag with a default
 * blocked message. fName, mName, the addresses, phone1, info and studentInfo start empty; email,
 * the ids, sessionToken and paymentUrl start null.
 */
package com.garvevel.parent.qpass.dto;

public class StudentProfile {
	public String fName = "";
	public String mName = "";
	public String email;
	public String bloodGroup;
	public String qpassId;
	public String stdSeq;
	public String imageUrl;
	public String dob;
	public String clss;
	public String name;
	public String sid;
	public String facebook;
	public String phone2;
	public String whatsAppNo;
	public String townMondelTq;
	public String appMessage;
	public String sessionToken;
	public String fileStorageBucket;
	public String info = "";
	public Boolean onlinePayments = true;
	public String upiId;
	public String upiName = "Scan QR code to pay";
	public KnowledgeItem live;
	public String address1 = "";
	public String address2 = "";
	public String phone1 = "";
	public String studentInfo = "";
	public Boolean active = true;
	public String paymentUrl = null;
	public String inactiveReason = "Your app is blocked, please check with school management";
	public String instance;
}
