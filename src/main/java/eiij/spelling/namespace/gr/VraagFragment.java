/*
 * Runs a timed two-button quiz over WordEntry questions and keeps its progress in the
 * activity-scoped QuizViewModel so it can be resumed. onResume reads the settings and quiz state
 * back. If no quiz is pending, it dispatches a FlagsDispatcher, and refreshTask polls every 20 ms
 * for WordBank to finish before restartQuiz loads the questions. Each tap goes through
 * checkAnswer, which scores and animates the button and logs wrong answers, then after a delay
 * calls showNextQuestion. After the last question finishQuiz stores the end state and sends action
 * 7, 9 to the host.
 */
package eiij.spelling.namespace.gr;

import model.WordEntry;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.sound.FlagsDispatcher;
import app.spelling.WordBank;
import e5.CategoryLabels;
import d5.QuizViewModel;

import eiij.spelling.namespace.gr.ui.EiIjApplication;
import eiij.spelling.namespace.gr.ui.EiIjWoordCategorieView;

import java.time.LocalTime;
import java.util.ArrayList;

public class VraagFragment extends Fragment {
    private OnQuizActionListener listener;
    /**
     * Asks for a new set of questions with the bookmark, all-words, category and count settings;
     * the result is read from WordBank.questions.
     */
    FlagsDispatcher questionsTask;
    private FrameLayout frame;
    private EiIjWoordCategorieView categoryView;
    private TextView previousScores;
    private TextView greenBar;
    private TextView redBar;
    private LinearLayout wordSection;
    private TextView questionNumber;
    private TextView explanationText;
    private Button leftButton;
    private Button rightButton;
    private TextView clickHintText;
    private RelativeLayout buttonSection;
    private QuizViewModel viewModel;
    private boolean bookmarksEnabled = false;
    private boolean allWordsEnabled = true;
    private int categoryIndex = 0;
    /**
     * Defaults only; onResume replaces these with the view model's settings before any quiz
     * starts.
     */
    private int questionCount = 20;
    /**
     * Pause in milliseconds before the next question after a correct answer; a wrong answer waits
     * twice as long.
     */
    private int secondsMillis = 1000;
    private boolean inProgress = false;
    /**
     * Index of the question on screen. It is -1 before the first one, because showNextQuestion
     * increments before it reads.
     */
    private int index = 0;
    private ArrayList questions = new ArrayList();
    private int correctCount = 0;
    private int wrongCount = 0;
    private boolean restoring = false;
    private String pastScores = "";
    private float correctRatio = 0.0F;
    private float wrongRatio = 0.0F;
    /**
     * Blocks further taps from the moment one is graded until showNextQuestion shows the next
     * question.
     */
    private boolean canAnswer = true;
    /**
     * Replaced by the number of loaded questions in restartQuiz, resumeQuiz or onResume.
     */
    private int total = 30;
    private Handler handler = new Handler();
    /**
     * Holds the counter label read from resources in bindListeners, placed between the current
     * number and the total.
     */
    private StringBuilder header = new StringBuilder(10);
    private StringBuilder answerBuilder = new StringBuilder(100);
    private StringBuilder history = new StringBuilder(200);
    private float progress = 0.0F;
    /**
     * Separate from handler, which runs the next-question and wiggle callbacks; onPause clears
     * both.
     */
    private Handler pollHandler = new Handler();
    // polls every 20 ms until a new set of questions is ready
    private Runnable refreshTask = new Runnable() {
        public void run() {
            restartQuiz();
            pollHandler.postDelayed(refreshTask, 20);
        }
    };

    /**
     * Stores a copy of the question list, so later changes to the fragment's list do not alter
     * what the view model holds.
     */
    private void pushViewModelState() {
        viewModel.setKwisPending(inProgress);
        viewModel.setQuestionIndex(index);
        viewModel.setQuestions(new ArrayList(questions));
        viewModel.setCorrectCount(correctCount);
        viewModel.setWrongCount(wrongCount);
        viewModel.setHistory(history.toString());
    }

    /**
     * Number of answers given so far, correct and wrong together.
     */
    private int getProgressTotal() {
        return correctCount + wrongCount;
    }

    // tap either answer button to grade the selected answer and proceed
    private void checkAnswer(boolean answerLeft) {
        // With secondsMillis at 1000, a correct answer moves on after 1000 ms and a wrong one
        // after 2000 ms.
        int delay = secondsMillis;
        if(canAnswer) {
            canAnswer = false;
            // grade leftButton or rightButton selection
            if(((WordEntry) questions.get(index)).isCorrect(answerLeft)) {
                correctCount++;
                // show a correct cue, pulse the chosen button
                if(answerLeft) {
                    pulseButton(leftButton);
                    leftButton.setBackgroundResource(R.drawable.lidwoorden_button_groen);
                } else {
                    pulseButton(rightButton);
                    rightButton.setBackgroundResource(R.drawable.lidwoorden_button_groen);
                }
            } else {
                // wrong answer, show red cue, shake the wrong choice
                wrongCount++;
                if(answerLeft) {
                    // the chosen button turns red and wiggles; the other button is unmarked
                    shakeButton(leftButton);
                    leftButton.setBackgroundResource(R.drawable.lidwoorden_button_rood);
                } else {
                    shakeButton(rightButton);
                    rightButton.setBackgroundResource(R.drawable.lidwoorden_button_rood);
                }
                // build up history of wrong answers
                history.append(buildHistoryEntry().toString());
                // Entries are separated by "+", for example "<b>word</b> note+" for each wrong
                // answer.
                history.append("+");
                // double the delay after a wrong answer
                delay = delay + delay;
            }
            // Runs before the delay, so the new counts and history are already in the view model
            // if the fragment pauses during the wait.
            updateProgress();
            // display the next word after the delay
            handler.postDelayed(new Runnable() {
                @Override public void run() { showNextQuestion(); }
            }, delay);
        }
    }

    private void shakeButton(Button btn) {
        if (btn == null) return;

        // Rotate +3° and back to 0°
        ObjectAnimator wiggle = ObjectAnimator.ofFloat(btn, "rotation", 3f);
        // One reversed repeat takes the rotation out and back. Each leg lasts 50 ms, so both
        // wiggles take 200 ms together.
        wiggle.setRepeatCount(1);
        wiggle.setDuration(50);
        wiggle.setRepeatMode(ValueAnimator.REVERSE);

        // Rotate -3° and back to 0°
        ObjectAnimator wiggle2 = ObjectAnimator.ofFloat(btn, "rotation", -3f);
        wiggle2.setRepeatCount(1);
        wiggle2.setDuration(50);
        wiggle2.setRepeatMode(ValueAnimator.REVERSE);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(wiggle, wiggle2);
        set.start();

        // Run the wiggle once more
        handler.postDelayed(new Runnable() {
            // Starts at 200 ms, right after the first pass ends, so the button shakes twice in
            // total.
            @Override public void run() {
                set.start();
            }
        }, 200);
    }

    private void pulseButton(Button btn) {
        if (btn == null) return;

        // Scales the button up to 1.2 and back. The 300 ms set on the AnimatorSet applies to both
        // axes.
        ValueAnimator scaleX = ObjectAnimator.ofFloat(btn, "scaleX", 1.2f);
        scaleX.setRepeatCount(1);
        scaleX.setRepeatMode(ValueAnimator.REVERSE);

        ValueAnimator scaleY = ObjectAnimator.ofFloat(btn, "scaleY", 1.2f);
        scaleY.setRepeatCount(1);
        scaleY.setRepeatMode(ValueAnimator.REVERSE);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(300);
        set.start();
    }

    private void bindListeners() {
        // Runs on every onResume and replaces the click listeners, so buttons never get a second
        // listener.
        categoryView.showCategory(categoryIndex);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(true);
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(false);
            }
        });

        // text for the question counter
        header.setLength(0);
        // Reads through the application context, so the label is available even before the
        // fragment's own context is used.
        header.append(EiIjApplication.getAppContext().getResources().getString(R.string.vraag_vragen_van));

        // hide the answer buttons until a question is shown
        buttonSection.setVisibility(View.GONE);

        // Shows the earlier scores for the current category, read in onResume.
        previousScores.setText(CategoryLabels.format(pastScores));
    }

    /* ******************************************************************************************************************************
                        RESUME INTERRUPTED QUIZ
    ****************************************************************************************************************************** */
    private void resumeQuiz() {
        // quiz length is the number of stored questions
        total = questions.size();
        updateProgress();
        showNextQuestion();
    }

    /* ******************************************************************************************************************************
                        BUILD THE HISTORY ENTRY FOR THE CURRENT QUESTION
    ****************************************************************************************************************************** */
    private StringBuilder buildHistoryEntry() {
        // Reuses one builder, so the result is overwritten on the next call; checkAnswer copies it
        // with toString right away.
        answerBuilder.setLength(0);
        // Leaves the builder empty if index is outside 0 to total - 1.
        if (index >= 0 && index < total) {
            answerBuilder.append("<b>").append(((WordEntry) questions.get(index)).word).append("</b>");
            if (((WordEntry) questions.get(index)).explanation.length() > 0) {
                answerBuilder.append(" ");
                String formatted = ((WordEntry) questions.get(index)).formatExplanation(2, false).toString();
                // Formatted text over 40 characters is cut. A 55-character explanation becomes its
                // first 40 characters plus "...", while a shorter one is added unformatted.
                if (formatted.length() > 40) {
                    answerBuilder.append(formatted.substring(0, 40)).append("...");
                } else {
                    answerBuilder.append(((WordEntry) questions.get(index)).explanation);
                }
            }
        }
        return answerBuilder;
    }

    private void finishQuiz() {
        inProgress = false;
        // The pending flag is set to false before pushViewModelState, which stores all the other
        // counts too.
        viewModel.setKwisPending(inProgress);
        viewModel.setEndTime(LocalTime.now());
        pushViewModelState();
        listener.onAction(7, 9);
    }

    private void bindViews(final View v) {
        frame = v.findViewById(R.id.vraag_frame);
        categoryView = v.findViewById(R.id.vwVraagWoordCategorien);
        previousScores = v.findViewById(R.id.vraag_vorige_scores);
        greenBar = v.findViewById(R.id.vraag_score_groen);
        redBar = v.findViewById(R.id.vraag_score_rood);
        wordSection = v.findViewById(R.id.vraag_woord_sectie);
        questionNumber = v.findViewById(R.id.vraag_tekst_volgnummer);
        explanationText = v.findViewById(R.id.vraag_tekst_toelichting);
        clickHintText = v.findViewById(R.id.vraag_tekst_klik_antwoord);
        buttonSection = v.findViewById(R.id.rlVraagKnoppenSectie);
        leftButton = v.findViewById(R.id.btnVraagLinks);
        rightButton = v.findViewById(R.id.btnVraagRechts);
    }

    private void updateProgressBars() {
        // Both ratios are 1.0 only before any answer, set in updateProgress or restartQuiz. In
        // that case both bars share the neutral colour and the same width.
        if(correctRatio == 1.0F && wrongRatio == 1.0F) {
            greenBar.setBackgroundColor(EiIjApplication.getAppContext().getResources().getColor(R.color.lidwoordenBlauw));
            redBar.setBackgroundColor(EiIjApplication.getAppContext().getResources().getColor(R.color.lidwoordenBlauw));
        } else {
            greenBar.setBackgroundColor(EiIjApplication.getAppContext().getResources().getColor(R.color.lidwoordenGroen));
            redBar.setBackgroundColor(EiIjApplication.getAppContext().getResources().getColor(R.color.lidwoordenRood));
        }
        // Ratios are used as layout weights: 3 correct and 1 wrong give widths in the ratio 0.75
        // to 0.25.
        greenBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, correctRatio));
        redBar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, wrongRatio));
    }

    private void showNextQuestion() {
        // show the word and answer sections
        wordSection.setVisibility(View.VISIBLE);
        buttonSection.setVisibility(View.VISIBLE);
        // Increments before the bound check, so with 20 questions, index 20 ends the quiz instead
        // of reading past the list.
        index++;
        // all questions answered
        if(index >= total) {
            finishQuiz();
        } else {
            // show the explanation of the next word
            explanationText.setText(((WordEntry) questions.get(index)).formatExplanation(2, true), TextView.BufferType.SPANNABLE);
            // For index 0 and total 20 this gives "1 <label> 20".
            String counter = index + 1 + " " + header.toString() + " " + total;
            questionNumber.setText(counter);

            // set the button text
            leftButton.setBackgroundResource(R.drawable.lidwoorden_button);
            leftButton.setText(((WordEntry) questions.get(index)).getAnswerText(true));
            rightButton.setBackgroundResource(R.drawable.lidwoorden_button);
            rightButton.setText(((WordEntry) questions.get(index)).getAnswerText(false));
            // Answers are allowed again only once the new question and its buttons are in place.
            canAnswer = true;
        }
    }

    private void updateProgress() {
        if(getProgressTotal() == 0) {
            progress = 0.0F;
            correctRatio = 1.0F;
            wrongRatio = 1.0F;
        } else {
            // Float division: 3 correct out of 4 gives 0.75, which becomes the green weight, and
            // the red weight is 0.25.
            progress = (float) correctCount / getProgressTotal();
            correctRatio = progress;
            wrongRatio = 1.0F - progress;
        }
        updateProgressBars();
        // Saves the counts after every answer so a paused quiz can be resumed with the right
        // score.
        pushViewModelState();
    }

    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnQuizActionListener. Otherwise attaching fails with a
        // RuntimeException.
        if (context instanceof OnQuizActionListener) {
            this.listener = (OnQuizActionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + "Question fragment must implement OnFragmentInteractionListener");
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v = inflater.inflate(R.layout.fragment_vraag, container, false);
        bindViews(v);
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
        super.onPause();
        // A quiz left here may be stopped from the quiz screen, so its end time is kept now.
        viewModel.setEndTime(LocalTime.now());
        // Stops the question poll and any pending next-question or wiggle callback, so nothing
        // touches the views after pause.
        pollHandler.removeCallbacksAndMessages(null);
        if(handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void onResume() {
        super.onResume();

        // Posted before the state below is read. It first runs after onResume returns, on the same
        // main thread, and keeps running until onPause.
        pollHandler.postDelayed(refreshTask, 20);

        // read the old state
        viewModel = new ViewModelProvider(requireActivity()).get(QuizViewModel.class);
        if(viewModel != null) {
            bookmarksEnabled = viewModel.getBookmarksEnabled();
            allWordsEnabled = viewModel.getAllWordsEnabled();
            categoryIndex = viewModel.getDifficulty();
            questionCount = viewModel.getWordCount();
            secondsMillis = viewModel.getSecondsMillis();
            inProgress = viewModel.isKwisPending();
            index = viewModel.getQuestionIndex();
            questions.clear();
            questions.addAll(viewModel.getQuestions());
            correctCount = viewModel.getCorrectCount();
            wrongCount = viewModel.getWrongCount();
            history.setLength(0);
            history.append(viewModel.getHistory());
            // Set elsewhere in the view model. When it is true, this resume neither starts nor
            // resumes a quiz and only clears the flag.
            restoring = viewModel.isRestoring();
            // Depends on categoryIndex, so it must be read after it.
            pastScores = viewModel.getScore(categoryIndex);
        }

        bindListeners();

        // clear the restoring flag
        if (restoring) {
            restoring = false;
            viewModel.setRestoring(restoring);
        } else {
            if (!inProgress) {
                // start a new quiz
                questionsTask = new FlagsDispatcher(bookmarksEnabled, allWordsEnabled, categoryIndex, questionCount);
                // The start time is recorded as the request goes out; the questions are loaded
                // later by refreshTask through restartQuiz.
                questionsTask.dispatch();
                viewModel.setStartTime(LocalTime.now());
            } else {
                // all questions already answered
                total = questions.size();
                // If every stored question was answered before the pause, the quiz is finished
                // instead of shown again.
                if (getProgressTotal() >= total) {
                    viewModel.setEndTime(LocalTime.now());
                    finishQuiz();
                } else {
                    resumeQuiz();
                }
            }
        }
    }

    public void restartQuiz() {
        // Called every 20 ms by refreshTask, and returns early while WordBank reports it is busy.
        if(WordBank.isBusy()) {
            // cannot start yet
            return;
        }
        categoryView.showCategory(categoryIndex);
        inProgress = true;
        // Set to -1 so the showNextQuestion call below lands on the first question.
        index = -1;
        questions.clear();
        questions.addAll(WordBank.questions);
        // The view model briefly gets the live list, until pushViewModelState below stores a copy.
        viewModel.setQuestions(questions);
        total = questions.size();
        correctCount = 0;
        wrongCount = 0;
        history.setLength(0);
        pushViewModelState();
        viewModel.setFirstRun(true);

        // Both set to 1.0 so the bars are drawn in the no-answers state before the first tap.
        correctRatio = 1.0F;
        wrongRatio = 1.0F;
        updateProgressBars();
        showNextQuestion();
        // Runs after the questions have been copied out of WordBank.questions.
        WordBank.reset();
    }

    /**
     * Callback to the hosting activity; finishQuiz uses it to report the end of a quiz.
     */
    public interface OnQuizActionListener {
        void onAction(int action, int arg);
    }
}
