/*
 * Walks the knowledge screens (knowledge base, exams, daily work and assignments), starting from
 * screens that the SchoolDataTest helpers asha and kiran open for a given number. pick finds a
 * list row by its KnowledgeItem title, taps it and follows the screen it starts, so chained picks
 * go from types to subjects to topics to items. viewed reads the URL loaded into the next screen's
 * WebView, and choose answers the open-or-download dialog that file items raise.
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
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;


import com.garvevel.parent.qpass.dto.KnowledgeItem;
import com.garvevel.parent.qpass.view.KnowledgeDetailsActivity;
import com.obtetor.garvevel.parent.ac2401qpass.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KnowledgeTest extends AppHarness {

    /**
     * Checks that the title is on screen before searching the adapter, so a missing row fails
     * clearly. The loop taps every row whose title matches exactly.
     */
    private static Activity pick(Activity screen, int list, String title) {
        shows(screen, title);
        AdapterView<?> rows = screen.findViewById(list);
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            if (title.equals(((KnowledgeItem) rows.getAdapter().getItem(i)).title)) {
                tap(screen, list, i);
            }
        }
        return follow(screen);
    }

    private static Activity items(String type, String subject, String topic) {
        Activity subjects = pick(asha(15), R.id.knowledge_types, type);
        // Subjects and topics both use the knowledge_subjects list id, so the same pick call
        // serves the second and third levels.
        return pick(pick(subjects, R.id.knowledge_subjects, subject), R.id.knowledge_subjects, topic);
    }

    private static String viewed(Activity from) {
        // Follows the screen started from the given one and returns the URL its webView loaded
        // last.
        return shadowOf((WebView) follow(from).findViewById(R.id.webView)).getLastLoadedUrl();
    }

    private static void choose(int button) {
        // Positive opens the file and negative downloads it, as the tests below show.
        assertTrue(dialogText().contains("Please make your choice"));
        tapDialog(button);
    }

    @Test
    public void examsOpenDetailsAndTheAttachment() {
        Activity exams = kiran(4);
        // shows returns the screen text, so assertFalse checks that an item from another section
        // is absent.
        assertFalse(shows(exams, "Mid-term portions", "Chapters 1 to 4").contains("Laws of motion"));
        tap(exams, R.id.remarks, 0);
        KnowledgeDetailsActivity details = (KnowledgeDetailsActivity) follow(exams);
        shows(details, "Mid-term portions");
        details.onAttachment(null);
        // The attachment is wrapped in an embedded document-viewer URL rather than loaded
        // directly.
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://files.example.com/gvps/8b/midterm.pdf", viewed(details));
    }

    @Test
    public void knowledgeBaseLeadsFromTypesToAnItemsAttachment() {
        Activity types = asha(15);
        shows(types, "NOTES", "VIDEOS");
        Activity subjects = pick(types, R.id.knowledge_types, "NOTES");
        shows(subjects, "NOTES Subjects", "Maths", "Science", "English");
        Activity topics = pick(subjects, R.id.knowledge_subjects, "Maths");
        shows(topics, "Fractions", "Decimals");
        Activity items = pick(topics, R.id.knowledge_subjects, "Fractions");
        shows(items, "Fractions basics", "Parts of a whole");
        choose(DialogInterface.BUTTON_POSITIVE);
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://files.example.com/gvps/5a/fractions.pdf", viewed(items));
    }

    @Test // a subject whose name holds '&' still reaches its topics and items
    public void aSubjectWithAnAmpersandLeadsToItsItems() {
        shows(items("NOTES", "Arts & Crafts", "Clay"), "Clay animals");
    }

    @Test
    public void aSingleVideoPlaysAtOnceAndIsRecorded() {
        Activity items = items("VIDEOS", "Science", "Plants");
        shows(items, "How plants drink");
        // A topic holding a single video opens it at once, without the choice dialog, and the
        // backend records an access for it.
        assertEquals("https://video.example.com/gvps/plants.mp4", viewed(items));
        idleUntil(() -> backend.accesses().contains("S101|K505|VIDEOS"));
    }

    @Test
    public void aDocumentOpensInTheOutsideViewer() {
        Activity items = items("NOTES", "Science", "Plants");
        shows(items, "Parts of a plant");
        choose(DialogInterface.BUTTON_POSITIVE);
        // A docx file goes to another app through an intent carrying the viewer URL, instead of
        // the in-app WebView used for the pdf.
        assertEquals("https://docs.google.com/gview?embedded=true&url=https://files.example.com/gvps/5a/plants.docx", shadowOf(items).getNextStartedActivity().getDataString());
    }

    @Test
    public void downloadSavesTheFileByItsTitle() {
        Activity items = items("NOTES", "Maths", "Decimals");
        shows(items, "Decimal chart");
        choose(DialogInterface.BUTTON_NEGATIVE);
        // The toast names the file by the item's title plus its attachment's extension.
        assertEquals("Downloading Decimal chart.jpg", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dailyWorkShowsItsOwnItemsAndSubjectButtonsFilterThem() {
        Activity work = kiran(14);
        assertFalse(shows(work, "Solve 5 problems", "Litmus table", "Speed graph").contains("pH strips"));
        ViewGroup buttons = work.findViewById(R.id.subjects_frame);
        assertEquals("ALL Physics Chemistry", ((TextView) buttons.getChildAt(0)).getText() + " " + ((TextView) buttons.getChildAt(1)).getText() + " " + ((TextView) buttons.getChildAt(2)).getText());
        // Button 2 is Chemistry. Filtering keeps Litmus table and drops Speed graph, and ALL later
        // restores every item.
        buttons.getChildAt(2).performClick();
        assertFalse(shows(work, "Litmus table").contains("Speed graph"));
        tap(work, R.id.remarks, 0);
        choose(DialogInterface.BUTTON_POSITIVE);
        // An image attachment is loaded directly, without the document-viewer wrapper used for pdf
        // files.
        assertEquals("https://files.example.com/gvps/8b/litmus.jpg", viewed(work));
        buttons.getChildAt(0).performClick();
        shows(work, "Solve 5 problems", "Litmus table", "Speed graph");
    }

    @Test
    public void assignmentsShowTheirOwnItems() {
        Activity assignments = kiran(17);
        assertFalse(shows(assignments, "pH strips", "08-07-2024").contains("Laws of motion"));
        // The choice dialog is already up once the list shows, with no row tapped.
        assertTrue(dialogText().contains("Please make your choice"));
    }
}
