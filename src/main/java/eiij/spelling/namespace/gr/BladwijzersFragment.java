/*
 * Lists the bookmarked words and lets the user open a dialog on one of them. onResume shows a
 * waiting message and calls startWaiting, which starts a FlagGatedTask unless BookmarkList.loading
 * is set and then polls every 20 ms; once BookmarkList.ready is set, reloadWords copies
 * BookmarkList.bookmarks into words and rebuilds the adapter. Tapping an item stores the selection
 * in the shared QuizViewModel and opens WordClickDialog, whose answer returns in onChoice. Choice
 * 4 is forwarded to the host, while choice 5 dispatches a toggled bookmark and removes the word
 * from the local list. onPause stops polling and reports category 3, action 2 to the host.
 */
package eiij.spelling.namespace.gr;

import model.WordEntry;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.spelling.BookmarkList;

import app.sound.FlagGatedTask;
import app.sound.TargetDispatcher;

import d5.BookmarkAdapter;
import d5.OnItemClickListener;
import d5.QuizViewModel;
import d5.RecyclerTouchListener;
import d5.WoordenItemListener;

import java.util.ArrayList;

import app.dialog.WordClickDialog;

public class BladwijzersFragment extends Fragment implements WordClickDialog.WordClickListener {

    /**
     * The host receives every action from this fragment; the codes sent here are category 3 with
     * action 2 on pause and action 8 for dialog choice 4.
     */
    public interface BladwijzersListener {
        void onAction(int category, int actionCode);
    }

    private FrameLayout frame;
    private TextView statusText;
    private RecyclerView recyclerView;
    private BookmarkAdapter adapter;
    private LinearLayoutManager layoutManager;

    private WordEntry wordEntry;

    private QuizViewModel viewModel;
    private BladwijzersFragment.BladwijzersListener listener;
    /**
     * Raw list of WordEntry objects, cast on each read; after each reload it holds the same
     * entries as BookmarkList.bookmarks, less any word removed by choice 5.
     */
    private ArrayList words = new ArrayList();

    private int index = -1;
    private int savedFirstItem = 0;
    private int selectedPosition = -1;

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment, so refreshTask and
     * the view changes in reloadWords run on that thread.
     */
    private Handler handler = new Handler();
    private Runnable refreshTask;
    private FlagGatedTask wordLoader;
    private TargetDispatcher bookmarkToggle;


    /**
     * The constructor only builds refreshTask; nothing is posted until startWaiting runs in
     * onResume.
     */
    public BladwijzersFragment() {

        // refreshTask posts itself again every 20 ms, so polling goes on until onPause removes all
        // handler callbacks. Each tick reloads only when BookmarkList.ready is set.
        refreshTask = new Runnable() {

            @Override
            public void run() {
                // Poll until the bookmarks are loaded
                checkAndRefresh();

                handler.postDelayed(refreshTask, 20);
            }
        };

    }

    /**
     * If BookmarkList.loading is already true, no loader is started and polling waits for the
     * running load.
     */
    private void startWaiting() {
        if (! BookmarkList.loading) {
            wordLoader = new FlagGatedTask();
            wordLoader.start();
        }
        // The first check runs 20 ms later, and refreshTask reposts itself from then on.
        handler.postDelayed(refreshTask, 20);
    }

    /**
     * The list is cleared before copying, so every reload replaces local removals with whatever
     * BookmarkList.bookmarks holds at that moment; an empty copy shows the no-words message
     * instead of the list.
     */
    private void reloadWords() {

        words.clear();
        words.addAll(BookmarkList.bookmarks);

        if (words.size() == 0) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(requireContext().getResources().getString(R.string.bladwijzers_geen_woorden));
        }
        else statusText.setVisibility(View.GONE);

        updateAdapter();
    }

    private void notifyParent() {
        int action = 2;
        int category = 3;
        listener.onAction(category, action);
    }

    private void checkAndRefresh() {
        // The ready flag is reset after a reload, so later ticks do nothing until a new load sets
        // it; without the reset the adapter and scroll position would be rebuilt every 20 ms.
        if (BookmarkList.ready) {
            reloadWords();
            BookmarkList.resetReadyFlag();
        }
    }

    private void updateAdapter() {
        // A fresh adapter is built from words each time. The scroll position stored in the view
        // model is then passed to layoutManager.scrollToPosition.
        adapter = new BookmarkAdapter(getContext(), words);
        recyclerView.setAdapter(adapter);

        layoutManager.scrollToPosition(viewModel.getWoordenLijstScrollPositie());
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof BladwijzersFragment.BladwijzersListener) {
            listener = (BladwijzersFragment.BladwijzersListener) context;
        }
        else {
            throw new RuntimeException(
                    context.toString() + " Bookmarks fragment must implement OnFragmentInteractionListener"
            );
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Scoped to the activity, so the selected word, position and scroll position written here
        // are the ones other fragments of that activity read.
        viewModel = new ViewModelProvider(this.requireActivity()).get(QuizViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_bladwijzers, container, false);

        frame = view.findViewById(R.id.bladwijzersFrame);
        statusText = view.findViewById(R.id.tvwBladwijzersLijstStatus);

        recyclerView = view.findViewById(R.id.rvBladwijzers);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnItemTouchListener(
                new RecyclerTouchListener(
                        getContext(),
                        recyclerView,
                        new OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // position is the tapped row's index, which lines up with words
                                // because the adapter was built from that list.
                                wordEntry = (WordEntry) words.get(position);

                                viewModel.setSelectedPosition(position);

                                openWordDialog(position);
                            }
                        }
                )
        );
        // The cast requires the host context to be MainActivity; any other host throws
        // ClassCastException here.
        recyclerView.addItemDecoration(new WoordenItemListener((MainActivity) getContext()));

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener () {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Every scroll stores the value from layoutManager.findFirstVisibleItemPosition() in the view model.
                // updateAdapter reads getWoordenLijstScrollPositie() back after rebuilding the
                // list.
                int vertikaalPositie = layoutManager.findFirstVisibleItemPosition();
                viewModel.setWoordenLijstScrollPositie(vertikaalPositie);
            }
        });

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Copies the stored first-visible position; updateAdapter reads the same value from the
        // view model when it scrolls.
        if (viewModel != null) {
            savedFirstItem = viewModel.getWoordenLijstScrollPositie();
        }

        // Only the text is set here; reloadWords later decides whether the status view stays
        // visible.
        statusText.setText(requireContext().getResources().getString(R.string.bladwijzers_melding_wachten));

        startWaiting();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        // Passing null removes every pending post on this handler, including the self-reposting
        // refreshTask, so polling stops while paused and restarts in the next onResume.
        handler.removeCallbacksAndMessages(null);

        // notifyParent dereferences listener, which onDetach sets to null.
        notifyParent();

        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) { super.onSaveInstanceState(outState); }

    /**
     * Takes the entry from the static BookmarkAdapter.items at the tapped position, stores it and
     * the position as the shared selection, then shows the dialog with that word's text.
     */
    public void openWordDialog(int position) {
        selectedPosition = position;
        viewModel.setSelectedWord(BookmarkAdapter.items.get(position));
        viewModel.setSelectedPosition(position);

        String word = viewModel.getSelectedWord().word;
        viewModel.setMode(3);

        FragmentManager fm = getParentFragmentManager();
        WordClickDialog wordClickDialog = WordClickDialog.newInstance(word);

        // Request code 300 ties the dialog to this fragment as its target, so its answer comes
        // back through onChoice.
        wordClickDialog.setTargetFragment(this, 300);
        wordClickDialog.show(fm, "woordenklikdialoog");
    }

    @Override
    public void onChoice(int choice) {
        int action = 8;
        int category = 3;

        // 5 toggles the bookmark of the selected word and drops it from the list
        switch (choice) {
            case 4:
                listener.onAction(category, action);
                break;
            case 5:
                // The new entry carries only the id and the inverted bookmark flag, and
                // TargetDispatcher receives that entry.
                WordEntry newEntry = new WordEntry();
                newEntry.id = viewModel.getSelectedWord().id;
                newEntry.setBookmarked(!viewModel.getSelectedWord().isBookmarked());

                bookmarkToggle = new TargetDispatcher(newEntry);
                bookmarkToggle.dispatch();

                // Only the first entry whose id matches is removed. For example, ids [4, 9, 12]
                // with newEntry.id 9 removes index 1, leaving [4, 12], and the adapter is then
                // rebuilt.
                int wn = words.size();

                // On an empty list there is nothing to remove, so the adapter is not rebuilt.
                if (wn > 0) {
                    for (int ix = 0; ix < wn; ix++) {
                        WordEntry woord = (WordEntry) words.get(ix);
                        if (woord.id == newEntry.id) {
                            words.remove(ix);
                            break;
                        }

                    }
                    updateAdapter();
                }

                break;
        }

    }
}
