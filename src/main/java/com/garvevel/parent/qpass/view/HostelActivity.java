/*
 * Shows hostel details as rows in a grid, each row a Remark holding a heading and a text. The grid
 * is first filled from a fresh HostelInfo, and then the "hostel" request is sent through loadData.
 * The grid is rebuilt from the reply in dataUpdated, or from a fresh HostelInfo again in
 * dataUpdateError.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.widget.GridView;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.adapter.RemarksAdapter;
import com.garvevel.parent.qpass.dto.HostelInfo;
import com.garvevel.parent.qpass.dto.Remark;
import com.garvevel.parent.qpass.dto.Remarks;
import com.garvevel.parent.qpass.util.DataHandler;

public class HostelActivity extends BaseActivity implements DataHandler<HostelInfo> {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hostel);

        loadAdd();
        // Filling the grid before the network reply gives the screen an adapter from the start.
        setAdapter(new HostelInfo());

        loadData("hostel", this, null);
    }

    /**
     * Turns a HostelInfo into rows in a fixed order. When enrolled, it first adds an "Enrollment
     * information" row with roomTypeAndNo. Then it adds one row for each of the ten facility
     * titles that is non-null, from 1 to 10. A description may be null while its title is set. For
     * example, enrolled with only title1 and title3 set gives three rows: enrollment, title1,
     * title3. A null argument adds no rows.
     */
    private void setAdapter(HostelInfo data) {
        GridView grid = (GridView) findViewById(R.id.data);

        Remarks remarks = new Remarks();
        Remark r;

        if (data != null) {
            if (data.enrolled) {
                r = new Remark();
                r.by = "Enrollment information";
                r.remarks = data.roomTypeAndNo;
                remarks.remarks.add(r);
            }

            if (data.fecilities != null){
                if(data.fecilities.title1 != null){
                    r = new Remark();
                    r.by = data.fecilities.title1;
                    r.remarks = data.fecilities.description1;
                    remarks.remarks.add(r);
                }

                if(data.fecilities.title2 != null){
                    r = new Remark();
                    r.by = data.fecilities.title2;
                    r.remarks = data.fecilities.description2;
                    remarks.remarks.add(r);
                }

                if(data.fecilities.title3 != null){
                    r = new Remark();
                    r.by = data.fecilities.title3;
                    r.remarks = data.fecilities.description3;
                    remarks.remarks.add(r);
                }

                if(data.fecilities.title4 != null){
                    r = new Remark();
                    r.by = data.fecilities.title4;
                    r.remarks = data.fecilities.description4;
                    remarks.remarks.add(r);
                }

                if(data.fecilities.title5 != null){
                    r = new Remark();
                    r.by = data.fecilities.title5;
                    r.remarks = data.fecilities.description5;
                    remarks.remarks.add(r);
                }

                if(data.fecilities.title6 != null){
                    r = new Remark();
                    r.by = data.fecilities.title6;
                    r.remarks = data.fecilities.description6;
                    remarks.remarks.add(r);
                }

                if(data.fecilities.title7 != null){
                    r = new Remark();
                    r.by = data.fecilities.title7;
                    r.remarks = data.fecilities.description7;
                    remarks.remarks.add(r);
                }

                if(data.fecilities.title8 != null){
                    r = new Remark();
                    r.by = data.fecilities.title8;
                    r.remarks = data.fecilities.description8;
                    remarks.remarks.add(r);
                }

                if(data.fecilities.title9 != null){
                    r = new Remark();
                    r.by = data.fecilities.title9;
                    r.remarks = data.fecilities.description9;
                    remarks.remarks.add(r);
                }

                if(data.fecilities.title10 != null){
                    r = new Remark();
                    r.by = data.fecilities.title10;
                    r.remarks = data.fecilities.description10;
                    remarks.remarks.add(r);
                }
            }
        }

        // Each call sets a new adapter, so a later reply fully replaces the earlier rows.
        grid.setAdapter(new RemarksAdapter(remarks));
    }

    @Override
    public void dataUpdated(HostelInfo data, boolean viaNetwork) {
        hideProgress();
        setAdapter(data);
    }

    @Override
    public void dataUpdateError() {
        // On failure the grid is rebuilt from a fresh HostelInfo, replacing the rows from any
        // earlier reply.
        hideProgress();
        setAdapter(new HostelInfo());
    }

    @Override
    public Class<HostelInfo> getModelClass() {
        return HostelInfo.class;
    }
}
