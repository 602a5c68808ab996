/*
 * Shows the words found in a text and lets the user search it and limit the list. A submitted
 * query or a change of the check box starts a DelayedLauncher, then pollTask checks every 20 ms
 * whether EiIjSpelling has finished. Once it has, its entries are copied into items and a fresh
 * WordAdapter is bound. The filter flag and search text are mirrored into the activity-scoped
 * QuizViewModel and the host is told through OnTekstActionListener. Tapping a row opens a
 * WordClickDialog, whose choice returns through onChoice.
 */
package eiij.spelling.namespace.gr;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.WordClickDialog;
import model.WordEntry;
import app.sound.DelayedLauncher;
import app.sound.TargetDispatcher;
import app.spelling.EiIjSpelling;
import app.spelling.WordSearch;
import e5.TextFormatter;
import d5.OnItemClickListener;
import d5.QuizViewModel;
import d5.RecyclerTouchListener;
import d5.WoordenItemListener;
import ui.WordAdapter;

import java.util.ArrayList;

public class TekstFragment extends Fragment implements WordClickDialog.WordClickListener {
    private OnTekstActionListener listener;
    private WordAdapter adapter;
    private FrameLayout frame;
    private CheckBox allWordsCheckBox;
    private TextView formattedInput;
    private TextView statusText;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SearchView searchView;
    private QuizViewModel viewModel;
    private String query;
    private int position = -1;
    private boolean allWords = true;
    private String selectionText = "";
    /**
     * Copy of EiIjSpelling.entries that backs the adapter; row clicks cast its elements to
     * WordEntry.
     */
    private ArrayList items = new ArrayList();
    private String formattedText = "";
    private WordEntry selectedWord;
    private int selectedIndex = -1;
    private Handler handler = new Handler();
    private TargetDispatcher bookmarkToggle;
    private DelayedLauncher searchTask;
    // polls for new search results every 20 ms
    private Runnable pollTask = new Runnable() {
        // Re-posts itself on every run, even after results have arrived. The loop ends only when
        // the handler's callbacks are removed in onPause.
        public void run() {
            onSelectionChanged();
            handler.postDelayed(pollTask, 20);
        }
    };
    private CompoundButton.OnCheckedChangeListener allWordsListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton cb, boolean isChecked) {
            // Only the all-words box changes the filter and starts a search, but saveState below
            // runs for any box that uses this listener.
            if(cb.getId() == R.id.cbTekstAlleWoorden) {
                allWords = isChecked;
                runSearch();
            }
            saveState();
        }
    };

    /**
     * Does nothing while WordSearch.loading is set. Otherwise it replaces searchTask, passing the
     * inverse of allWords, and starts the 20 ms poll that waits for the result.
     */
    private void runSearch() {
        if(!WordSearch.loading) {
            searchTask = new DelayedLauncher(query, !allWords);
            searchTask.schedule();
            handler.postDelayed(pollTask, 20);
        }
    }

    private void loadSelection() {
        // Clearing first makes items an exact copy of the latest entries, with nothing left from
        // an earlier search.
        items.clear();
        items.addAll(EiIjSpelling.entries);
        if(items.size() == 0) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(getResources().getString(R.string.tekst_melding_lege_selectie));
        } else {
            statusText.setVisibility(View.GONE);
        }
        formattedText = EiIjSpelling.output.toString();
        selectionText = EiIjSpelling.normalized.toString();
        // Runs before resetResults, so the view model already holds the new selection text when
        // the list is rebuilt.
        saveState();
        resetResults();
    }

    /**
     * Mirrors the filter and search text into the shared QuizViewModel and notifies the host with
     * action 2, 2. This needs a non-null listener, and onDetach sets it to null.
     */
    private void saveState() {
        viewModel.setShowAllWords(allWords);
        viewModel.setCleanInput(selectionText);
        listener.onAction(2, 2);
    }

    private void hideKeyboard() {
        // Uses the search box's window token, so it needs an attached context and a created view.
        InputMethodManager ime = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        ime.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }

    private void onSelectionChanged() {
        // Loads before resetting the flag, so the next 20 ms poll finds done cleared and does not
        // rebuild the list again.
        if (EiIjSpelling.done) {
            loadSelection();
            EiIjSpelling.resetDone();
        }
    }

    private void resetResults() {
        // Builds a new adapter each time instead of updating the old one. The scroll position
        // comes from the value onScrolled stores in the view model.
        adapter = new WordAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);
        layoutManager.scrollToPosition(viewModel.getScrollPosition());
        formattedInput.setText(TextFormatter.format(formattedText));
        // Empties the search box without submitting it, so no new search starts.
        searchView.setQuery("", false);
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnTekstActionListener. Any other host makes attaching
        // fail with a RuntimeException.
        if (context instanceof OnTekstActionListener) {
            this.listener = (OnTekstActionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " Text fragment must implement OnFragmentInteractionListener");
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so this state is shared with other fragments that ask
        // requireActivity for QuizViewModel.
        viewModel = new ViewModelProvider(requireActivity()).get(QuizViewModel.class);
        // retrieve the search text
        if(savedInstanceState != null) {
            // This value is short-lived: onResume replaces query with the view model's clean
            // input.
            query = savedInstanceState.getString("search");
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_tekst, container, false);
        frame = v.findViewById(R.id.tekstFrame);
        allWordsCheckBox = v.findViewById(R.id.cbTekstAlleWoorden);
        formattedInput = v.findViewById(R.id.tvwTekstOpgemaakteInvoer);
        statusText = v.findViewById(R.id.tvwTekstLijstStatus);
        recyclerView = v.findViewById(R.id.rvTekst);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The dialog itself takes its word from WordAdapter.words in selectWord, not from
                // items.
                selectedWord = (WordEntry)TekstFragment.this.items.get(position);
                viewModel.setSelectedPosition(position);
                selectWord(position);
            }
        }));
        // Casts the context, so this fragment only works inside MainActivity.
        recyclerView.addItemDecoration(new WoordenItemListener((MainActivity)getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int state) {
                super.onScrollStateChanged(rv, state);
                hideKeyboard();
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // Stores the first visible row so resetResults can scroll back to it after the
                // list is rebuilt.
                int position = layoutManager.findFirstVisibleItemPosition();
                viewModel.setScrollPosition(position);
            }
        });
        searchView = v.findViewById(R.id.svTekst);
        searchView.setQueryHint(getResources().getString(R.string.tekst_invoer_hint));

        return v;
    }

    public void onDestroy() {
        super.onDestroy();
    }

    public void onDetach() {
        super.onDetach();

        listener = null;
    }

    public void onPause() {
        if(!searchView.isIconified()) {
            // hide the keyboard when leaving the fragment
            hideKeyboard();
        }

        // stop the refresh loop
        handler.removeCallbacksAndMessages(null);

        // listener is still set here because onDetach runs later in the lifecycle.
        saveState();
        super.onPause();
    }

    public void onResume() {
        super.onResume();

        // viewModel is assigned in onCreate, so this is normally true and the saved filter and
        // text win over the bundle.
        if(viewModel != null) {
            allWords = viewModel.getShowAllWords();
            selectionText = viewModel.getCleanInput();
            query = selectionText;
        }

        // The box is checked before its listener is attached, so restoring its state does not
        // start a search or call saveState.
        allWordsCheckBox.setChecked(allWords);
        allWordsCheckBox.setOnCheckedChangeListener(allWordsListener);

        searchView.setIconified(false);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String text) { return false; }

            @Override
            public boolean onQueryTextSubmit(String text) {
                // store the entered text, save the state and run a new search
                query = text;
                viewModel.setCleanInput(query);
                saveState();
                runSearch();
                // Returning false lets SearchView carry out its own default submit handling.
                return false;
            }
        });

        searchView.clearFocus();
        // The box is emptied, but runSearch still uses query, which was just set from the view
        // model's clean input.
        searchView.setQuery("", false);
        runSearch();

        // Posted on the field handler, so onPause cancels this delayed keyboard hide before the
        // fragment can be detached.
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        hideKeyboard();
                    }
                }, 200);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Reads the current box text so onCreate can read it back from the bundle.
        query = searchView.getQuery().toString();
        outState.putString("search", query);
    }

    public void selectWord(int position) {
        selectedIndex = position;
        // The view model holds the selected word for the dialog and later for onChoice; mode 2 is
        // set before the dialog opens.
        viewModel.setSelectedWord(WordAdapter.words.get(position));
        viewModel.setSelectedPosition(position);
        viewModel.setMode(2);
        WordClickDialog woordDialoog = WordClickDialog.newInstance(viewModel.getSelectedWord().word);
        // Makes this fragment the dialog's target, with request code 300, so its choice comes back
        // to onChoice.
        woordDialoog.setTargetFragment(TekstFragment.this, 300);
        woordDialoog.show(getParentFragmentManager(), "woordenklikdialoog");
    }

    @Override
    public void onChoice(int choice) {
        // Choice 4 is passed to the host as action 1, 8, and choice 5 toggles the bookmark. Any
        // other value is ignored.
        switch (choice) {
            case 4:
                listener.onAction(1, 8);
                break;
            case 5:
                // A new WordEntry holding only the id and the flipped bookmark flag is handed to
                // the dispatcher; the selected word itself is left unchanged.
                WordEntry cloned = new WordEntry();
                cloned.id = viewModel.getSelectedWord().id;
                cloned.setBookmarked(!viewModel.getSelectedWord().isBookmarked());
                bookmarkToggle = new TargetDispatcher(cloned);
                bookmarkToggle.dispatch();
                break;
        }
    }

    /**
     * Callback to the hosting activity with an action code and an argument, as used by saveState
     * and onChoice.
     */
    public interface OnTekstActionListener {
        void onAction(int action, int arg);
    }
}
