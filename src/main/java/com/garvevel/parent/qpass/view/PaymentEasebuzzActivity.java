/*
 * Collects a fee payment through the Easebuzz kit. The form is prefilled from the "feeInfo" and
 * "amount" extras, and pay() validates it before proceedToPay sends an OnlinePaymentRequest; the
 * backend answers with an EbzPaymentRequest. getBuilder maps that reply into extras for
 * PWECouponsActivity, and onActivityResult reads its result to show success or failure. A positive
 * "amount" extra skips the form and starts a UPI payment straight from onCreate. Every dialog's OK
 * button here calls AppController's clearSession.
 */
package com.garvevel.parent.qpass.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.easebuzz.payment.kit.PWECouponsActivity;
import com.google.android.gms.common.util.CollectionUtils;
import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.EbzPaymentRequest;
import com.garvevel.parent.qpass.dto.FeeInfo;
import com.garvevel.parent.qpass.dto.OnlinePaymentRequest;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.util.NumberUtil;
import com.garvevel.parent.qpass.util.StringUtil;

public class PaymentEasebuzzActivity extends BaseActivity implements DataHandler<EbzPaymentRequest> {
    public static String TAG = "PaymentEasebuzzActivity";

    /**
     * Either "UPI" or null; the two button handlers set it before pay(), and getBuilder copies it
     * into the intent and then resets it to null.
     */
    private String paymentMode = null;
    EditText amountFiled;
    private FeeInfo feeInfo;
    /**
     * The optional "amount" extra; when it is positive, onCreate starts a payment at once and
     * dataUpdated marks the reply for UPI.
     */
    private Float amount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_easebuzz);
        loadAdd();
        feeInfo = getProperty("feeInfo", FeeInfo.class);
        amount  = getProperty("amount", Float.class);
        amountFiled = (EditText) findViewById(R.id.amount);
        // A positive extra is shown as its float text, so 250 becomes "250.0"; otherwise the field
        // shows feeInfo.nextDue.
        if(amount != null && amount.floatValue() >0){amountFiled.setText(""+amount);}else{
            amountFiled.setText(feeInfo.nextDue);
        }
        ((TextView) findViewById(R.id.fee_details)).setText(feeInfo.feeDetails+" See more...");
        ((TextView) findViewById(R.id.description)).setText(feeInfo.description);
        // The spinner is filled only when there are fee types; with no adapter, getSelectedItem
        // gives null and the concatenation below sends the text "null" as the fee type.
        if(!CollectionUtils.isEmpty(AppController.profileList.feeTypes)){
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, AppController.profileList.feeTypes);
            dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            ((Spinner) findViewById(R.id.feetype)).setAdapter(dataAdapter);
        }
        // This path calls proceedToPay directly rather than pay(), so the minimum-due and terms
        // checks are not applied to it.
        if(amount != null && amount.floatValue() >0){
            paymentMode="UPI";
            proceedToPay(""+amount,""+ ((Spinner) findViewById(R.id.feetype)).getSelectedItem(),paymentMode);
        }
     }

    /**
     * The dialog opens only when there is extra detail text to show.
     */
    public void moreDetails(View view) {
        if(!StringUtil.isEmpty(feeInfo.feeDetailsMore)){
            super.onShowMessage("Fee details", feeInfo.feeDetailsMore);
        }
    }

    public void onPayNowUpi(View view) {
        paymentMode = "UPI";
        pay(view);
    }
    public void onPayNow(View view) {
        paymentMode = null;
        pay(view);
    }
    /**
     * The checks run in order: an empty field returns silently, an amount below minDue (say "400"
     * against "500") shows the minimum, and unchecked terms show a dialog; only then is the
     * request sent. The local amount shadows the field of the same name.
     */
    private void pay(View view) {
        String amount = amountFiled.getText().toString();
        if(amount == null || amount.isEmpty()){
            return;
        }
        // Both values use 0.0 as the fallback, so an unparseable minDue lets any amount of zero or
        // more pass.
        if(NumberUtil.getAsFloat(amount,0.0f) < NumberUtil.getAsFloat(feeInfo.minDue,0.0f)){
            showInfoMessage(null,"Minimum payment amount is Rs. "+feeInfo.minDue);
            return;
        }
        if (!((CheckBox) findViewById(R.id.terms)).isChecked()) {
            new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("Please read and accept term and conditions to proceed")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppController.getInstance().clearSession();
                    }
                }).show();
            return;
        }
        proceedToPay(amount,""+ ((Spinner) findViewById(R.id.feetype)).getSelectedItem(),paymentMode);
    }

    /**
     * The reply to "onlinePayementRequest" is delivered as an EbzPaymentRequest to dataUpdated or
     * dataUpdateError, because this activity is passed as the handler.
     */
    private void proceedToPay(String amount, String feetype, String paymentMode) {
        OnlinePaymentRequest onlinePaymentRequest = new OnlinePaymentRequest();
        onlinePaymentRequest.amount = amount;
        onlinePaymentRequest.qpassId = AppController.profile.qpassId;
        onlinePaymentRequest.sid = AppController.profile.sid;
        onlinePaymentRequest.name = AppController.profile.name;
        onlinePaymentRequest.paymentMode = paymentMode;
        onlinePaymentRequest.feeType = feetype;
        putData("onlinePayementRequest", this, onlinePaymentRequest);
    }

    @Override
    public void dataUpdated(EbzPaymentRequest model, boolean viaNetwork) {
        hideProgress();
        if(amount != null && amount.floatValue() >0){model.show_payment_mode="UPI";}
        startPayment(model);
    }

    private void startPayment(EbzPaymentRequest ebzPaymentRequest) {
        try {
            Log.d("Local Token",ebzPaymentRequest.hash);
            // Request code 100 is the one onActivityResult checks; any exception while building or
            // starting the intent shows "Payment Failed" with its message.
            startActivityForResult(getBuilder(ebzPaymentRequest), 100);
        } catch (Exception e) {
            Log.d(TAG, "Error while preparing payment request");
            new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("Payment Failed")
                .setMessage("Your transaction for Rs " + amountFiled.getText()+ " can't be started, Please retry "+"\n"+e.getMessage())
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppController.getInstance().clearSession();
                    }
                }).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "request code " + requestCode + " resultcode " + resultCode);

        // Success needs request code 100, RESULT_OK, a non-null intent and a "result" extra equal
        // to "payment_successfull" ignoring case. RESULT_OK with any other result shows "Failed",
        // and everything else, including a cancel or null data, shows "Transaction Failed".
        if (requestCode == 100 && resultCode == RESULT_OK && data != null) {
            if (!"payment_successfull".equalsIgnoreCase(data.getStringExtra("result"))) {
                new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle("Failed")
                    .setMessage("Your transaction for Rs " + amountFiled.getText() + " is failed "+"\n")
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppController.getInstance().clearSession();
                        } })
                    .show();
            } else {
                // This opens OnlineTransactionsActivity and finishes this screen before the
                // success dialog is built.
                onTransactions();
                finish();
                new AlertDialog.Builder(this)
                    .setIcon(R.mipmap.ic_launcher)
                    .setTitle("Success")
                    .setMessage("Thanks for paying Rs "+amountFiled.getText())
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppController.getInstance().clearSession();
                        }
                    })
                    .show();
            }
        } else {
            new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("Transaction Failed")
                .setMessage("Your transaction for Rs " + amountFiled.getText() + " is failed, Please retry ")
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AppController.getInstance().clearSession();
                    }
                })
                .show();
        }
    }


    /**
     * Copies the reply's fields one to one into the kit's extras, with the phone also used as
     * unique_id. FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing kit activity forward instead of
     * stacking a new one.
     */
    private Intent getBuilder(EbzPaymentRequest ebzPaymentRequest) {
        Intent intent = new Intent(this, PWECouponsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        intent.putExtra("txnid", ebzPaymentRequest.txnid);
        intent.putExtra("amount", ebzPaymentRequest.amount);
        intent.putExtra("productinfo",ebzPaymentRequest.productinfo);
        intent.putExtra("firstname",ebzPaymentRequest.firstname);
        intent.putExtra("email",ebzPaymentRequest.email);
        intent.putExtra("phone",ebzPaymentRequest.phone);
        intent.putExtra("key",ebzPaymentRequest.key);
        intent.putExtra("udf1",ebzPaymentRequest.udf1);
        intent.putExtra("udf2",ebzPaymentRequest.udf2);
        intent.putExtra("udf3",ebzPaymentRequest.udf3);
        intent.putExtra("udf4",ebzPaymentRequest.udf4);
        intent.putExtra("udf5",ebzPaymentRequest.udf5);
        intent.putExtra("surl",ebzPaymentRequest.surl);
        intent.putExtra("furl",ebzPaymentRequest.furl);
        intent.putExtra("hash",ebzPaymentRequest.hash);
        intent.putExtra("unique_id",ebzPaymentRequest.phone);
        intent.putExtra("pay_mode",ebzPaymentRequest.mode);
        if(paymentMode != null){
            intent.putExtra("show_payment_mode",paymentMode);
        }
        // The reset means the next payment starts with no mode unless a button sets it again.
        paymentMode = null;
        return intent;
    }

    @Override
    public void dataUpdateError() {
        // Only the progress indicator is cleared; no message is shown, so the form stays usable
        // for a retry.
        hideProgress();
    }

    @Override
    public Class<EbzPaymentRequest> getModelClass() {
        return EbzPaymentRequest.class;
    }

    public void onTransactions() {
        // These are the same "totalDue" and "description" keys that PaymentActivity reads, filled
        // from feeInfo's next due and description.
        String[] keys = new String[]{"totalDue", "description"};
        String[] models = new String[]{feeInfo.nextDue, feeInfo.description};
        openApp(OnlineTransactionsActivity.class, keys, models);
    }

    public void onReadMore(View view) {
        // The terms value is opened as a URI through ACTION_VIEW, and only when it is non-empty.
        if (!StringUtil.isEmpty(feeInfo.termsAndConditions)) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(feeInfo.termsAndConditions)));
        }
    }
}
