/*
 * Builds an OnlinePaymentRequest from the amount field, the description extra and the profile held
 * in AppController. It sends the request under "paymentLink" with this activity as the handler,
 * then forwards the returned link and a summary line before closing. On an error the screen stays
 * open so the user can retry.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.OnlinePaymentRequest;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.util.NumberUtil;

import java.io.Serializable;

/**
 * Pays a fee through the backend's payment link: the amount (the "totalDue" extra to begin with)
 * and the "description" go to the backend, and the link it answers opens in
 * PaymentInstamojoActivity.
 */
public class PaymentActivity extends BaseActivity implements DataHandler<OnlinePaymentRequest> {
    /**
     * Both are read once from extras in onCreate and forwarded unchanged; onPay takes the amount
     * it sends from the field, not from totalDue.
     */
    String totalDue, description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        loadAdd();
        totalDue = getProperty("totalDue", String.class);
        description = getProperty("description", String.class);
        ((TextView) findViewById(R.id.amount)).setText(totalDue);
        ((TextView) findViewById(R.id.description)).setText(description);
    }

    public void onPay(View view) {
        String amount = ((TextView) findViewById(R.id.amount)).getText() + "";
        // With 0F passed as the fallback, empty or non-numeric text is rejected along with any
        // value below 1, such as "0.5".
        if (NumberUtil.getAsFloat(amount, 0F) < 1F) {
            showInfoMessage(null, "Please enter valid amount");
            return;
        }
        OnlinePaymentRequest request = new OnlinePaymentRequest();
        request.amount = amount;
        request.description = description;
        request.qpassId = AppController.profile.qpassId;
        request.sid = AppController.profile.sid;
        request.name = AppController.profile.name;
        putData("paymentLink", this, request);
    }

    @Override
    public void dataUpdated(OnlinePaymentRequest model, boolean viaNetwork) {
        hideProgress();
        // The summary text uses the amount and name from the backend's reply, not the local
        // fields.
        openApp(PaymentInstamojoActivity.class, new String[]{"link", "totalDue", "description", "text"},
                new Serializable[]{model.link, totalDue, description, "Paying Rs " + model.amount + " for " + model.name});
        finish();
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        showInfoMessage("Error", "Could not start the payment, please try again");
    }

    @Override
    public Class<OnlinePaymentRequest> getModelClass() {
        return OnlinePaymentRequest.class;
    }
}
