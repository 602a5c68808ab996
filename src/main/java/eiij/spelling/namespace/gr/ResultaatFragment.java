/*
 * Shows the outcome of a finished quiz. On each resume it copies the questions, counts, wrong-word
 * history and past scores from the activity-scoped QuizViewModel, then sizes green and red score
 * bars, plays a score animation and builds an HTML recap that lists the wrong words. Only while
 * the view model's first-run flag is set does it record the score, report it to the host and
 * dispatch a per-category ResultSummary; onResume then clears the flag, so later resumes only
 * redisplay. Buttons and timers report to the host activity through ResultListener, and the
 * bookmark button dispatches the answered entries that were not fully correct.
 */
package eiij.spelling.namespace.gr;

import model.ResultSummary;
import model.WordEntry;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.spelling.ColorUtils;

import app.sound.DataDispatcher;
import app.sound.ItemListDispatcher;

import com.google.android.material.button.MaterialButton;

import d5.QuizViewModel;

import e5.CategoryLabels;

import eiij.spelling.namespace.gr.ui.EiIjApplication;
import eiij.spelling.namespace.gr.ui.EiIjWoordCategorieView;

import java.time.temporal.ChronoUnit;
import java.util.ArrayList;

public class ResultaatFragment extends Fragment {
    /**
     * Set in onAttach from the host activity and cleared in onDetach, which is why the delayed
     * callback in showResults checks it for null.
     */
    private ResultListener listener;
    /**
     * Obtained in onResume from the activity scope, so it outlives this fragment and holds the
     * quiz state read here.
     */
    private QuizViewModel viewModel;

    private boolean showOverview = false;
    /**
     * Together with wrongCount > 0, decides in buildSummary whether the bookmark section appears
     * after the animation.
     */
    private boolean bookmarkAllowed = true;
    private EiIjWoordCategorieView categoryView;
    private int categoryIndex = 0;
    private boolean unusedFlag = false;
    private int categoryCount = 0;
    /**
     * Raw list of WordEntry objects, cleared and refilled from the view model on every resume;
     * every loop casts its items back to WordEntry.
     */
    private ArrayList answers=new ArrayList();
    private int correctCount = 0;
    private int wrongCount = 0;
    /**
     * Earlier scores for the current category as the view model returns them; passed to
     * CategoryLabels both for the title and for the new record.
     */
    private String pastScores = "";
    /**
     * Used as LinearLayout weights of the green and red bars; correctRatio and wrongRatio both at
     * 1.0 mark the case with no answers.
     */
    private float correctRatio = 0;
    private float wrongRatio = 0;
    private FrameLayout frame;
    private boolean firstRun = true;
    /**
     * Both counts start at 30, but onResume overwrites answerCount and showResults overwrites
     * answeredCount before either is shown.
     */
    private int answerCount = 30;
    private int answeredCount = 30;
    /**
     * Carries the 2020 ms visibility runnable; onPause clears all of its pending callbacks.
     */
    private Handler handler = new Handler();
    private TextView previousScores;
    private TextView greenScore;
    private TextView redScore;
    private TextView scoreText;
    private MaterialButton makeBookmarksButton;
    private MaterialButton retryButton;
    private MaterialButton stopButton;
    private RelativeLayout recapSection;
    private TextView overviewScore;

    /**
     * Reused for every summary; buildSummary empties it with setLength(0) before appending.
     */
    private StringBuilder summaryBuilder = new StringBuilder(2000);
    private float scoreRatio = 0.0f;
    ItemListDispatcher bookmarkTask;
    /**
     * Wrong words from the view model history, each one ended by a '+'.
     */
    private String lastSummary = "";
    private RelativeLayout bookmarkSection;
    private TextView bookmarkQuestion;
    /**
     * Set by buildSummary and read only when the score animation ends.
     */
    private boolean showBookmarks = false;
    DataDispatcher scoreSaveTask;
    /**
     * Sums the view model's correct and wrong counts, not the entries' answered flags, so it can
     * differ from countAnswered.
     */
    private int getAnsweredTotal(){
        return wrongCount+ correctCount;
    }

    /**
     * Tallies the answered entries by category into a ResultSummary and dispatches it for saving. An
     * empty answer list, or a quiz whose results were saved before, saves nothing.
     */
    private void saveScore() {
        int l = answers.size();
        // onResume clears the first-run flag right after this call, so a later resume of the same
        // quiz does not save again.
        if(l==0||!viewModel.isFirstRun()){
            return;
        }
        int totalC=0;
        int scoreSumC=0;
        int totalA=0;
        int totalB=0;
        int scoreSumA=0;
        int scoreSumB=0;
        // Only answered entries count. For example, answered category-1 entries scoring 100, 50
        // and 100 give totalB 3 and scoreSumB 250.
        for (int i = 0; i < l; i++) {
            if(((WordEntry)answers.get(i)).isAnswered()) {
                switch (((WordEntry)answers.get(i)).category) {
                    case 0:
                        totalA++;
                        scoreSumA += ((WordEntry)answers.get(i)).getScore();
                        break;
                    case 1:
                        totalB++;
                        scoreSumB += ((WordEntry)answers.get(i)).getScore();
                        break;
                    case 2:
                        totalC++;
                        scoreSumC += ((WordEntry)answers.get(i)).getScore();
                        break;
                }
            }
        }
        float correctAExact=0f;
        float correctBExact=0f;
        float correctCExact=0f;
        // A score of 100 counts as one full correct answer, so scoreSumB 250 becomes 2.5f, which
        // Math.round turns into 3 because it rounds halves up.
        if(totalA>0){correctAExact=(scoreSumA/ 100f);}
        if(totalB>0){correctBExact=(scoreSumB/ 100f);}
        if(totalC>0){correctCExact=(scoreSumC/ 100f);}
        int correctA=Math.round(correctAExact);
        int correctB=Math.round(correctBExact);
        int correctC=Math.round(correctCExact);
        // ChronoUnit.SECONDS counts only whole seconds, so a quiz of 59.9 seconds is saved as 59.
        long seconden = viewModel.getStartTime().until(viewModel.getEndTime(), ChronoUnit.SECONDS);
        // Entries whose category is not 0, 1 or 2 are not counted. If every answered entry has
        // another category, nothing is saved.
        if(totalA+totalB+totalC>0) {
            ResultSummary summary = new ResultSummary(
                totalA, totalB, totalC, correctA, correctB, correctC, (int) seconden
            );
            scoreSaveTask = new DataDispatcher(summary);
            scoreSaveTask.dispatch();
        }
    }
    private void bindListeners()
    {
        // Reads categoryIndex and pastScores, so onResume calls this again after loading them from
        // the view model.
        this.categoryView.showCategory(categoryIndex);
        this.retryButton.setOnClickListener(this.clickListener);
        this.stopButton.setOnClickListener(this.clickListener);
        this.previousScores.setText(CategoryLabels.formatTitle(pastScores));
        this.makeBookmarksButton.setOnClickListener(this.clickListener);
    }

    /**
     * One listener serves all three buttons and tells them apart by view id; both quiz actions are
     * sent with type 8.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(v.getId()== R.id.mbResultaatKlikNogmaals){
                listener.onAction(8,5);
            }
            else if(v.getId()==R.id.mbResultaatKlikStop){
                listener.onAction(8,0);
            }
            else if(v.getId()==R.id.mbResultaatMaakBladwijzers){
                startBookmarkTask();
                // Disabling the button keeps the bookmarks from being dispatched more than once
                // per view, even when startBookmarkTask returned without dispatching.
                makeBookmarksButton.setEnabled(false);
            }
        }
    };

    /**
     * Copies the answered entries scoring below 100 into a new list and dispatches it; if no entry
     * qualifies, an empty list is still dispatched.
     */
    private void startBookmarkTask() {
        int l = answers.size();
        if(l==0){
            return;
        }
        ArrayList answersCopy = new ArrayList();
        for (int i = 0; i < l; i++) {
            if(((WordEntry)answers.get(i)).isAnswered()&&((WordEntry)answers.get(i)).getScore()<100) {
                answersCopy.add(answers.get(i));
            }
        }
        bookmarkTask = new ItemListDispatcher(answersCopy);
        bookmarkTask.dispatch();
    }

    private void showResults()
    {
        firstRun =false;
        // Hidden until the score animation ends, when its listener sets the alpha back to 1.
        this.overviewScore.setAlpha(0);
        this.retryButton.setAlpha(0);
        this.stopButton.setAlpha(0);
        // With no answers the score is 0 and both ratios are 1.0, which updateScoreBars shows as
        // two equal blue bars.
        if(wrongCount+ correctCount==0) {
            scoreRatio =0;
            correctRatio =1.0f;
            wrongRatio =1.0f;
        }
        else{
            // Example: 7 correct and 3 wrong give scoreRatio 0.7, a green weight of 0.7 and a red
            // weight of 0.3.
            scoreRatio = (float)correctCount / getAnsweredTotal();
            correctRatio = scoreRatio;
            wrongRatio =1.0f- correctRatio;
        }
        updateScoreBars();
        float scorePercentage = scoreRatio *100f;
        showScoreAnimation(scorePercentage);
        // Removed by onPause through the field handler, so the recap is not made visible after the
        // fragment pauses.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getOverviewScore().setVisibility(View.VISIBLE);
            }
        },2020);
        // Counts entries flagged as answered, which sets the question count shown in the recap.
        answeredCount = countAnswered();
        buildSummary(answeredCount, wrongCount, lastSummary, correctRatio);
        this.overviewScore.setText(CategoryLabels.formatOverview(Html.fromHtml(this.summaryBuilder.toString())));
        // A score is recorded and reported only when the view model counted at least one answer,
        // and only the first time the results of a quiz are shown.
        if(viewModel.isFirstRun()&&getAnsweredTotal()>0) {
            // The new record is built from the earlier scores and the percentage, for example 70.0
            // for 7 of 10 correct.
            viewModel.recordScore(categoryIndex, CategoryLabels.formatRecord(pastScores, scorePercentage));
            listener.onAction(8,2);
        }
        // This is a local Handler, so onPause does not cancel it; the null check covers a fragment
        // detached within the 2500 ms.
        Handler handler = new Handler(Looper.myLooper());
        handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(listener!=null){
                            listener.onAction(8,30);
                        }
                    }
                },2500);

    }

    /**
     * Builds HTML for the recap: counts on the first line, then the score or a no-score text, then
     * the wrong words, each on its own indented line. It also decides whether bookmarks are
     * offered.
     */
    private void buildSummary(int fullLength, int wrongCount, String lastSummary, float correctRatio) {
        int lastSummaryLength = lastSummary.length();
        int plusPos=-1;
        float addedScore = correctRatio*100f;
        summaryBuilder.setLength(0);
        summaryBuilder.append(String.valueOf(fullLength));
        summaryBuilder.append(' ');
        summaryBuilder.append(EiIjApplication.getAppContext().getString(R.string.resultaat_recapitulatie_vragen));
        summaryBuilder.append(' ');
        // Correct count is derived as answered minus wrong, for example 10 answered and 3 wrong
        // gives 7.
        summaryBuilder.append(String.valueOf(fullLength-wrongCount));
        summaryBuilder.append(' ');
        summaryBuilder.append(EiIjApplication.getAppContext().getString(R.string.resultaat_recapitulatie_correct));
        summaryBuilder.append("<br />");
        if(fullLength>0) {
            summaryBuilder.append(EiIjApplication.getAppContext().getString(R.string.resultaat_recapitulatie_score));
            summaryBuilder.append(' ');
            // String.format uses the default locale, so the decimal separator follows the device,
            // for example 70.0 or 70,0.
            summaryBuilder.append(String.format("%.1f", addedScore));
            summaryBuilder.append("%");
        }
        else{
            summaryBuilder.append(EiIjApplication.getAppContext().getString(R.string.resultaat_geen_score));
        }
        if(wrongCount>0){
            summaryBuilder.append("<br />");
            summaryBuilder.append(EiIjApplication.getAppContext().getString(R.string.resultaat_recapitulatie_fout));
            summaryBuilder.append(' ');
            summaryBuilder.append(String.valueOf(wrongCount));
            // Every wrong word in lastSummary is terminated by a '+'
            int i = -1;
            // Trace for "huis+fiets+": i becomes 0 and finds '+' at 4, giving "huis"; then i
            // becomes 5 and finds '+' at 10, giving "fiets"; i is now 10, so the loop stops. Text
            // after the last '+' is dropped, an empty history adds nothing, and "++" adds an empty
            // indented line.
            while (i < lastSummaryLength - 1) {
                i++;
                plusPos = lastSummary.indexOf("+", i);
                if (plusPos > -1) {
                    summaryBuilder.append("<br />");
                    // The non-breaking spaces indent each wrong word, since Html.fromHtml
                    // collapses plain spaces.
                    summaryBuilder.append("&nbsp;");
                    summaryBuilder.append(' ');
                    summaryBuilder.append("&nbsp;");
                    summaryBuilder.append(' ');
                    summaryBuilder.append(lastSummary.substring(i, plusPos));
                    i = plusPos;
                } else {
                    i = lastSummaryLength;
                }
            }
        }
        // Reset on every call so that an earlier summary's choice does not carry over.
        this.showBookmarks=false;
        if(wrongCount>0&&this.bookmarkAllowed){
            this.showBookmarks=true;
        }
    }

    /**
     * Called from onCreateView, so these fields are set before onResume and the later methods use
     * them.
     */
    private void bindViews(View v) {
        this.frame = v.findViewById(R.id.resultaat_frame);
        this.categoryView = v.findViewById(R.id.vwResultaatWoordCategorien);
        this.previousScores = v.findViewById(R.id.resultaat_vorige_scores);
        this.greenScore = v.findViewById(R.id.resultaat_score_groen);
        this.redScore = v.findViewById(R.id.resultaat_score_rood);
        this.recapSection = v.findViewById(R.id.resultaat_recapitulatie_sectie);
        this.overviewScore = v.findViewById(R.id.tvwResultaatOverzichtScore);
        bookmarkSection = v.findViewById(R.id.rlResultaatBladwijzersSectie);
        bookmarkQuestion = v.findViewById(R.id.tvwResultaatBladwijzersVraag);
        makeBookmarksButton = v.findViewById(R.id.mbResultaatMaakBladwijzers);
        this.retryButton = v.findViewById(R.id.mbResultaatKlikNogmaals);
        this.stopButton = v.findViewById(R.id.mbResultaatKlikStop);
        this.scoreText = v.findViewById(R.id.resultaat_score);
    }

    private void updateScoreBars() {
        // Both ratios at exactly 1.0 only happen in the no-answer branch of showResults, since
        // otherwise they sum to 1.
        if(correctRatio ==1.0f&& wrongRatio ==1.0f) {
            this.greenScore.setBackgroundColor(EiIjApplication.getAppContext().getResources().getColor(R.color.lidwoordenBlauw));
            this.redScore.setBackgroundColor(EiIjApplication.getAppContext().getResources().getColor(R.color.lidwoordenBlauw));
        }
        else {
            this.greenScore.setBackgroundColor(EiIjApplication.getAppContext().getResources().getColor(R.color.lidwoordenGroen));
            this.redScore.setBackgroundColor(EiIjApplication.getAppContext().getResources().getColor(R.color.lidwoordenRood));
        }
        // The weights split the parent LinearLayout's space, so a correctRatio of 0.7 gives the
        // green bar 70 percent of it.
        this.greenScore.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, correctRatio));
        this.redScore.setLayoutParams(new LinearLayout.LayoutParams( LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, wrongRatio));
    }

    /**
     * Returns 0 for an empty list; otherwise counts the entries whose isAnswered is true.
     */
    private int countAnswered()
    {
        int answeredCount = 0;
        int i;
        int len = answers.size();
        if(len>0)
        {
            for( i=0;i<len;i++)
            {
                if(((WordEntry)answers.get(i)).isAnswered())
                {
                    answeredCount++;
                }
            }
        }
        return answeredCount;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement ResultListener; any other host makes attaching fail
        // with a RuntimeException.
        if (context instanceof ResultListener) {
            listener = (ResultListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + "Result fragment must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.fragment_resultaat, container, false);
        bindViews(v);
        return v;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    @Override
    public void onDetach() {
        super.onDetach();
        // Later delayed callbacks see null here and skip their report.
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if(this.handler!=null){
            // A null token removes every pending callback and message posted to this handler.
            this.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        bindListeners();
        // Scoped to the activity, so it returns the same instance the quiz screens used.
        viewModel = new ViewModelProvider(requireActivity()).get(QuizViewModel.class);
        if(viewModel!=null) {
            categoryIndex = viewModel.getDifficulty();
            showOverview = viewModel.isShowOverview();
            bookmarkAllowed = viewModel.isBookmarkAllowed();
            viewModel.setAnswering(false);
            categoryCount = viewModel.getCategoryCount();
            // Clearing first keeps a repeated resume from appending the questions twice.
            answers.clear();
            answers.addAll(viewModel.getQuestions());
            correctCount = viewModel.getCorrectCount();
            wrongCount = viewModel.getWrongCount();
            lastSummary = viewModel.getHistory();
            pastScores = viewModel.getScore(categoryIndex);
        }
        answerCount =answers.size();
        bindListeners();
        // Order matters: showResults and saveScore both test isFirstRun, so the flag may only be
        // cleared after both have run.
        showResults();
        saveScore();
        viewModel.setFirstRun(false);
    }

    /**
     * Shows a text band for the rounded score, grows and fades it with an animation, then reveals
     * the recap, the buttons and, if offered, the bookmark section.
     */
    public void showScoreAnimation(float scorePercentage) {
        StringBuilder strPer = new StringBuilder(String.valueOf(Math.round(scorePercentage)));
        strPer.append("%");
        int perI = Math.round(scorePercentage);
        strPer.setLength(0);
        // Bands follow the rounded percentage: 100, 95 to 99, 90 to 94, 85 to 89, 80 to 84, 75 to
        // 79, 70 to 74, 65 to 69, 20 to 64, and below 20. Example: 69.6 rounds to 70 and falls in
        // the 70 band.
        if(perI>99){
            strPer.append(EiIjApplication.getAppContext().getResources().getString(R.string.resultaat_score_100_procent));
        }
        else if(perI>94){
            strPer.append(EiIjApplication.getAppContext().getResources().getString(R.string.resultaat_score_95_procent));
        }
        else if(perI>89){
            strPer.append(EiIjApplication.getAppContext().getResources().getString(R.string.resultaat_score_90_procent));
        }
        else if(perI>84){
            strPer.append(EiIjApplication.getAppContext().getResources().getString(R.string.resultaat_score_85_procent));
        }
        else if(perI>79){
            strPer.append(EiIjApplication.getAppContext().getResources().getString(R.string.resultaat_score_80_procent));
        }
        else if(perI>74){
            strPer.append(EiIjApplication.getAppContext().getResources().getString(R.string.resultaat_score_75_procent));
        }
        else if(perI>69){
            strPer.append(EiIjApplication.getAppContext().getResources().getString(R.string.resultaat_score_70_procent));
        }
        else if(perI>64){
            strPer.append(EiIjApplication.getAppContext().getResources().getString(R.string.resultaat_score_65_procent));
        }
        else if(perI>19){
            strPer.append(EiIjApplication.getAppContext().getResources().getString(R.string.resultaat_score_60_procent_of_minder));
        }
        else {
            strPer.append(EiIjApplication.getAppContext().getResources().getString(R.string.resultaat_score_20_procent_of_minder));
        }
        // getView must be non-null, which holds here because this runs from onResume after
        // onCreateView.
        scoreText = getView().findViewById(R.id.resultaat_score);
        scoreText.setText(strPer.toString());
        scoreText.setVisibility(View.VISIBLE);
        scoreText.setGravity(Gravity.CENTER);
        scoreText.setTextColor(Color.BLACK | ColorUtils.alphaColor(255, true));
        Animation animation = AnimationUtils.loadAnimation(requireContext(),R.anim.woord_groter_en_fadeout);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) { }
            @Override public void onAnimationRepeat(Animation animation) { }
            @Override public void onAnimationEnd(Animation animation) {
                getScoreText().setVisibility(View.GONE);
                getOverviewScore().setAlpha(1);
                getRetryButton().setAlpha(1);
                getStopButton().setAlpha(1);
                // Reads the flag buildSummary set earlier in showResults.
                if(isBookmarkShown()) {
                    getBookmarkSection().setVisibility(View.VISIBLE);
                }
                ObjectAnimator retryFader = ObjectAnimator.ofFloat(getRetryButton(), "alpha", 1);
                retryFader.setRepeatCount(1);
                retryFader.setDuration(300);
                ObjectAnimator stopFader = ObjectAnimator.ofFloat(getStopButton(), "alpha", 1);
                stopFader.setRepeatCount(1);
                stopFader.setDuration(300);
                ObjectAnimator overviewFader = ObjectAnimator.ofFloat(getOverviewScore(), "alpha", 1);
                overviewFader.setRepeatCount(1);
                overviewFader.setDuration(300);
                // Each fader runs 300 ms and repeats once; the set starts the stop and overview
                // faders together.
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.playTogether(stopFader, overviewFader);
                animatorSet.start();
            }
        });
        scoreText.startAnimation(animation);
    }
    private MaterialButton getStopButton() {
        return stopButton;
    }
    private TextView getOverviewScore() {
        return overviewScore;
    }

    private MaterialButton getRetryButton() {
        return retryButton;
    }

    private boolean isBookmarkShown() {
        return showBookmarks;
    }

    private RelativeLayout getBookmarkSection() {
        return bookmarkSection;
    }

    private  TextView getScoreText() {
        return scoreText;
    }

    /**
     * Every call in this class passes 8 as the type; the action is 5 for retry, 0 for stop, 2
     * after a score is recorded and 30 after the 2500 ms delay.
     */
    public interface ResultListener {
        void onAction(int type,int action);
    }
}
