/*
 * Provides the Dutch display strings and the short view animations for the quiz, result and chart
 * screens. formatRecord and formatTitle work as a pair: the first appends a rounded percentage and
 * drops the oldest scores beyond MAX_SCORES, and the second puts a heading before the kept string
 * for display. The other helpers trim styled text, name dates and chart periods, and start or
 * build scale and slide animations.
 */
package e5;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewPropertyAnimator;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

/**
 * Texts and small animations for the quiz, result and chart screens. A score string holds the
 * latest scores of one quiz selection, oldest first, such as "70% 85% 100%".
 */
public class CategoryLabels {

    // Zoveel scores blijven per selectie bewaard
    private static final int MAX_SCORES = 5;

    /**
     * The Dutch locale fixes the month abbreviations whatever the device language is. A
     * DateTimeFormatter is immutable, so one shared instance serves every call.
     */
    private static final DateTimeFormatter DATE =
            DateTimeFormatter.ofPattern("d MMM yyyy", Locale.forLanguageTag("nl-NL"));

    /**
     * The text without white space at its start and end; styling is kept. Html.fromHtml, for
     * example, ends a paragraph with blank lines.
     */
    public static CharSequence format(CharSequence text) {
        // The builder works on a copy with the spans carried along, so the caller's text is left
        // unchanged.
        SpannableStringBuilder result = new SpannableStringBuilder(text);
        int end = result.length();
        while (end > 0 && Character.isWhitespace(result.charAt(end - 1))) {
            end--;
        }
        // The end is trimmed first. Text made only of white space ends up empty here, and the
        // start loop then finds nothing.
        result.delete(end, result.length());
        int start = 0;
        while (start < result.length() && Character.isWhitespace(result.charAt(start))) {
            start++;
        }
        result.delete(0, start);
        return result;
    }

    // The previous scores of a selection under a heading, or nothing before the first score
    public static String formatTitle(String scores) {
        // Because of the trim, a string of blanks counts as no scores.
        String trimmed = scores.trim();
        if (trimmed.length() == 0) {
            return "";
        }
        return "Vorige scores: " + trimmed;
    }

    // The result summary, built as HTML, without its surrounding white space
    public static CharSequence formatOverview(CharSequence overview) {
        return format(overview);
    }

    /**
     * Adds a new score, rounded to whole percents, to the end of a score string and keeps the last
     * five: "60% 70% 75% 80% 85%" plus 90.4 gives "70% 75% 80% 85% 90%".
     */
    public static String formatRecord(String previous, float percentage) {
        // A blank string gives no old scores. Splitting on runs of white space also handles double
        // spaces.
        String[] old = previous.trim().length() == 0 ? new String[0] : previous.trim().split("\\s+");
        // Math.round of a float gives an int with halves rounded up, so 89.5 becomes 90%.
        String added = Math.round(percentage) + "%";
        // The number of old scores to skip so that at most five remain with the new one: 5 old
        // scores give first 1, and 3 give 0.
        int first = Math.max(0, old.length + 1 - MAX_SCORES);
        StringBuilder record = new StringBuilder();
        for (int i = first; i < old.length; i++) {
            record.append(old[i]).append(' ');
        }
        record.append(added);
        return record.toString();
    }

    // For example "3 mrt 2024"
    public static String formatDate(LocalDate date) {
        return date.format(DATE);
    }

    // The period type chosen on the chart screen: 0 week, 1 month, 2 calendar year
    public static String periodLabel(int type) {
        // Any other type gives an empty label instead of an error.
        switch (type) {
            case 0:
                return "Week";
            case 1:
                return "Maand";
            case 2:
                return "Kalenderjaar";
            default:
                return "";
        }
    }

    // Grows the view by a fifth and back, to draw the eye to a changed label
    public static void pulse(View view) {
        // With a single target value, the animation starts from the current scale. With REVERSE it
        // returns to that scale, not to 1.
        ValueAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1.2f);
        scaleX.setRepeatCount(1);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);

        ValueAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1.2f);
        scaleY.setRepeatCount(1);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        // 150 ms up and 150 ms back
        set.setDuration(150);
        set.start();
    }

    /**
     * Slides the view sideways by offset pixels from its place in the layout: a positive offset to
     * the right, a negative one to the left. The caller starts the animator.
     */
    public static ViewPropertyAnimator animateSlide(View view, float offset, long ms) {
        // translationX is an absolute target, not added to the current offset, so two calls with
        // 50 leave the view 50 pixels out.
        return view.animate().translationX(offset).setDuration(ms);
    }

    // Slides the view back to its place in the layout
    public static ViewPropertyAnimator animateSlideBack(View view, long ms) {
        return view.animate().translationX(0f).setDuration(ms);
    }
}
