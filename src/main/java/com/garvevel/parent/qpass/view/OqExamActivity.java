/*
 * Runs a timed multiple-choice test: the paper and the student's test profile arrive as the
 * "oqPaper" and "testProfile" extras, one numbered button per question is built, and answers are
 * stored in the profile's ansMap keyed by question number. A countdown of the paper's duration
 * submits on its own when it runs out; the submit button asks first. onSubmit grades locally,
 * fills the profile and sends it with putData to "oqPaper"; dataUpdated then swaps the paper for a
 * summary and clears both the paper and the profile, which stops further submits and navigation.
 */
package com.garvevel.parent.qpass.view;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obtetor.garvevel.parent.ac2401qpass.R;
import com.garvevel.parent.qpass.dto.OpenQuizeTest;
import com.garvevel.parent.qpass.dto.OpenQuizeTestProfile;
import com.garvevel.parent.qpass.dto.OqQuestion;
import com.garvevel.parent.qpass.util.CircularNetworkImageView;
import com.garvevel.parent.qpass.util.DataHandler;
import com.garvevel.parent.qpass.util.NumberUtil;
import com.garvevel.parent.qpass.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OqExamActivity extends BaseActivity implements DataHandler<OpenQuizeTestProfile> {

    private OpenQuizeTest quizeTest;
    /**
     * The label views carry the answer text that is stored in ansMap, and a highlight marks the
     * picked one.
     */
    private TextView  answerLabelA, answerLabelB, answerLabelC, answerLabelD,  questionNoView, timer, answerA, answerB, answerC, answerD, questionView;

    private CircularNetworkImageView answerUrlA, answerUrlB, answerUrlC, answerUrlD, questionUrl;
    /**
     * Navigation button of the question on screen; its text is that question's 1-based number.
     */
    private Button selected = null;
    /**
     * Answer label highlighted for the current question, or null when none is picked.
     */
    private TextView selectedLabel = null;
    /**
     * The question on screen; selectAnswer needs it to know which qNo to record.
     */
    private OqQuestion question = null;
    /**
     * Holds one button per question at the same index as quizeTest.questions.
     */
    private List<Button> buttonList = new ArrayList<>();
    /**
     * Guards against a second submit from the timer or the dialog while one is pending.
     */
    private boolean isSubmitted = false;
    private CountDownTimer countDownTimer;

    private OpenQuizeTestProfile testProfile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oq_old_exam);
        loadAdd();
        quizeTest = getProperty("oqPaper", OpenQuizeTest.class);
        testProfile = getProperty("testProfile", OpenQuizeTestProfile.class);
        prepareView();

        RadioGroup btnHolder = findViewById(R.id.navigation_frame);
        btnHolder.removeAllViews();
        buttonList.clear();
        // Button i shows i + 1, which onPrevious and onNext later parse back to find the position.
        for (int i = 0; i < quizeTest.questions.size(); i++) {
            final int index = i;
            Button btn = new Button(this);
            btn.setText("" + (i + 1));
            btn.setBackgroundResource(R.drawable.rounded_button);
            btnHolder.addView(btn);
            buttonList.add(btn);
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    select(index);
                }
            });
        }

        // Showing the first question sets question before any answer button can be pressed.
        select(0);

        // duration is in minutes, so a duration of 30 gives 1,800,000 ms, ticking once a second.
        countDownTimer = new CountDownTimer(quizeTest.duration * 60 * 1000, 1000l) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows whole minutes and leftover seconds; 125,000 ms left gives "2 : 5".
                timer.setText("" + millisUntilFinished / 60000 + " : " + (millisUntilFinished / 1000) % 60);
            }

            @Override
            public void onFinish() {
                // Time running out submits without the confirmation dialog.
                onSubmit();
            }
        }.start();
    }

    private void prepareView() {
        ((TextView) findViewById(R.id.title)).setText(quizeTest.title);
        timer = findViewById(R.id.time);
        questionNoView = findViewById(R.id.question_label);
        questionView = findViewById(R.id.question);
        answerA = findViewById(R.id.ansa);
        answerB = findViewById(R.id.ansb);
        answerC = findViewById(R.id.ansc);
        answerD = findViewById(R.id.ansd);

        answerLabelA = findViewById(R.id.ansa_label);
        answerLabelB = findViewById(R.id.ansb_label);
        answerLabelC = findViewById(R.id.ansc_label);
        answerLabelD = findViewById(R.id.ansd_label);

        questionUrl = findViewById(R.id.questionimage);
        answerUrlA = findViewById(R.id.ansaimage);
        answerUrlB = findViewById(R.id.ansbimage);
        answerUrlC = findViewById(R.id.anscimage);
        answerUrlD = findViewById(R.id.ansdimage);
    }

    /**
     * Fills the question and the four answers, hiding each image view whose URL is empty, then
     * re-highlights an answer already stored for this question.
     */
    private void selectQuestion(int index) {
        question = quizeTest.questions.get(index);
        questionNoView.setText("" + (index + 1));
        questionView.setText(question.qText);
        if (StringUtil.isEmpty(question.qImg)) {
            questionUrl.setVisibility(View.GONE);
        } else {
            questionUrl.setVisibility(View.VISIBLE);
            questionUrl.setImageUrl(question.qImg, AppController.getInstance().getImageLoader());
        }

        answerA.setText(question.ans1text);
        if (StringUtil.isEmpty(question.ans1Img)) {
            answerUrlA.setVisibility(View.GONE);
        } else {
            answerUrlA.setVisibility(View.VISIBLE);
            answerUrlA.setImageUrl(question.ans1Img, AppController.getInstance().getImageLoader());
        }
        answerB.setText(question.ans2text);
        if (StringUtil.isEmpty(question.ans2Img)) {
            answerUrlB.setVisibility(View.GONE);
        } else {
            answerUrlB.setVisibility(View.VISIBLE);
            answerUrlB.setImageUrl(question.ans2Img, AppController.getInstance().getImageLoader());
        }
        answerC.setText(question.ans3text);
        if (StringUtil.isEmpty(question.ans3Img)) {
            answerUrlC.setVisibility(View.GONE);
        } else {
            answerUrlC.setVisibility(View.VISIBLE);
            answerUrlC.setImageUrl(question.ans3Img, AppController.getInstance().getImageLoader());
        }
        answerD.setText(question.ans4text);
        if (StringUtil.isEmpty(question.ans4Img)) {
            answerUrlD.setVisibility(View.GONE);
        } else {
            answerUrlD.setVisibility(View.VISIBLE);
            answerUrlD.setImageUrl(question.ans4Img, AppController.getInstance().getImageLoader());
        }
        // Only stored values "A" to "D" are restored; any other value leaves no label highlighted.
        if(testProfile.ansMap.containsKey(question.qNo)){
            switch (testProfile.ansMap.get(question.qNo)){
                case "A":
                    selectAnswer(answerLabelA);
                    break;
                case "B":
                    selectAnswer(answerLabelB);
                    break;
                case "C":
                    selectAnswer(answerLabelC);
                    break;
                case "D":
                    selectAnswer(answerLabelD);
                    break;
            }
        }
    }

    /**
     * Out-of-range indices only show a message and leave the current question on screen.
     */
    private void select(int index) {
        if (quizeTest == null) {
            return;
        }
        if (index < 0) {
            showInfoMessage(null, "You are at first question");
            return;
        } else if (index >= buttonList.size()) {
            showInfoMessage(null, "You are at last question");
            return;
        }
        // The old answer highlight is cleared first so selectQuestion can set the new question's
        // stored answer.
        if (selectedLabel != null) {
            selectedLabel.setBackgroundColor(getResources().getColor(R.color.textColor1));
        }
        selectedLabel = null;

        if (selected != null) {
            selected.setBackgroundResource(R.drawable.rounded_button);
        }
        selected = buttonList.get(index);
        selected.setBackgroundResource(R.drawable.rounded_button_selected);
        selectQuestion(index);
    }

    public void onSubmit(View view) {
        // The dialog shows how many questions have an answer so far, from ansMap's size.
        new AlertDialog.Builder(this)
            .setIcon(R.mipmap.ic_launcher)
            .setTitle("Are you sure you want to submit?")
            .setMessage("Your answers will be submitted, You will not be able to try this exam again \n Attempted : " + testProfile.ansMap.size() + "/" + quizeTest.questions.size() + " Questions")
            .setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onSubmit();
                }
            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            })
            .show();
    }

    /**
     * Grades every question: a stored answer matching question.ans ignoring case and surrounding
     * spaces earns question.marks, any other stored answer counts as wrong and subtracts
     * negativeMarks when set, and unanswered questions count neither way.
     */
    public void onSubmit() {
        if (quizeTest == null || isSubmitted) {
            return;
        }
        testProfile.name = AppController.profile.name;
        testProfile.correct = testProfile.wrong = 0;
        int score = 0;
        float negativeMarks = 0;
        for (int i = 0; i < quizeTest.questions.size(); i++) {
            OqQuestion question = quizeTest.questions.get(i);
            // The correct answer of every question is recorded, answered or not.
            testProfile.ansRefMap.put(question.qNo, question.ans);
            if (testProfile.ansMap.containsKey(question.qNo)) {
                if (question.ans != null && question.ans.equalsIgnoreCase(testProfile.ansMap.get(question.qNo).trim())) {
                    score += question.marks;
                    testProfile.correct++;
                } else {
                    testProfile.wrong++;
                    if (question.negativeMarks != null) {
                        negativeMarks += question.negativeMarks;
                    }
                }
            }
        }
        testProfile.attempted = testProfile.ansMap.size();
        // Whole penalties keep the score without decimals, fractional ones give two; score 7 with
        // 0.5 penalty gives "6.50", with 1.0 it gives "6".
        testProfile.score = (negativeMarks == 0 || negativeMarks % 1 == 0) ? NumberUtil.getAsStringNoDecimals(score - negativeMarks) : NumberUtil.getAsString2Decimal(score - negativeMarks);
        testProfile.complete = true;
        testProfile.sid = AppController.profile.sid;
        testProfile.clss = AppController.profile.clss;
        testProfile.marks = quizeTest.marks;
        // Set before sending; dataUpdateError clears it again so the student can retry.
        isSubmitted = true;
        putData("oqPaper", this, testProfile);
    }

    public void onPrevious(View view) {
        if (selected != null) {
            // The button text is 1-based, so "3" gives 3 and select(1) shows the second question.
            int index = NumberUtil.getAsInt("" + selected.getText());
            select(index - 2);
        }
    }

    public void onNext(View view) {
        if (selected != null) {
            // The 1-based number equals the next question's 0-based index, so "3" shows the fourth
            // question.
            int index = NumberUtil.getAsInt("" + selected.getText());
            select(index);
        }
    }

    public void onAnsA(View view) {
        selectAnswer(answerLabelA);
    }

    public void onAnsB(View view) {
        selectAnswer(answerLabelB);
    }

    public void onAnsC(View view) {
        selectAnswer(answerLabelC);
    }

    public void onAnsD(View view) {
        selectAnswer(answerLabelD);
    }

    /**
     * Moves the highlight to the chosen label and records its text as this question's answer,
     * replacing any earlier pick.
     */
    private void selectAnswer(TextView answerLabel) {
        if (selectedLabel != null) {
            selectedLabel.setBackgroundColor(getResources().getColor(R.color.textColor1));
        }
        selectedLabel = answerLabel;
        answerLabel.setBackgroundColor(getResources().getColor(R.color.button_green));
        testProfile.ansMap.put(question.qNo, "" + answerLabel.getText());
    }

    @Override
    public void dataUpdated(OpenQuizeTestProfile model, boolean viaNetwork) {
        hideProgress();
        // Attempted and score come from the server's response, while right and wrong counts come
        // from the local grading.
        findViewById(R.id.paper_panel).setVisibility(View.GONE);
        findViewById(R.id.submit_panel).setVisibility(View.GONE);
        findViewById(R.id.navigation_frame).setVisibility(View.GONE);
        findViewById(R.id.summary_pane).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.summary)).setText("Total Questions " + quizeTest.questions.size() + "\n" +
            "Attempted " + model.attempted + "\n" +
            "Right Answers " +testProfile.correct + "\n" +
            "Wrong Answers " +testProfile.wrong + "\n" +
            "Score " + model.score + "/" + quizeTest.marks);
        // Nulling these makes later calls to select and onSubmit return early, including the
        // timer's onFinish.
        quizeTest = null;
        testProfile = null;
    }

    @Override
    public void dataUpdateError() {
        hideProgress();
        isSubmitted = false;
        showInfoMessage("Could not submit the answers, please try again", null);
    }

    @Override
    public Class<OpenQuizeTestProfile> getModelClass() {
        return OpenQuizeTestProfile.class;
    }

    public void onClose(View view) {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops onFinish from submitting after the screen is gone.
        countDownTimer.cancel();
        super.onDestroy();
    }
}
