/*
 * Top-level payload for the parent app: school details, the students list, login fields such as
 * token, otp and device id, page URLs, share texts, fee types and the menu data that AppMenuHelper
 * reads and updates.
 */
package com.garvevel.parent.qpass.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StudentProfileList implements Serializable {
	public int appVersion = -1;
	public String schoolName;
	public String schoolLogo;
	public String addressLine1;
	public String addressLine2;
	public String lastUpdated;
	public String clssLabel = "Class & Sec.";
	public List<StudentProfile> students = new ArrayList<StudentProfile> ();
	public String qPassId;
	public String token;
	public String appId;
	public String parentAppDeviceId;
	public String otp;
	public String msg = "";
	public String instantMessage = "Welcome to School, Complete student and academic information available here, Please follow this app regularly";
	public String profileUrl;
	public String reportsUrl;
	public String diaryUrl;
	public String galleryUrl;
	public String gallery;
	/**
	 * AppMenuHelper reads its theme, flags and labels and writes icons into it without null
	 * checks, so it must stay non-null.
	 */
	public AppMenuItems menuItems = new AppMenuItems();
	/**
	 * Null unless set; AppMenuHelper then builds the menu from the flags in menuItems instead.
	 */
	public AppMenu appMenu;
	public Map<String, String> meetingApps ;
	public boolean skippHomepage = true;
	public String shareHeader = "[ SHARED THROUGH CLASS BOARD ]";
	public String shareSignature = "[ Shared Through CLASS BOARD, Complete School Management & Online Teaching platform. Visit : http://www.classboard.example ]";
	public String appPagesBaseUrl;
	public List<String> feeTypes = new ArrayList<String>();
}
