/*
 * Shows the words found by a background search as a scrolling list that the user filters with a
 * query and two check boxes for matching at the start or the end. loadWords starts a
 * StringFlagsDispatcher with the query and both flags, then a handler polls every 20 ms until
 * WordSearch.ready is set, when setupList copies WordSearch.results into the list and rebuilds the
 * adapter. Filter flags, query, scroll position and selection live in the activity's
 * QuizViewModel, written by saveViewState and read back in onResume. Tapping a word opens
 * WordClickDialog, whose choice comes back through onChoice.
 */
package eiij.spelling.namespace.gr;

import model.WordEntry;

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
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.spelling.WordSearch;

import app.sound.StringFlagsDispatcher;
import app.sound.TargetDispatcher;

import d5.OnItemClickListener;
import d5.QuizViewModel;
import d5.RecyclerTouchListener;
import d5.WoordenAdapter;
import d5.WoordenItemListener;

import java.util.ArrayList;

import app.dialog.WordClickDialog;

/**
 * The hosting activity must implement OnWoordenActionListener; onAttach throws otherwise, and
 * every saveViewState call and choice 4 report to it.
 */
public class WoordenFragment extends Fragment implements WordClickDialog.WordClickListener {

    // referenties naar UI-elementen in fragment_woorden
    private CheckBox begintMetCheckBox;
    private CheckBox eindigtOpCheckBox;
    private TextView statusText;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SearchView searchView;
    private FrameLayout wordenFrame;
    private QuizViewModel viewModel;
    private String searchQuery;

    private StringFlagsDispatcher loader;
    private TargetDispatcher bookmarkToggle;
    /**
     * Created without a looper argument, so posted tasks run on the thread that constructs the
     * fragment, and setupList touches views from those tasks.
     */
    private Handler handler = new Handler();
    // controleert periodiek of de zoekresultaten klaar zijn
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            reloadFromRepository();
            handler.postDelayed(refreshTask, 20);
        }
    };

    public interface OnWoordenActionListener {
        void onAction(int quizTab, int action);
    }

    /**
     * Set in onAttach and cleared in onDetach; saveViewState calls it without a null check, so it
     * must not run while detached.
     */
    private WoordenFragment.OnWoordenActionListener actionListener;

    private WoordenAdapter adapter;
    private boolean begintMet;
    private boolean eindigtOp;

    private WordEntry selectedWoord;

    /**
     * Stays -1 until a word is tapped; showWoordDialog then sets it to the tapped position.
     */
    private int selectedIndex = -1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof WoordenFragment.OnWoordenActionListener) {
            actionListener = (WoordenFragment.OnWoordenActionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " Words fragment must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view model keeps the check box states, the query and the selection, and onResume reads
        // them back from it.
        viewModel = new ViewModelProvider(requireActivity()).get(QuizViewModel.class);
        if (savedInstanceState != null) {
            // Same key that onSaveInstanceState writes.
            searchQuery = savedInstanceState.getString("search");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final View v = inflater.inflate(R.layout.fragment_woorden, container, false);
        wordenFrame = v.findViewById(R.id.woordenFrame);
        // referenties naar UI-elementen
        begintMetCheckBox = v.findViewById(R.id.cbWoordenBegintMet);
        eindigtOpCheckBox = v.findViewById(R.id.cbWoordenEindigtOp);
        statusText = v.findViewById(R.id.tvwWoordenLijstStatus);
        recyclerView = v.findViewById(R.id.rvWoorden);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView,
                new OnItemClickListener() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // The adapter position indexes woorden here and WoordenAdapter.items in
                        // showWoordDialog, so both lists must hold the same order.
                        selectedWoord = woorden.get(position);
                        viewModel.setSelectedPosition(position);
                        showWoordDialog(position);
                    }
                }));
        recyclerView.addItemDecoration(new WoordenItemListener((MainActivity) getContext()));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll state change hides the soft keyboard so it does not cover the list
                // while browsing.
                hideKeyboardInput();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisIndex = layoutManager.findFirstVisibleItemPosition();
                // Saved so updateAdapter can scroll back to this row after the adapter is replaced
                // on each reload.
                viewModel.setFirstVisible(firstVisIndex);
            }
        });

        searchView = v.findViewById(R.id.svWoorden);

        searchView.setQueryHint(getResources().getString(R.string.woorden_hint_zoekbalk));

        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        actionListener = null;
    }


    @Override
    public void onPause() {
        viewModel.setSearchWords(searchQuery);
        if (!searchView.isIconified()) {
            hideKeyboardInput();
        }
        // Removes the polling task and any pending retry of loadWords, so no results are applied
        // while paused.
        handler.removeCallbacksAndMessages(null);
        saveViewState();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewModel != null) {
            // Overwrites the fields from the view model, including any query restored from the
            // bundle in onCreate.
            begintMet = viewModel.getSearchStartsWith();
            eindigtOp = viewModel.getSearchEndsWith();
            searchQuery = viewModel.getSearchWords();
        }
        // Each box is checked before its listener is attached, so on a freshly inflated view
        // restoring the state does not start an extra search.
        begintMetCheckBox.setChecked(begintMet);
        begintMetCheckBox.setOnCheckedChangeListener(checkChangeListener);
        eindigtOpCheckBox.setChecked(eindigtOp);
        eindigtOpCheckBox.setOnCheckedChangeListener(checkChangeListener);

        // zet de zoekopdracht terug of maak de zoekbalk leeg
        if (searchQuery.length() > 0) {
            searchView.clearFocus();
            searchView.setIconified(false);
            hideKeyboardInput();
            searchView.setQuery(searchQuery, false);
        } else {
            if (searchView.getQuery().length() > 0) {
                searchView.clearFocus();
                searchView.setIconified(false);
                searchView.setQuery("", false);
            }
        }
        // Starts a search on every resume, even with an empty query, so the list is always
        // refilled.
        loadWords();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Takes the text currently in the box, which may include typed but unsubmitted characters.
        searchQuery = searchView.getQuery().toString();
        outState.putString("search", searchQuery);
    }


/*
 /------------------------------------------------
 |
 | HULPFUNCTIES
 |
 \------------------------------------------------
 */

    private void setupList() {
        // Results are copied into a new list before the shared list is refilled, so woorden holds
        // its own snapshot of WordSearch.results.
        ArrayList<WordEntry> safeCopy = new ArrayList<WordEntry>();
        ArrayList<WordEntry> srcWoorden;

        srcWoorden = WordSearch.results;

        woorden.clear();

        for (WordEntry word : srcWoorden) {
            safeCopy.add(word);
        }

        woorden.addAll(safeCopy);

        // An empty result shows a message instead of a blank list.
        if (woorden.size() == 0) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(getResources().getString(R.string.woorden_melding_lege_selectie));
        } else {
            statusText.setVisibility(View.GONE);
        }

        updateAdapter();

        // Registered again on every result set; only submitting searches, since onQueryTextChange
        // ignores typed text.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            public boolean onQueryTextSubmit(String query) {
                searchQuery = query;
                viewModel.setSearchWords(searchQuery);
                saveViewState();
                loadWords();
                // Returning false leaves the SearchView's own submit handling in place.
                return false;
            }

            public boolean onQueryTextChange(String arg0) {
                return false;
            }

        });
    }

    private void loadWords() {
        // alleen zoeken als er geen zoekopdracht loopt
        if (WordSearch.loading == false) {
            loader = new StringFlagsDispatcher(searchQuery, begintMet, eindigtOp);
            loader.dispatch();
            handler.postDelayed(refreshTask, 20);
        } else {
            // Tried again once the running search is done, so the list follows the latest query
            // and boxes.
            handler.postDelayed(new Runnable() {
                public void run() {
                    loadWords();
                }
            }, 20);
        }
    }

    private void saveViewState() {
        viewModel.setSearchStartsWith(begintMet);
        viewModel.setSearchEndsWith(eindigtOp);
        viewModel.setSearchWords(searchQuery);
        actionListener.onAction(1, 2);
    }

    // verberg het soft keyboard van de zoekbalk
    private void hideKeyboardInput() {
        InputMethodManager keyboardCtrl = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboardCtrl.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
    }

    private void reloadFromRepository() {
        // Clearing the flag after one setupList means later 20 ms ticks do nothing until another
        // search sets it again.
        if(WordSearch.ready) {
            setupList();
            WordSearch.resetReadyFlag();
        }
    }

    private void updateAdapter() {
        // A new adapter is made on each reload, which resets the scroll, so the next line restores
        // the position kept in the view model.
        adapter = new WoordenAdapter(getContext(), woorden);
        recyclerView.setAdapter(adapter);
        layoutManager.scrollToPosition(viewModel.getFirstVisible());
    }

/*
 /------------------------------------------------
 |
 | EVENTHANDLERS
 |
 \------------------------------------------------
 */

    private CompoundButton.OnCheckedChangeListener checkChangeListener = new CompoundButton.OnCheckedChangeListener() {
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A change to either box updates its flag and starts a search with the new
            // combination; for example, ticking the ends-with box with query "ij" searches "ij"
            // with eindigtOp true and begintMet unchanged.
            if (buttonView.getId() == R.id.cbWoordenBegintMet) {
                WoordenFragment.this.begintMet = isChecked;
                loadWords();
            } else if (buttonView.getId() == R.id.cbWoordenEindigtOp) {
                WoordenFragment.this.eindigtOp = isChecked;
                loadWords();
            }
            // Runs for any box, so the view model and host see the new flag.
            saveViewState();
        }
    };


    public void showWoordDialog(int position) {
        viewModel.setSearchWords(searchQuery);
        selectedIndex = position;
        viewModel.setSelectedWord(WoordenAdapter.items.get(position));
        viewModel.setSelectedPosition(selectedIndex);
        final String selected = viewModel.getSelectedWord().word;
        // Stored in the view model before the dialog opens, together with the selected word and
        // position.
        final int mode = 1;
        final String tag = "woordenklikdialoog";
        viewModel.setMode(mode);

        FragmentManager fm = getParentFragmentManager();
        WordClickDialog woordDialoog = WordClickDialog.newInstance(selected);
        // Makes this fragment the dialog's target, with request code 300, so the dialog can
        // deliver its choice to onChoice.
        woordDialoog.setTargetFragment(WoordenFragment.this, 300);
        woordDialoog.show(fm, tag);
    }

    @Override
    public void onChoice(int choice) {
        // Choice 5 flips the word's bookmark. The dispatched copy carries only the id and the
        // inverted bookmark.
        if (choice == 5) {
            // nieuw woordobject met omgekeerde alternatief-vlag
            WordEntry selectedCopy = new WordEntry();
            selectedCopy.id = viewModel.getSelectedWord().id;
            selectedCopy.setBookmarked(!viewModel.getSelectedWord().isBookmarked());
            bookmarkToggle = new TargetDispatcher(selectedCopy);
            bookmarkToggle.dispatch();

            // werk de vlag bij in de lijst en koppel de adapter opnieuw
            int size = woorden.size();
            // Only a non-empty list is searched and redrawn; with an empty list the dispatch still
            // happens.
            if (size > 0) {
                for (int i = 0; i < size; i++) {
                    // Matches on id, and only the first matching entry is updated.
                    if (woorden.get(i).id == selectedCopy.id) {
                        woorden.get(i).setBookmarked(selectedCopy.isBookmarked());
                        break;
                    }
                }
                updateAdapter();
            }
        } else if (choice == 4) {
            // naar quiz
            actionListener.onAction(1, 8);
        }


    }


    /**
     * Backing list handed to each new WoordenAdapter; setupList clears and refills this same
     * object.
     */
    private ArrayList<WordEntry> woorden = new ArrayList<WordEntry>();

}
