/*
 * Robolectric tests for the text tab of MainActivity: a sentence is submitted through the search
 * box, then the formatted text view, the result list and the word dialog are read back. The
 * helpers share the activity field, which start() sets, so a test must call start() or
 * WoordenTest.open before any other helper. formatted() and rows() turn view state into short
 * strings, so a single assertEquals checks both the spans and the rows. Every action is followed
 * by AppRunner.settle(), so posted work has finished before views are read.
 */
package eiij.spelling.namespace.gr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Typeface;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.spelling.WordDatabase;
import d5.BookmarkAdapter;
import ui.WordAdapter;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Tekst tab: a typed text analysed for its ei/ij words. */
@RunWith(RobolectricTestRunner.class)
public class TekstTest {
    /**
     * Replaced on every start(), so after a restart the helpers read the new instance, not the
     * destroyed one.
     */
    private MainActivity activity;

    /**
     * Runs the activity through setup, stores it and settles; the controller is returned so a test
     * can later destroy this instance and start another.
     */
    private ActivityController<MainActivity> start() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        AppRunner.settle();
        return controller;
    }

    /** Types the text into the search box and submits it. */
    private void submit(String text) {
        ((SearchView) activity.findViewById(R.id.svTekst)).setQuery(text, true);
        AppRunner.settle();
    }

    /** The formatted text with its bold parts in brackets. */
    private String formatted() {
        // The cast holds only while the view's text is styled; bold StyleSpans mark the ei/ij
        // parts.
        Spanned text = (Spanned) ((TextView) activity.findViewById(R.id.tvwTekstOpgemaakteInvoer)).getText();
        StringBuilder out = new StringBuilder(text);
        StyleSpan[] spans = text.getSpans(0, text.length(), StyleSpan.class);
        // Inserting a bracket shifts every later offset, so walking the array from its end
        // brackets later spans first, which holds as long as the array is in text order.
        for (int i = spans.length - 1; i >= 0; i--) {
            if (spans[i].getStyle() == Typeface.BOLD) {
                // ']' goes in before '[' so the start offset is still valid; for "het peil" with
                // bold on 5..7, ']' at 7 and then '[' at 5 give "het p[ei]l".
                out.insert(text.getSpanEnd(spans[i]), ']').insert(text.getSpanStart(spans[i]), '[');
            }
        }
        // The trim drops whitespace around the view's text, so expected strings carry none.
        return out.toString().trim();
    }

    /** The rows as "word>alternative", the alternative only where it shows. */
    private String rows() {
        // Reads the attached child views, so only rows that have been laid out are counted, in
        // child order.
        RecyclerView list = activity.findViewById(R.id.rvTekst);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView alternative = row.findViewById(R.id.tvwAltWoord);
            out.append(((TextView) row.findViewById(R.id.tvwWoord)).getText());
            // A row "peil" with a visible alternative "pijl" gives "peil>pijl ", a row "wijn" with
            // a hidden one gives "wijn ", so the trimmed result is "peil>pijl wijn".
            out.append(alternative.getVisibility() == View.VISIBLE ? ">" + alternative.getText() : "").append(' ');
        }
        return out.toString().trim();
    }

    /**
     * Returns the fragment rather than its view, so the caller can reach getDialog() or check
     * dismissal.
     */
    private DialogFragment tapRow(int position) {
        WoordenTest.tap(activity, R.id.rvTekst, position);
        return dialog();
    }

    /**
     * Returns null once the dialog has been dismissed, which the close check relies on.
     */
    private DialogFragment dialog() {
        return (DialogFragment) activity.getSupportFragmentManager().getPrimaryNavigationFragment()
                .getChildFragmentManager().findFragmentByTag("woordenklikdialoog");
    }

    // The keyboard hide that a resume posts is dropped when the app closes at once
    @Test
    public void closingRightAfterTheStartLeavesNoKeyboardHide() {
        // The test passes when idling the main looper 300 ms past destroy throws nothing; it has
        // no assertion.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void typedTextShowsItsEiIjWordsAndOpensTheirDialog() {
        start();
        // The expected formatted text is lower case and has no full stop, so the view shows a
        // processed form of the input.
        submit("Het peil van de wijn.");
        assertEquals("het p[ei]l van de w[ij]n", formatted());
        // Only "peil" has a visible alternative; "wijn" shows none in its row.
        assertEquals("peil>pijl wijn", rows());

        // Row 0 is "peil", in the order rows() reported.
        DialogFragment dialog = tapRow(0);
        View view = dialog.getDialog().findViewById(R.id.rlWoordenDialoogKlik);
        assertEquals("peil", ((TextView) view.findViewById(R.id.tvwDialoogWoordKop)).getText().toString());
        assertEquals("hoogte van een waterstand; ook: niveau", ((TextView) view.findViewById(R.id.tvwDialoogWoordOmschrijving)).getText().toString());
        assertEquals("pijl", ((TextView) view.findViewById(R.id.tvwDialoogWoordAltNaam)).getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.rlDialoogWoordKlikRegelAlternatiefSectie).getVisibility());
        view.findViewById(R.id.mbDialoogWoordSluiten).performClick();
        AppRunner.settle();
        // Closing removes the tagged fragment, so dialog() finds nothing.
        assertNull(dialog());

        // Row 1 is "wijn"; its meaning button leaves the tab for betekenisFragment.
        tapRow(1).getDialog().findViewById(R.id.mbDialoogWoordToonBetekenis).performClick();
        AppRunner.settle();
        assertEquals(R.id.betekenisFragment, Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    @Test
    public void allWordsBoxIsSavedWithTheTextAndAnEmptySelectionIsTold() {
        ActivityController<MainActivity> first = start();
        submit("De meid en het ijsje");
        ((CheckBox) activity.findViewById(R.id.cbTekstAlleWoorden)).performClick();
        AppRunner.settle();
        assertEquals("m[ei]d [ij]sje", formatted());
        // Destroying this instance before start() builds a fresh one, so the next checks see what
        // was restored.
        first.pause().stop().destroy();

        start();
        // After the restart the box comes back unchecked, while the text and its rows come back.
        assertFalse(((CheckBox) activity.findViewById(R.id.cbTekstAlleWoorden)).isChecked());
        assertEquals("m[ei]d [ij]sje", formatted());
        assertEquals("meid ijsje", rows());

        // A text without ei or ij yields the empty-selection status and no rows.
        submit("pannenkoek");
        TextView status = activity.findViewById(R.id.tvwTekstLijstStatus);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(activity.getString(R.string.tekst_melding_lege_selectie), status.getText().toString());
        assertEquals("", rows());
    }

    @Test
    public void wordDialogBookmarksAnAnalysedWordAndRemovesIt() {
        // open() clears bookmarks first, so "klein" starts out not bookmarked.
        activity = WoordenTest.open(R.id.tekstFragment).get();
        submit("Mijn kleine zus reisde met de trein naar de dijk, zij at ijs.");
        // The row is found by word in WordAdapter.words, since this sentence yields many ei/ij
        // words.
        int row = WoordenTest.words(WordAdapter.words).indexOf("klein");
        View dialog = WoordenTest.tap(activity, R.id.rvTekst, row);
        assertEquals(activity.getString(R.string.info_categorie_A_kop), WoordenTest.text(dialog, R.id.tvwDialoogWoordCategorieUitleg));
        assertEquals(activity.getString(R.string.woorden_klik_dialoog_is_geen_bladwijzer), WoordenTest.text(dialog, R.id.tvwDialoogWoordBladwijzerUitleg));
        WoordenTest.choose(dialog, R.id.mbDialoogWoordBladwijzerKeuze);

        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.bladwijzersFragment);
        AppRunner.settle();
        assertEquals(Arrays.asList("klein"), WoordenTest.words(BookmarkAdapter.items));
        nav.setSelectedItemId(R.id.tekstFragment);
        AppRunner.settle();
        // The same position is tapped after the tab round trip, so the rows must be rebuilt in the
        // same order.
        dialog = WoordenTest.tap(activity, R.id.rvTekst, row);
        assertEquals(activity.getString(R.string.woorden_klik_dialoog_is_wel_bladwijzer), WoordenTest.text(dialog, R.id.tvwDialoogWoordBladwijzerUitleg));
        WoordenTest.choose(dialog, R.id.mbDialoogWoordBladwijzerKeuze);
        // Called only for its side effect of loading WordDatabase.firstWord.
        WordDatabase.exists("klein");
        assertFalse(WordDatabase.firstWord.isBookmarked());
    }
}
