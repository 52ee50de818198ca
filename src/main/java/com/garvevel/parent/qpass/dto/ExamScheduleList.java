package com.garvevel.parent.qpass.dto;

import java.util.ArrayList;
import java.util.List;

public class ExamScheduleList {
	public List<Exam> examSchedules = new ArrayList<Exam>();
}
