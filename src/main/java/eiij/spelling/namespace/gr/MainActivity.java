/*
 * Hosts the app's single activity: it ties a Navigation host fragment to a bottom navigation bar
 * and the action bar, and keeps its own field copy of the stored settings. onCreate reads
 * SharedPreferences into those fields and pushes them into an activity-scoped QuizViewModel.
 * Fragment callbacks arrive in onAction as an action code plus a result code. Each pair either
 * pulls one section of settings back from the view model and saves all fields, or navigates to
 * another destination. A global layout listener removes the banner ad while the soft keyboard
 * takes more than 15 percent of the root height and restores it otherwise, and review requests are
 * gated on usage and elapsed days.
 */
package eiij.spelling.namespace.gr;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.gms.ads.MobileAds;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import util.DayNumbers;
import helpers.LogicHelper;
import d5.QuizViewModel;

import java.time.LocalDate;
import java.util.HashSet;
import java.util.Set;

import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * The only callback shown is onAction, which receives every action/result pair from the attached
 * screens and dispatches on both codes.
 */
public class MainActivity
        extends androidx.appcompat.app.AppCompatActivity
        implements TekstFragment.OnTekstActionListener,
        KwisFragment.KwisListener,
        WoordenFragment.OnWoordenActionListener,
        VraagFragment.OnQuizActionListener,
        ResultaatFragment.ResultListener,
        BladwijzersFragment.BladwijzersListener,
        BetekenisFragment.BetekenisListener,
        GrafiekenFragment.GraphListener,
        InfoFragment.InfoListener
{
    /**
     * Chooses which of the two ad unit ids addAd assigns; because it is a static final false, the
     * second branch there is the one that runs.
     */
    private static final Boolean useTestAds = false;

    // Preferentievariabelen /////////////////////////////////////////////////////////////////////////////////////
    private boolean darkMode                =         false;
    /**
     * These initializers are overwritten by readPreferences in onCreate, whose defaults differ for
     * two fields: usageCount becomes 0 rather than 10, and firstDay becomes today's day number
     * rather than 7.
     */
    private boolean bookmarksEnabled        =         false;
    private boolean allWordsEnabled         =         true;
    private int     difficulty              =         0;
    private int     wordCount               =         20;
    private int     secondsMillis           =         1000;
    private boolean searchStartsWith        =         false;
    private boolean searchEndsWith          =         false;
    private int     graphPeriod             =         0;
    private int     currentGraph            =         0;
    /**
     * One string per difficulty, stored under keys scoreMoeilijkheid1 to scoreMoeilijkheid5 at
     * indexes 0 to 4; loadSection(8) replaces the whole array reference with the one held by the
     * view model.
     */
    private String[] scores                 =         new String[5];
    private boolean showAllWords            =         true;
    private String  cleanInput              =         "";
    private String  searchWords             =         "";
    /**
     * A day number from DayNumbers; requestReview subtracts it from today's day number to get the
     * days of use.
     */
    public int      firstDay                =         7;
    /**
     * Incremented once in every onCreate, so it counts activity creations, and those include
     * recreation after a configuration change.
     */
    public int      usageCount              =         10;
    public boolean  reviewFailed            =         false;
    public boolean  reviewPassed            =         false;
    private boolean checkedInstallReferrer  =         false;

    // ViewModel ///////////////////////////////////////////////////////////////////////////////////////////////////
    private QuizViewModel quizViewModel;

    // Preferentievariabele ////////////////////////////////////////////////////////////////////////////////////////
    private SharedPreferences preferences;

    // Afmetingen van venster en scherm ////////////////////////////////////////////////////////////////////////////
    private android.graphics.Point windowSize =       new android.graphics.Point();
    public  android.graphics.Point screenSize =       new android.graphics.Point();

    // Variabelen voor In-App review ///////////////////////////////////////////////////////////////////////////////
    private boolean doneWithAdditionalValidation     =       true;
    /**
     * Created in onCreate and created again in each requestReview; startReviewFlow launches the
     * flow with whichever instance was assigned last.
     */
    private ReviewManager reviewManager;

    // Actie- en toestandsvariabelen ///////////////////////////////////////////////////////////////////////////////
    private int lastAction                  =       0;
    /**
     * Stays -1 until the first onAction call.
     */
    private int lastResult                  =       -1;

    // Advertentievariabelen ///////////////////////////////////////////////////////////////////////////////////////
    private AdView adView;
    private boolean adsEnabled          =         false;
    /**
     * Height in dp reserved by addAd before an ad loads; the 50 applies only until loadAd replaces
     * it with the adaptive size's height, which later addAd calls then reserve.
     */
    private int adHeight                =         50;
    /**
     * Holds at most one AdView; addAd and hideAd use its child count as the flag for whether an ad
     * is currently shown.
     */
    private LinearLayout adContainer;
    private ConstraintLayout rootLayout;

    // NavigationHandler bottom menu ///////////////////////////////////////////////////////////////////////////////
    private NavController navController;
    private BottomNavigationView bottomNav;
    private BottomNavigationView.OnNavigationItemSelectedListener navListener =
            new BottomNavigationView.OnNavigationItemSelectedListener()
    {
        @Override
        public boolean onNavigationItemSelected(@NonNull MenuItem item)
        {
            // Returning true for the five top-level ids marks the tapped item as selected; any
            // other id returns false and the selection does not change.
            switch (item.getItemId())
            {
                case R.id.tekstFragment:
                case R.id.kwisFragment:
                case R.id.woordenFragment:
                case R.id.bladwijzersFragment:
                case R.id.infoFragment:
                    return true;

            }
            
            return false;

        }

    };

    // App bar
    private AppBarConfiguration appBarConfiguration;

    // Lees de preferenties in, met standaardwaarden als er nog niets is opgeslagen
    private void readPreferences ()
    {
        // The instance is kept in the field so that savePreferences can reuse it, although that
        // method fetches it again itself.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Every getter supplies the value used on first launch or whenever a key has never been
        // written.
        darkMode                  =         this.preferences.getBoolean("eiij_donker_modus", false);
        bookmarksEnabled          =         this.preferences.getBoolean("eiij_kwis_bladwijzers", false);
        allWordsEnabled           =         this.preferences.getBoolean("eiij_kwis_alle_woorden", true);
        difficulty                =         this.preferences.getInt("eiij_moeilijkheidsgraad", 0);
        wordCount                 =         this.preferences.getInt("eiij_aantal_woorden", 20);
        secondsMillis             =         this.preferences.getInt("eiij_tijd_na_vraag", 1000);
        searchStartsWith          =         this.preferences.getBoolean("eiij_zoeken_begint_met", false);
        searchEndsWith            =         this.preferences.getBoolean("eiij_zoeken_eindigt_op", false);
        graphPeriod               =         this.preferences.getInt("eiij_grafieken_periode", 0);
        currentGraph              =         this.preferences.getInt("eiij_actuele_grafiek", 0);
        
        scores[0]                 =         this.preferences.getString("scoreMoeilijkheid1", "");
        scores[1]                 =         this.preferences.getString("scoreMoeilijkheid2", "");
        scores[2]                 =         this.preferences.getString("scoreMoeilijkheid3", "");
        scores[3]                 =         this.preferences.getString("scoreMoeilijkheid4", "");
        scores[4]                 =         this.preferences.getString("scoreMoeilijkheid5", "");

        searchWords               =         this.preferences.getString("eiij_zoek_argument_woorden", "");

        // The default is today's day number, so on first launch firstDay becomes today, and the
        // savePreferences call in onCreate stores it, which fixes the start date used by the
        // review gate.
        firstDay                  =         this.preferences.getInt("eiij_eerste_dag", DayNumbers.toDayNumber(LocalDate.now()));
        // Defaults to 0, not to the field's initial 10, so a fresh install must pass through ten
        // onCreate calls before a positive review request goes through.
        usageCount                =         this.preferences.getInt("eiij_keren_gebruikt", 0);
        reviewFailed              =         this.preferences.getBoolean("eiij_beoordeling_mislukt", false);
        reviewPassed              =         this.preferences.getBoolean("eiij_beoordeling_gelukt", false);
        checkedInstallReferrer    =         this.preferences.getBoolean("eiij_checkedInstallReferrer", false);
        showAllWords              =         this.preferences.getBoolean("eiij_toon_alle_woorden", true);
        // The default is a non-empty sample text rather than an empty string.
        cleanInput                =         this.preferences.getString("eiij_schone_invoer", "altijd correct spellen van woorden als peiler of speit");

    }

    // Schrijf alle preferenties weg
    public void savePreferences ()
    {
        // Fetching the preferences again lets this public method work even when it runs before
        // readPreferences has set the field.
        this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = this.preferences.edit();

        editor.putBoolean("eiij_donker_modus", darkMode);
        editor.putBoolean("eiij_kwis_bladwijzers", bookmarksEnabled);
        editor.putBoolean("eiij_kwis_alle_woorden", allWordsEnabled);
        editor.putInt("eiij_moeilijkheidsgraad", difficulty);
        editor.putInt("eiij_aantal_woorden", wordCount);
        editor.putInt("eiij_tijd_na_vraag", secondsMillis);
        editor.putBoolean("eiij_zoeken_begint_met", searchStartsWith);
        editor.putBoolean("eiij_zoeken_eindigt_op", searchEndsWith);
        editor.putInt("eiij_grafieken_periode", graphPeriod);
        editor.putInt("eiij_actuele_grafiek", currentGraph);

        editor.putString("scoreMoeilijkheid1", scores[0]);
        editor.putString("scoreMoeilijkheid2", scores[1]);
        editor.putString("scoreMoeilijkheid3", scores[2]);
        editor.putString("scoreMoeilijkheid4", scores[3]);
        editor.putString("scoreMoeilijkheid5", scores[4]);

        editor.putString("eiij_zoek_argument_woorden", searchWords);

        editor.putInt("eiij_eerste_dag", firstDay);
        editor.putInt("eiij_keren_gebruikt", usageCount);
        editor.putBoolean("eiij_beoordeling_mislukt", reviewFailed);
        editor.putBoolean("eiij_beoordeling_gelukt", reviewPassed);
        editor.putBoolean("eiij_checkedInstallReferrer", checkedInstallReferrer);
        editor.putBoolean("eiij_toon_alle_woorden", showAllWords);
        editor.putString("eiij_schone_invoer", cleanInput);

        // apply writes to disk asynchronously and reports no failure, so the in-memory fields are
        // updated at once and the file follows later.
        editor.apply();

    }

    // Review Flow handling
    private void onReviewFlowFinished(Task task)
    {
        // The completion listener runs when the flow ends, whatever the user chose, so after the
        // first flow that is shown, every later positive requestReview returns early.
        this.reviewPassed = true;
        savePreferences();
    }

    private void startReviewFlow(Task task)
    {
        // If the request fails, nothing happens and reviewFailed is left unchanged.
        if (task.isSuccessful())
        {
            // We can get the ReviewInfo object
            ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
            // launchReviewFlow needs both this activity and the ReviewInfo from the completed
            // request, so it can only run inside this callback.
            reviewManager.launchReviewFlow(this, reviewInfo).addOnCompleteListener(result -> onReviewFlowFinished(result)
            );
        }
    }

    // Neem de instellingen van een sectie over uit het view model
    private void loadSection (int section)
    {
        // The section numbers match the action codes in onAction that send result 2, namely 0, 1,
        // 2, 6 and 8. Any other value changes nothing, and darkMode is never loaded back here.
        switch (section)
        {
            case 0:
                bookmarksEnabled = quizViewModel.getBookmarksEnabled();
                allWordsEnabled = quizViewModel.getAllWordsEnabled();
                difficulty = quizViewModel.getDifficulty();
                wordCount = quizViewModel.getWordCount();
                secondsMillis = quizViewModel.getSecondsMillis();
                break;

            case 1:
                searchStartsWith = quizViewModel.getSearchStartsWith();
                searchEndsWith = quizViewModel.getSearchEndsWith();
                searchWords = quizViewModel.getSearchWords();
                break;

            case 2:
                showAllWords = quizViewModel.getShowAllWords();
                cleanInput = quizViewModel.getCleanInput();
                break;

            case 6:
                graphPeriod = quizViewModel.getGraphPeriod();
                currentGraph = quizViewModel.getCurrentGraph();
                break;

            case 8:
                scores = quizViewModel.getScores();
                break;
        }

    }

    /**
     * Pushes darkMode and every setting field into the view model. The day counter, usage count
     * and review flags stay only in this activity and SharedPreferences.
     */
    private void saveToViewModel ()
    {
        quizViewModel.setDarkMode(darkMode);
        quizViewModel.setBookmarksEnabled(bookmarksEnabled);
        quizViewModel.setAllWordsEnabled(allWordsEnabled);
        quizViewModel.setDifficulty(difficulty);
        quizViewModel.setWordCount(wordCount);
        quizViewModel.setSecondsMillis(secondsMillis);
        quizViewModel.setSearchStartsWith(searchStartsWith);
        quizViewModel.setSearchEndsWith(searchEndsWith);
        quizViewModel.setGraphPeriod(graphPeriod);
        quizViewModel.setCurrentGraph(currentGraph);
        quizViewModel.setScores(scores);
        quizViewModel.setSearchWords(searchWords);
        quizViewModel.setShowAllWords(showAllWords);
        quizViewModel.setCleanInput(cleanInput);

    }

    @Override
    public boolean onSupportNavigateUp()
    {
        // Returns false when the back stack has nothing to pop, which lets the caller fall back to
        // default handling.
        return Navigation.findNavController(this, R.id.nav_host_fragment).navigateUp();

    }

    // Handle activity lifecycle ///////////////////////////////////////////////////////////////////////////////////
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The window and screen sizes are measured before the content view is set, so they do not
        // depend on this activity's layout.
        windowSize = LogicHelper.getWindowSize(this);
        screenSize = LogicHelper.getScreenSize(this);

        // Instantiëer de view en het view model
        setContentView(R.layout.activity_main);
        // Scoped to this activity, so the same QuizViewModel instance survives configuration
        // changes while the fields above are read again from preferences.
        this.quizViewModel = new ViewModelProvider(this).get(QuizViewModel.class);

        // NavigationController en bottom navigation bar initialiseren ///////////////////////////////////////////////////
        navController = getNavController();
        bottomNav = findViewById(R.id.nav_view);
        bottomNav.setOnNavigationItemSelectedListener(navListener);

        NavigationUI.setupWithNavController(bottomNav, navController);

        // Bestemmingen op het hoogste niveau
        Set<Integer> topLevelDestinationSet = new HashSet<>();
        // These are the same five ids as in navListener and in the visibility check below; keep
        // the three lists in step when adding a tab.
        topLevelDestinationSet.add(R.id.tekstFragment);
        topLevelDestinationSet.add(R.id.kwisFragment);
        topLevelDestinationSet.add(R.id.woordenFragment);
        topLevelDestinationSet.add(R.id.bladwijzersFragment);
        topLevelDestinationSet.add(R.id.infoFragment);

        appBarConfiguration = new AppBarConfiguration.Builder
                (topLevelDestinationSet).build();

        // The action bar shows an up arrow only on destinations outside the top-level set.
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);

        navController.addOnDestinationChangedListener(new NavController.OnDestinationChangedListener()
        {
            @Override
            public void onDestinationChanged(@NonNull NavController controller,
                          @NonNull NavDestination destination, @Nullable Bundle arguments)
            {
                // Remove or show the bottom navigation bar
                if (destination.getId() == R.id.kwisFragment ||
                        destination.getId() == R.id.tekstFragment ||
                        destination.getId() == R.id.woordenFragment ||
                        destination.getId() == R.id.bladwijzersFragment ||
                        destination.getId() == R.id.infoFragment)
                {
                    // The bottom bar stays visible only on the five tab destinations; the detail
                    // screens reached by the navigate calls in onAction hide it.
                    showBottomNav();
                }
                else
                {
                    hideBottomNav();
                }

                if (destination.getId() == R.id.kwisFragment)
                {
                    // Returning to the quiz screen while a quiz is pending sets a refresh flag in
                    // the view model for that screen to act on.
                    if (quizViewModel.isKwisPending())
                    {
                        quizViewModel.setKwisRefresh(true);
                    }
                }
            }

        });

        // Laad de preferenties
        readPreferences();
        // readPreferences must run first so that the view model receives stored values rather than
        // the field initializers.
        saveToViewModel();

        // Instantiate the ReviewManager
        this.reviewManager = ReviewManagerFactory.create(this);

        // The count is saved right away so the increment persists even if the process ends before
        // any other save.
        usageCount++;
        savePreferences();

        // A null state means first creation rather than recreation, so the ads SDK is initialized
        // at most once per activity instance lifetime; the completion callback does nothing.
        if (savedInstanceState == null)
        {
            MobileAds.initialize(this, new OnInitializationCompleteListener()
            {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus)
                {
                }

            });

        }

        adContainer = findViewById(R.id.llAdViewKader);
        rootLayout = findViewById(R.id.container);

        // Runs on every layout pass, including those caused by the keyboard opening or closing,
        // which is how the ad follows keyboard visibility.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                Rect r = new Rect();
                rootLayout.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootLayout.getRootView().getHeight();

                // r.bottom is de positie boven het toetsenbord van de lijn tussen verboden en vrije ruimte:
                int keypadHeight = screenHeight - r.bottom;

                // Example: root height 2000 px and visible bottom 1200 give a keypad height of
                // 800, above the 300 threshold, so the ad is removed. A visible bottom of 1900
                // gives 100, so the ad is added. The 15 percent margin absorbs system bars.
                if (keypadHeight > screenHeight * 0.15)
                {
                    hideAd();

                }
                else
                {
                    // addAd returns early while an ad is present, so repeated layout passes do not
                    // create new AdViews.
                    addAd();

                }

            }

        });

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // adView stays null if no layout pass ever added an ad.
        if (adView != null) adView.destroy();

    }

    // App review //////////////////////////////////////////////////////////////////////////////////////////////////
    // Bij een positieve aanleiding alleen na minstens 7 dagen en 10 keer gebruik, en niet na een gelukte review
    public void requestReview (boolean positive)
    {
        // Only positive requests are gated; a request with false, sent from action 4 with result
        // 30, always starts the review request.
        if (positive)
        {
            if (reviewPassed)
            {
                return;

            }

            LocalDate todayDate = LocalDate.now();
            int todayNumber = DayNumbers.toDayNumber(todayDate);
            // Example: with firstDay 100 and today 106 the difference is 6, so the method returns.
            // On day 107, with usageCount at least 10, the request goes ahead.
            int daysSinceFirstDay = todayNumber - this.firstDay;

            if (daysSinceFirstDay < 7 || usageCount < 10)
            {
                return;

            }

        }

        this.reviewManager = ReviewManagerFactory.create(this);
        // The request is asynchronous; startReviewFlow runs when it completes, whether or not it
        // succeeded.
        Task request = reviewManager.requestReviewFlow();

        request.addOnCompleteListener(result -> startReviewFlow(result)
        );

    }

    // Ad beheer ///////////////////////////////////////////////////////////////////////////////////////////////////
    // Om een advertentie te laden van de advertentieserver
    private void loadAd()
    {
        // Bouw de advertentieaanvraag
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();

        // Bepaal de advertentieafmeting en onthoud de hoogte
        AdSize adSize = computeAdSize();
        // The size is set on a freshly created AdView before loadAd, and the ads library accepts a
        // size only once per view; addAd makes a new view each time, so that holds.
        adHeight = adSize.getHeight();
        adView.setAdSize(adSize);

        // Laad de advertentie
        adView.loadAd(adRequest);

    }

    private void addAd ()
    {
        // An ad is already attached, so nothing is rebuilt; this guard is what keeps the layout
        // listener from stacking views.
        if (adContainer.getChildCount() > 0)
        {
            return;

        }

        // Reserveer de hoogte van de advertentie
        int reservedHeight = LogicHelper.dpToPx(adHeight, this);
        adContainer.setMinimumHeight(reservedHeight);

        // Maak de advertentieweergave
        adView = new AdView(this);

        if (useTestAds)
        {
            adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");

        }
        else
        {
            adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        }

        // Full width so that the anchored adaptive banner, whose width is computed from the
        // screen, fits the container.
        adView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        adContainer.addView(adView);

        // loadAd uses adView, so it must run after the view is created.
        loadAd();

    }

    private void hideAd ()
    {
        // The ad view is released and removed only when the container holds one, and only then
        // is the reserved height reset: setMinimumHeight requests a new layout pass, which would
        // call hideAd again on every frame while the keyboard is open.
        if (adContainer.getChildCount() > 0)
        {
            if (adView != null)
            {
                adView.destroy();
                adContainer.removeAllViews();

            }

            // Converting 0 dp gives 0 px, which releases the reserved space so the content can use
            // it while the keyboard is open.
            int reservedHeight = LogicHelper.dpToPx(0, this);
            adContainer.setMinimumHeight(reservedHeight);

        }

    }

    // Laat het navigatiemenu onderaan zien en verberg dit
    private void showBottomNav()
    {
        bottomNav.setVisibility(View.VISIBLE);
    }

    private void hideBottomNav()
    {
        // GONE rather than INVISIBLE also frees the bar's space, so detail screens get the full
        // height.
        bottomNav.setVisibility(View.GONE);
    }

    // Deel de app met andere programma's via intent
    private void shareApp ()
    {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, this.getResources().getString(R.string.app_name));
        // The text is the localized intro string followed by a space and a store link.
        sendIntent.putExtra(Intent.EXTRA_TEXT, this.getResources().getString(R.string.info_delen_intro_voor_link) + " " + "https://play.google.com/store/apps/details?id=com.example.lidwoorden ");
        sendIntent.setType("text/plain");
        // The chooser lets the user pick the target app each time, titled with a localized string.
        startActivity(Intent.createChooser(sendIntent, this.getResources().getString(R.string.info_delen_via)));

    }

    // Bepaal de advertentieafmeting op basis van de schermbreedte van het apparaat
    private AdSize computeAdSize()
    {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);
        // Bepaal de schermbreedte in dp
        float widthPixels = displayMetrics.widthPixels;
        float density = displayMetrics.density;
        // Example: 1080 pixels at density 2.625 give 411.43 dp, which the cast below truncates to
        // 411; the adaptive banner's height is then chosen for that width and the current
        // orientation.
        float adWidth = (widthPixels / density);

        // Bouw de advertentieafmeting
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(MainActivity.this, (int) adWidth);

    }

    private NavHostFragment getNavHostFragment(FragmentManager fragmentManager)
    {
        Fragment navHostFragment = fragmentManager.findFragmentById(R.id.nav_host_fragment);

        // The instanceof test also covers a null result, so a missing fragment and one of the
        // wrong type both throw.
        if (!(navHostFragment instanceof
                NavHostFragment))
        {
            throw new IllegalStateException("Activity " + this +
                    " does not have a NavHostFragment");

        }

        return (NavHostFragment) navHostFragment;

    }

    private NavController getNavController()
    {
        // The support manager is used because the nav host is an androidx fragment, which the
        // framework fragment manager would not find.
        FragmentManager fragmentManager = getSupportFragmentManager();
        NavHostFragment navHostFragment = getNavHostFragment(fragmentManager);
        return navHostFragment.getNavController();

    }

    // Action listener call-back methods ///////////////////////////////////////////////////////////////////////////
    // Section for active call-backs of key-presses or fragment transitions /////////////////////////////////////////
    @Override
    public void onAction(int action, int result)
    {
        // Toewijzing voor terugnavigatie
        lastAction = action;
        lastResult = result;

        // The action code identifies the calling screen, as the navigate ids show: 0 quiz, 1
        // words, 3 bookmarks, 4 info, 7 question, 8 result. Result 2 always means loading that
        // section from the view model and saving every field, and any pair not listed is ignored.
        switch (action)
        {
            case 0:
                // Settings are saved only here, after the view model has been read, because
                // savePreferences writes the fields and not the view model.
                if (result == 2)
                {
                    loadSection(0);
                    savePreferences();

                }
                else if (result == 5)
                {
                    // Result 5 starts the question screen and result 9 opens the results screen
                    // directly.
                    navController.navigate(R.id.action_kwisFragment_to_vraagFragment);

                }
                else if (result == 9)
                {
                    navController.navigate(R.id.action_kwisFragment_to_resultaatFragment);

                }

                break;

            case 1:
                if (result == 2)
                {
                    loadSection(1);
                    savePreferences();

                }
                else if (result == 8)
                {
                    navController.navigate(R.id.action_woordenFragment_to_betekenisFragment);

                }

                break;

            case 2:
                if (result == 2)
                {
                    loadSection(2);
                    savePreferences();

                }

                break;

            case 3:
                if (result == 8)
                {
                    // Bookmarks and words open the same meaning destination through their own
                    // navigation actions.
                    navController.navigate(R.id.action_bladwijzersFragment_to_betekenisFragment);

                }

                break;

            case 4:
                if (result == 13)
                {
                    // Result 13 opens the graphs screen, whose settings later come back here as
                    // action 6 with result 2.
                    navController.navigate(R.id.action_infoFragment_to_grafiekenFragment);

                }
                else if (result == 29)
                {
                    shareApp();

                }
                else if (result == 30)
                {
                    // The info screen asks without a gate, so the user can always request a review
                    // by hand.
                    requestReview(false);

                }

                break;

            case 6:
                if (result == 2)
                {
                    loadSection(6);
                    savePreferences();

                }

                break;

            case 7:
                if (result == 9)
                {
                    // Finishing the questions moves on to the results screen.
                    navController.navigate(R.id.action_vraagFragment_to_resultaatFragment);

                }

                break;

            case 8:
                if (result == 0)
                {
                    // From the results screen, result 0 returns to the quiz screen and result 5
                    // starts a new round of questions.
                    navController.navigate(R.id.action_resultaatFragment_to_kwisFragment);

                }
                else if (result == 2)
                {
                    loadSection(8);
                    savePreferences();

                }
                else if (result == 5)
                {
                    navController.navigate(R.id.action_resultaatFragment_to_vraagFragment);

                }
                else if (result == 30)
                {
                    // The results screen asks with positive true, so the request is subject to the
                    // day, usage and already-reviewed checks.
                    requestReview(true);

                }

                break;

        }

    }

}
