package com.garvevel.parent.qpass.dto;

import java.util.ArrayList;
import java.util.List;

public class MonthSummaryList {
	public List<MonthSummary> attendance = new ArrayList<MonthSummary>();
}
