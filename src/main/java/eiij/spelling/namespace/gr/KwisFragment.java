/*
 * Shows the quiz settings screen. Two check boxes choose the word source (bookmarks, all words).
 * Three seek bars choose a category mix, a word count and a time in milliseconds. Settings are
 * read from an activity-scoped QuizViewModel in onResume and written back on every change by
 * saveSettings, which also reports action 2 to the host KwisListener. Once BookmarkList.loading
 * and AppFlags.busy are both clear, a FlagGatedTask starts and a 20 ms handler loop watches
 * BookmarkList.ready; onPause cancels that loop. A quiz flagged for refresh is offered through a
 * QuizBreakDialog, whose choice arrives in onChoice.
 */
package eiij.spelling.namespace.gr;

import state.AppFlags;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import app.sound.FlagGatedTask;

import app.spelling.BookmarkList;

import com.google.android.material.button.MaterialButton;

import eiij.spelling.namespace.gr.ui.EiIjWoordCategorieView;

import app.dialog.QuizBreakDialog;

import d5.QuizViewModel;

public class KwisFragment extends Fragment implements QuizBreakDialog.ChoiceListener {

    /**
     * Implemented by the host activity, which onAttach checks; this fragment only ever passes mode
     * 0, with nextFragment 2, 5 or 9.
     */
    public interface KwisListener {
        void onAction(int mode, int nextFragment);
    }

    /**
     * Obtained in onResume from the activity's ViewModelProvider, so it is shared with the
     * activity's other fragments and outlives this fragment's view; saveSettings and onChoice need
     * it set first.
     */
    private QuizViewModel viewModel;
    private KwisListener listener;

    private FrameLayout frameLayout;
    private TextView introText;
    private CheckBox bookmarksCheckBox;
    private CheckBox allWordsCheckBox;
    private EiIjWoordCategorieView categoryView;
    private TextView categoryText;
    private SeekBar categorySeekBar;
    private TextView wordCountText;
    private SeekBar wordCountSeekBar;
    private TextView secondsText;
    private SeekBar secondsSeekBar;
    private MaterialButton startButton;

    /**
     * Replaced by a new started task each time startTicker gets past the busy check.
     */
    private FlagGatedTask wordLoader;

    /**
     * Defaults used until onResume copies the stored values from the view model.
     */
    private boolean bookmarksEnabled = false;
    private boolean allWordsEnabled = true;
    private int categoryIndex = 0; //0=A, 1=A+B, 2=B, 3=B+C, 4=C
    private int wordCount = 20;
    /**
     * Stored in milliseconds, in 500 ms steps from 500 upward to match the seek bar conversion.
     */
    private int secondsMillis = 1000;
    /**
     * Copied from the view model's refresh flag in onResume and cleared there after use, so the
     * break dialog is offered at most once per resume.
     */
    private boolean resumePending = false;

    // Set while the check boxes are changed from code, so their listener ignores those changes
    private boolean updating = false;

    /**
     * A Handler built with no looper posts to the looper of the thread that created it; onPause
     * clears all its posts, which stops both runnables below.
     */
    private Handler handler = new Handler();
    /**
     * Reposts itself every 20 ms, so it keeps polling until onPause removes it.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            checkBookmarksReady();
            handler.postDelayed(this, 20);
        }
    };

    /**
     * Tries startTicker again; posted 1 s later while the bookmark list or the database is busy.
     */
    private Runnable startRunnable = new Runnable() {
        @Override
        public void run() {
            startTicker();
        }
    };

    // Event listeners
    private View.OnClickListener startClickListener = new View.OnClickListener() {
        @Override public void onClick(View v) {
            int id = v.getId();
            // Sends the same action as choice 0 of the break dialog.
            if (id == R.id.mbKwisStart) {
                listener.onAction(0, 5);
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        // Also fires for setProgress calls made after the listener is attached, because fromUser
        // is not checked; each accepted change writes all settings.
        @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            int id = seekBar.getId();
            if (id == R.id.sbKwisCategorieSelectie) {
                categoryIndex = categorySeekBar.getProgress();
                categoryView.showCategory(categoryIndex);
                categoryText.setText(formatCategory(categoryIndex));
            } else if (id == R.id.sbKwisWoorden) {
                wordCount = progressToWordCount(wordCountSeekBar.getProgress());
                wordCountText.setText(formatWordCount(wordCount));
            } else if (id == R.id.sbKwisSeconden) {
                secondsMillis = progressToMillis(secondsSeekBar.getProgress());
                secondsText.setText(formatSeconds(secondsMillis));
            } else {
                // An unknown bar returns here so nothing is saved.
                return;
            }
            saveSettings();
        }

        @Override public void onStartTrackingTouch(SeekBar arg0) { }

        @Override public void onStopTrackingTouch(SeekBar seekBar) { }
    };

    private CompoundButton.OnCheckedChangeListener checkedListener = new CompoundButton.OnCheckedChangeListener() {
        // Keeps at least one source checked. Example: bookmarks on, all words off, user unchecks
        // bookmarks → both would be off, so all words is set back on; the nested callback from
        // that setChecked returns early on the updating guard, and saveSettings runs once.
        @Override public void onCheckedChanged(CompoundButton cb, boolean checked) {
            final int id = cb.getId();
            if (id == R.id.cbKwisBladwijzers) {
                // Ignore programmatic changes
                if (updating) return;
                bookmarksEnabled = checked;
                updating = true;
                // Ensure at least one is enabled
                if (!bookmarksEnabled && !allWordsEnabled) {
                    allWordsEnabled = true;
                    allWordsCheckBox.setChecked(allWordsEnabled);
                }
                updating = false;
            } else if (id == R.id.cbkwisAlleWoorden) {
                if (updating) return;
                allWordsEnabled = checked;
                updating = true;
                // Ensure at least one is enabled
                if (!bookmarksEnabled && !allWordsEnabled) {
                    bookmarksEnabled = true;
                    bookmarksCheckBox.setChecked(bookmarksEnabled);
                }
                updating = false;
            } else {
                return;
            }
            saveSettings();
        }
    };

    public KwisFragment() {
        // Required empty public constructor
    }

    // Conversions between seek bar progress and setting values
    private int progressToMillis(int progress) { return 500 + progress * 500; }
    private int progressToWordCount(int progress) { return 10 + progress * 5; }
    /**
     * Integer division rounds down, so 23 words gives progress 2 and the bar shows the 20-word
     * position.
     */
    private int wordCountToProgress(int w)        { return (w - 10) / 5; }
    private int millisToProgress(int ms)       { return (ms - 500) / 500; }

    private String formatWordCount(int wordCount) {
        return  wordCount + " " + getString(R.string.kwis_selectie_woorden);
    }

    private String formatSeconds(int sec) {
        // Rounds to one decimal of a second: 1250 ms → round(12.5) = 13 → 1.3.
        final double secs = Math.round(sec / 1000.0 * 10.0) / 10.0;
        return secs + " " + getString(R.string.kwis_selectie_tijd);
    }

    private String formatCategory(int categoryIndex) {
        switch (categoryIndex) {
            // Any index outside 0 to 4 falls to the default and is shown as 100% category A.
            case 0: default:
                return "100% " +  getString(R.string.info_categorie_A_kop);
            case 1:
                return "50% " +   getString(R.string.info_categorie_A_kop) + " " + getString(R.string.kwis_selectie_en) +             " 50% " + getString(R.string.info_categorie_B_kop);
            case 2:
                return "100% " +  getString(R.string.info_categorie_B_kop);
            case 3:
                return "50% " +   getString(R.string.info_categorie_B_kop) + " " + getString(R.string.kwis_selectie_en) +             " 50% " + getString(R.string.info_categorie_C_kop);
            case 4:
                return "100% " +  getString(R.string.info_categorie_C_kop);
        }
    }

    /**
     * Result of the break dialog. The refresh flag is cleared first for every choice, even when no
     * listener is attached and nothing else happens.
     */
    public void onChoice(int choice) {
        viewModel.setKwisRefresh(false);
        switch (choice) {
            case 0:
                // Without a listener the action cannot be sent, so the method returns before
                // reporting anything.
                if (listener == null) return;
                listener.onAction(0, 5);
                break;
            case 1:
                if (listener == null) return;
                // The quiz is stopped: it is no longer pending, so it is neither offered again
                // nor continued by the result screen's retry.
                viewModel.setKwisPending(false);
                listener.onAction(0, 9);
                break;
            default:
                // do nothing
                break;
        }
    }

    private void showBreakDialog() {
        FragmentManager fm = getParentFragmentManager();
        QuizBreakDialog dialog = QuizBreakDialog.newInstance(getString(R.string.kwis_afbreken_intro));
        // Makes this fragment the dialog's target, with request code 300, and the tag names the
        // dialog in the parent fragment manager.
        dialog.setTargetFragment(this, 300);
        dialog.show(fm, "kwisafbrekendialoog");
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement KwisListener fails here at once, instead of failing later
        // at a listener call.
        if (context instanceof KwisListener) {
            listener = (KwisListener) context;
        } else {
            throw new RuntimeException(context.toString() + "Test fragment must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // A null token removes every pending startRunnable and tickRunnable post; onResume starts
        // the polling again.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                   ViewGroup container,
                   Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_kwis, container, false);
        // Views are only looked up here; values and listeners are applied in onResume through
        // setupControls.
        bindViews(rootView);
        return rootView;
    }

    private void bindViews(View rootView) {
        frameLayout = rootView.findViewById(R.id.kwis_frame);
        introText = rootView.findViewById(R.id.twwKwisIntro);
        bookmarksCheckBox = rootView.findViewById(R.id.cbKwisBladwijzers);
        allWordsCheckBox = rootView.findViewById(R.id.cbkwisAlleWoorden);
        categoryView = rootView.findViewById(R.id.vwKwisWoordCategorien);
        categoryText = rootView.findViewById(R.id.twwKwisCategorieSelectie);
        categorySeekBar = rootView.findViewById(R.id.sbKwisCategorieSelectie);
        wordCountText = rootView.findViewById(R.id.twwKwisAantalWoorden);
        wordCountSeekBar = rootView.findViewById(R.id.sbKwisWoorden);
        secondsText = rootView.findViewById(R.id.twwKwisSecondenWachttijd);
        secondsSeekBar = rootView.findViewById(R.id.sbKwisSeconden);
        startButton = rootView.findViewById(R.id.mbKwisStart);
    }

    @Override
    public void onDestroy() { super.onDestroy(); }

    @Override
    public void onResume() {
        super.onResume();

        viewModel = new ViewModelProvider(requireActivity()).get(QuizViewModel.class);

        // Initialize local fields from saved ViewModel (if available)
        if (viewModel != null) {
            bookmarksEnabled = viewModel.getBookmarksEnabled();
            allWordsEnabled = viewModel.getAllWordsEnabled();
            // The view model's difficulty is the category index 0 to 4 used by the category seek
            // bar.
            categoryIndex = viewModel.getDifficulty();
            wordCount = viewModel.getWordCount();
            secondsMillis = viewModel.getSecondsMillis();
            resumePending = viewModel.isKwisRefresh();
        }

        // Must follow the field copy above, since setupControls shows the values now held in the
        // fields.
        setupControls();

        // startTicker checks both flags again and waits another second while either is still set.
        // The wait is posted on the field handler, so onPause cancels it.
        if (BookmarkList.loading || AppFlags.busy) {
            handler.postDelayed(startRunnable, 1000);
        } else {
            startTicker();
        }

        if (resumePending) {
            resumePending = false;
            viewModel.setKwisRefresh(false); // prevent re-prompt later

            // A question index of -1 is taken as no quiz in progress, so the pending flag is
            // dropped without asking the user.
            if (viewModel.getQuestionIndex() == -1) {
                viewModel.setKwisPending(false);
            } else {
                showBreakDialog();
            }
        }
    }

    /**
     * Waits in 1 s steps while either flag is set. Once both are clear it starts a new word loader
     * and begins the 20 ms polling of checkBookmarksReady.
     */
    private void startTicker() {
        if (BookmarkList.loading || AppFlags.busy) {
            handler.postDelayed(startRunnable, 1000);
            return;
        }
        wordLoader = new FlagGatedTask();
        wordLoader.start();
        handler.postDelayed(tickRunnable, 20);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Writes all five settings together, then reports action 2 to the host. The listener must be
     * attached, so this is valid only between onAttach and onDetach.
     */
    public void saveSettings() {
        viewModel.setBookmarksEnabled(bookmarksEnabled);
        viewModel.setAllWordsEnabled(allWordsEnabled);
        viewModel.setDifficulty(categoryIndex);
        viewModel.setWordCount(wordCount);
        viewModel.setSecondsMillis(secondsMillis);
        listener.onAction(0, 2);
    }

    private void setupControls() {
        // Boxes are set before their listener is attached, so on the first resume these calls
        // cause no save.
        bookmarksCheckBox.setChecked(bookmarksEnabled);
        allWordsCheckBox.setChecked(allWordsEnabled);

        refreshBookmarkChoice();

        bookmarksCheckBox.setOnCheckedChangeListener(checkedListener);
        allWordsCheckBox.setOnCheckedChangeListener(checkedListener);

        categoryView.showCategory(categoryIndex);
        categoryText.setText(formatCategory(categoryIndex));
        // Progress is set before the listener is attached on the first resume, so restoring the
        // value does not save it again.
        categorySeekBar.setProgress(categoryIndex);
        categorySeekBar.setOnSeekBarChangeListener(seekBarListener);

        wordCountText.setText(formatWordCount(wordCount));
        wordCountSeekBar.setProgress(wordCountToProgress(wordCount));
        wordCountSeekBar.setOnSeekBarChangeListener(seekBarListener);

        secondsText.setText(formatSeconds(secondsMillis));
        secondsSeekBar.setProgress(millisToProgress(secondsMillis));
        secondsSeekBar.setOnSeekBarChangeListener(seekBarListener);

        startButton.setOnClickListener(startClickListener);
    }

    private void checkBookmarksReady() {
        // The ready flag is reset after handling, so each ready signal refreshes the choice and
        // saves only once.
        if (BookmarkList.ready) {
            refreshBookmarkChoice();
            saveSettings();
            BookmarkList.resetReadyFlag();
        }
    }

    // Enables the bookmark choice only when there are at least 20 bookmarks
    private void refreshBookmarkChoice() {
        // Guards the setChecked calls below, so checkedListener ignores them instead of applying
        // its at-least-one rule and saving.
        updating = true;
        if (BookmarkList.size() >= 20) {
            // Restore from the view model if available
            if (viewModel != null) {
                // With enough bookmarks, the stored choices replace the local fields, discarding
                // any unsaved local values.
                bookmarksEnabled = viewModel.getBookmarksEnabled();
                allWordsEnabled = viewModel.getAllWordsEnabled();
            }
            bookmarksCheckBox.setEnabled(true);
            bookmarksCheckBox.setText(getString(R.string.kwis_keuze_bladwijzers));
            bookmarksCheckBox.setChecked(bookmarksEnabled);
            allWordsCheckBox.setEnabled(true);
            allWordsCheckBox.setChecked(allWordsEnabled);
        } else {
            // Not enough bookmarks -> force Bookmarks OFF + All Words ON
            if (bookmarksEnabled) {
                bookmarksEnabled = false;
                bookmarksCheckBox.setChecked(false);

                // Bookmarks was ON and All Words OFF -> enable All Words
                if (!allWordsEnabled) {
                    allWordsEnabled = true;
                    allWordsCheckBox.setChecked(true);
                }
            }
            String s = requireContext().getResources().getString(R.string.kwis_keuze_bladwijzers_minder_dan);
            // The disabled label is built from three strings around the fixed threshold of 20.
            s = s + " " + 20 + " " + requireContext().getResources().getString(R.string.kwis_keuze_bladwijzers) + ". " + requireContext().getResources().getString(R.string.kwis_keuze_bladwijzers_niet_beschikbaar);
            bookmarksCheckBox.setText(s);
            bookmarksCheckBox.setEnabled(false);
            allWordsCheckBox.setEnabled(false);
        }
        updating = false;
    }

}
