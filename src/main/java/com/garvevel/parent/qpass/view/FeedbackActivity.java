/*
 * Shows a feedback conversation in a grid and lets the parent post a new message. onCreate binds
 * an empty list, then requests the "feedback" data with this activity as the DataHandler.
 * dataUpdated rebinds the grid with the received list and clears the input box, while
 * dataUpdateError shows an empty list. onSend builds a FeedbackItem stamped with the current date
 * and time and the profile's sid, then submits it with putData under the same "feedback" key,
 * again passing this activity as the handler.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.adapter.FeedbackAdapter;
import com.garvevel.parent.qpass.dto.FeedbackItem;
import com.garvevel.parent.qpass.dto.FeedbackList;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.util.DateUtil;

public class FeedbackActivity extends BaseActivity  implements DataHandler<FeedbackList> {

    /**
     * Cleared in dataUpdated rather than in onSend, so typed text survives when dataUpdateError
     * runs instead, because that path leaves the field alone.
     */
    EditText inputField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        loadAdd();

        inputField = (EditText)findViewById(R.id.text);


        // Binds an empty list before the request so the grid already has an adapter while the
        // response is pending.
        setAdapter(new FeedbackList());
        // The null third argument means no payload is sent for this read, unlike onSend, which
        // passes the new item.
        loadData("feedback", this, null);

    }

    /**
     * Each call builds a fresh FeedbackAdapter and swaps it in, so every refresh rebinds the whole
     * list rather than appending to the old one.
     */
    private void setAdapter(FeedbackList list){
        GridView gridView = (GridView) findViewById(R.id.remarks);
        FeedbackAdapter feedbackAdapter = new FeedbackAdapter(list);
        gridView.setAdapter(feedbackAdapter);

    }

    @Override
    public void dataUpdated(FeedbackList list, boolean viaNetwork){
        hideProgress();
        // This also runs on the initial load, so any text typed before the first response arrives
        // is wiped.
        inputField.setText("");
        setAdapter(list);
    }

    @Override
    public void dataUpdateError(){
        hideProgress();
        // An error replaces whatever was on screen, so messages shown by an earlier successful
        // update disappear.
        setAdapter(new FeedbackList());
    }

    @Override
    public Class<FeedbackList> getModelClass(){
        return FeedbackList.class;
    }


    public void onSend(View view){
        String msg = inputField.getText().toString();
        // Whitespace-only input such as "   " trims to empty and is silently ignored, but a
        // non-blank message is stored untrimmed, keeping its leading and trailing spaces.
        if(msg != null && !msg.trim().isEmpty()) {
            FeedbackItem feedbackItem = new FeedbackItem();
            feedbackItem.text = msg;
            // Joins date and time with a single space; the exact format is whatever
            // DateUtil.todayDate and DateUtil.timeNow return.
            feedbackItem.dateTime = DateUtil.todayDate() + " " + DateUtil.timeNow();
            // Every item created here has parent set to true.
            feedbackItem.parent = true;
            // Requires AppController.profile to be non-null when the button is tapped.
            feedbackItem.sid = AppController.profile.sid;
            putData("feedback", this, feedbackItem);
        }
    }


    private FeedbackList getFeedbackList() {
        FeedbackList list = new FeedbackList();

        FeedbackItem item1 = new FeedbackItem();

        item1.parent = true;
        item1.dateTime = "12.12.2018 2:30:10";
        item1.text = "What are school timings";
        list.feedbackItems.add(item1);

        FeedbackItem item2 = new FeedbackItem();
        item2.parent = false;
        item2.dateTime = "12.12.2018 2:50:10";
        item2.text = "Week days 8:30 am to 3:30pm and 8:30am to 12:30 noon Saturday";
        list.feedbackItems.add(item2);


        FeedbackItem item3 = new FeedbackItem();
        item3.parent = true;
        item3.dateTime = "12.12.2018 3:30:10";
        item3.text = "dgdgdgdfhfdfhfd  fdhdfhdfh  fdhdfhdfh";
        list.feedbackItems.add(item3);

        FeedbackItem item4 = new FeedbackItem();
        item4.parent = false;
        item4.dateTime = "12.12.2018 24:30:10";
        item4.text = "sdfsdgddhdf knklnklasf a sf s a fas fs af saf sa ";
        list.feedbackItems.add(item4);


        FeedbackItem item5 = new FeedbackItem();
        item5.parent = false;
        item5.dateTime = "12.12.2018 24:30:10";
        item5.text = "sdfsdgddhdf knklnklasf a sf s a fas fs af saf sa ";
        list.feedbackItems.add(item5);

        FeedbackItem item6 = new FeedbackItem();
        item6.parent = true;
        item6.dateTime = "12.12.2018 24:30:10";
        item6.text = "sdfsdgddhdf knklnklasf a sf s a fas fs af saf sa ";
        list.feedbackItems.add(item6);


        FeedbackItem item7 = new FeedbackItem();
        item7.parent = false;
        item7.dateTime = "12.12.2018 24:30:10";
        item7.text = "sdfsdgddhdf knklnklasf a sf s a fas fs af saf sa ";
        list.feedbackItems.add(item7);

        FeedbackItem item8 = new FeedbackItem();
        item8.parent = true;
        item8.dateTime = "12.12.2018 24:30:10";
        item8.text = "sdfsdgddhdf knklnklasf a sf s a fas fs af saf sa ";
        list.feedbackItems.add(item8);


        FeedbackItem item9 = new FeedbackItem();
        item9.parent = false;
        item9.dateTime = "12.12.2018 24:30:10";
        item9.text = "sdfsdgddhdf knklnklasf a sf s a fas fs af saf sa ";
        list.feedbackItems.add(item9);

        return list;
    }

}
