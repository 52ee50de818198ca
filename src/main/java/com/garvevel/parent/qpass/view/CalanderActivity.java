/*
 * Monthly calendar screen: it fetches month summaries, shows them in a grid, and opens the details
 * screen for the tapped month.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.adapter.CalanderAdapter;
import com.garvevel.parent.qpass.dto.MonthSummaryList;
import com.garvevel.parent.qpass.util.DataHandler;

import java.io.Serializable;

public class CalanderActivity  extends BaseActivity  implements  DataHandler<MonthSummaryList>{
/**
 * Set only by setAdapter, so the click handler indexes the list that the grid is currently
 * showing.
 */
private MonthSummaryList response;
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_calander);
        loadAdd();
        ((GridView)findViewById(R.id.calander)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // The grid position maps directly to the index in attendance, which is passed as
                // the serializable "monthSummary" extra.
                openApp(CalenderDetailsActivity.class,new String[]{"monthSummary"}, new Serializable[]{response.attendance.get(pos)});

            }
        });
        // Passing this as the listener shows progress; both callbacks below close it.
        loadData("monthsummary", this, null);

    }

    private void setAdapter(MonthSummaryList response) {
        this.response =response;
        ((GridView)findViewById(R.id.calander)).setAdapter(new CalanderAdapter(response));
    }


    public void dataUpdated(MonthSummaryList response, boolean viaNetwork) {
        hideProgress();


        setAdapter(response);
    }

    public void dataUpdateError() {
        hideProgress();

        // On error the grid is bound to an empty list so the screen still renders.
        setAdapter(new MonthSummaryList());
    }

    @Override
    public Class<MonthSummaryList> getModelClass() {
        return MonthSummaryList.class;
    }
}
