package com.garvevel.parent.qpass.dto;

import java.util.ArrayList;
import java.util.List;

public class QuizeMarksMarksList {
	public List<QuizeMarks> quizeMarks = new ArrayList<QuizeMarks>();

	public static class QuizeMarks {
		public String title;
		public String date;
		public String marks;
		public String maxMarks;
	}
}
