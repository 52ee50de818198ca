/*
 * Shows the student's fee totals and payment list, and routes the pay and transactions actions.
 * onCreate wires grid taps to show a payment's receipt text, shows the pay button only when the
 * profile allows online payments, and requests the "fee" data. dataUpdated stores the received
 * FeeInfo in a field that the click listener, onPayNow and onTransactions all read.
 * dataUpdateError displays an empty FeeInfo but does not store it, so a failed first load leaves
 * the field null and the pay action reports "Not available".
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.adapter.PaymentsAdapter;
import com.garvevel.parent.qpass.dto.FeeInfo;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.util.StringUtil;

import java.io.Serializable;

public class FinanceActivity extends BaseActivity  implements DataHandler<FeeInfo> {

    /**
     * Assigned only in dataUpdated; it stays null until a load succeeds and keeps the last good
     * value after a later error.
     */
    FeeInfo feeInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance);
        loadAdd();

        GridView gridView = (GridView) findViewById(R.id.payments);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The size check skips taps on positions past the end of the payments list, and a
                // payment with empty receipt text opens nothing.
                if(feeInfo.payments.size() > position && !StringUtil.isEmpty(feeInfo.payments.get(position).receiptText)){
                    onShowMessage("Fee receipt", feeInfo.payments.get(position).receiptText);
                }
            }
        });

        View payBtn = findViewById(R.id.pay);
        // Visibility is decided once, from the profile flag; onPayNow separately checks the loaded
        // feeInfo.onlinePayments.
        payBtn.setVisibility(AppController.profile.onlinePayments ? View.VISIBLE: View.GONE);

        loadData("fee", this, null);


    }

    private void setAdapter(FeeInfo feeInfo){
        TextView view = (TextView) findViewById(R.id.total);
        view.setText("Total fee : " + feeInfo.totalFee);
        view = (TextView) findViewById(R.id.paid);
        view.setText("Paid : " + feeInfo.totalPayment);
        view = (TextView) findViewById(R.id.due);
        view.setText("Due : " + feeInfo.totalDue);

        GridView gridView = (GridView) findViewById(R.id.payments);
        PaymentsAdapter paymentsAdapter = new PaymentsAdapter(feeInfo);
        gridView.setAdapter(paymentsAdapter);
    }


    /**
     * A non-empty profile upiId takes precedence over any gateway. Otherwise, only when
     * feeInfo.onlinePayments is set, a gateway of "EASEBUZZ" in any letter case (for example
     * "easebuzz") opens the Easebuzz screen, and any other gateway opens PaymentActivity. With no
     * upiId and onlinePayments false, the tap does nothing.
     */
    public void onPayNow(View view){
        if(feeInfo != null) {
            if(!StringUtil.isEmpty(AppController.profile.upiId)){
                // Passes the whole FeeInfo as a Serializable extra under "feeInfo", whereas the
                // generic gateway branch receives only nextDue and description as strings.
                openApp(QrPaymentActivity.class, new String[]{"feeInfo"}, new Serializable[]{feeInfo});
            }else if(feeInfo.onlinePayments) {
                if("EASEBUZZ".equalsIgnoreCase(feeInfo.gateway)){
                    openApp(PaymentEasebuzzActivity.class, new String[]{"feeInfo"}, new Serializable[]{feeInfo});
                }else {
                    openApp(PaymentActivity.class, new String[]{"totalDue", "description"}, new String[]{feeInfo.nextDue, feeInfo.description});
                }
            }
        }else {
            showInfoMessage("Not available", "This feature not available currently");
        }
    }

    public void onTransactions(View view){
        if(feeInfo != null){
            // Uses the same two extra keys and values as the PaymentActivity branch of onPayNow.
            openApp(OnlineTransactionsActivity.class, new String[]{"totalDue", "description"}, new String[]{feeInfo.nextDue, feeInfo.description});
        }
    }

    @Override
    public void dataUpdated(FeeInfo feeInfo, boolean viaNetwork){
        hideProgress();
        // Stored before rendering so the tap and pay handlers see the same object the grid shows.
        this.feeInfo = feeInfo;
        setAdapter(feeInfo);
    }

    @Override
    public void dataUpdateError(){
        hideProgress();
        setAdapter(new FeeInfo());
    }

    @Override
    public Class<FeeInfo> getModelClass(){
        // Returns the runtime class for the erased DataHandler type parameter.
        return FeeInfo.class;
    }



}
