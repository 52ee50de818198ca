/*
 * Shows exam results in an expandable list. onCreate binds an empty ExamScheduleList before
 * requesting "exams" with this activity as the handler. The reply rebinds the list through
 * ReportsAdapter, and an error rebinds an empty list; both hide the progress indicator.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.widget.ExpandableListView;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.adapter.ReportsAdapter;
import com.garvevel.parent.qpass.dto.ExamScheduleList;
import com.garvevel.parent.qpass.util.DataHandler;

public class ResultActivity extends BaseActivity implements DataHandler<ExamScheduleList> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result);
        setAdapter(new ExamScheduleList());
        loadAdd();
        loadData("exams", this, null);
    }

    /**
     * Every call builds a new ReportsAdapter, so rebinding replaces the whole list and resets the
     * groups the user has expanded.
     */
    private void setAdapter(ExamScheduleList result) {
        ExpandableListView listView = findViewById(R.id.result);
        listView.setAdapter(new ReportsAdapter(result));
    }

    @Override
    public void dataUpdated(ExamScheduleList data, boolean viaNetwork) {
        hideProgress();
        setAdapter(data);
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        setAdapter(new ExamScheduleList());
    }

    @Override
    public Class<ExamScheduleList> getModelClass() {
        return ExamScheduleList.class;
    }
}
