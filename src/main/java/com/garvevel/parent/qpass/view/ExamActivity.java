/*
 * Loads knowledge-base items from the "knowledgebase" service and shows them in a grid; the
 * response or error arrives in dataUpdated or dataUpdateError. The load and onItem hooks decide
 * what is fetched and what a tap does, so subclasses change only those two. The list field always
 * holds the list behind the grid's current adapter.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.adapter.KnowledgeBaseAdapter;
import com.garvevel.parent.qpass.dto.KnowledgeBaseList;
import com.garvevel.parent.qpass.dto.KnowledgeItem;
import com.garvevel.parent.qpass.util.DataHandler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists the student's exams; a tap shows the exam's details.
 */
public class ExamActivity extends BaseActivity implements DataHandler<KnowledgeBaseList> {

    /**
     * Kept in step with the grid's adapter so that a tapped position maps to the item shown there.
     */
    private KnowledgeBaseList list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remarks);
        loadAdd();
        // An empty list first gives the grid an adapter and the click handler a non-null list
        // before any response arrives.
        setAdapter(new KnowledgeBaseList());
        ((GridView) findViewById(R.id.remarks)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                onItem(list.knowledgeItems.get(position));
            }
        });
        // Called last, after the grid and its listener exist, because the response fills that
        // grid.
        load();
    }

    /**
     * Asks for "EXAM" items with no date; subclasses replace the whole request.
     */
    protected void load() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("itemType", "EXAM");
        loadData("knowledgebase", this, null, parameters);
    }

    /**
     * The item travels as the Serializable "knowledgeItem" extra.
     */
    protected void onItem(KnowledgeItem item) {
        openApp(KnowledgeDetailsActivity.class, new String[]{"knowledgeItem"}, new Serializable[]{item});
    }

    private void setAdapter(KnowledgeBaseList list) {
        this.list = list;
        ((GridView) findViewById(R.id.remarks)).setAdapter(new KnowledgeBaseAdapter(list));
    }

    @Override
    public void dataUpdated(KnowledgeBaseList model, boolean viaNetwork) {
        hideProgress();
        setAdapter(model);
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        // On failure the grid is emptied, so taps have nothing to open.
        setAdapter(new KnowledgeBaseList());
    }

    @Override
    public Class<KnowledgeBaseList> getModelClass() {
        return KnowledgeBaseList.class;
    }
}
