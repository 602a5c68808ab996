/*
 * Each test sends text to EiIjSpelling.analyzeText through analyse, which turns the static results
 * entries and output into one string that can be compared. Flags such as longWordsRemoved and
 * truncated, and the normalized text, are read after the same call. The word table is reopened
 * before each test, so every test looks words up in the table as the app opens it.
 */
package app.spelling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import eiij.spelling.namespace.gr.ui.EiIjApplication;

import model.WordEntry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the text analysis, run on the app's word table. */
@RunWith(RobolectricTestRunner.class)
public class EiIjSpellingTest {
    @Before
    public void openWordTable() {
        // Runs before every test, so each one starts from a freshly opened word table.
        EiIjApplication.reopenDatabase();
    }

    /** Analyses the text and gives the rows as "word=alternative" and the formatted text after a "|". */
    private static String analyse(String text, boolean clusterWordsOnly) {
        EiIjSpelling.analyzeText(text, clusterWordsOnly);
        // analyzeText must have finished when it returns, so running has to be false before the
        // static results are read.
        assertFalse(EiIjSpelling.running);
        StringBuilder rows = new StringBuilder();
        // entries is walked as Objects and cast, so every element must be a WordEntry.
        for (Object o : EiIjSpelling.entries) {
            WordEntry entry = (WordEntry) o;
            rows.append(entry.word).append('=').append(entry.altWord).append(' ');
        }
        // The rows part ends with a space before the "|", and trim drops the outer whitespace of
        // the formatted text so only its content is compared.
        return rows + "| " + EiIjSpelling.output.toString().trim();
    }

    private static String words(String first, int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Two suffix letters per word give up to 676 distinct words; i = 27 gives "wijnbb".
            text.append(first).append((char) ('a' + i / 26)).append((char) ('a' + i % 26)).append(' ');
        }
        return text.toString();
    }

    @Test
    public void oeiAndEijAreNotTakenAsEi() {
        assertEquals("wei=wij | de koeien staan in w<b>ei</b>", analyse("De koeien staan in de wei.", false));
        assertEquals("bij=bei wijn=wein | groei b<b>ij</b> koeien en w<b>ij</b>n", analyse("groei bij koeien en wijn", false));
        assertEquals("beijeren=beeieren | be<b>ij</b>eren", analyse("beijeren", false));
        // with only the words holding a cluster kept
        assertEquals("-lijk=-leik wei=wij | moeil<b>ij</b>k w<b>ei</b>", analyse("moeilijk koeien wei", true));
    }

    @Test
    public void longWordsAndWordsPastFiftyAreDropped() {
        String long24 = "wijnaaaaaaaaaaaaaaaaaaaa";
        assertTrue(analyse(long24 + " wijn " + long24, false).endsWith("| w<b>ij</b>n"));
        assertTrue(EiIjSpelling.longWordsRemoved);
        // One character shorter the word is kept, so 24 characters is the first length that is
        // removed.
        analyse(long24.substring(1), false);
        assertFalse(EiIjSpelling.longWordsRemoved);

        // Exactly 50 words fill the limit without setting truncated; with 60 words and one more,
        // 50 rows remain and the rest is cut from normalized.
        analyse(words("wijn", 50), false);
        assertEquals(50, EiIjSpelling.entries.size());
        assertFalse(EiIjSpelling.truncated);
        analyse(words("wijn", 60) + "klein", false);
        assertEquals(50, EiIjSpelling.entries.size());
        assertTrue(EiIjSpelling.truncated);
        assertFalse(EiIjSpelling.normalized.toString().contains("klein"));
    }

    @Test
    public void compoundGivesSecondMatch() {
        // The compound's second cluster gives a row of its own, in text order.
        assertEquals("tijd=teid reis=rijs | t<b>ij</b>dr<b>ei</b>s", analyse("tijdreis", false));
    }

    @Test
    public void suffixTablesGiveTheStem() {
        assertEquals("-heid=-hijd | schoonh<b>ei</b>d", analyse("schoonheid", false));
        // a leading bracket leaves no space that shifts the stem search
        assertEquals("-heid=-hijd | schoonh<b>ei</b>d", analyse("(schoonheid)", false));
        // Inflected forms map to their base entry: the past tense spreidde gives spreiden, and
        // reiniging gives the verb reinigen.
        assertEquals("spreiden=sprijden | spr<b>ei</b>dde", analyse("spreidde", false));
        assertEquals("reinigen=rijnigen | r<b>ei</b>niging", analyse("reiniging", false));
        assertEquals("wijs=weis | een w<b>ij</b>ze vrouw", analyse("een wijze vrouw", false));
    }
}
