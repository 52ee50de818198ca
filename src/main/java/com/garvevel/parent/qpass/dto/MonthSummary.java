package com.garvevel.parent.qpass.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MonthSummary implements Serializable {
	private static final long serialVersionUID = 1L;
	public String month;
	public int workingDays;
	public int presentDats;
	public List<Holiday> holidays = new ArrayList<Holiday>();
	public List<MeetingSchedule> meetingSchedules = new ArrayList<MeetingSchedule>();
	public List<Exam> examSchedules = new ArrayList<Exam>();
}
