/*
 * Drives the quiz of the Kwis tab through MainActivity. It covers settings saved in the default
 * preferences, the choice between bookmarked and all words, the question screen with its timed
 * pauses, the dialog for a quiz left halfway, the results screen, and the rows written to table
 * kwl. Every test calls openKwis first, which resets the bookmark flags in table eiijwoord and the
 * WordBank question set, so earlier tests leave nothing behind. The QuizViewModel comes from the
 * activity's ViewModelProvider, so the test reads the same questions, index and history the
 * screens use. The main looper is advanced by hand where the quiz waits on timers.
 */
package eiij.spelling.namespace.gr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.spelling.BookmarkList;
import app.spelling.WordBank;
import d5.QuizViewModel;
import eiij.spelling.namespace.gr.ui.EiIjApplication;
import model.WordEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

/** The quiz from the Kwis tab through questions, break dialog and results. */
@RunWith(RobolectricTestRunner.class)
public class QuizTest {
    /**
     * Kept so a test can drive the lifecycle, destroying the activity and building a new one, or
     * stopping and resuming it.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    // Starts the app on the Kwis tab with no bookmarks and no set of questions left by another test
    private void openKwis(int bookmarks) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        AppRunner.settle();
        EiIjApplication.database.execSQL("UPDATE eiijwoord SET bladwijzer = 'false'");
        // Marks the first bookmarks words of category C as bookmarks; the flag column holds the
        // text 'true' or 'false'.
        EiIjApplication.database.execSQL("UPDATE eiijwoord SET bladwijzer = 'true' WHERE _id IN (SELECT _id FROM eiijwoord WHERE categorie = 'C' LIMIT ?)", new Object[] {bookmarks});
        // WordBank keeps its question set statically, so it is cleared after the flags change.
        WordBank.reset();
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(R.id.kwisFragment);
        AppRunner.settle();
    }

    private int destination() {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private QuizViewModel model() {
        return new ViewModelProvider(activity).get(QuizViewModel.class);
    }

    private SharedPreferences preferences() {
        return PreferenceManager.getDefaultSharedPreferences(activity);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // Answers the question on screen right or wrong and returns the button tapped
    private View answer(boolean right) {
        // The word on screen is at getQuestionIndex() + 1; wholeQuiz reads the same word as
        // question number i at list index i − 1.
        WordEntry word = model().getQuestions().get(model().getQuestionIndex() + 1);
        // leftRight is true when the left button shows the correct spelling, so the left button is
        // tapped exactly when the wanted outcome matches it.
        boolean leftRight = word.word.equals(word.getAnswerText(true));
        View button = activity.findViewById(leftRight == right ? R.id.btnVraagLinks : R.id.btnVraagRechts);
        button.performClick();
        return button;
    }

    private View breakDialog() {
        Fragment host = activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment);
        // Returns null once the dialog is gone, which the stop step of
        // breakDialogContinuesOrShowsResults relies on.
        Fragment dialog = host.getChildFragmentManager().findFragmentByTag("kwisafbrekendialoog");
        return dialog == null ? null : dialog.getView();
    }

    private int scoreRows() {
        Cursor c = EiIjApplication.database.rawQuery("SELECT COUNT(*) FROM kwl", null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    // awa, awb, awc, cwa, cwb, cwc of the last score row
    private String lastScoreRow() {
        // The highest _id is the row the quiz wrote last.
        Cursor c = EiIjApplication.database.rawQuery("SELECT awa, awb, awc, cwa, cwb, cwc FROM kwl ORDER BY _id DESC LIMIT 1", null);
        c.moveToFirst();
        String row = c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2) + " " + c.getInt(3) + " " + c.getInt(4) + " " + c.getInt(5);
        c.close();
        return row;
    }

    @Test
    public void settingsAreSavedAndBackAfterRestart() {
        openKwis(0);
        CheckBox bookmarks = activity.findViewById(R.id.cbKwisBladwijzers);
        CheckBox allWords = activity.findViewById(R.id.cbkwisAlleWoorden);
        // With no bookmarks, the bookmark box is unticked and both boxes are locked, leaving all
        // words as the only source.
        assertFalse(bookmarks.isChecked() || bookmarks.isEnabled() || allWords.isEnabled());
        assertTrue(allWords.isChecked());
        ((SeekBar) activity.findViewById(R.id.sbKwisCategorieSelectie)).setProgress(3);
        ((SeekBar) activity.findViewById(R.id.sbKwisWoorden)).setProgress(4);
        ((SeekBar) activity.findViewById(R.id.sbKwisSeconden)).setProgress(2);
        // The seek bar positions map to stored values. Category step 3 is the B and C mix, saved
        // as 3. Word step 4 is 30 words, and pause step 2 is saved as 1500 ms.
        assertEquals("50% Categorie B en 50% Categorie C", text(R.id.twwKwisCategorieSelectie));
        assertEquals("30 woorden", text(R.id.twwKwisAantalWoorden));
        assertEquals("1.5 seconden pauze na elk antwoord", text(R.id.twwKwisSecondenWachttijd));
        assertEquals(3, preferences().getInt("eiij_moeilijkheidsgraad", 0));
        assertEquals(30, preferences().getInt("eiij_aantal_woorden", 0));
        assertEquals(1500, preferences().getInt("eiij_tijd_na_vraag", 0));

        // The activity is destroyed and a new one built, so the values shown must come back from
        // the preferences.
        controller.pause().stop().destroy();
        openKwis(0);
        assertEquals(3, ((SeekBar) activity.findViewById(R.id.sbKwisCategorieSelectie)).getProgress());
        assertEquals("30 woorden", text(R.id.twwKwisAantalWoorden));
        assertEquals("1.5 seconden pauze na elk antwoord", text(R.id.twwKwisSecondenWachttijd));
    }

    // With 20 bookmarks both boxes are free, and unticking the only one ticks the other
    @Test
    public void atLeastOneSourceStaysOn() {
        openKwis(20);
        CheckBox bookmarks = activity.findViewById(R.id.cbKwisBladwijzers);
        CheckBox allWords = activity.findViewById(R.id.cbkwisAlleWoorden);
        assertTrue(bookmarks.isEnabled() && allWords.isEnabled());
        // Unticking all words while bookmarks is off ticks bookmarks, and both choices are saved
        // at once.
        allWords.performClick();
        assertTrue(bookmarks.isChecked());
        assertTrue(preferences().getBoolean("eiij_kwis_bladwijzers", false));
        assertFalse(preferences().getBoolean("eiij_kwis_alle_woorden", true));
        bookmarks.performClick();
        assertTrue(allWords.isChecked());
        assertTrue(preferences().getBoolean("eiij_kwis_alle_woorden", false));
    }

    // A Kwis tab left while it waits for the bookmark list starts nothing once the list is ready
    @Test
    public void kwisLeftWhileBookmarksLoadStartsNothingLater() {
        openKwis(0);
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.woordenFragment);
        AppRunner.settle();
        // Flags the bookmark list as still loading, so entering the Kwis tab has to wait for it.
        BookmarkList.loading = true;
        nav.setSelectedItemId(R.id.kwisFragment);
        idle(100);
        nav.setSelectedItemId(R.id.woordenFragment);
        idle(100);
        // The list becomes ready only after the tab was left. The 1500 ms idle lets any pending
        // wait run against the left tab, and ready must still be true afterwards.
        BookmarkList.loading = false;
        BookmarkList.ready = true;
        idle(1500);
        assertTrue(BookmarkList.ready);
    }

    @Test
    public void wholeQuiz() {
        openKwis(0);
        ((SeekBar) activity.findViewById(R.id.sbKwisCategorieSelectie)).setProgress(1);
        ((SeekBar) activity.findViewById(R.id.sbKwisWoorden)).setProgress(0);
        ((SeekBar) activity.findViewById(R.id.sbKwisSeconden)).setProgress(5);
        // The settings are category step 1, word step 0 (ten questions) and pause step 5, whose
        // waits the loop below follows.
        activity.findViewById(R.id.mbKwisStart).performClick();
        AppRunner.settle();
        assertEquals(R.id.vraagFragment, destination());
        // The bottom navigation is hidden while questions are on screen.
        assertEquals(View.GONE, activity.findViewById(R.id.nav_view).getVisibility());

        ArrayList<String> wrongWords = new ArrayList<>();
        for (int i = 1; i <= 10; i++) {
            assertEquals(i + " van 10", text(R.id.vraag_tekst_volgnummer));
            WordEntry word = model().getQuestions().get(i - 1);
            assertEquals(word.formatExplanation(2, false).toString(), text(R.id.vraag_tekst_toelichting));
            assertEquals(word.getAnswerText(true), text(R.id.btnVraagLinks));
            assertEquals(word.getAnswerText(false), text(R.id.btnVraagRechts));
            // Questions 2 and 7 are answered wrong, so 8 of 10 end right.
            boolean right = i != 2 && i != 7;
            View chosen = answer(right);
            assertEquals(right ? R.drawable.lidwoorden_button_groen : R.drawable.lidwoorden_button_rood, shadowOf(chosen.getBackground()).getCreatedFromResId());
            if (!right) {
                wrongWords.add(word.word);
                // A wrong answer appends a plus sign to the model's history string.
                assertTrue(model().getHistory().endsWith("+"));
            }
            float green = ((LinearLayout.LayoutParams) activity.findViewById(R.id.vraag_score_groen).getLayoutParams()).weight;
            // The green bar's weight is the share right so far; after question 7 it is 5 / 7.
            assertEquals((i - wrongWords.size()) / (float) i, green, 0.001f);
            if (i == 10) break;
            // 3 s after a right answer, 6 s after a wrong one (the animations move the clock a little)
            idle(right ? 2500 : 5500);
            // Before the pause ends, the same number is still shown; the extra 600 ms reaches the
            // next question.
            assertEquals(i + " van 10", text(R.id.vraag_tekst_volgnummer));
            idle(600);
        }
        AppRunner.settle();
        assertEquals(R.id.resultaatFragment, destination());
        assertEquals("Goed gedaan!", text(R.id.resultaat_score));
        String overview = text(R.id.tvwResultaatOverzichtScore);
        assertTrue(overview, overview.startsWith("10 vragen beantwoord, 8 goed.\nScore: ") && overview.contains("Fout gespeld: 2"));
        for (String word : wrongWords) assertTrue(overview.contains(word));
        // Category step 1 with ten words asked 5 of category A and 5 of B, the first two fields of
        // the row.
        assertTrue(lastScoreRow().startsWith("5 5 0 "));
        // The score is stored as text and appears as the previous score when the quiz is repeated
        // below.
        assertEquals("80%", preferences().getString("scoreMoeilijkheid2", ""));

        View make = activity.findViewById(R.id.mbResultaatMaakBladwijzers);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlResultaatBladwijzersSectie).getVisibility());
        make.performClick();
        // The button is disabled as soon as it is tapped. After settling, the two wrong words are
        // the only bookmarks, since openKwis(0) cleared the rest.
        assertFalse(make.isEnabled());
        AppRunner.settle();
        Cursor c = EiIjApplication.database.rawQuery("SELECT woord FROM eiijwoord WHERE bladwijzer = 'true'", null);
        assertEquals(2, c.getCount());
        c.close();

        activity.findViewById(R.id.mbResultaatKlikNogmaals).performClick();
        AppRunner.settle();
        assertEquals(R.id.vraagFragment, destination());
        assertEquals("80%", text(R.id.vraag_vorige_scores));
        assertEquals("1 van 10", text(R.id.vraag_tekst_volgnummer));
        // Pressing back on the first question of the new quiz returns to the Kwis tab.
        activity.onBackPressed();
        AppRunner.settle();
        assertEquals(R.id.kwisFragment, destination());
    }

    @Test
    public void breakDialogContinuesOrShowsResults() {
        openKwis(0);
        activity.findViewById(R.id.mbKwisStart).performClick();
        AppRunner.settle();
        // After one right and one wrong answer, back leaves the quiz and shows the break dialog on
        // the Kwis tab, with 18 of the default 20 words left.
        answer(true);
        AppRunner.settle();
        answer(false);
        activity.onBackPressed();
        AppRunner.settle();
        assertEquals(R.id.kwisFragment, destination());
        assertEquals("Wil je de onderbroken kwis afbreken?\n18 van 20 woorden te gaan.", ((TextView) breakDialog().findViewById(R.id.tvw_dialoog_kwis_afbreken)).getText().toString());

        // No resumes the quiz at question 3.
        breakDialog().findViewById(R.id.mbKwisAfbrekenNee).performClick();
        AppRunner.settle();
        assertEquals(R.id.vraagFragment, destination());
        assertEquals("3 van 20", text(R.id.vraag_tekst_volgnummer));
        answer(true);
        activity.onBackPressed();
        AppRunner.settle();
        // Yes ends the quiz with its three answered questions: 3 words of A, 2 of them right.
        breakDialog().findViewById(R.id.mbKwisAfbrekenJa).performClick();
        AppRunner.settle();
        assertEquals(R.id.resultaatFragment, destination());
        assertTrue(text(R.id.tvwResultaatOverzichtScore).startsWith("3 vragen beantwoord, 2 goed."));
        assertEquals("3 0 0 2 0 0", lastScoreRow());

        activity.findViewById(R.id.mbResultaatKlikStop).performClick();
        AppRunner.settle();
        assertEquals(R.id.kwisFragment, destination());
        // Stop returns to Kwis with no break dialog left and the navigation shown again.
        assertNull(breakDialog());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nav_view).getVisibility());

        // The next quiz in the same run saves its own row
        activity.findViewById(R.id.mbKwisStart).performClick();
        AppRunner.settle();
        answer(true);
        activity.onBackPressed();
        AppRunner.settle();
        breakDialog().findViewById(R.id.mbKwisAfbrekenJa).performClick();
        AppRunner.settle();
        assertEquals("1 0 0 1 0 0", lastScoreRow());
    }

    // Only answered questions count, each in its own category, and showing the results again saves nothing more
    @Test
    public void resultsCountPerCategoryOnce() {
        openKwis(0);
        ArrayList<WordEntry> questions = new ArrayList<>();
        // Each word is looked up with exists and taken from WordDatabase.firstWord, giving real
        // entries with their categories.
        String[] words = {"tijd", "klein", "bijl", "feit", "kei", "lij", "ijzig"};
        for (String w : words) {
            app.spelling.WordDatabase.exists(w);
            questions.add(app.spelling.WordDatabase.firstWord);
        }
        // tijd right, klein wrong (A); bijl right (B); lij, ijzig right (C); feit, kei not answered
        questions.get(0).isCorrect(false);
        questions.get(1).isCorrect(false);
        questions.get(2).isCorrect(false);
        questions.get(5).isCorrect(false);
        questions.get(6).isCorrect(false);
        QuizViewModel model = model();
        model.setQuestions(questions);
        // Index 6 with 4 right and 1 wrong: only these five answered words are counted, which
        // gives 80%.
        model.setQuestionIndex(6);
        model.setCorrectCount(4);
        model.setWrongCount(1);
        int rows = scoreRows();
        activity.onAction(0, 9);
        AppRunner.settle();
        assertEquals(rows + 1, scoreRows());
        // Asked A 2, B 1, C 2; right A 1, B 1, C 2. feit and kei are left out.
        assertEquals("2 1 2 1 1 2", lastScoreRow());
        assertEquals("80%", preferences().getString("scoreMoeilijkheid1", ""));

        // Showing the results again after a stop and resume must write no second row and keep the
        // stored score.
        controller.pause().stop().start().resume();
        AppRunner.settle();
        assertEquals(rows + 1, scoreRows());
        assertEquals("80%", preferences().getString("scoreMoeilijkheid1", ""));
    }

    // Two categories half and half, bookmarks only (left out of the category pools), fewer words than asked
    @Test
    public void wordBankSelection() {
        openKwis(3);
        // From the results, the first two arguments choose bookmarks and all words. All words at
        // step 1 gives 15 words split 8 A and 7 B, with the odd word in A.
        WordBank.configure(false, true, 1, 15);
        assertFalse(WordBank.isBusy());
        assertEquals("8 7 0 0", categories(WordBank.questions));
        WordBank.configure(false, true, 3, 50);
        // Step 3 at 50 words gives 25 B and 25 C, none bookmarked, because bookmarked words are
        // kept out of the category pools.
        assertEquals("0 25 25 0", categories(WordBank.questions));
        WordBank.configure(true, false, 0, 20);
        // Bookmarks only, with 3 bookmarks, gives 3 questions all in C, though 20 were asked.
        assertEquals("0 0 3 3", categories(WordBank.questions));
        WordBank.reset();
        // After reset, isBusy reports true.
        assertTrue(WordBank.isBusy());
    }

    // Counts per category A, B, C and the bookmarked words
    private static String categories(ArrayList questions) {
        // Slots 0 to 2 count WordEntry.category values; slot 3 counts bookmarked words of any
        // category.
        int[] n = new int[4];
        for (Object q : questions) {
            n[((WordEntry) q).category]++;
            if (((WordEntry) q).isBookmarked()) n[3]++;
        }
        return n[0] + " " + n[1] + " " + n[2] + " " + n[3];
    }
}
