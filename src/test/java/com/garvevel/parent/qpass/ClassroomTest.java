/*
 * Drives classroom screens reached through the SchoolDataTest helpers: a feedback thread, lesson
 * plans with comments, video, attachments and live joins, an online exam from instructions through
 * scoring and timeout, and today's schedule. The received and accesses lists of the harness
 * backend confirm what the app sent. Exams begin in startExam, which walks from the tests list
 * through the instructions page and its start button to the exam screen, and results are read back
 * from screen and dialog text.
 */
package com.garvevel.parent.qpass;

import static com.garvevel.parent.qpass.SchoolDataTest.asha;
import static com.garvevel.parent.qpass.SchoolDataTest.kiran;
import static com.garvevel.parent.qpass.SchoolDataTest.shows;
import static com.garvevel.parent.qpass.SchoolDataTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvevel.parent.qpass.util.DateUtil;
import com.garvevel.parent.qpass.view.AppController;
import com.garvevel.parent.qpass.view.ClassRoomActivity;
import com.garvevel.parent.qpass.view.FeedbackActivity;
import com.garvevel.parent.qpass.view.LessonPlanActivity;
import com.garvevel.parent.qpass.view.OqExamActivity;
import com.garvevel.parent.qpass.view.OqInstructionsActivity;
import com.obtetor.garvevel.parent.ac2401qpass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ClassroomTest extends AppHarness {
    /**
     * The exact HTML the fractions quiz's instructions page must load into its web view.
     */
    private static final String FRACTIONS = "<p>4 questions. Wrong answers to questions 2 and 4 cost 0.25 marks.</p>";

    /**
     * Depth-first search for the first EditText, trying children before the view itself and never
     * descending into AdapterViews, so boxes inside list rows are skipped and the screen's own
     * entry box is found.
     */
    private static EditText input(View view) {
        for (int i = 0; view instanceof ViewGroup && !(view instanceof AdapterView) && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText input = input(((ViewGroup) view).getChildAt(i));
            if (input != null) {
                return input;
            }
        }
        return view instanceof EditText ? (EditText) view : null;
    }

    /**
     * Types the text into the screen's entry box and runs the screen's send action, then returns
     * the whole screen text.
     */
    private static String send(Activity screen, Runnable onSend, String text) {
        EditText input = input(screen.getWindow().getDecorView());
        input.setText(text);
        onSend.run();
        // Waiting for both an emptied box and the text on screen means the message was accepted
        // and shown; idleUntil fails the test after ten seconds otherwise.
        idleUntil(() -> input.length() == 0 && screenText(screen).contains(text));
        return screenText(screen);
    }

    /**
     * Taps the row at the given position in the remarks list and opens what it starts; the cast
     * fails if that is not a lesson plan.
     */
    private static LessonPlanActivity lesson(Activity list, int position) {
        tap(list, R.id.remarks, position);
        return (LessonPlanActivity) follow(list);
    }

    /**
     * Horizontal gravity of a row's root layout, masked to the relative start and end bits, which
     * tells on which side of the thread the row sits.
     */
    private static int gravity(GridView rows, int position) {
        return ((LinearLayout) rows.getAdapter().getView(position, null, rows)).getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK;
    }

    /**
     * Opens the first test in the list, checks the instructions page loaded into its web view,
     * presses start and returns the exam screen. Passing null expects the load to carry no data.
     */
    private static OqExamActivity startExam(Activity tests, String instructionsPage) {
        shows(tests, "Quiz\n01-07-2024 - 31-12-2030");
        tap(tests, R.id.remarks, 0);
        OqInstructionsActivity instructions = (OqInstructionsActivity) follow(tests);
        // A short clock advance lets delayed work on the instructions screen run before the test
        // waits for the load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        WebView page = instructions.findViewById(R.id.webView);
        idleUntil(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertEquals(instructionsPage, shadowOf(page).getLastLoadDataWithBaseURL().data);
        instructions.onStart(null);
        return (OqExamActivity) follow(instructions);
    }

    private static void submit(OqExamActivity exam) {
        // onSubmit only asks first; the positive button confirms.
        exam.onSubmit((View) null);
        tapDialog(DialogInterface.BUTTON_POSITIVE);
    }

    private static void answer(OqExamActivity exam, int label) {
        // Clicks an answer label and then moves on, so each call answers the current question and
        // advances one.
        exam.findViewById(label).performClick();
        exam.onNext(null);
    }

    @Test
    public void feedbackThreadTakesANewMessageButNoBlankOne() {
        FeedbackActivity feedback = (FeedbackActivity) kiran(16);
        shows(feedback, "Mrs. Kavya", "03-07-2024 10:00:00", "Thank you for the lab report.");
        // The request count before the blank send lets the test show that only the real message
        // reached the backend.
        int asked = backend.received().size();
        // Whitespace-only text is sent first, and the count check below expects it to add no
        // request.
        input(feedback.getWindow().getDecorView()).setText("  ");
        feedback.onSend(null);
        assertTrue(send(feedback, () -> feedback.onSend(null), "When is the lab exam?").contains("When is the lab exam?"));
        assertEquals(asked + 1, backend.received().size());
        GridView rows = feedback.findViewById(R.id.remarks);
        // The first row, from the existing thread, sits at the start; the last, the message just
        // sent, sits at the end.
        assertEquals(Gravity.START, gravity(rows, 0));
        assertEquals(Gravity.END, gravity(rows, rows.getCount() - 1));
    }

    @Test
    public void classroomLessonShowsDetailsTakesCommentsAndOpensTheMeeting() {
        Activity classroom = kiran(18);
        assertFalse(shows(classroom, "Live: Motion").contains("pH strips"));
        LessonPlanActivity lesson = lesson(classroom, 0);
        // The lesson's details show, no Send control appears yet, and the file view is hidden.
        assertFalse(shows(lesson, "Live: Motion", "Physics (08-07-2024)", "Video / Live").contains("Send"));
        assertEquals(View.GONE, lesson.findViewById(R.id.file).getVisibility());
        // Opening the lesson must record this access at the backend before the test goes on.
        idleUntil(() -> backend.accesses().contains("S201|K821|CLASSROOM"));
        lesson.onSlide(null);
        assertTrue(send(lesson, () -> lesson.onSend(null), "Is a camera needed?").contains("Is a camera needed?"));
        lesson.onVideo(null);
        // A live lesson that is not integrated opens its meeting link directly.
        assertEquals("https://meets.example.org/gvp-mot-8b", shadowOf(lesson).getNextStartedActivity().getDataString());
    }

    @Test
    public void integratedLiveLessonJoinsThroughItsJoinUrl() throws InterruptedException {
        LessonPlanActivity lesson = lesson(asha(ClassRoomActivity.class), 0);
        shows(lesson, "Live: Fractions", "Adding fractions");
        lesson.onSlide(null);
        shows(lesson, "Mr. Joseph", "Bring your fraction strips to class.");
        // Intents from earlier steps are cleared so the peek below waits only for the join.
        shadowOf(lesson).clearNextStartedActivities();
        lesson.onVideo(null);
        idleUntil(() -> shadowOf(lesson).peekNextStartedActivity() != null);
        assertEquals("https://meet.example.com/j/5501?pwd=frac5&name=Asha%20Rao", shadowOf(lesson).getNextStartedActivity().getDataString());
        // opening the lesson and joining it are recorded once each
        idleUntil(() -> java.util.Collections.frequency(backend.accesses(), "S101|K521|CLASSROOM") >= 2);
        // The short sleep gives any extra access time to arrive, so the exact count of two is
        // meaningful.
        Thread.sleep(300);
        assertEquals(2, java.util.Collections.frequency(backend.accesses(), "S101|K521|CLASSROOM"));
    }

    @Test
    public void onlineExamIsAnsweredSubmittedAndScored() {
        OqExamActivity exam = startExam(asha(19), FRACTIONS);
        shows(exam, "Fractions Quiz", "1/2 + 1/4 = ?", "3/4", "2/6", "1/8");
        // Answers a on question 1 and c on question 2, skips question 3 with onNext, then answers
        // a on question 4, which makes 3 of 4 attempted.
        answer(exam, R.id.ansa_label);
        answer(exam, R.id.ansc_label);
        exam.onNext(null);
        answer(exam, R.id.ansa_label);
        // onSubmit alone only opens the confirm dialog, whose text counts the attempted questions.
        exam.onSubmit((View) null);
        assertTrue(dialogText().contains("Attempted : 3/4 Questions"));
        submit(exam);
        // For this run the summary must read 3 attempted, 2 right and 1 wrong, with a score of
        // 2.75 out of 6.
        shows(exam, "Total Questions 4\nAttempted 3\nRight Answers 2\nWrong Answers 1\nScore 2.75/6");
    }

    @Test
    public void onlineExamStopsAtItsEndsAndSubmitsWhenTimeRunsOut() {
        OqExamActivity exam = startExam(asha(19), FRACTIONS);
        // At the first question Previous only shows a notice.
        exam.onPrevious(null);
        assertTrue(dialogText().contains("You are at first question"));
        // From the first of four questions, three Next presses reach the last, so the fourth shows
        // the last-question notice.
        for (int i = 0; i < 4; i++) {
            exam.onNext(null);
        }
        assertTrue(dialogText().contains("You are at last question"));
        shows(exam, "3/4 - 1/4 = ?");
        TextView timer = exam.findViewById(R.id.time);
        // The countdown shows minutes first: it starts in minute 19 and reads 18 after one
        // simulated minute, and after 19 more minutes the exam has submitted by itself and shows
        // its result.
        assertTrue(timer.getText().toString().startsWith("19 : "));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertTrue(timer.getText().toString().startsWith("18 : "));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(19));
        shows(exam, "Total Questions 4");
    }

    @Test // a closed exam's clock stops, so it neither ticks nor submits later
    public void closingTheExamStopsItsClock() {
        OqExamActivity exam = startExam(asha(19), FRACTIONS);
        // Closing and destroying the exam must stop its timer, so twenty simulated minutes later
        // the shown time is unchanged.
        exam.onClose(null);
        new android.app.Instrumentation().callActivityOnDestroy(exam);
        TextView timer = exam.findViewById(R.id.time);
        String shown = timer.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        assertEquals(shown, timer.getText().toString());
    }

    @Test
    public void aFailedSubmitCanBeRetried() {
        // This exam's instructions load is expected to carry no data.
        OqExamActivity exam = startExam(kiran(19), null);
        answer(exam, R.id.ansa_label);
        String token = AppController.authToken;
        // Without the auth token the submit must fail and show the retry message; restoring the
        // token lets the same answers go through.
        AppController.authToken = null;
        submit(exam);
        idleUntil(() -> dialogText().contains("Could not submit the answers, please try again"));
        AppController.authToken = token;
        submit(exam);
        // The score counts the single answer given before the failed try, so answers survive a
        // failed submit.
        shows(exam, "Total Questions 4\nAttempted 1\nRight Answers 1\nWrong Answers 0\nScore 1/4");
    }

    @Test
    public void recordedLessonPlaysItsVideoAndOpensItsAttachment() {
        // Position 1 in the list is the recorded lesson.
        LessonPlanActivity lesson = lesson(kiran(18), 1);
        shows(lesson, "Recorded: Acids", "Indicators at home");
        lesson.onVideo(null);
        // A recorded lesson's video opens in an in-app web view that loads the video file.
        assertEquals("https://video.example.com/gvps/indicators.mp4", shadowOf((WebView) follow(lesson).findViewById(R.id.webView)).getLastLoadedUrl());
        shadowOf(lesson).clearNextStartedActivities();
        lesson.onAttachments(null);
        tapDialog(DialogInterface.BUTTON_POSITIVE);
        // Confirming the attachment dialog must open a document viewer address that embeds the
        // file's own URL.
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://files.example.com/gvps/8b/indicators.docx", shadowOf(lesson).getNextStartedActivity().getDataString());
    }

    @Test
    public void todaysScheduleJoinsAMeetingAndOpensALesson() {
        Activity today = kiran(23);
        shows(today, "08:30 Physics", "09:30 Live Chemistry");
        // The schedule request must carry today's date in DateUtil's format, so the test holds on
        // whatever day it runs.
        assertTrue(backend.received().contains("serviceName=todayschedule&date=" + DateUtil.todayDate()));
        // Row 1, a live entry, opens its meeting; row 0, a regular period, opens a lesson plan.
        tap(today, R.id.remarks, 1);
        assertEquals("https://meets.example.org/gvp-chem-8b", shadowOf(today).getNextStartedActivity().getDataString());
        shows(lesson(today, 0), "08:30 Physics");
    }
}
