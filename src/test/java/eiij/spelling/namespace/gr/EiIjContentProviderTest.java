/*
 * Exercises the app's content provider for table eiijregels through a ContentResolver: insert,
 * query, update and delete on the table URI and on single-row URIs, change notifications, and the
 * IllegalArgumentException for unknown paths and columns. Before each test, startApp starts
 * MainActivity so the application opens its database, registers the provider under its authority
 * and empties the table. The tests check results both through the resolver and by counting rows
 * directly on EiIjApplication.database.
 */
package eiij.spelling.namespace.gr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;

import eiij.spelling.namespace.gr.cp.EiIjContentProvider;
import eiij.spelling.namespace.gr.ui.EiIjApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Table eiijregels through a ContentResolver, on the database the started app opened. */
@RunWith(RobolectricTestRunner.class)
public class EiIjContentProviderTest {
    private static final Uri TABLE = EiIjContentProvider.CONTENT_URI;
    private ContentResolver resolver;

    @Before
    public void startApp() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRunner.settle();
        // The authority given here must match the one in CONTENT_URI, or the resolver has no
        // provider to route the calls to.
        Robolectric.setupContentProvider(EiIjContentProvider.class, "eiij.spelling.namespace.gr.contentprovider");
        resolver = activity.getContentResolver();
        // The database outlives the test's app in this JVM: start from an empty table.
        resolver.delete(TABLE, null, null);
    }

    /**
     * Builds the two columns an insert or update writes: the word and its description.
     */
    private static ContentValues row(String word, String description) {
        ContentValues values = new ContentValues();
        values.put("eiijwoord", word);
        values.put("eiijomschrijving", description);
        return values;
    }

    /**
     * Returns the word of the first row the URI yields, or null when nothing matches;
     * try-with-resources closes the cursor either way.
     */
    private String word(Uri uri) {
        try (Cursor cursor = resolver.query(uri, new String[] {"eiijwoord"}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void roundTripNotifiesObservers() {
        final List<Uri> changes = new ArrayList<>();
        // Registered with descendants set to true, so changes reported on single-row URIs are
        // counted as well as those on the table URI.
        resolver.registerContentObserver(TABLE, true, new ContentObserver(null) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                changes.add(uri);
            }
        });
        Uri wijn = resolver.insert(TABLE, row("wijn", "drank"));
        Uri ijs = resolver.insert(TABLE, row("ijs", "bevroren water"));
        assertEquals("wijn", word(wijn));
        assertEquals("ijs", word(ijs));
        assertEquals(2, DatabaseUtils.queryNumEntries(EiIjApplication.database, "eiijregels"));

        assertEquals(1, resolver.update(wijn, row("wijn", "rode drank"), null, null));
        // A row's selection applies to that row only, even with an OR inside.
        assertEquals(0, resolver.update(wijn, row("x", "x"), "eiijwoord = ? or eiijwoord = ?", new String[] {"ijs", "ei"}));
        assertEquals(1, resolver.update(TABLE, row("ijsje", "klein ijs"), "eiijwoord = ?", new String[] {"ijs"}));
        assertEquals("ijsje", word(ijs));

        // Only the wijn row goes although ijsje also matches the OR, which is why the next delete
        // on the whole table still finds ijsje.
        assertEquals(1, resolver.delete(wijn, "eiijwoord = ? or eiijwoord = ?", new String[] {"wijn", "ijsje"}));
        assertEquals(null, word(wijn));
        assertEquals(1, resolver.delete(TABLE, "eiijwoord = ?", new String[] {"ijsje"}));
        try (Cursor all = resolver.query(TABLE, null, null, null, null)) {
            assertEquals(0, all.getCount());
        }
        // Seven matches one notification per write call: two inserts, three updates (the one that
        // changed nothing included) and two deletes. The delete in startApp runs before the
        // observer is registered.
        assertEquals(7, changes.size());
    }

    @Test
    public void refusesUnknownUrisAndColumns() {
        // A path other than the table, and a row segment that is not a number, are both refused
        // for every operation.
        final Uri scores = Uri.parse("content://eiij.spelling.namespace.gr.contentprovider/kwl");
        final Uri notARow = Uri.withAppendedPath(TABLE, "abc");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(scores, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.query(notARow, null, null, null, null));
        // Inserting needs the table URI; a row URI is refused even when its id is numeric.
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(Uri.withAppendedPath(TABLE, "1"), row("ei", "")));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(scores, row("ei", ""), null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.delete(notARow, null, null));
        // An unknown column in the projection throws. Repeated known columns are kept as asked,
        // which gives five columns.
        assertThrows(IllegalArgumentException.class,
                () -> resolver.query(TABLE, new String[] {"_id", "woord"}, null, null, null));
        try (Cursor cursor = resolver.query(TABLE, new String[] {"_id", "_id", "eiijwoord", "eiijomschrijving", "kwisomschrijving"}, null, null, null)) {
            assertEquals(5, cursor.getColumnCount());
        }
    }
}
