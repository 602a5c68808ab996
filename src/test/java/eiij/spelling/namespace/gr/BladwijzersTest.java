/*
 * Drives the Bladwijzers tab through MainActivity under Robolectric. The test starts on the empty
 * list, bookmarks three words from a Woorden tab search, and checks that the list comes back
 * sorted. It then removes one word from its dialog and opens the meaning page of another. Helpers
 * from WoordenTest open the activity, search, tap rows and press dialog buttons, and
 * AppRunner.settle lets background loading finish between steps.
 */
package eiij.spelling.namespace.gr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.spelling.WordDatabase;

import d5.BookmarkAdapter;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The Bladwijzers tab: the bookmarked words, removing one, and the meaning page from there. */
@RunWith(org.robolectric.RobolectricTestRunner.class)
public class BladwijzersTest {
    @Test
    public void listsBookmarksAlphabeticallyAndRemovesOne() {
        MainActivity activity = WoordenTest.open(R.id.tekstFragment).get();
        BottomNavigationView nav = activity.findViewById(R.id.nav_view);
        nav.setSelectedItemId(R.id.bladwijzersFragment);
        // Idling the main looper only runs the navigation, so the status still shows the waiting
        // message. The settle that follows lets the load finish and replace it with the empty-list
        // message.
        shadowOf(Looper.getMainLooper()).idle();
        TextView status = activity.findViewById(R.id.tvwBladwijzersLijstStatus);
        assertEquals(activity.getString(R.string.bladwijzers_melding_wachten), status.getText().toString());
        AppRunner.settle();
        assertEquals(activity.getString(R.string.bladwijzers_geen_woorden), status.getText().toString());
        assertEquals(View.VISIBLE, status.getVisibility());

        // bookmark prijs, -gewijs and ijs (table order: ijs, prijs, -gewijs) from the Woorden tab
        nav.setSelectedItemId(R.id.woordenFragment);
        AppRunner.settle();
        WoordenTest.search(activity, "ijs");
        ((CheckBox) activity.findViewById(R.id.cbWoordenEindigtOp)).performClick();
        AppRunner.settle();
        // In table order row 2 is -gewijs, row 0 is ijs and row 1 is prijs. Tapping each opens the
        // word dialog, and its bookmark button adds the word.
        for (int row : new int[] {2, 0, 1}) {
            WoordenTest.choose(WoordenTest.tap(activity, R.id.rvWoorden, row), R.id.mbDialoogWoordBladwijzerKeuze);
        }

        nav.setSelectedItemId(R.id.bladwijzersFragment);
        AppRunner.settle();
        status = activity.findViewById(R.id.tvwBladwijzersLijstStatus);
        assertEquals(View.GONE, status.getVisibility());
        // The list is sorted alphabetically whatever order the words were bookmarked in, so the
        // word starting with a hyphen comes first.
        assertEquals(Arrays.asList("-gewijs", "ijs", "prijs"), WoordenTest.words(BookmarkAdapter.items));

        // Row 1 of the sorted list is ijs. Its dialog says it is already a bookmark, so the same
        // button now removes it.
        View dialog = WoordenTest.tap(activity, R.id.rvBladwijzers, 1);
        assertEquals(activity.getString(R.string.woorden_klik_dialoog_is_wel_bladwijzer), WoordenTest.text(dialog, R.id.tvwDialoogWoordBladwijzerUitleg));
        WoordenTest.choose(dialog, R.id.mbDialoogWoordBladwijzerKeuze);
        assertEquals(Arrays.asList("-gewijs", "prijs"), WoordenTest.words(BookmarkAdapter.items));
        // exists loads the match into WordDatabase.firstWord, so the assertion checks the stored
        // word's flag and not only the adapter list.
        WordDatabase.exists("ijs");
        assertFalse(WordDatabase.firstWord.isBookmarked());

        // After the removal, row 1 is prijs, and its meaning page must open from the dialog.
        WoordenTest.choose(WoordenTest.tap(activity, R.id.rvBladwijzers, 1), R.id.mbDialoogWoordToonBetekenis);
        WoordenTest.checkMeaningPage(activity, "prijs");
    }
}
