/*
 * Parses an HTML string into styled Spanned text using the framework's legacy mode.
 */
package e5;

import android.text.Html;
import android.text.Spanned;

/**
 * Turns HTML text into styled text for a TextView, for example the analysed text with its ei/ij
 * clusters in bold ("w<b>ij</b>n").
 */
public class TextFormatter {

    public static Spanned format(String html) {
        // Legacy mode separates block elements such as paragraphs with blank lines.
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    }
}
