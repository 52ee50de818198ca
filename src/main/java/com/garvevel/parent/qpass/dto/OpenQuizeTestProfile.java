package com.garvevel.parent.qpass.dto;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * A student's sitting of one online exam: the answers given (question number to label) and, once
 * submitted, the score.
 */
public class OpenQuizeTestProfile implements Serializable {
	private static final long serialVersionUID = 1L;
	public String quizeId;
	public String title;
	public String startDate;
	public String endDate;
	public String name;
	public String sid;
	public String clss;
	public String marks;
	public String score;
	public int attempted;
	public int correct;
	public int wrong;
	public boolean complete;
	public HashMap<String, String> ansMap = new HashMap<String, String>();
	public HashMap<String, String> ansRefMap = new HashMap<String, String>();
}
