/*
 * Runs the Info tab and the in-app review logic through MainActivity. It covers the formatted
 * texts, the buttons that start link intents, the share chooser, the charts button, and when a
 * review is requested. The review tests seed the default preferences with a first day and a start
 * count before the activity starts, because the activity reads and raises that count when it
 * starts. Review requests are counted from the log rather than from any result the review flow
 * returns.
 */
package eiij.spelling.namespace.gr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.navigation.Navigation;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.LocalDate;

import util.DayNumbers;

/** The Info tab, sharing and review requests, run through MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class InfoTest {
    /**
     * Today's day number in DayNumbers units, so a seeded first day can be set a whole number of
     * days back.
     */
    private static final int TODAY = DayNumbers.toDayNumber(LocalDate.now());

    private static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppRunner.settle();
        return activity;
    }

    private static void open(MainActivity activity, int tab) {
        ((BottomNavigationView) activity.findViewById(R.id.nav_view)).setSelectedItemId(tab);
        AppRunner.settle();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /** Review flows asked of the real Play review package (it logs each request). */
    private static int reviewRequests() {
        int count = 0;
        // Only messages under this tag that mention requestInAppReview are counted, so other log
        // lines of the same tag are ignored.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("PlayCore")) {
            if (item.msg.contains("requestInAppReview")) {
                count++;
            }
        }
        return count;
    }

    private static String click(MainActivity activity, int button) {
        activity.findViewById(button).performClick();
        // Returns the data URI of the intent the click started. getNextStartedActivity takes that
        // intent off Robolectric's queue, so each click is read once.
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void infoShowsFormattedTextsAndOpensLinksAndCharts() {
        MainActivity activity = start();
        open(activity, R.id.infoFragment);

        // Both texts contain one bold part, which must appear as a single StyleSpan and not as
        // literal tags.
        for (int id : new int[] {R.id.twwInfoVeiligUitleg, R.id.tvwInfoWebsite}) {
            Spanned text = (Spanned) ((TextView) activity.findViewById(id)).getText();
            assertFalse(text.toString().contains("<b>"));
            assertEquals(1, text.getSpans(0, text.length(), StyleSpan.class).length);
        }
        String site = activity.getString(R.string.info_knop_website_url);
        assertEquals(activity.getString(R.string.info_knop_privacybeleid_url), click(activity, R.id.mbInfoPrivacyBeleid));
        assertEquals(site, click(activity, R.id.mbInfoWebsite));
        // The image button opens the same website URL as the website button.
        assertEquals(site, click(activity, R.id.imbInfoProsultsStudioCom));

        activity.findViewById(R.id.mbInfoGrafieken).performClick();
        AppRunner.settle();
        assertEquals(R.id.grafiekenFragment,
                Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
    }

    @Test
    public void shareButtonStartsChooserWithTextIntent() {
        MainActivity activity = start();
        open(activity, R.id.infoFragment);
        activity.findViewById(R.id.mbInfoDelen).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        // The shared text is the intro string followed by a space and an https link.
        assertTrue(text.startsWith(activity.getString(R.string.info_delen_intro_voor_link) + " https://"));
    }

    @Test
    public void quizResultsAskReviewOnTheTenthStartAfterAWeek() {
        // The first use is seven days back and nine starts are stored. This start makes the tenth,
        // and with a week passed a review is due.
        prefs().edit().putInt("eiij_eerste_dag", TODAY - 7).putInt("eiij_keren_gebruikt", 9).commit();
        MainActivity activity = start();
        assertEquals(10, activity.usageCount);
        assertEquals(10, prefs().getInt("eiij_keren_gebruikt", 0));

        open(activity, R.id.kwisFragment);
        // onAction is called directly with 0 and 9. The test expects it to lead to the results
        // screen and exactly one review request.
        activity.onAction(0, 9);
        AppRunner.settle();
        assertEquals(R.id.resultaatFragment,
                Navigation.findNavController(activity, R.id.nav_host_fragment).getCurrentDestination().getId());
        assertEquals(1, reviewRequests());
    }

    @Test
    public void finishedReviewIsNotAskedAgainExceptByRateButton() {
        // A stored eiij_beoordeling_gelukt sets reviewPassed, so even after 400 days and 50 starts
        // a quiz result asks nothing.
        prefs().edit().putInt("eiij_eerste_dag", TODAY - 400).putInt("eiij_keren_gebruikt", 50)
                .putBoolean("eiij_beoordeling_gelukt", true).commit();
        MainActivity activity = start();
        assertTrue(activity.reviewPassed);
        activity.onAction(8, 30);
        AppRunner.settle();
        assertEquals(0, reviewRequests());

        open(activity, R.id.infoFragment);
        // The rate button requests a review regardless of the stored flag.
        activity.findViewById(R.id.mbInfoBeoordelen).performClick();
        AppRunner.settle();
        assertEquals(1, reviewRequests());
    }
}
