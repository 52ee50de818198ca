package com.garvevel.parent.qpass.dto;

import java.io.Serializable;

public class Holiday implements Serializable {
	private static final long serialVersionUID = 1L;
	public String date;
	public String occasion;
}
