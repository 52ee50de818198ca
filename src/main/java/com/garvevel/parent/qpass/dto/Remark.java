package com.garvevel.parent.qpass.dto;

public class Remark {
	public String by;
	public String date;
	public String remarks;
}
