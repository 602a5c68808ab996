/*
 * Holds one word row and, during a quiz, its answer. getAnswerText builds the two button spellings
 * by swapping the cluster that clusterIndex finds. isCorrect compares the chosen spelling with the
 * word and records the outcome, which isAnswered and getScore then read. formatExplanation turns
 * the stored HTML texts into display text. isBookmarked and setBookmarked read and write the
 * bookmark through its stored "true" or "false" text.
 */
package model;

import android.text.Html;
import android.text.Spanned;

/**
 * One word of the table eiijwoord, or one match of the text analysis. bookmark is kept as the
 * text "true" or "false", as the table stores it. category is 0, 1 or 2 for the table's "A", "B"
 * and "C", and -1 for the rows without a category (the affixes and names). The answer state
 * belongs to the entry's use as a quiz question.
 */
public class WordEntry {
    public long id;
    public String word;
    public boolean hasAltWord;
    public String altWord;
    public String altDescription;
    /**
     * Holds the omschrijving column, the text that formatExplanation returns for which 1.
     */
    public String stem;
    /**
     * Holds the kwisomschrijving column, the text that formatExplanation returns for which 2.
     */
    public String explanation;
    public String bookmark;
    public int category;
    public int position;
    /**
     * True only for entries built from a table row; the empty constructor leaves it false.
     */
    public boolean known;
    /**
     * Set only by isCorrect and never cleared, so an entry that has been graded stays answered.
     */
    private boolean answered;
    private boolean correct;
    
    /**
     * An empty entry; callers fill in the fields they need, such as id and bookmark for a
     * bookmark update.
     */
    public WordEntry() {
        this.id = 0L;
        this.word = "";
        this.hasAltWord = false;
        this.altWord = "";
        this.altDescription = "";
        this.stem = "";
        this.explanation = "";
        this.bookmark = "false";
        this.category = -1;
        this.position = 0;
        this.known = false;
    }
    
    /**
     * One row of eiijwoord, so the word is known to the table. The alternative's description is
     * not in the row: the lists fill in altDescription afterwards.
     */
    public WordEntry(final long id, final String word, final String omschrijving, final String kwisomschrijving, final String categorie, final String altwoord, final String bladwijzer) {
        this.id = id;
        this.word = word;
        this.stem = omschrijving;
        this.explanation = kwisomschrijving;
        this.category = categoryIndex(categorie);
        this.altWord = altwoord;
        // An empty altwoord means the word has no alternative; a null one would throw here.
        this.hasAltWord = altwoord.length() > 0;
        this.altDescription = "";
        this.bookmark = bladwijzer;
        this.position = 0;
        this.known = true;
    }
    
    private static int categoryIndex(final String categorie) {
        // A switch on a String throws for null, so categorie must not be null; anything but the
        // exact upper-case letters, such as "a" or "", maps to -1.
        switch (categorie) {
            case "A": {
                return 0;
            }
            case "B": {
                return 1;
            }
            case "C": {
                return 2;
            }
            default: {
                return -1;
            }
        }
    }
    
    public boolean isBookmarked() {
        // Calling equals on the literal makes a null bookmark read as not bookmarked instead of
        // throwing.
        return "true".equals(this.bookmark);
    }
    
    public void setBookmarked(final boolean bookmarked) {
        this.bookmark = bookmarked ? "true" : "false";
    }
    
    /**
     * which: 1 the description, 2 the quiz description, 3 the alternative's description. The
     * texts may hold HTML: with html set the result is the styled text, otherwise the plain text
     * with the tags removed.
     */
    public CharSequence formatExplanation(final int which, final boolean html) {
        String text;
        switch (which) {
            case 1: {
                text = this.stem;
                break;
            }
            case 2: {
                text = this.explanation;
                break;
            }
            case 3: {
                text = this.altDescription;
                break;
            }
            default: {
                text = "";
                break;
            }
        }
        // Html.fromHtml also decodes entities such as &amp;, so the plain result is the visible
        // text, not the markup.
        final Spanned spanned = Html.fromHtml(text);
        return html ? spanned : spanned.toString();
    }
    
    /**
     * The index of the word's first ei or ij, or -1 without one. As in the text analysis, an ei
     * that ends an oei or starts an eij does not count.
     */
    private int clusterIndex() {
        // Lower-casing lets "Wijn" match too; the index found here is then used on the word in its
        // original case.
        final String lower = this.word.toLowerCase();
        // The loop stops one character before the end because each check needs two characters, so
        // a word shorter than two gives -1.
        for (int i = 0; i < lower.length() - 1; ++i) {
            // ij is checked first at each index, so the earliest cluster wins, whichever kind it
            // is.
            if (lower.startsWith("ij", i)) {
                return i;
            }
            // Example: in "koeien" the ei at index 2 follows an o and is skipped; in "beijeren"
            // the ei at index 1 starts eij, so the ij at index 2 is found.
            if (lower.startsWith("ei", i) && !lower.startsWith("eij", i) && (i == 0 || lower.charAt(i - 1) != 'o')) {
                return i;
            }
        }
        return -1;
    }
    
    /**
     * The word with its cluster spelled as ei (left button) or ij (right button): "wijn" gives
     * "wein" and "wijn". A word without a cluster is shown unchanged on both buttons.
     */
    public String getAnswerText(final boolean left) {
        final int index = clusterIndex();
        if (index < 0) {
            return this.word;
        }
        // Only the first cluster is swapped: "wijnrei" gives "weinrei" on the left and "wijnrei"
        // on the right.
        return this.word.substring(0, index) + (left ? "ei" : "ij") + this.word.substring(index + 2);
    }
    
    /**
     * Grades the answer given with the left or right button and marks the entry answered: the
     * answer is right when the button shows the word as it is spelled.
     */
    public boolean isCorrect(final boolean left) {
        this.answered = true;
        // For a word with a cluster exactly one button reproduces it; a word without a cluster
        // matches on both buttons, so either answer counts as right.
        this.correct = getAnswerText(left).equals(this.word);
        return this.correct;
    }
    
    public boolean isAnswered() {
        return this.answered;
    }
    
    /**
     * 100 for a right answer, 0 for a wrong one or none.
     */
    public int getScore() {
        return (this.answered && this.correct) ? 100 : 0;
    }
}
