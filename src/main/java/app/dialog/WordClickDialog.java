/*
 * Shows details of the word selected in the activity's QuizViewModel. onCreateView takes that
 * word, and onViewCreated binds the views and fills them from it: headword, explanation, an
 * optional alternative section, a category text and the bookmark state. The dialog changes nothing
 * itself. Its three buttons only report codes 5, 4 or 6 to the target fragment, and then it
 * dismisses.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;

import eiij.spelling.namespace.gr.R;
import eiij.spelling.namespace.gr.ui.EiIjBladwijzerImageButton;
import eiij.spelling.namespace.gr.ui.EiIjWoordAlternatiefImageButton;
import eiij.spelling.namespace.gr.ui.EiIjWoordCategorieView;

import model.WordEntry;

import d5.QuizViewModel;

/**
 * This dialog is displayed when we need to show some information about a word selected by the user.
 *
 */
public class WordClickDialog extends DialogFragment implements View.OnClickListener
{
    // Interface used to pass back the user choice to the caller.
    public interface WordClickListener {
        /**
         * Receives 5 for the bookmark toggle, 4 for show-meaning and 6 for close; onClick sends no
         * other value.
         */
        void onChoice(int newValue);
    }

    private QuizViewModel viewModel;

    private RelativeLayout
            rootLayout,
            altSection;
    private TextView
            headwordView,
            descriptionView,
            altNameView,
            altDescriptionView,
            altExplanationView,
            categoryText,
            bookmarkText,
            meaningIntroView;
    private MaterialButton
            bookmarkToggleButton,
            showMeaningButton,
            closeButton;
    private EiIjWoordAlternatiefImageButton altButton;
    private EiIjWoordCategorieView categoryView;
    private EiIjBladwijzerImageButton bookmarkButton;
    /**
     * Set once in onCreateView and stays null if no view model is obtained; onViewCreated
     * dereferences it without a check.
     */
    private WordEntry wordInfo;

    public WordClickDialog() {
    }

    //=============================================================================================
    public static WordClickDialog newInstance(String title) {
        WordClickDialog dialog = new WordClickDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    //=============================================================================================
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewModel = new ViewModelProvider(requireActivity()).get(QuizViewModel.class);
        if (viewModel != null) {
            // The entry is taken when the view is created, so if the view model later selects
            // another word, an open dialog keeps showing this one.
            wordInfo = viewModel.getSelectedWord();
        }
        return inflater.inflate(R.layout.fragment_dialoog_woorden_klik, container);
    }

    //=============================================================================================
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        /*
         * Dialog title
         */
        String title = getArguments().getString("title", "Enter Name");
        // Requires arguments to have been set; without a title key the text falls back to Enter
        // Name.
        getDialog().setTitle(title);

        /*
         * findViewById
         */
        rootLayout = view.findViewById(R.id.rlWoordenDialoogKlik);
        headwordView = view.findViewById(R.id.tvwDialoogWoordKop);
        descriptionView  = view.findViewById(R.id.tvwDialoogWoordOmschrijving);

        altSection = view.findViewById(R.id.rlDialoogWoordKlikRegelAlternatiefSectie);
        altButton = view.findViewById(R.id.imbWoordRegelAlternatief);
        altExplanationView = view.findViewById(R.id.tvwDialoogWoordAlternatiefUitleg);
        altNameView = view.findViewById(R.id.tvwDialoogWoordAltNaam);
        altDescriptionView = view.findViewById(R.id.tvwDialoogWoordAltOms);

        categoryView = view.findViewById(R.id.vwDialoogWoordCategorie);
        categoryText = view.findViewById(R.id.tvwDialoogWoordCategorieUitleg);

        bookmarkButton = view.findViewById(R.id.imbDialoogWoordBladwijzer);
        bookmarkText = view.findViewById(R.id.tvwDialoogWoordBladwijzerUitleg);
        bookmarkToggleButton = view.findViewById(R.id.mbDialoogWoordBladwijzerKeuze);
        // Only the three MaterialButtons get this listener; altButton, categoryView and
        // bookmarkButton only display state.
        bookmarkToggleButton.setOnClickListener(this);

        meaningIntroView = view.findViewById(R.id.tvwDialoogWoordBetekenisIntro);
        showMeaningButton = view.findViewById(R.id.mbDialoogWoordToonBetekenis);
        showMeaningButton.setOnClickListener(this);

        closeButton = view.findViewById(R.id.mbDialoogWoordSluiten);
        closeButton.setOnClickListener(this);

        //---------------------------------------------------------------------
        // Set word info
        headwordView.setText(wordInfo.word);
        // The main description uses formatExplanation(1, true), while the alternative section
        // below uses 3. A null wordInfo throws on the line above.
        descriptionView.setText(wordInfo.formatExplanation(1, true));

        // Without an alternative word the whole section is GONE, taking no layout space, and its
        // text views are left unset.
        if (wordInfo.hasAltWord) {
            altNameView.setText(wordInfo.altWord);
            altDescriptionView.setText(wordInfo.formatExplanation(3, true));
            altButton.setAlternatief(true);
            altSection.setVisibility(View.VISIBLE);
        } else {
            altButton.setAlternatief(false);
            altSection.setVisibility(View.GONE);
        }

        categoryView.setCategory(wordInfo.category);
        // Only categories 0, 1 and 2 set a text. Any other value leaves categoryText as inflated,
        // though categoryView still receives the value.
        switch (wordInfo.category) {
            case 0:
                categoryText.setText(getResources().getString(R.string.info_categorie_A_kop));
                break;
            case 1:
                categoryText.setText(getResources().getString(R.string.info_categorie_B_kop));
                break;
            case 2:
                categoryText.setText(getResources().getString(R.string.info_categorie_C_kop));
                break;
        }

        // The two branches swap both the icon and the label of the toggle button. The word is only
        // read here; the click just reports 5 and leaves the change to the listener.
        bookmarkButton.setBladwijzer(wordInfo.isBookmarked());
        if (wordInfo.isBookmarked()) {
            bookmarkText.setText(getResources().getString(R.string.woorden_klik_dialoog_is_wel_bladwijzer));
            bookmarkToggleButton.setIcon(getResources().getDrawable(R.drawable.ic_bookmark_border_black_24dp));
            bookmarkToggleButton.setText(getResources().getString(R.string.woorden_klik_dialoog_knop_wis_bladwijzer));
        }else {
            bookmarkText.setText(getResources().getString(R.string.woorden_klik_dialoog_is_geen_bladwijzer));
            bookmarkToggleButton.setIcon(getResources().getDrawable(R.drawable.ic_bookmark_black_24dp));
            bookmarkToggleButton.setText(getResources().getString(R.string.woorden_klik_dialoog_knop_maak_bladwijzer));
        }
    }

    @Override
    public void onClick(View v) {
        int choice = 0;

        // Ids are compared in order, and a click from any other view returns before reportChoice.
        if (v.getId() == R.id.mbDialoogWoordBladwijzerKeuze) {
            choice = 5;
        } else if (v.getId() == R.id.mbDialoogWoordToonBetekenis) {
            choice = 4;
        } else if (v.getId() == R.id.mbDialoogWoordSluiten) {
            choice = 6;
        } else {
            return;
        }
        reportChoice(choice);
    }

    //=============================================================================================
    public void reportChoice(int choice) {
        // Report back the users choice.
        WordClickListener listener = (WordClickListener) getTargetFragment();
        // The cast above throws ClassCastException unless getTargetFragment() implements WordClickListener, and
        // the listener is told before dismiss() runs.
        listener.onChoice(choice);
        this.dismiss();
    }
}
