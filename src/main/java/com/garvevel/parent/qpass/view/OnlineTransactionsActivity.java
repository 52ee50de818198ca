/*
 * Shows online payment transactions fetched as "onlinePayements", with today's date as the request
 * argument. The totalDue and description properties are read into fields when the screen is
 * created.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.widget.GridView;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.adapter.OnlinePaymentsAdapter;
import com.garvevel.parent.qpass.dto.PayUPaymentDto;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.util.DateUtil;

import java.util.ArrayList;

public class OnlineTransactionsActivity extends BaseActivity  implements DataHandler<PayUPaymentDto>{


    public static String TAG = OnlineTransactionsActivity.class.getSimpleName();
    String totalDue = "0";
    String description = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_online_transactions);
        loadAdd();
        totalDue = getProperty("totalDue", String.class);
        description = getProperty("description", String.class);
        // Today's date, in DateUtil.todayDate's form, is the third loadData argument.
        loadData("onlinePayements",this, DateUtil.todayDate());
    }


    @Override
    public void dataUpdated(PayUPaymentDto response, boolean viaNetwork) {
        hideProgress();
        setAdapter(response);
    }

    private void setAdapter(PayUPaymentDto response) {
        GridView transactionList = (GridView) findViewById(R.id.payments);
        // A response without transactions is shown as an empty list instead of handing null to the
        // adapter.
        transactionList.setAdapter(new OnlinePaymentsAdapter(response.transactions==null? (new ArrayList<>()):response.transactions));
    }

    @Override
    public void dataUpdateError() {
        // On error only the progress indicator is hidden. The grid keeps its previous adapter, or
        // none if no data has arrived yet.
        hideProgress();
    }

    @Override
    public Class<PayUPaymentDto> getModelClass() {
        return PayUPaymentDto.class;
    }
}
