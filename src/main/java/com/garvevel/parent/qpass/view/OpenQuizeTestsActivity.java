/*
 * Fetches the student's online tests from the "oqTests" service as an array and shows each as one
 * text row in a grid. The array behind the rows is kept so a tapped row opens the instructions of
 * the test at the same index.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.OpenQuizeTestProfile;
import com.garvevel.parent.qpass.util.DataHandler;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the student's online tests; picking one shows its instructions.
 */
public class OpenQuizeTestsActivity extends BaseActivity implements DataHandler<OpenQuizeTestProfile[]> {

	/**
	 * Starts as an empty array so the click handler and setAdapter never see null before the first
	 * response.
	 */
	private OpenQuizeTestProfile[] tests = new OpenQuizeTestProfile[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_remarks);
		loadAdd();
		((GridView) findViewById(R.id.remarks)).setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				// Row positions match array indices because setAdapter builds one row per test in
				// order.
				openApp(OqInstructionsActivity.class, new String[]{"openQuize"}, new Serializable[]{tests[position]});
			}
		});
		loadData("oqTests", this, null);
	}

	private void setAdapter(OpenQuizeTestProfile[] tests) {
		this.tests = tests;
		List<String> rows = new ArrayList<>();
		for (OpenQuizeTestProfile test : tests) {
			// A row is the title, then the start and end dates, and for a completed test a third
			// line such as "Score 8/10".
			rows.add(test.title + "\n" + test.startDate + " - " + test.endDate
					+ (test.complete ? "\nScore " + test.score + "/" + test.marks : ""));
		}
		((GridView) findViewById(R.id.remarks)).setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
	}

	@Override
	public void dataUpdated(OpenQuizeTestProfile[] model, boolean viaNetwork) {
		hideProgress();
		setAdapter(model);
	}

	@Override
	public void dataUpdateError() {
		hideProgress();
		// An error shows an empty list rather than keeping stale rows.
		setAdapter(new OpenQuizeTestProfile[0]);
	}

	@Override
	public Class<OpenQuizeTestProfile[]> getModelClass() {
		return OpenQuizeTestProfile[].class;
	}
}
