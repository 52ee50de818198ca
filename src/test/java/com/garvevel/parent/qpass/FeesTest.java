/*
 * Drives the fees screens end to end under Robolectric. Each test signs a parent in against the
 * harness backend, opens Fees for a chosen child and follows every started activity with the
 * inherited next and follow helpers. The fees helpers write the chosen child and its
 * onlinePayments flag into the shared AppController.profile before HomeActivity launches, so these
 * two values decide which payment route onPayNow takes. Payment-kit results are replayed through
 * gateway, which launches the kit activity with the intent the gateway screen started and feeds
 * its result code and data back with receiveResult.
 */
package com.garvevel.parent.qpass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.easebuzz.payment.kit.PWECouponsActivity;
import com.garvevel.parent.qpass.util.DateUtil;
import com.garvevel.parent.qpass.view.AppController;
import com.garvevel.parent.qpass.view.FinanceActivity;
import com.garvevel.parent.qpass.view.HomeActivity;
import com.garvevel.parent.qpass.view.KnowledgeBaseActivity;
import com.garvevel.parent.qpass.view.OnlineTransactionsActivity;
import com.garvevel.parent.qpass.view.PaymentActivity;
import com.garvevel.parent.qpass.view.PaymentEasebuzzActivity;
import com.garvevel.parent.qpass.view.PaymentInstamojoActivity;
import com.garvevel.parent.qpass.view.QrPaymentActivity;
import com.garvevel.parent.qpass.view.ShowMessageActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.obtetor.garvevel.parent.ac2401qpass.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Fees, paying by UPI QR, Easebuzz or payment link, online transactions; loadData's URL and error rules. */
@RunWith(RobolectricTestRunner.class)
public class FeesTest extends AppHarness {

    /**
     * Runs after each test and restores the failing answer that gateway-based tests expect first.
     * The success test switches the answer, and without this reset that success would carry into
     * the next test.
     */
    @After
    public void resetGateway() {
        PWECouponsActivity.answerForTests("payment_failed");
    }

    /** Signs in GV1001, picks the child, and opens Fees from its menu (an inactive child: the block's "Pay Now"). */
    private static FinanceActivity fees(int child) {
        // Leaves online payments switched on so Pay Now stays visible. Of the shown tests, only
        // payNowPicks passes false, to check that the button hides.
        return fees(child, true);
    }

    private static FinanceActivity fees(int child, boolean onlinePayments) {
        signIn("GV1001", "rose2024");
        AppController.profile = AppController.profileList.students.get(child);
        // The flag is written onto the shared profile before HomeActivity launches, so the home
        // and Fees screens read the overridden value and not the one loaded at sign-in.
        AppController.profile.onlinePayments = onlinePayments;
        Activity home = launch(HomeActivity.class);
        Activity fees;
        // An active child reaches Fees through home menu entry 9. An inactive one gets a dialog on
        // launch whose positive button starts Fees from home, so both paths end on the same
        // screen.
        if (AppController.profile.active) {
            fees = openMenu(home, 9);
        } else {
            tapDialog(DialogInterface.BUTTON_POSITIVE);
            fees = follow(home);
        }
        // The fee data loads asynchronously, so the test waits for the totals label. The label
        // also appears when the load fails, with empty values, as failedLoadShowsEmptyTotals
        // shows.
        idleUntil(() -> screenText(fees).contains("Total fee : "));
        // Drops anything Fees started while loading, so that next() in a test sees only what the
        // test's own taps start.
        shadowOf(fees).clearNextStartedActivities();
        return (FinanceActivity) fees;
    }

    private static Intent next(Activity activity) {
        // Peeking leaves the intent queued, so a later follow() can still consume it; gateway pops
        // it itself.
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).peekNextStartedActivity();
    }

    /**
     * Every payment screen uses the same R.id.amount field, so one helper types into the QR,
     * gateway and payment-link pages.
     */
    private static void type(Activity activity, String amount) {
        ((TextView) activity.findViewById(R.id.amount)).setText(amount);
    }

    /** The last query for the service that the backend received since the given count. */
    private static String sent(int from, String service) {
        // Skips the queries that were logged before from, so loads from earlier screens are
        // ignored. The trailing ampersand stops a service whose name only begins the same way from
        // matching.
        idleUntil(() -> backend.received().stream().skip(from).anyMatch(q -> q.startsWith("serviceName=" + service + "&")));
        // reduce keeps the last match. get cannot fail, because the wait above has already seen at
        // least one match.
        return backend.received().stream().skip(from).filter(q -> q.startsWith("serviceName=" + service + "&")).reduce((a, b) -> b).get();
    }

    private static QrPaymentActivity qr() {
        FinanceActivity fees = fees(0);
        // Child 0 is set up for UPI QR, so Pay Now lands on QrPaymentActivity.
        fees.onPayNow(null);
        return (QrPaymentActivity) follow(fees);
    }

    private static PaymentEasebuzzActivity easebuzz() {
        QrPaymentActivity qr = qr();
        qr.onPaymentgateway(null);
        return (PaymentEasebuzzActivity) follow(qr);
    }

    /** Waits for the gateway intent, runs the kit's stand-in with it and hands its answer back. */
    private static Intent gateway(PaymentEasebuzzActivity easebuzz) {
        // Pops the kit intent so that a later call on the same screen waits for the next start
        // instead of returning this one again.
        Intent intent = next(easebuzz);
        shadowOf(easebuzz).getNextStartedActivity();
        assertEquals(PWECouponsActivity.class.getName(), intent.getComponent().getClassName());
        Activity kit = launch(PWECouponsActivity.class, intent);
        // receiveResult hands the kit's result code and data to the gateway screen's
        // onActivityResult. That reply is what raises the Success or Failed dialog the tests read.
        shadowOf(easebuzz).receiveResult(intent, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
        return intent;
    }

    @Test
    public void feesShowTotalsPaymentsAndReceipt() {
        FinanceActivity fees = fees(0);
        String text = screenText(fees);
        assertTrue(text, text.contains("Total fee : 30000\nPaid : 16000\nDue : 14000\n"));
        assertTrue(text, text.contains("Receipt No. R-5501\n12000\n10-04-2024\nCASH\n"));
        assertEquals(View.VISIBLE, fees.findViewById(R.id.pay).getVisibility());
        GridView grid = fees.findViewById(R.id.payments);
        grid.performItemClick(null, 0, 0);
        Activity receipt = follow(fees);
        assertTrue(receipt instanceof ShowMessageActivity);
        assertEquals("Fee receipt", receipt.getIntent().getStringExtra("title"));
        assertTrue(screenText(receipt).contains("Term 1 tuition"));
    }

    @Test
    public void payNowPicksUpiQrThenEasebuzzThenPaymentLink() {
        FinanceActivity fees = fees(0);
        fees.onPayNow(null);
        assertEquals(QrPaymentActivity.class.getName(), next(fees).getComponent().getClassName());
        fees = fees(2);
        fees.onPayNow(null);
        assertEquals(PaymentEasebuzzActivity.class.getName(), next(fees).getComponent().getClassName());
        fees = fees(1);
        fees.onPayNow(null);
        Intent intent = next(fees);
        assertEquals(PaymentActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.hasExtra("totalDue") && intent.hasExtra("description"));
        // With onlinePayments false, the pay button is hidden (GONE) and not merely disabled.
        assertEquals(View.GONE, fees(1, false).findViewById(R.id.pay).getVisibility());
    }

    @Test
    public void transactionsListTodaysOnlinePayments() {
        FinanceActivity fees = fees(0);
        // Counting the log first lets sent ignore the queries made at sign-in and by the Fees
        // load.
        int before = backend.received().size();
        fees.onTransactions(null);
        Activity transactions = follow(fees);
        assertTrue(transactions instanceof OnlineTransactionsActivity);
        idleUntil(() -> screenText(transactions).contains("GV20240601B2"));
        assertTrue(screenText(transactions).contains("GV20240520A1\n4000\n20-05-2024\nsuccess\n"));
        // The transactions query carries only the date that DateUtil gives for today, so the list
        // is limited to that day's online payments.
        assertEquals("serviceName=onlinePayements&date=" + DateUtil.todayDate(), sent(before, "onlinePayements"));
    }

    @Test
    public void qrCodeAndUpiAppLink() throws Exception {
        QrPaymentActivity qr = qr();
        assertTrue(screenText(qr).contains("Green Valley Public School"));
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) qr.findViewById(R.id.idIVQrcode)).getDrawable()).getBitmap();
        Point size = new Point();
        qr.getWindowManager().getDefaultDisplay().getSize(size);
        // The QR is drawn at three quarters of the screen's shorter side. For example, a 320 by
        // 470 display gives 320 * 3 / 4 = 240 pixels, using integer division.
        assertEquals(Math.min(size.x, size.y) * 3 / 4, bitmap.getWidth());
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String upi = "upi://pay?ver=01&mode=22&qrMedium=06&pa=gvps@upi.example&pn=Asha%20Rao&tn=STUDENTSBAB";
        // Decoding the drawn bitmap checks the exact UPI payload, not just that an image exists.
        // The payee name is URL-encoded, and there is no am parameter until onUpiApp appends one.
        assertEquals(upi, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());
        // With the amount field empty, onUpiApp shows a dialog and starts nothing.
        qr.onUpiApp(null);
        assertTrue(dialogText().contains("Please enter valid amount"));
        assertNull(shadowOf(qr).peekNextStartedActivity());
        type(qr, "500");
        qr.onUpiApp(null);
        Intent chooser = next(qr);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The typed 500 comes back as am=500.0, so the amount is parsed as a floating-point number
        // before it is appended.
        assertEquals(upi + "&am=500.0", view.getDataString());
        // The QR screen finishes as soon as it hands off to the UPI app chooser.
        assertTrue(qr.isFinishing());
    }

    @Test
    public void largeUpiAmountWarnsThenPaysThatAmountByUpiGateway() {
        QrPaymentActivity qr = qr();
        type(qr, "2500");
        // 2500 raises the platform-charges warning while 500 above did not, so the threshold lies
        // between them.
        qr.onUpiApp(null);
        assertTrue(dialogText().contains("Platform charges may apply"));
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        Intent intent = next(qr);
        // The amount reaches the gateway screen as a Float extra. The gateway then sends it to the
        // kit as the string 2500.0 and limits the kit to UPI.
        assertEquals(2500f, intent.getSerializableExtra("amount"));
        Intent pay = gateway((PaymentEasebuzzActivity) follow(qr));
        assertEquals("2500.0", pay.getStringExtra("amount"));
        assertEquals("UPI", pay.getStringExtra("show_payment_mode"));
    }

    @Test
    public void easebuzzChecksMinimumAndTermsThenReportsTheKitsAnswer() {
        PaymentEasebuzzActivity easebuzz = easebuzz();
        type(easebuzz, "500");
        // 500 is rejected for the 1000 minimum before the terms check is reached; 1500 passes the
        // minimum and trips the terms check instead.
        easebuzz.onPayNow(null);
        assertTrue(dialogText().contains("Minimum payment amount is Rs. 1000"));
        type(easebuzz, "1500");
        easebuzz.onPayNow(null);
        assertTrue(dialogText().contains("Please read and accept term and conditions to proceed"));
        assertNull(shadowOf(easebuzz).peekNextStartedActivity());
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        ((CheckBox) easebuzz.findViewById(R.id.terms)).setChecked(true);
        easebuzz.onPayNow(null);
        Intent pay = gateway(easebuzz);
        // A plain Pay Now sends the kit a QP-prefixed txnid, a 128-character hash, the merchant
        // key and the amount exactly as typed, with no UPI restriction.
        assertTrue(pay.getStringExtra("txnid").startsWith("QP"));
        assertEquals(128, pay.getStringExtra("hash").length());
        assertEquals("GVKEY7731", pay.getStringExtra("key"));
        assertEquals("1500", pay.getStringExtra("amount"));
        assertFalse(pay.hasExtra("show_payment_mode"));
        // The failing answer set by resetGateway gives a Failed dialog and no navigation.
        assertTrue(dialogText().contains("Failed"));
        assertNull(shadowOf(easebuzz).peekNextStartedActivity());
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        // Switching the kit's answer makes the next gateway round succeed, after which the screen
        // moves on to the transactions list.
        PWECouponsActivity.answerForTests("payment_successfull");
        easebuzz.onPayNow(null);
        gateway(easebuzz);
        assertTrue(dialogText().contains("Success"));
        assertEquals(OnlineTransactionsActivity.class.getName(), next(easebuzz).getComponent().getClassName());
    }

    @Test
    public void upiButtonPaysByUpiAndOnlyThatOnce() {
        PaymentEasebuzzActivity easebuzz = easebuzz();
        type(easebuzz, "1500");
        easebuzz.onPayNowUpi(null);
        assertTrue(dialogText().contains("Please read and accept term and conditions to proceed"));
        ((CheckBox) easebuzz.findViewById(R.id.terms)).setChecked(true);
        easebuzz.onPayNow(null);
        Intent pay = gateway(easebuzz);
        // The refused UPI tap leaves no UPI mode behind: the plain Pay Now that follows sends
        // neither show_payment_mode nor pay_mode.
        assertFalse(pay.hasExtra("show_payment_mode"));
        assertNull(pay.getStringExtra("pay_mode"));
        easebuzz.onPayNowUpi(null);
        pay = gateway(easebuzz);
        // Only a UPI tap that passes its checks adds both extras, each set to UPI.
        assertEquals("UPI", pay.getStringExtra("show_payment_mode"));
        assertEquals("UPI", pay.getStringExtra("pay_mode"));
    }

    @Test
    public void paymentLinkOpensInThePaymentPage() {
        FinanceActivity fees = fees(1);
        fees.onPayNow(null);
        PaymentActivity payment = (PaymentActivity) follow(fees);
        // The payment page pre-fills the amount from the totalDue extra it got from Fees.
        assertEquals(payment.getIntent().getStringExtra("totalDue"), ((TextView) payment.findViewById(R.id.amount)).getText().toString());
        type(payment, "");
        payment.onPay(null);
        assertTrue(dialogText().contains("Please enter valid amount"));
        type(payment, "5000");
        payment.onPay(null);
        // The link extra on the started intent is the URL that the page's WebView loads. It points
        // at the backend's pay path with a QP transaction id.
        Intent intent = next(payment);
        PaymentInstamojoActivity page = (PaymentInstamojoActivity) follow(payment);
        String link = shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl();
        assertEquals(intent.getStringExtra("link"), link);
        assertTrue(link, link.startsWith(backend.baseUrl().replace("/service", "/pay?txnid=QP")));
        assertTrue(screenText(page).contains("Paying Rs 5000 for Ravi Rao"));
        // Back does not leave at once: a cancel confirmation appears, and only its positive button
        // finishes the page.
        page.onBackPressed();
        assertTrue(dialogText().contains("Are you sure you want to cancel the transaction?"));
        assertFalse(page.isFinishing());
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(page.isFinishing());
        // A fresh Fees screen reloads the totals from the backend, which now reports Paid : 15000
        // for this child.
        Activity again = openMenu(launch(HomeActivity.class), 9);
        idleUntil(() -> screenText(again).contains("Paid : 15000"));
    }

    @Test
    public void loadDataSendsParametersWithUnderscoresAndWithoutNulls() {
        signIn("GV1001", "rose2024");
        AppController.profile = AppController.profileList.students.get(0);
        int before = backend.received().size();
        launch(KnowledgeBaseActivity.class, new Intent(RuntimeEnvironment.getApplication(), KnowledgeBaseActivity.class)
                .putExtra("type", "NOTES").putExtra("subject", "With Space"));
        String query = sent(before, "knowledgebase");
        // The space in the subject is sent as With_Space. The topic extra was never put on the
        // intent, so the query has no topic parameter at all rather than a null value.
        assertTrue(query, query.contains("&itemType=NOTES") && query.contains("&subject=With_Space"));
        assertFalse(query, query.contains("topic"));
    }

    @Test
    public void failedLoadShowsEmptyTotalsAndPayIsUnavailable() {
        signIn("GV1001", "rose2024");
        AppController.profile = AppController.profileList.students.get(0);
        // Clearing the auth token makes the Fees load fail. The labels are then left with empty
        // values, and Pay Now answers with a not-available dialog.
        AppController.authToken = null;
        FinanceActivity fees = (FinanceActivity) openMenu(launch(HomeActivity.class), 9);
        idleUntil(() -> screenText(fees).contains("Total fee : "));
        assertTrue(screenText(fees).contains("Total fee : \nPaid : \nDue : \n"));
        fees.onPayNow(null);
        assertTrue(dialogText().contains("This feature not available currently"));
    }
}
