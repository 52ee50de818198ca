package com.garvevel.parent.qpass.dto;

import java.io.Serializable;

public class Fee implements Serializable {
	private static final long serialVersionUID = 1L;
	public String feeType;
	public String amount;
	public String dueDate;
}
