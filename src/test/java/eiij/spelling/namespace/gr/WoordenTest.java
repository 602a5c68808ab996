/*
 * Robolectric tests for the word tab, plus static helpers that TekstTest also calls: open starts
 * the app on a tab, tap opens the word dialog from a list row, choose and text work on that
 * dialog, and checkMeaningPage checks the page reached through its meaning button. Every helper
 * that acts on the UI settles afterwards, so the next read sees finished work. Bookmarks are
 * stored in a database that survives from test to test, so open clears them before a test runs.
 * Lists are compared through words(), which reduces adapter entries to their word strings.
 */
package eiij.spelling.namespace.gr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.spelling.BookmarkList;
import app.spelling.WordDatabase;
import app.spelling.WordLoader;

import d5.WoordenAdapter;

import model.WordEntry;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Woorden tab: search, the word dialog, its bookmark choice and the meaning page. */
@RunWith(RobolectricTestRunner.class)
public class WoordenTest {
    /** Starts the app and opens a tab. The database helper outlives a test, so bookmarks are cleared first. */
    static ActivityController<MainActivity> open(int tab) {
        // The app is fully set up and settled before bookmarks are cleared and the tab is
        // switched.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        AppRunner.settle();
        clearBookmarks();
        ((BottomNavigationView) controller.get().findViewById(R.id.nav_view)).setSelectedItemId(tab);
        AppRunner.settle();
        return controller;
    }

    static void clearBookmarks() {
        BookmarkList.load();
        // Iterates over a copy, so the loop does not depend on whether processing an entry changes
        // BookmarkList.bookmarks.
        for (Object entry : new ArrayList<Object>(BookmarkList.bookmarks)) {
            ((WordEntry) entry).setBookmarked(false);
            // Each entry is unmarked and then written back through WordLoader.process.
            WordLoader.process((WordEntry) entry);
        }
    }

    static void search(MainActivity activity, String query) {
        ((SearchView) activity.findViewById(R.id.svWoorden)).setQuery(query, true);
        AppRunner.settle();
    }

    /**
     * Every element must be a WordEntry; any other type fails the cast.
     */
    static List<String> words(List<?> entries) {
        List<String> words = new ArrayList<String>();
        for (Object entry : entries) {
            words.add(((WordEntry) entry).word);
        }
        return words;
    }

    /** Taps a row of a list as a finger would, and returns the word dialog's view. */
    static View tap(MainActivity activity, int list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so the
        // position must be on screen.
        View row = ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
        // Row left and top are relative to the RecyclerView, which matches the events dispatched
        // to it; a row at left 0, width 400, top 100, height 50 is tapped at (200, 125).
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down and up fall at the same point 50 ms apart, so the list sees a short tap rather than
        // a drag.
        activity.findViewById(list).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.findViewById(list).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppRunner.settle();
        // The dialog lives in the nav host fragment's child manager under this tag; its content
        // view is returned.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment)
                .getChildFragmentManager().findFragmentByTag("woordenklikdialoog")).getView();
    }

    static void choose(View dialog, int button) {
        dialog.findViewById(button).performClick();
        AppRunner.settle();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static int destination(MainActivity activity) {
        return Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId();
    }

    /** The meaning page shows the word's wiki page, and the no-information text after a load error. */
    static void checkMeaningPage(MainActivity activity, String word) {
        assertEquals(R.id.betekenisFragment, destination(activity));
        WebView webView = activity.findViewById(R.id.wvBetekenis);
        // The URL is the wiki base with the word appended unchanged.
        assertEquals("https://nl.wiktionary.org/wiki/" + word, shadowOf(webView).getLastLoadedUrl());
        // the page itself fails to load (the only request method the app asks is isForMainFrame)
        WebResourceRequest page = (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> true);
        // The error argument is null, so the client must decide from the request alone.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, page, null);
        // The status view is looked up from the decor view, so it is found wherever it sits in the
        // window.
        assertEquals(activity.getString(R.string.betekenis_geen_informatie), text(activity.getWindow().getDecorView(), R.id.tvwBetekenisWebsiteStatus));
    }

    @Test
    public void searchIsNormalisedNarrowedAndRestoredAfterRestart() {
        ActivityController<MainActivity> controller = open(R.id.woordenFragment);
        MainActivity activity = controller.get();
        TextView status = activity.findViewById(R.id.tvwWoordenLijstStatus);
        search(activity, "xyz");
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(activity.getString(R.string.woorden_melding_lege_selectie), status.getText().toString());
        // A query with no match leaves the adapter empty and shows the empty-selection status.
        assertTrue(WoordenAdapter.items.isEmpty());

        // The leading space, capitals and dot are normalised away; every listed word contains
        // "ijs", and they come back sorted with "-gewijs" first.
        search(activity, " IJ.s");
        assertEquals(View.GONE, status.getVisibility());
        assertEquals(Arrays.asList("-gewijs", "hijsen", "ijs", "ijsbeer", "ijsje", "ijskast", "ijsvogel", "krijsen",
                "lijst", "prijs", "spijs", "thijs", "wijs"), words(WoordenAdapter.items));
        ((CheckBox) activity.findViewById(R.id.cbWoordenBegintMet)).performClick();
        AppRunner.settle();
        List<String> begins = Arrays.asList("ijs", "ijsbeer", "ijsje", "ijskast", "ijsvogel");
        assertEquals(begins, words(WoordenAdapter.items));

        controller.pause().stop().destroy();
        activity = open(R.id.woordenFragment).get();
        // The query comes back as it was typed, not in its normalised form.
        assertEquals(" IJ.s", ((SearchView) activity.findViewById(R.id.svWoorden)).getQuery().toString());
        assertTrue(((CheckBox) activity.findViewById(R.id.cbWoordenBegintMet)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.cbWoordenEindigtOp)).isChecked());
        // The restored query and box give the same narrowed list again.
        assertEquals(begins, words(WoordenAdapter.items));
    }

    @Test
    public void wordDialogShowsTheWordAndTogglesItsBookmark() {
        MainActivity activity = open(R.id.woordenFragment).get();
        // The search gives "eis" at row 0 and "meisje" at row 1.
        search(activity, "eis");
        View dialog = tap(activity, R.id.rvWoorden, 0);
        assertEquals("eis", text(dialog, R.id.tvwDialoogWoordKop));
        assertEquals("wat iemand met nadruk verlangt", text(dialog, R.id.tvwDialoogWoordOmschrijving));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.rlDialoogWoordKlikRegelAlternatiefSectie).getVisibility());
        assertEquals("ijs", text(dialog, R.id.tvwDialoogWoordAltNaam));
        assertEquals("bevroren water; ook een koud, zoet nagerecht", text(dialog, R.id.tvwDialoogWoordAltOms));
        assertEquals(activity.getString(R.string.info_categorie_A_kop), text(dialog, R.id.tvwDialoogWoordCategorieUitleg));
        assertEquals(activity.getString(R.string.woorden_klik_dialoog_is_geen_bladwijzer), text(dialog, R.id.tvwDialoogWoordBladwijzerUitleg));

        choose(dialog, R.id.mbDialoogWoordBladwijzerKeuze);
        // Called for its side effect of loading WordDatabase.firstWord, which shows the stored
        // bookmark.
        WordDatabase.exists("eis");
        assertTrue(WordDatabase.firstWord.isBookmarked());
        // The adapter's entry reflects the new bookmark without a new search.
        assertTrue(WoordenAdapter.items.get(0).isBookmarked());
        dialog = tap(activity, R.id.rvWoorden, 0);
        assertEquals(activity.getString(R.string.woorden_klik_dialoog_is_wel_bladwijzer), text(dialog, R.id.tvwDialoogWoordBladwijzerUitleg));
        // Once bookmarked, the choice button's label changes to the remove text.
        assertEquals(activity.getString(R.string.woorden_klik_dialoog_knop_wis_bladwijzer), text(dialog, R.id.mbDialoogWoordBladwijzerKeuze));
        choose(dialog, R.id.mbDialoogWoordSluiten);

        // "meisje" has no alternative: its section is gone
        dialog = tap(activity, R.id.rvWoorden, 1);
        assertEquals("meisje", text(dialog, R.id.tvwDialoogWoordKop));
        assertEquals(View.GONE, dialog.findViewById(R.id.rlDialoogWoordKlikRegelAlternatiefSectie).getVisibility());
    }

    @Test
    public void meaningButtonOpensTheWordsPageAndBackReturnsToTheList() {
        MainActivity activity = open(R.id.woordenFragment).get();
        search(activity, "wijn");
        // Opens the dialog for "wijn" and presses its meaning button in one step.
        choose(tap(activity, R.id.rvWoorden, 0), R.id.mbDialoogWoordToonBetekenis);
        checkMeaningPage(activity, "wijn");

        activity.getOnBackPressedDispatcher().onBackPressed();
        AppRunner.settle();
        assertEquals(R.id.woordenFragment, destination(activity));
        // Back returns to the list with the earlier search still applied.
        assertEquals(Arrays.asList("wijn"), words(WoordenAdapter.items));
    }
}
