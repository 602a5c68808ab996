/*
 * Holds quiz, list and chart state in an AndroidX ViewModel, so it survives configuration changes
 * of the owner it is scoped to. Most members are plain accessors with no logic between them. Two
 * members do more: setQuestions keeps its own copy of the list, and recordScore writes into the
 * scores array in place. Callers coordinate a quiz through its fields. questionIndex starts at -1,
 * the counts and the history are set as answers come in, and the start and end times are kept for
 * the run.
 */
package d5;

import androidx.lifecycle.ViewModel;

import model.WordEntry;

import java.time.LocalTime;
import java.util.ArrayList;

/**
 * Activity-scoped state shared by MainActivity, the fragments and the dialogs. MainActivity copies
 * the settings in from the preferences and back out per section; the quiz run, the selection and
 * the list scroll positions only live here.
 */
public class QuizViewModel extends ViewModel {

    // Instellingen (gelijk aan de preferenties van MainActivity) ///////////////////////////////////
    private boolean darkMode                =         false;
    /**
     * The two source switches are independent, so all four combinations can be stored. The
     * defaults select the word categories without the bookmarks.
     */
    private boolean bookmarksEnabled        =         false;
    private boolean allWordsEnabled         =         true;
    // Kwisselectie: 0=A, 1=A+B, 2=B, 3=B+C, 4=C
    private int     difficulty              =         0;
    private int     wordCount               =         20;
    /**
     * Held in milliseconds, so the default 1000 is one second.
     */
    private int     secondsMillis           =         1000;
    private boolean searchStartsWith        =         false;
    private boolean searchEndsWith          =         false;
    private String  searchWords             =         "";
    private boolean showAllWords            =         true;
    private String  cleanInput              =         "";
    private int     graphPeriod             =         0;
    private int     currentGraph            =         0;
    // One score string per quiz selection, as stored under scoreMoeilijkheid1 to 5
    private String[] scores                 =         {"", "", "", "", ""};

    // Grafieken: 0 means no range has been chosen yet
    private int     startDay                =         0;
    private int     endDay                  =         0;

    // Kwisverloop ////////////////////////////////////////////////////////////////////////////////
    private boolean inProgress              =         false;
    // -1 until the first question of a quiz is shown
    private int     questionIndex           =         -1;
    /**
     * Starts as an empty list rather than null, so getQuestions can be iterated before any quiz is
     * set.
     */
    private ArrayList<WordEntry> questions  =         new ArrayList<WordEntry>();
    private int     correctCount            =         0;
    private int     wrongCount              =         0;
    // Wrong answers, each ended by "+"
    private String  history                 =         "";
    /**
     * This flag is read and written only through isKwisRefresh and setKwisRefresh, whose names
     * differ from the field's.
     */
    private boolean resumePending           =         false;
    private boolean restoring               =         false;
    /**
     * Both times start at the moment the model is built, so they are never null before a quiz sets
     * them.
     */
    private LocalTime startTime             =         LocalTime.now();
    private LocalTime endTime               =         LocalTime.now();
    private boolean answering               =         false;
    // True from the start of a quiz until its results have been saved once
    private boolean firstRun                =         true;
    private boolean dialogOpen              =         false;
    private boolean showOverview            =         false;
    private int     categoryCount           =         0;
    private boolean bookmarkAllowed         =         true;

    // Selectie ///////////////////////////////////////////////////////////////////////////////////
    private WordEntry selectedWord          =         null;
    /**
     * -1, together with the null selectedWord, means nothing is selected until the setters are
     * called.
     */
    private int     selectedPosition        =         -1;
    // 1 = Woorden, 2 = Tekst, 3 = Bladwijzers
    private int     mode                    =         0;

    // Scrollposities, een per lijst //////////////////////////////////////////////////////////////
    private int     scrollPosition          =         0;
    private int     firstVisible            =         0;
    /**
     * Kept apart from scrollPosition and firstVisible, so each list restores only its own place.
     */
    private int     woordenLijstScrollPositie =       0;

    /*
     /************************************************
     |
     | Instellingen
     |
     \************************************************
     */

    public void setDarkMode(boolean darkMode) {
        this.darkMode = darkMode;
    }

    public boolean getBookmarksEnabled() {
        return bookmarksEnabled;
    }

    public void setBookmarksEnabled(boolean bookmarksEnabled) {
        this.bookmarksEnabled = bookmarksEnabled;
    }

    public boolean getAllWordsEnabled() {
        return allWordsEnabled;
    }

    public void setAllWordsEnabled(boolean allWordsEnabled) {
        this.allWordsEnabled = allWordsEnabled;
    }

    public int getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(int difficulty) {
        this.difficulty = difficulty;
    }

    public int getWordCount() {
        return wordCount;
    }

    public void setWordCount(int wordCount) {
        this.wordCount = wordCount;
    }

    public int getSecondsMillis() {
        return secondsMillis;
    }

    public void setSecondsMillis(int secondsMillis) {
        this.secondsMillis = secondsMillis;
    }

    public boolean getSearchStartsWith() {
        return searchStartsWith;
    }

    public void setSearchStartsWith(boolean searchStartsWith) {
        this.searchStartsWith = searchStartsWith;
    }

    public boolean getSearchEndsWith() {
        return searchEndsWith;
    }

    public void setSearchEndsWith(boolean searchEndsWith) {
        this.searchEndsWith = searchEndsWith;
    }

    public String getSearchWords() {
        return searchWords;
    }

    public void setSearchWords(String searchWords) {
        this.searchWords = searchWords;
    }

    public boolean getShowAllWords() {
        return showAllWords;
    }

    public void setShowAllWords(boolean showAllWords) {
        this.showAllWords = showAllWords;
    }

    public String getCleanInput() {
        return cleanInput;
    }

    public void setCleanInput(String cleanInput) {
        this.cleanInput = cleanInput;
    }

    public int getGraphPeriod() {
        return graphPeriod;
    }

    public void setGraphPeriod(int graphPeriod) {
        this.graphPeriod = graphPeriod;
    }

    public int getCurrentGraph() {
        return currentGraph;
    }

    public void setCurrentGraph(int currentGraph) {
        this.currentGraph = currentGraph;
    }

    /**
     * Returns the array itself, not a copy. A change made through it, or by recordScore, is seen
     * by every holder.
     */
    public String[] getScores() {
        return scores;
    }

    /**
     * The caller's array is kept as is, so later recordScore calls write into that same array.
     */
    public void setScores(String[] scores) {
        this.scores = scores;
    }

    // The stored score string of quiz selection i
    public String getScore(int i) {
        // i must be between 0 and scores.length - 1, which is 0 to 4 with the default array; any
        // other index throws ArrayIndexOutOfBoundsException. Index i matches key number i + 1, so
        // selection 0 (A) belongs to scoreMoeilijkheid1.
        return scores[i];
    }

    // Replaces the score string of quiz selection i with the extended one
    public void recordScore(int i, String record) {
        // The element is overwritten, not appended to, so the caller must build the longer string
        // first.
        scores[i] = record;
    }

    public int getStartDay() {
        return startDay;
    }

    public void setStartDay(int startDay) {
        this.startDay = startDay;
    }

    public int getEndDay() {
        return endDay;
    }

    public void setEndDay(int endDay) {
        this.endDay = endDay;
    }

    /*
     /************************************************
     |
     | Kwisverloop
     |
     \************************************************
     */

    public boolean isKwisPending() {
        // Returns the inProgress field; isKwisPending and setKwisPending are its only accessors.
        return inProgress;
    }

    public void setKwisPending(boolean inProgress) {
        this.inProgress = inProgress;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public ArrayList<WordEntry> getQuestions() {
        // Returns the stored list itself, so adding to it or clearing it through this reference
        // changes the stored questions. A list handed in through setQuestions stays separate.
        return questions;
    }

    /**
     * Keeps its own copy of the list, so a caller that clears and refills its list from
     * getQuestions() does not empty the stored questions. The entries themselves are shared.
     */
    public void setQuestions(ArrayList<WordEntry> questions) {
        this.questions = new ArrayList<WordEntry>(questions);
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }

    public boolean isKwisRefresh() {
        return resumePending;
    }

    public void setKwisRefresh(boolean resumePending) {
        this.resumePending = resumePending;
    }

    public boolean isRestoring() {
        return restoring;
    }

    public void setRestoring(boolean restoring) {
        this.restoring = restoring;
    }

    public LocalTime getStartTime() {
        return startTime;
    }

    public void setStartTime(LocalTime startTime) {
        this.startTime = startTime;
    }

    public LocalTime getEndTime() {
        return endTime;
    }

    public void setEndTime(LocalTime endTime) {
        this.endTime = endTime;
    }

    public void setAnswering(boolean answering) {
        this.answering = answering;
    }

    public boolean isFirstRun() {
        return firstRun;
    }

    public void setFirstRun(boolean firstRun) {
        this.firstRun = firstRun;
    }

    public void setDialogOpen(boolean dialogOpen) {
        this.dialogOpen = dialogOpen;
    }

    public boolean isShowOverview() {
        return showOverview;
    }

    public int getCategoryCount() {
        return categoryCount;
    }

    public boolean isBookmarkAllowed() {
        return bookmarkAllowed;
    }

    /*
     /************************************************
     |
     | Selectie en scrollposities
     |
     \************************************************
     */

    public WordEntry getSelectedWord() {
        return selectedWord;
    }

    public void setSelectedWord(WordEntry selectedWord) {
        this.selectedWord = selectedWord;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getScrollPosition() {
        return scrollPosition;
    }

    public void setScrollPosition(int scrollPosition) {
        this.scrollPosition = scrollPosition;
    }

    public int getFirstVisible() {
        return firstVisible;
    }

    public void setFirstVisible(int firstVisible) {
        this.firstVisible = firstVisible;
    }

    public int getWoordenLijstScrollPositie() {
        return woordenLijstScrollPositie;
    }

    public void setWoordenLijstScrollPositie(int woordenLijstScrollPositie) {
        this.woordenLijstScrollPositie = woordenLijstScrollPositie;
    }

}
