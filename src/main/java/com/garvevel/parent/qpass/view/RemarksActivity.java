/*
 * Shows remarks in a grid. onCreate first binds an empty Remarks so the grid has an adapter, then
 * requests "remarks" with this activity as the handler. A reply replaces the adapter with the
 * loaded data, and an error replaces it with an empty Remarks; both hide the progress indicator.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.widget.GridView;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.adapter.RemarksAdapter;
import com.garvevel.parent.qpass.dto.Remarks;
import com.garvevel.parent.qpass.util.DataHandler;

public class RemarksActivity extends BaseActivity implements DataHandler<Remarks> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remarks);
        loadAdd();
        Remarks list = new Remarks();
        setAdapter(list);
        loadData("remarks", this, null);
    }
    /**
     * Each call builds a new RemarksAdapter, which replaces the grid's previous adapter instead of
     * updating it.
     */
    private void setAdapter(Remarks list) {
        GridView gridview = findViewById(R.id.remarks);
        gridview.setAdapter(new RemarksAdapter(list));
    }
    @Override
    public void dataUpdated(Remarks data, boolean viaNetwork) {
        hideProgress();
        setAdapter(data);
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        setAdapter(new Remarks());
    }

    @Override
    public Class<Remarks> getModelClass() {
        return Remarks.class;
    }
}
