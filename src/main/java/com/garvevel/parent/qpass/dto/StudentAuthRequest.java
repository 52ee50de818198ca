package com.garvevel.parent.qpass.dto;

/**
 * The sign-in sent to "authenticate" and kept on the device.
 */
public class StudentAuthRequest {
	public String qpassId;
	public String password;
	public String deviceId;
	public String pnToken;
	public String authToken;
	public String parentAppDeviceId;
}
