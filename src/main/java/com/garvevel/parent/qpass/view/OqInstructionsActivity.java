/*
 * Shows the instructions page of an open quiz before it starts. The "openQuize" extra supplies the
 * profile, and its quiz id is used to fetch the paper under "oqPaper" with this activity as the
 * handler. The paper's HTML instructions are rendered in a WebView, and any warning is shown as a
 * note. onStart then hands the fetched paper and the profile to OqExamActivity.
 */
package com.garvevel.parent.qpass.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.OpenQuizeTest;
import com.garvevel.parent.qpass.dto.OpenQuizeTestProfile;
import com.garvevel.parent.qpass.util.DataHandler;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OqInstructionsActivity extends BaseActivity implements DataHandler<OpenQuizeTest> {
    private OpenQuizeTest quizeTest;
    private OpenQuizeTestProfile testProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oq_instructions);
        testProfile = getProperty("openQuize", OpenQuizeTestProfile.class);
        loadAdd();
        Handler handler = new Handler();

        // The fetch is posted 10 ms later rather than run inline, so it starts after onCreate has
        // returned; testProfile must already be non-null here, since quizeId is read from it.
        handler.postDelayed(new Runnable() {
            public void run() {
                Map<String, String> params = new HashMap<>();
                params.put("entityId", testProfile.quizeId);
                loadData("oqPaper", OqInstructionsActivity.this, null, params);
            }
        }, 10);
    }

    /**
     * The model is stored first, even when null, so quizeTest always holds the last outcome; a
     * null model leaves the WebView untouched.
     */
    private void setData(OpenQuizeTest quizeTest) {
        this.quizeTest = quizeTest;
        if (quizeTest == null) {
            return;
        }
        WebView webView = (WebView) findViewById(R.id.webView);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setJavaScriptEnabled(true);
        // A null base URL loads the instructions HTML as inline data, with the zoom and JavaScript
        // settings applied just above.
        webView.loadDataWithBaseURL(null, quizeTest.instructionsPage, "text/html", "UTF-8", null);
        // The warning dialog appears only when the warning text is non-empty.
        if(!TextUtils.isEmpty(quizeTest.warning)){
            showInfoMessage("Note",quizeTest.warning);
        }
    }

    @Override
    public void dataUpdated(OpenQuizeTest model, boolean viaNetwork) {
        hideProgress();
        setData(model);
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        showInfoMessage("Error", "Not able to load test, please try again");
        setData(null);
    }

    @Override
    public Class<OpenQuizeTest> getModelClass() {
        return OpenQuizeTest.class;
    }

    /**
     * The keys pair with the models by position: "oqPaper" carries quizeTest and "testProfile"
     * carries testProfile. finish() removes this screen from the back stack once the exam opens.
     */
    public void onStart(View view) {
        String[] keys = new String[]{"oqPaper", "testProfile"};
        Serializable[] models = new Serializable[]{quizeTest, testProfile};
        openApp(OqExamActivity.class, keys, models);
        finish();
    }
}
