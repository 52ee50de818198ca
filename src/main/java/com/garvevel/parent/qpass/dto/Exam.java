package com.garvevel.parent.qpass.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An exam of the calendar or of the reports; in the reports each subject's result is an Exam of
 * its own in results, with marks, maxMarks and grade.
 */
public class Exam implements Serializable {
	private static final long serialVersionUID = 1L;
	public String title;
	public String startDate;
	public String endDate;
	public String marks;
	public String maxMarks;
	public String grade;
	public List<Exam> results = new ArrayList<Exam>();
}
