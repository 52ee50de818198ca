package com.garvevel.parent.qpass.view;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidmads.library.qrgenearator.QRGEncoder;

import androidx.appcompat.app.AlertDialog;

import com.google.zxing.WriterException;
import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.FeeInfo;
import com.garvevel.parent.qpass.util.Constants;
import com.garvevel.parent.qpass.util.NumberUtil;
import com.garvevel.parent.qpass.util.StringUtil;

import java.io.Serializable;

public class QrPaymentActivity extends BaseActivity {
    private static int PAYMENT_RESULT = 1;

    private ImageView qrCodeIV;
    /**
     * Read from the launch properties in onCreate; the payment handlers below read it without a
     * null check.
     */
    private FeeInfo feeInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_payment);
        feeInfo = getProperty("feeInfo", FeeInfo.class);
        TextView qrName = findViewById(R.id.qrName);
        qrName.setText(AppController.profile.upiName);
        showQr();
    }

    public void onUpiApp(View view) {
        // The field text is parsed with 0 as the fallback value, so a fallback result fails the
        // check below.
        Float amount = NumberUtil.getAsFloat(((TextView) findViewById(R.id.amount)).getText()+"", 0F);
        if(amount < 1F) {
            showInfoMessage(null, "Please enter valid amount");
            return;
        }
        // The limit is strict: 2500 takes the gateway path, while 2000 exactly continues to the
        // UPI link. When onlinePayments is false, large amounts end here with no message.
        if(amount > 2000) {
            if(feeInfo.onlinePayments) {
                // A non-empty upiMessage is shown as a confirm dialog, and the gateway opens only
                // if the user taps "Proceed to pay".
                if(!TextUtils.isEmpty(feeInfo.upiMessage)) {
                    new AlertDialog.Builder(this)
                            .setIcon(R.mipmap.ic_launcher)
                            .setMessage(feeInfo.upiMessage)
                            .setPositiveButton("Proceed to pay", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                    // Only the Easebuzz screen gets the entered amount; the other
                                    // gateway gets feeInfo.nextDue and description instead.
                                    if("EASEBUZZ".equalsIgnoreCase(feeInfo.gateway)){
                                        openApp(PaymentEasebuzzActivity.class, new String[]{"feeInfo", "amount"}, new Serializable[]{feeInfo, amount});

                                    } else {
                                        openApp(PaymentActivity.class, new String[]{"totalDue", "description"}, new String[]{feeInfo.nextDue, feeInfo.description});
                                    }
                                }
                            })
                            .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int which)
                                {
                                }
                            })
                            .show();
                } else {
                    if("EASEBUZZ".equalsIgnoreCase(feeInfo.gateway)){
                        openApp(PaymentEasebuzzActivity.class, new String[]{"feeInfo", "amount"}, new Serializable[]{feeInfo, amount});

                    } else {
                        openApp(PaymentActivity.class, new String[]{"totalDue", "description"}, new String[]{feeInfo.nextDue, feeInfo.description});
                    }
                }
            }
            // Every amount above 2000 returns here, so only amounts from 1 to 2000 reach the UPI
            // link.
            return;
        }
        // getUpiLink(true) reads and checks the amount field again and returns null if it is below
        // 1.
        String link = getUpiLink(true);
        if(StringUtil.isEmpty(link)) {
            return;
        }
        // This screen is closed and the link with the amount is handed to showWebPage.
        finish();
        showWebPage(link, false, null);
    }

    public void showQr() {
        String link = getUpiLink(false);

        qrCodeIV = findViewById(R.id.idIVQrcode);
        WindowManager manager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        int smallerDimension = width < height ? width : height;
        // For a 1080 x 2340 screen the smaller side is 1080, and three quarters of it gives an
        // 810-pixel QR code.
        smallerDimension = smallerDimension * 3 / 4;
        // The link is built without "&am", so the QR code carries no amount.
        QRGEncoder qrgEncoder = new QRGEncoder(link, null, "TEXT_TYPE", smallerDimension);
        try {
            // Getting QR-Code as Bitmap
            Bitmap bitmap = qrgEncoder.encodeAsBitmap();
            // Setting Bitmap to ImageView
            qrCodeIV.setImageBitmap(bitmap);
        } catch (WriterException e) {
            // If encoding fails, the image view keeps its previous content and only a message is
            // shown.
            showInfoMessage("Error", "Could not generate QR Code please contact support");
        }
    }

    public void onPaymentgateway(View view) {
        if(feeInfo.onlinePayments) {
            if("EASEBUZZ".equalsIgnoreCase(feeInfo.gateway)){
                // Unlike onUpiApp, only feeInfo is passed here, with no amount. Nothing happens
                // when onlinePayments is false.
                openApp(PaymentEasebuzzActivity.class, new String[]{"feeInfo"}, new Serializable[]{feeInfo});
            } else {
                openApp(PaymentActivity.class, new String[]{"totalDue", "description"}, new String[]{feeInfo.nextDue, feeInfo.description});
            }
        }
    }

    private String getUpiLink(boolean paid) {
        String name = AppController.profile.name;
        // The note is "STUDENT" plus the converted sid when sid is set, otherwise "QPASS" plus the
        // converted qpassId. It is appended without URI encoding, unlike the payee name.
        String note = AppController.profile.sid != null ? "STUDENT" + Constants.replaceNumarics(AppController.profile.sid):
                        "QPASS" + Constants.replaceNumarics(AppController.profile.qpassId);
        // ver, mode and qrMedium are fixed values. pa is the profile's UPI id as stored, and pn is
        // the profile name, URI-encoded.
        String upiLink = "upi://pay?ver=01&mode=22&qrMedium=06&pa="+ AppController.profile.upiId + "&pn=" + Uri.encode(name) + "&tn=" + note;
        if(paid) {
            Float amount = NumberUtil.getAsFloat(((TextView) findViewById(R.id.amount)).getText() + "", 0F);
            if (amount < 1F) {
                showInfoMessage(null, "Please enter valid amount");
                return null;
            }
            // The amount is appended in Float form, so an entry of 150 becomes "&am=150.0".
            upiLink += "&am=" + amount;
        }
        return upiLink;
    }
}
