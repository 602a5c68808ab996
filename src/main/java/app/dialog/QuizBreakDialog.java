/*
 * Dialog that asks whether to break off the quiz. onCreateView reads the answered and total counts
 * from the activity's QuizViewModel and clears its dialog-open flag. onViewCreated then uses those
 * counts in the message text. A click on one of the two buttons reports 1 or 0 to the target
 * fragment and closes the dialog.
 */
package app.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;

import eiij.spelling.namespace.gr.R;

import d5.QuizViewModel;

public final class QuizBreakDialog extends DialogFragment implements View.OnClickListener {

    /**
     * Must be implemented by the target fragment. It receives 1 for mbKwisAfbrekenJa and 0 for
     * mbKwisAfbrekenNee.
     */
    public interface ChoiceListener {
        void onChoice(int choice);
    }

    private QuizViewModel viewModel;
    /**
     * Both counts are set in onCreateView and stay 0 when no view model is obtained.
     */
    private int totalWords;
    private int remainingWords;

    MaterialButton yesButton, noButton;

    TextView messageView;

    public QuizBreakDialog() {
    }

    //=============================================================================================
    public static  QuizBreakDialog newInstance(String title) {
        QuizBreakDialog dialog = new QuizBreakDialog();
        Bundle args = new Bundle();
        args.putString("title", title);
        dialog.setArguments(args);
        return dialog;
    }

    //=============================================================================================
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Scoped to the activity, so this reads the same QuizViewModel instance that the
        // activity's other fragments use.
        viewModel = new ViewModelProvider(requireActivity()).get(QuizViewModel.class);
        if (viewModel != null) {
            int answeredCount = viewModel.getCorrectCount() + viewModel.getWrongCount();
            totalWords = viewModel.getQuestions().size();
            // The words not yet answered: 20 total with 7 correct and 3 wrong gives 10.
            remainingWords = totalWords - answeredCount;
            // The dialog-open flag is cleared as soon as the view is built, before the user makes
            // any choice.
            viewModel.setDialogOpen(false);
        }
        return inflater.inflate(R.layout.fragment_dialoog_kwis_afbreken, container);
    }

    //=============================================================================================
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        /*
         * Dialog title
         */
        String title = getArguments().getString("title", "Enter Name");
        // getArguments() must be non-null, as newInstance makes it; a missing title key gives
        // Enter Name.
        getDialog().setTitle(title);

        //---------------------------------------------------------------------
        messageView = view.findViewById(R.id.tvw_dialoog_kwis_afbreken);
        // Relies on onCreateView having set the counts. With 10 left of 20, the text is the intro,
        // a newline, then 10, the kwis_afbreken_van string, 20 and the closing string, separated
        // by spaces.
        StringBuilder message = new StringBuilder(getResources().getString(R.string.kwis_afbreken_intro))
                .append("\n")
                .append(remainingWords)
                .append(" ")
                .append(getResources().getString(R.string.kwis_afbreken_van))
                .append(" ")
                .append(totalWords)
                .append(" ")
                .append(getResources().getString(R.string.kwis_afbreken_woorden_te_gaan));
        messageView.setText(message.toString());

        //---------------------------------------------------------------------
        yesButton = view.findViewById(R.id.mbKwisAfbrekenJa);
        yesButton.setOnClickListener(this);
        noButton = view.findViewById(R.id.mbKwisAfbrekenNee);
        noButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The 0 here is never reported as is, since each case below either sets choice or returns.
        int choice = 0;
        // Clicks from any other view return without reporting a choice or running dismiss().
        switch (v.getId()) {
            case R.id.mbKwisAfbrekenJa:
                choice = 1;
                break;
            case R.id.mbKwisAfbrekenNee:
                choice = 0;
                break;
            default:
                return;
        }
        reportChoice(choice);
    }

    //=============================================================================================
    public void reportChoice(int choice) {
        // Report the choice back and close the dialog
        ChoiceListener listener = (ChoiceListener) getTargetFragment();
        // The cast above throws ClassCastException unless getTargetFragment() implements ChoiceListener, and the
        // listener is told before dismiss() runs.
        listener.onChoice(choice);
        this.dismiss();
    }
}
