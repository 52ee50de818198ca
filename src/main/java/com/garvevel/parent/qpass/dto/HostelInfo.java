package com.garvevel.parent.qpass.dto;

public class HostelInfo {
	public boolean enrolled;
	public String roomTypeAndNo;
	public Fecilities fecilities;

	public static class Fecilities {
		public String title1, title2, title3, title4, title5, title6, title7, title8, title9, title10;
		public String description1, description2, description3, description4, description5,
				description6, description7, description8, description9, description10;
	}
}
