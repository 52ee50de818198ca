/*
 * Fetches "iit" data and shows it in a grid through OpenQuizeAdapter. An error shows an empty
 * list, and the last list shown is kept in response.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.widget.GridView;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.adapter.OpenQuizeAdapter;
import com.garvevel.parent.qpass.dto.QuizeMarksMarksList;
import com.garvevel.parent.qpass.util.DataHandler;

public class OpenQuizeActivity extends BaseActivity implements DataHandler<QuizeMarksMarksList>{

	/**
	 * The list last passed to setAdapter, including the empty one used on error.
	 */
	private QuizeMarksMarksList response;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_open_quize);
		loadAdd();
		// No placeholder adapter is set first, so the grid has no adapter until a reply or an
		// error arrives.
		loadData("iit",this,null);
	}

	private void setAdapter(QuizeMarksMarksList response) {
		this.response=response;
		((GridView)findViewById(R.id.calander)).setAdapter(new OpenQuizeAdapter(response));
	}

	@Override
	public void dataUpdated(QuizeMarksMarksList response, boolean viaNetwork) {
		hideProgress();
		setAdapter(response);
	}

	@Override
	public void dataUpdateError() {
		hideProgress();
		setAdapter(new QuizeMarksMarksList());
	}

	@Override
	public Class<QuizeMarksMarksList> getModelClass() {
		return QuizeMarksMarksList.class;
	}

}
