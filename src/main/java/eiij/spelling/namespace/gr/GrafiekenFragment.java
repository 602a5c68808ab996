/*
 * Shows performance data for a chosen date range as one of seven views: six charts and a text
 * summary. The user switches views by swiping horizontally or tapping a row of circles, steps the
 * range with two arrows, and picks the period type with a radio group. Period type, start day, end
 * day and view index are kept in fields, restored from the activity-scoped QuizViewModel in
 * onResume, and written back by savePreferences. loadGraphData sends a request through
 * IntTripleDispatcher and starts a 20 ms polling loop; when the static ProgressChart.ready flag is
 * set, refreshIfNeeded redraws the current view and clears the flag. Each draw method copies its
 * series from static ProgressChart lists, clears the chart on empty or all-zero data, and
 * otherwise rebuilds data, axes and legend from scratch.
 */
package eiij.spelling.namespace.gr;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import app.spelling.ProgressChart;

import app.sound.IntTripleDispatcher;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.charts.Chart;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.BubbleData;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.DefaultValueFormatter;
import com.github.mikephil.charting.utils.Utils;

import d5.QuizViewModel;
import d5.SwipeListener;

import e5.BubbleXFormatter;
import e5.BubbleYFormatter;
import e5.CategoryLabels;
import e5.DateAxisFormatter;
import util.DayNumbers;
import e5.TestResultFormatter;
import e5.ValueLabelFormatter;

import eiij.spelling.namespace.gr.ui.EiIjGrafiekCirkelsView;
import eiij.spelling.namespace.gr.ui.VeegRelativeLayout;

import java.time.LocalDate;
import java.util.ArrayList;

/**
 * Grafiekenscherm.
 *
 * Toont de prestaties in verschillende grafieken, te wisselen met swipes
 * en per periode te navigeren.
 *
 * @see QuizViewModel
 * @see CombinedChart
 * @see BarChart
 * @see PieChart
 * @see BubbleChart
 */
public class GrafiekenFragment extends Fragment implements EiIjGrafiekCirkelsView.OnCirkelSelectListener {

    /*
     * === INTERFACES ===
     */

    /*
     * OnFragmentInteractionListener
     */

    public interface GraphListener {
        /**
         * Called by savePreferences with a fixed pair of ints every time the settings are stored.
         * The host activity must implement this interface, which onAttach enforces by throwing
         * otherwise.
         */
        void onAction(int type, int id);
    }

    /*
     * === ATTRIBUTEN ===
     */

    // lifecycle fase
    private GraphListener listener;
    /**
     * Activity-scoped store for period type, range and view index; read in onResume and written by
     * savePreferences and shiftRange.
     */
    private QuizViewModel viewModel;
    /**
     * Holds the most recent data request; every loadGraphData call replaces it with a new
     * dispatcher.
     */
    private IntTripleDispatcher dataTask;
    /**
     * Bound to the looper of the thread that constructs the fragment. It only carries the polling
     * task, so onPause can clear it wholesale without touching the separate handlers used for
     * animations and delayed labels.
     */
    private Handler handler;
    /**
     * Polling task started by loadGraphData; it keeps reposting itself until onPause removes every
     * callback on handler.
     */
    private Runnable refreshTask;

    // periode param
    private int periodType;
    /**
     * Day numbers as produced by DayNumbers, inclusive at both ends: updateNavigationArrows counts
     * end minus start plus one days. In onResume a start of 0 is read as no stored range yet.
     * periodType above is 0, 1 or 2, matching the three radios.
     */
    private int startDay;
    private int endDay;

    // periode animatie
    private boolean periodSelectorOpen;

    // en nu de grafieken(keuze)
    private RelativeLayout animationSection;
    /**
     * Index 0 to 6 of the visible view. animateSwipe steps and wraps it for gestures, and select
     * sets it directly for circle taps.
     */
    private int chartIndex;

    // componenten
    private VeegRelativeLayout chartContainer;
    /**
     * Handed both to the container's touch listener and to the container itself through
     * setGestureDetector.
     */
    private GestureDetector gestureDetector;
    /**
     * Holds the running slide animation; each slide-out and each slide-back replaces it.
     */
    private ViewPropertyAnimator animator;

    private RelativeLayout periodHeaderSection;
    private RelativeLayout periodSelectorSection;
    private ImageView previousButton;
    private ImageView nextButton;
    private TextView periodLabel;
    private TextView dateRangeLabel;

    private RelativeLayout periodSelectorLayout;
    private RadioGroup periodRadioGroup;
    private RadioButton weekRadio;
    private RadioButton monthRadio;
    private RadioButton yearRadio;

    private TextView titleText;
    private EiIjGrafiekCirkelsView circlesView;

    private PieChart pieChart;
    private CombinedChart combinedChart;
    private BarChart barChart;
    private BubbleChart bubbleChart;

    private RelativeLayout summarySection;
    private TextView percentageText;
    private TextView wordCountText;
    private TextView totalTimeText;
    private TextView averageTimeText;

    // waarden ---------------------------------------------------------------

    private int chartMinHeight;

    /**
     * Its sign records the direction of the last slide. The chart area leaves with this offset and
     * re-enters from the negated x position.
     */
    private float slideOffset;
    /**
     * barWidth is written by setAxisRangeFromBars and read by the bar data and by
     * setAxisRangeFromBubbles. axisMin and axisMax hold the padded x range applied to the combined
     * charts, so each draw method must compute them before it sets the axis limits.
     */
    private float barWidth;
    private float axisMin;
    private float axisMax;

    /*
     * === CONSTRUCTER ===
     */

    public GrafiekenFragment() {
        // These are defaults that onResume replaces with view-model values: period type 1 and a
        // range from 30 days ago up to today, both converted to day numbers.
        super();

        // periode parameters
        this.periodType = 1;
        this.startDay = DayNumbers.toDayNumber(LocalDate.now().minusDays(30L));
        this.endDay = DayNumbers.toDayNumber(LocalDate.now());

        // periodiek controleren of er nieuwe data klaar staat
        this.handler = new Handler();
        // Each pass checks the ready flag and then schedules the next pass 20 ms later, so once
        // posted the loop keeps running until the callbacks are removed in onPause.
        this.refreshTask = new Runnable() {
            @Override
            public void run() {
                refreshIfNeeded();
                handler.postDelayed(refreshTask, 20L);
            }
        };

        this.periodSelectorOpen = false;
        this.chartIndex = 0;

        // en nu de waarden
        this.chartMinHeight = 300;

        this.slideOffset = -50.0f;
        this.barWidth = 0.0f;
        this.axisMin = 0.0f;
        this.axisMax = 0.0f;
    }

    /*
     * === GEBEURTENIS: fase ===
     */

    @Override
    public void onAttach(Context context) {
        // Fails fast when the host does not implement GraphListener, since savePreferences calls
        // it without a null check.
        super.onAttach(context);
        if ( context instanceof GraphListener ){
            this.listener = ( GraphListener ) context;
        } else {
            throw new RuntimeException( context.toString()
                    + " Graph fragment must implement OnFragmentInteractionListener" );
        }
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        // The view model is obtained from the activity's provider, so its values outlive this
        // fragment's view and are shared with anything else using the same activity scope.
        super.onCreate( savedInstanceState );

        // haal viewmodel op
        this.viewModel = new ViewModelProvider( getActivity() ).get( QuizViewModel.class );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container,
                              Bundle savedInstanceStateBundle ) {
        // Only finds views, wires the swipe detector and sets fixed chart options. No data is
        // requested here; that happens in onResume.
        super.onCreateView( inflater, container, savedInstanceStateBundle );

        // ask inflater to make layout
        View rootView = inflater.inflate( R.layout.fragment_grafieken, container, false );

        // hoofd container
        chartContainer = rootView.findViewById( R.id.rlGrafiekenContainer );

        // swipe tussen de grafieken
        gestureDetector = new GestureDetector( getActivity(),
                new SwipeListener( chartContainer ) {

                    @Override
                    public boolean onSwipeLeft() {
                        // A left swipe raises the index by one and a right swipe lowers it by one,
                        // with wrapping over 0..6 done inside animateSwipe.
                        animateSwipe( false, true );
                        return false;
                    }

                    @Override
                    public boolean onSwipeRight() {
                        animateSwipe( true, true );
                        return false;
                    }

                    @Override
                    public boolean onSwipeUp() {
                        // Vertical swipes are ignored.
                        return false;
                    }

                } );

        // koppel swiper
        chartContainer.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch( View view, MotionEvent event ) {
                // Returns the inverse of the detector's result, so the listener reports an event
                // as consumed only when the detector did not handle it.
                return !gestureDetector.onTouchEvent( event );
            }
        } );

        // ... en ook in de hoofd container
        chartContainer.setGestureDetector( gestureDetector );

        // en nu de componenten

        // hoofd secties
        periodHeaderSection = rootView.findViewById( R.id.rlGrafiekenPeriodeKopSectie );
        periodSelectorSection = rootView.findViewById( R.id.rlGrafiekenPeriodeSelectieSectie );

        // header
        previousButton = rootView.findViewById( R.id.imvGrafiekenLinks );
        nextButton = rootView.findViewById( R.id.imvGrafiekenRechts );

        periodLabel = rootView.findViewById( R.id.tvwGrafiekenPeriode );
        dateRangeLabel = rootView.findViewById( R.id.tvwGrafiekenDatumBereik );

        // periode keuze
        periodSelectorLayout = rootView.findViewById( R.id.rlGrafiekenPeriodeKeuzeSectie );
        periodRadioGroup = rootView.findViewById( R.id.rgGrafiekenPeriodeKeuze );

        weekRadio = rootView.findViewById( R.id.rbGrafiekeKeuzeWeek );
        monthRadio = rootView.findViewById( R.id.rbGrafiekenKeuzeMaand );
        yearRadio = rootView.findViewById( R.id.rbGrafiekenKeuzeKalenderjaar );

        // grafiek container
        animationSection = rootView.findViewById( R.id.rlGrafiekenAnimatieSectie );

        titleText = rootView.findViewById( R.id.tvwGrafiekenTitel );
        circlesView = rootView.findViewById( R.id.vwGrafiekenCirkels );

        // grafiek keuze ----------------------------------------------------------------

        // pie (woorden per categorie)
        pieChart = rootView.findViewById( R.id.pchGrafiekenPieChart );
        // All four charts get the same base setup: touch disabled, a minimum height of
        // chartMinHeight, a waiting text drawn in an 18 dp info paint, and the primary text
        // colour. The clear methods later swap the waiting text for the no-data text.
        pieChart.setTouchEnabled( false );

        pieChart.setMinimumHeight( chartMinHeight );
        pieChart.setNoDataText( getString( R.string.grafiek_wacht_op_data ) );

        pieChart.getPaint( Chart.PAINT_INFO ).setTextSize(
                Utils.convertDpToPixel( 18f ) );

        pieChart.setNoDataTextColor(
                getResources().getColor( R.color.primaryTekst ) );

        // combined (staafgrafieken met trendlijn)
        combinedChart = rootView.findViewById( R.id.cchGrafiekenCombinedChart );

        // Pinch zoom, scaling and dragging are switched off on the axis charts, so the axis ranges
        // set by the draw methods are what the user sees.
        combinedChart.setTouchEnabled( false );
        combinedChart.setPinchZoom( false );
        combinedChart.setScaleEnabled( false );
        combinedChart.setDragEnabled( false );

        combinedChart.setMinimumHeight( chartMinHeight );
        combinedChart.setNoDataText( getString( R.string.grafiek_wacht_op_data ) );

        combinedChart.getPaint( Chart.PAINT_INFO ).setTextSize(
                Utils.convertDpToPixel( 18f ) );

        combinedChart.setNoDataTextColor(
                getResources().getColor( R.color.primaryTekst ) );

        // bar
        barChart = rootView.findViewById( R.id.bchGrafiekenBarChart );

        barChart.setTouchEnabled( false );
        barChart.setPinchZoom( false );
        barChart.setScaleEnabled( false );
        barChart.setDragEnabled( false );

        barChart.setMinimumHeight( chartMinHeight );
        barChart.setNoDataText( getString( R.string.grafiek_wacht_op_data ) );

        barChart.getPaint( Chart.PAINT_INFO ).setTextSize(
                Utils.convertDpToPixel( 18f ) );

        barChart.setNoDataTextColor(
                getResources().getColor( R.color.primaryTekst ) );

        // bubble (score per categorie)
        bubbleChart = rootView.findViewById( R.id.buchGrafiekenBubbleChart );

        bubbleChart.setTouchEnabled( false );
        bubbleChart.setPinchZoom( false );
        bubbleChart.setScaleEnabled( false );
        bubbleChart.setDragEnabled( false );

        bubbleChart.setMinimumHeight( chartMinHeight );
        bubbleChart.setNoDataText( getString( R.string.grafiek_wacht_op_data ) );

        bubbleChart.getPaint( Chart.PAINT_INFO ).setTextSize(
                Utils.convertDpToPixel( 18f ) );

        bubbleChart.setNoDataTextColor(
                getResources().getColor( R.color.primaryTekst ) );

        // samenvatting
        summarySection = rootView.findViewById( R.id.rlGrafiekenSamenvattingSectie );
        // Four text lines of the summary view, filled only by showSummary.
        wordCountText = rootView.findViewById( R.id.tvwGrafiekenAantalWoorden );
        percentageText = rootView.findViewById( R.id.tvwGrafiekenPercentageCorrect );
        totalTimeText = rootView.findViewById( R.id.tvwGrafiekenTotaleTijd );
        averageTimeText = rootView.findViewById( R.id.tvwGrafiekenGemiddeldeTijd );

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach. savePreferences dereferences it, so that method must not run after
        // this point.
        this.listener = null;
    }

    /**
     * Stops polling and stores the settings before the superclass pause.
     * removeCallbacksAndMessages(null) drops every pending post on handler, including any repeated
     * posts of refreshTask.
     */
    @Override
    public void onPause() {
        // stop het periodiek verversen
        handler.removeCallbacksAndMessages( null );

        // bewaar de instellingen
        savePreferences();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // probeer op te halen
        if ( viewModel != null ) {
            // The stored values replace the constructor defaults whenever the view model exists.
            periodType = viewModel.getGraphPeriod();
            startDay = viewModel.getStartDay();
            endDay = viewModel.getEndDay();
            chartIndex = viewModel.getCurrentGraph();
        }

        // With no stored range, shiftRange asks DayNumbers for one based on the current period
        // type; otherwise only the arrow states are refreshed. In both cases refreshData further
        // down calls shiftRange again.
        if ( startDay == 0 ) {
            // nieuwe
            shiftRange( false, false );
        } else {
            // bestaande
            updateNavigationArrows();
        }

        // periode keuze sectie
        periodSelectorSection.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        // Each tap on the period section toggles between the period choice and the
                        // chart area, and showPeriodSelector shows exactly one of them.
                        periodSelectorOpen = !periodSelectorOpen;
                        showPeriodSelector( periodSelectorOpen );
                    }
                } );

        // hoofd sectie navigatie pijlen
        previousButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        // The previous arrow passes (false, true) and the next arrow passes (true,
                        // false); both combinations make shiftRange pulse the labels. The date
                        // label is then updated after 300 ms and a new load is started.
                        shiftRange( false, true );
                        updateDateRange( false );
                        loadGraphData();
                    }
                } );

        nextButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick( View v ) {
                        shiftRange( true, false );
                        updateDateRange( false );
                        loadGraphData();
                    }
                } );

        // keuze
        switch ( periodType ) {
            // Reflects the stored period type in the radio group. A value outside 0..2 leaves all
            // three radios unchecked. In this call the check is set before the checked-change
            // listener below is attached.
            case 0:
                weekRadio.setChecked( true );
                break;
            case 1:
                monthRadio.setChecked( true );
                break;
            case 2:
                yearRadio.setChecked( true );
                break;
            default:
                break;
        }

        // ... en actie
        periodRadioGroup.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged( RadioGroup group, int checkedId ) {
                        // Maps the checked radio to period type 0 for the Week radio, 1 for Maand
                        // and 2 for Kalenderjaar. Any other id, including -1 when the group's
                        // check is cleared, is ignored.
                        int newType;
                        if ( checkedId == R.id.rbGrafiekeKeuzeWeek ) {
                            newType = 0;
                        } else if ( checkedId == R.id.rbGrafiekenKeuzeMaand ) {
                            newType = 1;
                        } else if ( checkedId == R.id.rbGrafiekenKeuzeKalenderjaar ) {
                            newType = 2;
                        } else {
                            return;
                        }
                        // setPeriod resets the range, reloads and closes the selector.
                        setPeriod( newType );
                    }
                } );

        // bijwerken en laden.
        refreshData();
        // Shows or hides the period choice to match the toggle, then draws the current view. If
        // data is still loading, showChartForMode skips drawing and the polling loop redraws once
        // the data is ready.
        showPeriodSelector( periodSelectorOpen );

        updateChartVisibility( chartIndex );
    }

    @Override
    public void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState( outState );
    }

    /*
    * === CIRKELS CALLBACKS ===
    */

    @Override
    public void select( int index ) {
        // Tapping the current circle only redraws that view. Otherwise chartIndex is set first and
        // the slide direction comes from comparing it with the old index. That is why animateSwipe
        // is called with fromGesture false, so it does not move the index a second time.
        int oldIndex = chartIndex;
        if ( index == oldIndex ) {
            updateChartVisibility( oldIndex );
        } else {
            this.chartIndex = index;
            if ( index < oldIndex ) {
                animateSwipe( true, false );
            } else {
                animateSwipe( false, false );
            }
        }
    }

    /*
     * === WEERGAVE LOGIC ===
     */

    private String getPeriodTitle( ) {

        // bepaal aansturing
        int resourceId;

        // Period type 0 uses the dag title, 1 the week title and 2 the maand title; any other
        // value falls back to the week title.
        switch ( periodType ) {
            case 0:
                resourceId = R.string.grafiek_titel_periode_dag;

                break;
            case 1:
                resourceId = R.string.grafiek_titel_periode_week;

                break;
            case 2:
                resourceId = R.string.grafiek_titel_periode_maand;

                break;
            default:
                resourceId = R.string.grafiek_titel_periode_week;
                break;
        }
        return getResources().getString( resourceId );
    }

    /**
     * Dropping the data and switching to the no-data text makes the chart draw that text instead
     * of stale slices. The pie chart also gets notifyDataSetChanged before it is redrawn.
     */
    private void clearPieChart( ) {
        pieChart.setData( null );
        pieChart.setNoDataText( getString( R.string.grafiek_geen_data ) );

        pieChart.notifyDataSetChanged();
        pieChart.invalidate();
    }

    /**
     * Same clearing for the bubble and combined charts, which only invalidate after dropping their
     * data.
     */
    private void clearBubbleChart( ) {
        bubbleChart.setData( null );
        bubbleChart.setNoDataText( getString( R.string.grafiek_geen_data ) );
        bubbleChart.invalidate();
    }

    private void clearCombinedChart( ) {
        combinedChart.setData( null );
        combinedChart.setNoDataText( getString( R.string.grafiek_geen_data ) );
        combinedChart.invalidate();
    }

    private String getTimeUnitLabel( ) {
        // bepaal aansturing
        int resourceId;

        // Period type 2 labels times in hours; every other type uses minutes.
        if ( periodType == 2 ) {
            resourceId = R.string.grafiek_titel_periode_uren;
        } else {
            resourceId = R.string.grafiek_titel_periode_minuten;
        }

        return requireContext().getResources().getString( resourceId );
    }

    /**
     * Slides the chart area out through CategoryLabels.animateSlide over 300 ms. After 300 ms it
     * jumps the area to the opposite side, swaps in the view for chartIndex and slides it back.
     */
    private void animateSwipe( boolean isForward, boolean fromGesture ) {
        // A gesture (fromGesture true) moves the chart index itself, wrapping over the seven charts
        // 0..6: forward false gives +1 with 6 → 0, forward true gives −1 with 0 → 6. The circle
        // callback sets chartIndex before calling, so it passes false and the index is left
        // alone.
        if ( fromGesture ) {
            if ( !isForward ) {
                chartIndex++;
                if ( chartIndex == 7 ) {
                    chartIndex = 0;
                }
            } else {
                chartIndex--;
                if ( chartIndex < 0 ) {
                    chartIndex = 6;
                }
            }
        }

        // A forward slide uses +1000 and a backward slide -1000. For example, a left swipe gives
        // -1000, so the area leaves with offset -1000 and re-enters from x = 1000.
        slideOffset = isForward ? 1000f : -1000f;
        animator = CategoryLabels.animateSlide( animationSection,
                slideOffset, 300 );
        animator.start();

        // na 300ms: standaard positie

        new Handler().postDelayed( new Runnable() {
            @Override
            public void run() {
                // Runs on its own new Handler, separate from handler, so onPause does not cancel
                // this step.
                animationSection.setX( -slideOffset );
                // The view is switched and redrawn while the area is off screen, so the new
                // content is in place before it slides back.
                updateChartVisibility( chartIndex );
                animator = CategoryLabels.animateSlideBack( animationSection, 300 );
                animator.start();
            }
        }, 300L );
    }

    private void savePreferences( ) {
        // Stores all four settings and then notifies the host. It needs viewModel and listener, so
        // it only works between onCreate/onAttach and onDetach.
        viewModel.setGraphPeriod( periodType );
        viewModel.setStartDay( startDay );
        viewModel.setEndDay( endDay );
        viewModel.setCurrentGraph( chartIndex );

        listener.onAction( 6, 2 );
    }

    private void updateChartVisibility( int mode ) {
        // Tells the circles view there are seven positions and which one is current.
        circlesView.setCircles( 7, mode );
        // The switch reads chartIndex rather than mode. Every caller passes chartIndex, so the
        // two agree. Charts 0, 1, 4 and 5 share combinedChart, 2 is the pie, 3 the bubble and 6
        // the summary. barChart stays GONE in every case.
        switch ( chartIndex ) {
            case 5:
                setChartVisibilities( View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE );
                break;
            case 2:
                setChartVisibilities( View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE );
                break;
            case 0:
            case 4:
                setChartVisibilities( View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE );
                break;
            case 1:
                setChartVisibilities( View.GONE, View.VISIBLE, View.GONE, View.GONE, View.GONE );
                break;
            case 3:
                setChartVisibilities( View.GONE, View.GONE, View.GONE, View.VISIBLE, View.GONE );
                break;
            case 6:
                setChartVisibilities( View.GONE, View.GONE, View.GONE, View.GONE, View.VISIBLE );
                break;
            default:
                break;
        }

        // Visibility is set first; then showChartForMode fills the visible view for mode.
        showChartForMode( mode );
    }

    /**
     * Arguments are in the order pie, combined, bar, bubble, summary.
     */
    private void setChartVisibilities( int pie, int combined, int bar, int bubble, int summary ) {
        pieChart.setVisibility( pie );
        combinedChart.setVisibility( combined );
        barChart.setVisibility( bar );
        bubbleChart.setVisibility( bubble );
        summarySection.setVisibility( summary );
    }

    private void noOpChartUpdate( ) {

    }

    /**
     * Recomputes the range, starts a load, shows the new range at once and updates the period
     * label. shiftRange with (false, false) does not pulse the labels.
     */
    private void refreshData( ) {

        shiftRange( false, false );
        loadGraphData();
        updateDateRange( true );
        updatePeriodLabel();
    }

    /**
     * Draws per-category scores from ProgressChart.categoryScores on the bubble chart. An empty
     * list, or entries whose bubble sizes sum to 0, clear the chart instead.
     */
    private void showBubbleChart( ) {
        // titel per kaart
        String title = getString( R.string.grafiek_bubble_test_resultaat_per_categorie );
        titleText.setText( title );

        // Data maken
        ArrayList<BubbleEntry> scoredCategories = new ArrayList<>();
        scoredCategories.addAll( ProgressChart.categoryScores );

        if ( scoredCategories.size() == 0 ) {
            clearBubbleChart();
            return;
        }

        // For example, sizes 0, 0, 0 sum to 0 and clear the chart, while sizes 0, 2, 0 sum to 2
        // and are drawn.
        float sum = 0;
        int count = scoredCategories.size();
        if ( count > 0 ) {
            for ( int i = 0 ; i < count; i++ ) {
                sum += scoredCategories.get( i ).getSize();
            }
        }
        if ( sum == 0 ) {
            clearBubbleChart();
            return;
        }

        // Three labels for the custom legend, in the same order as getCategoryColor(0..2).
        String[] categoryLabels = new String[ 3 ];
        categoryLabels[ 0 ] = getResources().getString( R.string.grafiek_categorie_A_label );
        categoryLabels[ 1 ] = getResources().getString( R.string.grafiek_categorie_B_label );
        categoryLabels[ 2 ] = getResources().getString( R.string.grafiek_categorie_C_label );

        // wis huidige data
        bubbleChart.setData( null );
        // reset de eigen legenda
        Legend legend = bubbleChart.getLegend();
        legend.resetCustom();

        // dataset
        BubbleDataSet bubbleDataSet = new BubbleDataSet( scoredCategories, "" );

        // iedere entry een eigen kleur.
        bubbleDataSet.setColors( getCategoryColor( 0 ), getCategoryColor( 1 ), getCategoryColor( 2 ) );
        // The chart library applies the three colours to the entries by index, so with three
        // entries entry i gets category colour i. No value text is drawn on the bubbles.
        bubbleDataSet.setDrawValues( false );
        bubbleDataSet.setFormLineWidth( 3f );

        // data container
        BubbleData bubbleData = new BubbleData( bubbleDataSet );

        // pas de range van de x-as aan
        setAxisRangeFromBubbles( scoredCategories );

        // koppel data
        bubbleChart.setData( bubbleData );

        // monteer en style de x-as
        XAxis xAxis = bubbleChart.getXAxis();
        // The x-axis is pinned to 0.4..3.6 with granularity 7, independent of the entries, and
        // labelled by BubbleXFormatter.
        xAxis.setGranularity( 7f );
        xAxis.setPosition( XAxis.XAxisPosition.BOTTOM );
        xAxis.setValueFormatter( new BubbleXFormatter() );
        xAxis.setTextSize( 12f );
        xAxis.setAxisMinimum( 0.4f );
        xAxis.setAxisMaximum( 3.6f );
        xAxis.setAxisLineColor( getResources().getColor( R.color.white ) );
        xAxis.setDrawGridLines( false );

        // monteer en style de y-as
        YAxis yAxis = bubbleChart.getAxisLeft();
        yAxis.setValueFormatter( new BubbleYFormatter() );
        // The y range from -18 to 118 leaves a margin of 18 units below 0 and above 100.
        yAxis.setAxisMinimum( -10 - 8 );
        yAxis.setAxisMaximum( 100 + 18 );
        yAxis.setGranularity( 1f );
        yAxis.enableGridDashedLine( 10f, 10f, 0f );
        yAxis.setTextSize( 12f );

        bubbleChart.getAxisRight().setEnabled( false );

        bubbleChart.animateY( 300 );

        bubbleChart.getDescription().setEnabled( false );
        bubbleChart.setExtraOffsets( 5f, 0f, 5f, 0f );

        // style eigenschappen
        Legend customBubbleLegend = bubbleChart.getLegend();
        customBubbleLegend.setEnabled( true );
        customBubbleLegend.setWordWrapEnabled( true );
        customBubbleLegend.setForm( Legend.LegendForm.CIRCLE );
        customBubbleLegend.setTextSize( 12f );
        customBubbleLegend.setVerticalAlignment( Legend.LegendVerticalAlignment.BOTTOM );
        customBubbleLegend.setHorizontalAlignment( Legend.LegendHorizontalAlignment.CENTER );
        customBubbleLegend.setXOffset( 10f );
        customBubbleLegend.setXEntrySpace( 15f );
        customBubbleLegend.setOrientation( Legend.LegendOrientation.HORIZONTAL );
        customBubbleLegend.setDrawInside( false );

        // construeer legend items
        LegendEntry[] legendEntries = new LegendEntry[ 3 ];
        // Builds one circle entry of size 10 and line width 2 per category label, each coloured
        // with the matching category colour; setCustom then replaces the automatic legend.
        for ( int i = 0; i < 3; i++ ) {
            legendEntries[ i ] = new LegendEntry(
                    categoryLabels[ i ],
                    Legend.LegendForm.CIRCLE,
                    10f,
                    2f,
                    null,
                    getCategoryColor( i )
            );
        }
        customBubbleLegend.setCustom( legendEntries );
        customBubbleLegend.setForm( Legend.LegendForm.CIRCLE );

        // laad data
        BubbleData bubbles = bubbleChart.getData();
        // Both the data and the chart are notified, so the library recomputes its ranges before
        // invalidate redraws.
        bubbles.notifyDataChanged();
        // en laad opnieuw de gehele grafiek
        bubbleChart.notifyDataSetChanged();
        bubbleChart.invalidate();
    }

    /**
     * Called every 20 ms by refreshTask. It does nothing until ProgressChart.ready is set, then
     * redraws the current view once and resets the flag, so the next polls skip again.
     */
    private void refreshIfNeeded( ) {
        if ( ProgressChart.ready ) {
            updateChartVisibility( chartIndex );
            noOpChartUpdate();
            ProgressChart.resetReadyFlag();
        }
    }

    private void showChartForMode( int mode ) {
        // While ProgressChart.loading is set, nothing is drawn and the visible chart keeps its
        // previous content.
        if ( ProgressChart.loading ) {
            return;
        }

        // Mode mapping: 0 test result, 1 word counts, 2 pie, 3 bubble, 4 time spent, 5 time per
        // word, 6 summary. It matches the visibility switch in updateChartVisibility.
        switch ( mode ) {
            case 0:
                showTestResultChart();
                break;
            case 1:
                showWordBarChart();
                break;
            case 2:
                showPieChart();
                break;
            case 3:
                showBubbleChart();
                break;
            case 4:
                showTimeBarChart();
                break;
            case 5:
                showTimePerWordChart();
                break;
            case 6:
                showSummary();
                break;
            default:
                break;
        }
    }

    /**
     * Draws word totals per category as a donut with the rounded grand total in the centre. An
     * empty list or a total of 0 clears the chart.
     */
    private void showPieChart( ) {
        // titel per kaart
        titleText.setText( getString( R.string.grafiek_pie_woorden_per_categorie ) );

        ArrayList<PieEntry> entries = new ArrayList<>();
        entries.addAll( ProgressChart.categoryTotals );
        double totalWords = ProgressChart.grandTotal;

        if ( entries.size() == 0 || totalWords == 0 ) {
            clearPieChart();
            return;
        }

        String[] categoryLabels = new String[ 3 ];
        categoryLabels[ 0 ] = getResources().getString( R.string.grafiek_categorie_A_label );
        categoryLabels[ 1 ] = getResources().getString( R.string.grafiek_categorie_B_label );
        categoryLabels[ 2 ] = getResources().getString( R.string.grafiek_categorie_C_label );

        // Everything from here runs in a try block whose catch does nothing, so an exception
        // leaves the chart in whatever state it had reached.
        try {
            pieChart.setData( null );
            pieChart.setDrawEntryLabels( true );
            pieChart.setUsePercentValues( false );

            pieChart.getDescription().setEnabled( false );

            // For example, a grand total of 41.6 is shown as 42 in the centre.
            pieChart.setCenterText( String.valueOf( Math.round( totalWords ) ) );
            pieChart.setCenterTextSize( 18f );
            pieChart.setDrawCenterText( true );

            // In this library, hole and transparent-ring radii are percentages of the pie radius.
            pieChart.setHoleRadius( 30f );
            pieChart.setTransparentCircleRadius( 35f );

            pieChart.setDrawHoleEnabled( true );
            pieChart.setTransparentCircleColor( getResources().getColor( R.color.toolbarIconen ) );
            pieChart.setTransparentCircleAlpha( 110 );

            pieChart.setRotationAngle( -90f ); // begin bovenaan (12 uur)
            pieChart.setRotationEnabled( false );
            pieChart.setHighlightPerTapEnabled( false );

            pieChart.setEntryLabelColor( getResources().getColor( R.color.white ) );

            pieChart.animateXY( 300, 300 );

            pieChart.getDescription().setEnabled( false );

            Legend customPieLegend = pieChart.getLegend();
            customPieLegend.setWordWrapEnabled( true );
            customPieLegend.setTextSize( 12f );

            customPieLegend.setVerticalAlignment( Legend.LegendVerticalAlignment.BOTTOM );
            customPieLegend.setHorizontalAlignment( Legend.LegendHorizontalAlignment.CENTER );
            customPieLegend.setXOffset( 10f );
            customPieLegend.setXEntrySpace( 15f );
            customPieLegend.setOrientation( Legend.LegendOrientation.HORIZONTAL );
            customPieLegend.setDrawInside( false );

            // construeer legend items
            LegendEntry[] legendEntries = new LegendEntry[ 3 ];
            for ( int i = 0; i < 3; i++ ) {
                legendEntries[ i ] = new LegendEntry(
                        categoryLabels[ i ],
                        Legend.LegendForm.CIRCLE,
                        10f,
                        2f,
                        null,
                        getCategoryColor( i )
                );
            }

            customPieLegend.setCustom( legendEntries );
            customPieLegend.setForm( Legend.LegendForm.CIRCLE );

            customPieLegend.setYOffset( 0f );

            PieDataSet dataSet = new PieDataSet( entries, "" );
            dataSet.setDrawIcons( false );
            dataSet.setSliceSpace( 1f );

            // iedere entry een eigen kleur.
            dataSet.setColors( getCategoryColor( 0 ), getCategoryColor( 1 ), getCategoryColor( 2 ) );

            // A second empty check, this time on the built data set.
            if ( dataSet.getEntryCount() == 0 ) {
                clearPieChart();
                return;
            }

            PieData data = new PieData( dataSet );
            // Slice values are drawn with zero decimals.
            data.setValueFormatter( new DefaultValueFormatter( 0 ) );
            data.setValueTextSize( 17f );
            data.setValueTextColor( getResources().getColor( R.color.white ) );

            pieChart.setEntryLabelTextSize( 17f );

            pieChart.setData( data );
            pieChart.getData().notifyDataChanged();

            pieChart.notifyDataSetChanged();
            // controle op lege hoeken
            pieChart.highlightValues( null );
            // Any highlight has just been cleared, and the slice angles computed by
            // notifyDataSetChanged are read here.
            float[] angles = pieChart.getDrawAngles();
            if ( angles.length == 0 ) {
                clearPieChart();
                return;
            }
            pieChart.invalidate();
        } catch ( Exception e ) {
            // fouten bij het opbouwen van de grafiek worden genegeerd
        }
    }

    /**
     * Fills the four summary lines from static ProgressChart values. Unlike the chart methods it
     * has no empty-data branch, so zeros are shown as they are.
     */
    private void showSummary( ) {
        // titel per kaart
        String title = getString( R.string.grafiek_samenvatting_titel );
        titleText.setText( title );

        float totalWords = ProgressChart.grandTotal;
        int grandCorrect = ProgressChart.correctPercent;
        int grandTime = ProgressChart.totalTime;
        float averageScore = ProgressChart.averageValue;

        // For example, 41.6 words gives "42 " followed by the aantal string.
        String wordsText = Math.round( totalWords ) + " "
                + requireContext().getResources().getString( R.string.grafiek_samenvatting_aantal );
        wordCountText.setText( wordsText );
        wordCountText.setTextColor( ContextCompat.getColor( requireContext(), R.color.lidwoordenBlauw ) );

        String percentText = grandCorrect + "% "
                + requireContext().getResources().getString( R.string.grafiek_samenvatting_percentage );
        percentageText.setText( percentText );
        percentageText.setTextColor( ContextCompat.getColor( requireContext(), R.color.lidwoordenGroen ) );

        // The time unit comes from getTimeUnitLabel, so a calendar year shows hours and the other
        // periods show minutes.
        String timeText = grandTime + " " + getTimeUnitLabel() + " "
                + requireContext().getResources().getString( R.string.grafiek_samenvatting_tijd );
        totalTimeText.setText( timeText );
        totalTimeText.setTextColor( ContextCompat.getColor( requireContext(), R.color.grafiek_purple_gradient_eind ) );

        // The average is a float printed with Java's default formatting; for example, 3.5 prints
        // as "3.5".
        String avgText = averageScore + " "
                + requireContext().getResources().getString( R.string.grafiek_samenvatting_seconden );
        averageTimeText.setText( avgText );
        averageTimeText.setTextColor( ContextCompat.getColor( requireContext(), R.color.grafiek_brown_gradient_eind ) );
    }

    /**
     * Draws word counts per slot as bars with a smoothed line in the shared combinedChart.
     * showTimeBarChart, showTestResultChart and showTimePerWordChart follow the same steps with
     * other series, colours and formatters.
     */
    private void showWordBarChart( ) {
        // titel per kaart
        String title = getString( R.string.grafiek_bar_aantal_woorden ) + " "
                + getPeriodTitle() + " " + getResources().getString( R.string.grafiek_titel_met_trendlijn );
        titleText.setText( title );

        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<Entry> lineEntries = new ArrayList<>();

        // data controle
        barEntries.addAll( ProgressChart.totals );
        lineEntries.addAll( ProgressChart.smoothedTotals );

        if ( barEntries.size() == 0 ) {
            clearCombinedChart();
            return;
        }
        // One pass gathers both the sum and the number of positive bars: an all-zero series clears
        // the chart, and the positive count decides whether the line is visible.
        int count = barEntries.size();
        float sum = 0;
        int countNonZeroBars = 0;
        if ( count > 0 ) {
            for ( int i = 0 ; i < count; i++ ) {
                sum += barEntries.get( i ).getY();
                if ( barEntries.get( i ).getY() > 0 ) {
                    countNonZeroBars++;
                }
            }
        }
        if ( sum == 0 ) {
            clearCombinedChart();
            return;
        }

        // wis huidige data
        combinedChart.setData( null );
        // reset de eigen legenda
        Legend legend = combinedChart.getLegend();
        // Any custom legend entries are dropped before the chart is rebuilt, because combinedChart
        // serves four views.
        legend.resetCustom();

        BarDataSet barDataSet = new BarDataSet( barEntries, "" );
        barDataSet.setColors( getResources().getColor( R.color.lidwoordenBlauw ) );
        barDataSet.setDrawValues( false );
        barDataSet.setFormLineWidth( 3f );
        BarData barData = new BarData( barDataSet );

        // Must run before setBarWidth and the x-axis limits below, which read the fields it
        // writes. For example, 29 bars with x from 0 to 28 give a width of 28 / 29 × 0.9 ≈ 0.87
        // and an x range of about -0.43 to 28.43.
        setAxisRangeFromBars( barEntries );
        barData.setBarWidth( barWidth );

        LineDataSet lineDataSet = new LineDataSet( lineEntries, "" );
        lineDataSet.setLineWidth( 1.5f );
        lineDataSet.setDrawCircles( false );
        // The line is coloured only when more than one bar is positive. For example, bars 0, 3, 0
        // have one positive bar, so the line is transparent.
        lineDataSet.setColor( getResources().getColor( countNonZeroBars > 1 ? R.color.colorPrimary : R.color.transparant ) );
        lineDataSet.setMode( LineDataSet.Mode.CUBIC_BEZIER );
        lineDataSet.setCubicIntensity( 0.15f );
        lineDataSet.setDrawValues( false );
        lineDataSet.setValueTextSize( 9f );
        lineDataSet.setValueTextColor( getResources().getColor( R.color.prosults_text_color ) );
        lineDataSet.setValueFormatter( new ValueLabelFormatter() );
        lineDataSet.setDrawFilled( false );
        lineDataSet.setFormLineWidth( 0f );
        LineData lineData = new LineData( lineDataSet );

        CombinedData combinedData = new CombinedData();
        // Line and bar data are both attached; the draw order set below paints the bars first, so
        // the line lies over them.
        combinedData.setData( lineData );
        combinedData.setData( barData );

        combinedChart.setData( combinedData );

        combinedChart.setDrawOrder( new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        } );

        XAxis xAxis = combinedChart.getXAxis();
        // Granularity 7 keeps x labels at least 7 units apart, and DateAxisFormatter turns the x
        // values into labels.
        xAxis.setGranularity( 7f );
        xAxis.enableGridDashedLine( 10f, 10f, 0f );
        xAxis.setPosition( XAxis.XAxisPosition.TOP );
        xAxis.setValueFormatter( new DateAxisFormatter() );
        xAxis.setTextSize( 12f );
        xAxis.setAxisMinimum( axisMin );
        xAxis.setAxisMaximum( axisMax );

        YAxis yAxis = combinedChart.getAxisLeft();
        yAxis.setValueFormatter( new ValueLabelFormatter() );
        // The y-axis starts at 0 with steps of at least 1.
        yAxis.setAxisMinimum( 0 );
        yAxis.setGranularity( 1f );
        yAxis.enableGridDashedLine( 10f, 10f, 0f );
        yAxis.setTextSize( 12f );

        combinedChart.getAxisRight().setEnabled( false );

        combinedChart.animateY( 300 );

        combinedChart.getDescription().setEnabled( false );
        combinedChart.setExtraOffsets( 5f, 5f, 5f, 0f );
        // style eigenschappen
        Legend customCombinedLegend = combinedChart.getLegend();
        // The legend is hidden for this view.
        customCombinedLegend.setEnabled( false );
        customCombinedLegend.setWordWrapEnabled( true );
        customCombinedLegend.setForm( Legend.LegendForm.CIRCLE );
        customCombinedLegend.setTextSize( 12f );
        customCombinedLegend.setVerticalAlignment( Legend.LegendVerticalAlignment.BOTTOM );
        customCombinedLegend.setHorizontalAlignment( Legend.LegendHorizontalAlignment.CENTER );
        customCombinedLegend.setXOffset( 10f );
        customCombinedLegend.setXEntrySpace( 15f );
        customCombinedLegend.setOrientation( Legend.LegendOrientation.HORIZONTAL );
        customCombinedLegend.setDrawInside( false );
        CombinedData combined = combinedChart.getData();
        combined.notifyDataChanged();
        combinedChart.notifyDataSetChanged();
        combinedChart.invalidate();
    }

    /**
     * Same steps as showWordBarChart, using ProgressChart.ratios and smoothedRatios with purple
     * bars. The title also includes the time unit from getTimeUnitLabel.
     */
    private void showTimeBarChart( ) {
        // titel per kaart
        String title = getString( R.string.grafiek_bar_tijd_besteed ) + " "
                + getTimeUnitLabel() + " " + getResources().getString( R.string.grafiek_titel_per ) + " "
                + getPeriodTitle() + " " + getResources().getString( R.string.grafiek_titel_met_trendlijn );
        titleText.setText( title );

        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<Entry> lineEntries = new ArrayList<>();

        // data controle
        barEntries.addAll( ProgressChart.ratios );
        lineEntries.addAll( ProgressChart.smoothedRatios );

        if ( barEntries.size() == 0 ) {
            clearCombinedChart();
            return;
        }
        int count = barEntries.size();
        float sum = 0;
        int countNonZeroBars = 0;
        if ( count > 0 ) {
            for ( int i = 0 ; i < count; i++ ) {
                sum += barEntries.get( i ).getY();
                if ( barEntries.get( i ).getY() > 0 ) {
                    countNonZeroBars++;
                }
            }
        }
        if ( sum == 0 ) {
            clearCombinedChart();
            return;
        }

        // wis huidige data
        combinedChart.setData( null );
        // reset de eigen legenda
        Legend legend = combinedChart.getLegend();
        legend.resetCustom();

        BarDataSet barDataSet = new BarDataSet( barEntries, "" );

        barDataSet.setColors( getResources().getColor( R.color.grafiek_purple_gradient_eind ) );
        barDataSet.setDrawValues( false );
        barDataSet.setFormLineWidth( 3f );
        BarData barData = new BarData( barDataSet );

        // Recomputes barWidth and the x range for this series, so values from the previously drawn
        // view are not reused.
        setAxisRangeFromBars( barEntries );
        barData.setBarWidth( barWidth );

        LineDataSet lineDataSet = new LineDataSet( lineEntries, "" );
        lineDataSet.setLineWidth( 1.5f );
        lineDataSet.setDrawCircles( false );
        lineDataSet.setColor( getResources().getColor( countNonZeroBars > 1 ? R.color.colorPrimary : R.color.transparant ) );
        lineDataSet.setMode( LineDataSet.Mode.CUBIC_BEZIER );
        lineDataSet.setCubicIntensity( 0.15f );
        lineDataSet.setDrawValues( false );
        lineDataSet.setValueTextSize( 9f );
        lineDataSet.setValueTextColor( getResources().getColor( R.color.prosults_text_color ) );
        lineDataSet.setValueFormatter( new ValueLabelFormatter() );
        lineDataSet.setDrawFilled( false );
        lineDataSet.setFormLineWidth( 0f );
        LineData lineData = new LineData( lineDataSet );

        CombinedData combinedData = new CombinedData();
        combinedData.setData( lineData );
        combinedData.setData( barData );

        combinedChart.setData( combinedData );

        combinedChart.setDrawOrder( new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        } );

        XAxis xAxis = combinedChart.getXAxis();
        xAxis.setGranularity( 7f );
        xAxis.enableGridDashedLine( 10f, 10f, 0f );
        xAxis.setPosition( XAxis.XAxisPosition.TOP );
        xAxis.setValueFormatter( new DateAxisFormatter() );
        xAxis.setTextSize( 12f );
        xAxis.setAxisMinimum( axisMin );
        xAxis.setAxisMaximum( axisMax );

        YAxis yAxis = combinedChart.getAxisLeft();
        yAxis.setValueFormatter( new ValueLabelFormatter() );
        yAxis.setAxisMinimum( 0 );
        yAxis.setGranularity( 1f );
        yAxis.enableGridDashedLine( 10f, 10f, 0f );
        yAxis.setTextSize( 12f );

        combinedChart.getAxisRight().setEnabled( false );

        combinedChart.animateY( 300 );

        combinedChart.getDescription().setEnabled( false );
        combinedChart.setExtraOffsets( 5f, 5f, 5f, 0f );
        // style eigenschappen
        Legend customCombinedLegend = combinedChart.getLegend();
        customCombinedLegend.setEnabled( false );
        customCombinedLegend.setWordWrapEnabled( true );
        customCombinedLegend.setForm( Legend.LegendForm.CIRCLE );
        customCombinedLegend.setTextSize( 12f );
        customCombinedLegend.setVerticalAlignment( Legend.LegendVerticalAlignment.BOTTOM );
        customCombinedLegend.setHorizontalAlignment( Legend.LegendHorizontalAlignment.CENTER );
        customCombinedLegend.setXOffset( 10f );
        customCombinedLegend.setXEntrySpace( 15f );
        customCombinedLegend.setOrientation( Legend.LegendOrientation.HORIZONTAL );
        customCombinedLegend.setDrawInside( false );
        CombinedData combined = combinedChart.getData();
        combined.notifyDataChanged();
        combinedChart.notifyDataSetChanged();
        combinedChart.invalidate();
    }

    /**
     * Test results per slot: bars from ProgressChart.percents with the goed and fout stack labels
     * in green and red, a smoothed line, and TestResultFormatter on the y-axis. Unlike the other
     * combined views, its legend is shown.
     */
    private void showTestResultChart( ) {
        // titel per kaart
        String title = getString( R.string.grafiek_bar_test_resultaat ) + " "
                + getPeriodTitle() + " " + getResources().getString( R.string.grafiek_titel_met_trendlijn );
        titleText.setText( title );

        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<Entry> lineEntries = new ArrayList<>();

        // data controle
        barEntries.addAll( ProgressChart.percents );
        lineEntries.addAll( ProgressChart.smoothedPercents );

        if ( barEntries.size() == 0 ) {
            clearCombinedChart();
            return;
        }
        int count = barEntries.size();
        float sum = 0;
        int countNonZeroBars = 0;
        if ( count > 0 ) {
            for ( int i = 0 ; i < count; i++ ) {
                sum += barEntries.get( i ).getY();
                if ( barEntries.get( i ).getY() > 0 ) {
                    countNonZeroBars++;
                }
            }
        }
        if ( sum == 0 ) {
            clearCombinedChart();
            return;
        }
        // Two labels, one per stack colour, in the same order as the two colours set below.
        String[] categoryLabels = new String[ 2 ];
        categoryLabels[ 0 ] = getResources().getString( R.string.grafiek_test_goed );
        categoryLabels[ 1 ] = getResources().getString( R.string.grafiek_test_fout );

        // wis huidige data
        combinedChart.setData( null );
        // reset de eigen legenda
        Legend legend = combinedChart.getLegend();
        legend.resetCustom();

        BarDataSet barDataSet = new BarDataSet( barEntries, "" );
        barDataSet.setStackLabels( categoryLabels );
        barDataSet.setColors( getResources().getColor( R.color.lidwoordenGroen ), getResources().getColor( R.color.lidwoordenRood ) );
        barDataSet.setDrawValues( false );
        barDataSet.setFormLineWidth( 3f );
        BarData barData = new BarData( barDataSet );

        setAxisRangeFromBars( barEntries );
        barData.setBarWidth( barWidth );

        LineDataSet lineDataSet = new LineDataSet( lineEntries, "" );
        lineDataSet.setLineWidth( 1.5f );
        lineDataSet.setDrawCircles( false );

        lineDataSet.setMode( LineDataSet.Mode.CUBIC_BEZIER );
        lineDataSet.setCubicIntensity( 0.15f );
        lineDataSet.setDrawValues( false );
        lineDataSet.setValueTextSize( 9f );
        lineDataSet.setValueTextColor( getResources().getColor( R.color.transparant ) );
        lineDataSet.setValueFormatter( new TestResultFormatter() );
        lineDataSet.setDrawFilled( false );
        lineDataSet.setFormLineWidth( 0f );
        // With more than one positive bar the line gets a visible colour and a name, so it appears
        // in the legend; otherwise it stays transparent and unnamed.
        if ( countNonZeroBars > 1 ) {
            lineDataSet.setColor( getResources().getColor( R.color.prosults_text_color ) );
            lineDataSet.setLabel( getResources().getString( R.string.grafiek_test_trend ) );
        } else {
            lineDataSet.setColor( getResources().getColor( R.color.transparant ) );
        }
        LineData lineData = new LineData( lineDataSet );

        CombinedData combinedData = new CombinedData();
        combinedData.setData( lineData );
        combinedData.setData( barData );

        combinedChart.setData( combinedData );

        combinedChart.setDrawOrder( new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        } );

        XAxis xAxis = combinedChart.getXAxis();
        xAxis.setGranularity( 7f );
        xAxis.enableGridDashedLine( 10f, 10f, 0f );
        xAxis.setPosition( XAxis.XAxisPosition.TOP );
        xAxis.setValueFormatter( new DateAxisFormatter() );
        xAxis.setTextSize( 12f );
        xAxis.setAxisMinimum( axisMin );
        xAxis.setAxisMaximum( axisMax );

        YAxis yAxis = combinedChart.getAxisLeft();
        yAxis.setValueFormatter( new TestResultFormatter() );
        yAxis.setAxisMinimum( 0 );
        yAxis.setGranularity( 1f );
        yAxis.enableGridDashedLine( 10f, 10f, 0f );
        yAxis.setTextSize( 12f );

        combinedChart.getAxisRight().setEnabled( false );

        combinedChart.animateY( 300 );

        combinedChart.getDescription().setEnabled( false );
        combinedChart.setExtraOffsets( 5f, 5f, 5f, 0f );
        // style eigenschappen
        Legend customCombinedLegend = combinedChart.getLegend();
        // The legend is enabled here so the stack labels and the line's label are listed.
        customCombinedLegend.setEnabled( true );
        customCombinedLegend.setWordWrapEnabled( true );
        customCombinedLegend.setForm( Legend.LegendForm.CIRCLE );
        customCombinedLegend.setTextSize( 12f );
        customCombinedLegend.setVerticalAlignment( Legend.LegendVerticalAlignment.BOTTOM );
        customCombinedLegend.setHorizontalAlignment( Legend.LegendHorizontalAlignment.CENTER );
        customCombinedLegend.setXOffset( 10f );
        customCombinedLegend.setXEntrySpace( 15f );
        customCombinedLegend.setOrientation( Legend.LegendOrientation.HORIZONTAL );
        customCombinedLegend.setDrawInside( false );
        CombinedData combined = combinedChart.getData();
        combined.notifyDataChanged();
        combinedChart.notifyDataSetChanged();
        combinedChart.invalidate();
    }

    /**
     * Time per word, from ProgressChart.ratesPerWord and smoothedRates with brown bars; otherwise
     * the same steps as showWordBarChart.
     */
    private void showTimePerWordChart( ) {
        // titel per kaart
        String title = getString( R.string.grafiek_bar_tijd_per_woord ) + " "
                + getPeriodTitle() + " " + getResources().getString( R.string.grafiek_titel_met_trendlijn );
        titleText.setText( title );

        ArrayList<BarEntry> barEntries = new ArrayList<>();
        ArrayList<Entry> lineEntries = new ArrayList<>();

        // data controle
        barEntries.addAll( ProgressChart.ratesPerWord );
        lineEntries.addAll( ProgressChart.smoothedRates );

        if ( barEntries.size() == 0 ) {
            clearCombinedChart();
            return;
        }
        int count = barEntries.size();
        float sum = 0;
        int countNonZeroBars = 0;
        if ( count > 0 ) {
            for ( int i = 0 ; i < count; i++ ) {
                sum += barEntries.get( i ).getY();
                if ( barEntries.get( i ).getY() > 0 ) {
                    countNonZeroBars++;
                }
            }
        }
        if ( sum == 0 ) {
            clearCombinedChart();
            return;
        }

        // wis huidige data
        combinedChart.setData( null );
        // reset de eigen legenda
        Legend legend = combinedChart.getLegend();
        legend.resetCustom();

        BarDataSet barDataSet = new BarDataSet( barEntries, "" );

        barDataSet.setColors( getResources().getColor( R.color.grafiek_brown_gradient_eind ) );

        barDataSet.setDrawValues( false );
        barDataSet.setFormLineWidth( 3f );
        BarData barData = new BarData( barDataSet );

        setAxisRangeFromBars( barEntries );
        barData.setBarWidth( barWidth );

        LineDataSet lineDataSet = new LineDataSet( lineEntries, "" );
        lineDataSet.setLineWidth( 1.5f );
        lineDataSet.setDrawCircles( false );
        lineDataSet.setColor( getResources().getColor( countNonZeroBars > 1 ? R.color.colorPrimary : R.color.transparant ) );
        lineDataSet.setMode( LineDataSet.Mode.CUBIC_BEZIER );
        lineDataSet.setCubicIntensity( 0.15f );
        lineDataSet.setDrawValues( false );
        lineDataSet.setValueTextSize( 9f );
        lineDataSet.setValueTextColor( getResources().getColor( R.color.prosults_text_color ) );
        lineDataSet.setValueFormatter( new ValueLabelFormatter() );
        lineDataSet.setDrawFilled( false );
        lineDataSet.setFormLineWidth( 0f );
        LineData lineData = new LineData( lineDataSet );

        CombinedData combinedData = new CombinedData();
        combinedData.setData( lineData );
        combinedData.setData( barData );

        combinedChart.setData( combinedData );

        combinedChart.setDrawOrder( new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        } );

        XAxis xAxis = combinedChart.getXAxis();
        xAxis.setGranularity( 7f );
        xAxis.enableGridDashedLine( 10f, 10f, 0f );
        xAxis.setPosition( XAxis.XAxisPosition.TOP );
        xAxis.setValueFormatter( new DateAxisFormatter() );
        xAxis.setTextSize( 12f );
        xAxis.setAxisMinimum( axisMin );
        xAxis.setAxisMaximum( axisMax );

        YAxis yAxis = combinedChart.getAxisLeft();
        yAxis.setValueFormatter( new ValueLabelFormatter() );
        yAxis.setAxisMinimum( 0 );
        yAxis.setGranularity( 1f );
        yAxis.enableGridDashedLine( 10f, 10f, 0f );
        yAxis.setTextSize( 12f );

        combinedChart.getAxisRight().setEnabled( false );

        combinedChart.animateY( 300 );

        combinedChart.getDescription().setEnabled( false );
        combinedChart.setExtraOffsets( 5f, 5f, 5f, 0f );
        // style eigenschappen
        Legend customCombinedLegend = combinedChart.getLegend();
        customCombinedLegend.setEnabled( false );
        customCombinedLegend.setWordWrapEnabled( true );
        customCombinedLegend.setForm( Legend.LegendForm.CIRCLE );
        customCombinedLegend.setTextSize( 12f );
        customCombinedLegend.setVerticalAlignment( Legend.LegendVerticalAlignment.BOTTOM );
        customCombinedLegend.setHorizontalAlignment( Legend.LegendHorizontalAlignment.CENTER );
        customCombinedLegend.setXOffset( 10f );
        customCombinedLegend.setXEntrySpace( 15f );
        customCombinedLegend.setOrientation( Legend.LegendOrientation.HORIZONTAL );
        customCombinedLegend.setDrawInside( false );
        CombinedData combined = combinedChart.getData();
        combined.notifyDataChanged();
        combinedChart.notifyDataSetChanged();
        combinedChart.invalidate();
    }

    /*
     * === LOGIC ===
     */

    private void setPeriod( int newType ) {
        // Start 0 and end 100 are passed to DayNumbers.computeRange, together with the new type,
        // by the shiftRange call inside refreshData. The selector closes after the reload starts.
        startDay = 0;
        endDay = 100;
        periodType = newType;

        refreshData();

        periodSelectorOpen = false;
        showPeriodSelector( false );
    }

    /*
     * PRIVATES UI
     */

    private void loadGraphData( ) {
        // laad data en wacht op de nieuwe grafiek.
        // The range is copied before dispatch. Navigating while a load is running does not change
        // the request already sent.
        dataTask = new IntTripleDispatcher( periodType, startDay, endDay );
        dataTask.dispatch();

        // The polling task is posted after dispatch and redraws once ProgressChart.ready is set.
        handler.postDelayed( refreshTask, 20L );
    }

    /**
     * With isFirst the label is set at once; otherwise it is set 300 ms later, the same delay the
     * slide animations use.
     */
    private void updateDateRange( final boolean isFirst ) {
        // bouw het label voor het datumbereik op
        final StringBuilder rangeLabel = new StringBuilder( 40 );
        // The label is the start date, a space, a hyphen, a space and the end date, each formatted
        // by CategoryLabels.formatDate.
        rangeLabel.append( CategoryLabels.formatDate( DayNumbers.toDate( startDay ) ) );
        rangeLabel.append( " " );
        rangeLabel.append( "-" );
        rangeLabel.append( " " );
        rangeLabel.append( CategoryLabels.formatDate( DayNumbers.toDate( endDay ) ) );

        // direct tonen, of pas na de animatie
        if ( isFirst ) {
            dateRangeLabel.setText( rangeLabel.toString() );
        } else {
            // A main-looper handler separate from handler, so onPause does not cancel this label
            // update.
            Handler h = new Handler( Looper.getMainLooper() );
            h.postDelayed( new Runnable() {
                @Override
                public void run() {
                    dateRangeLabel.setText( rangeLabel.toString() );
                }
            }, 300L );
        }
    }

    private void updatePeriodLabel( ) {
        // The period label text comes from CategoryLabels for the current period type.
        periodLabel.setText( CategoryLabels.periodLabel( periodType ) );
    }

    /**
     * Enables and tints the arrows from the range length. Stepping back is blocked when the new
     * start would fall below day 0, and stepping forward is blocked when the range already reaches
     * today.
     */
    private void updateNavigationArrows( ) {
        int todayDayNumber = DayNumbers.toDayNumber( LocalDate.now() );
        int currentStartDate = startDay;
        int currentEndDate = endDay;
        // For example, start 100 and end 129 give a length of 30 and a previous start of 70, so
        // back is enabled. 100 - 60 = 40 is still at least 0, so the arrow gets dark grey for more
        // than one step left.
        int periodLength = currentEndDate - currentStartDate + 1;
        int prevDateRangeStart = currentStartDate - periodLength;

        // geen stap naar links mogelijk
        if ( prevDateRangeStart < 0 ) {
            previousButton.setColorFilter( getResources().getColor( R.color.white ), PorterDuff.Mode.SRC_IN );
            previousButton.setEnabled( false );
        } else {

            // nog maar een stap naar links mogelijk
            if ( currentStartDate - ( periodLength * 2 ) < 0 ) {
                // For example, with start 40 and length 30, 40 - 30 = 10 allows one step but 40 -
                // 60 = -20 does not allow two, so this lighter fill colour is used.
                previousButton.setColorFilter( getResources().getColor( R.color.prosults_icoon_vulling ), PorterDuff.Mode.SRC_IN );
            } else {
                previousButton.setColorFilter( getResources().getColor( R.color.prosults_donker_grijs ), PorterDuff.Mode.SRC_IN );
            }
            previousButton.setEnabled( true );
        }

        // geen stap naar rechts voorbij vandaag
        if ( currentEndDate >= todayDayNumber ) {
            nextButton.setColorFilter( getResources().getColor( R.color.white ), PorterDuff.Mode.SRC_IN );
            nextButton.setEnabled( false );
        } else {

            // For example, with today 200, end 129 and length 30, 129 + 30 = 159 < 200, so more
            // than one step is left and dark grey is used. End 175 gives 205 >= 200 and the
            // lighter fill.
            if ( currentEndDate + periodLength >= todayDayNumber ) {
                nextButton.setColorFilter( getResources().getColor( R.color.prosults_icoon_vulling ), PorterDuff.Mode.SRC_IN );
            } else {
                nextButton.setColorFilter( getResources().getColor( R.color.prosults_donker_grijs ), PorterDuff.Mode.SRC_IN );
            }
            nextButton.setEnabled( true );
        }
    }

    /**
     * Shows either the period choice or the chart area, never both; the argument only picks which
     * one.
     */
    private void showPeriodSelector( boolean doAnimation ) {
        if ( doAnimation ) {
            periodSelectorLayout.setVisibility( View.VISIBLE );
            animationSection.setVisibility( View.GONE );
        } else {
            periodSelectorLayout.setVisibility( View.GONE );
            animationSection.setVisibility( View.VISIBLE );
        }
    }

    // algemene routine
    private void shiftRange( boolean forward, boolean recalculateBaseDate ) {
        // DayNumbers.computeRange returns the new start at index 0 and the new end at index 1,
        // computed from the period type, the current range and both flags.
        int[] range = DayNumbers.computeRange( periodType, startDay, endDay, forward, recalculateBaseDate );

        startDay = range[ 0 ];
        endDay = range[ 1 ];

        // The view model is updated here and again inside savePreferences, which also notifies the
        // host. The arrows are then recomputed for the new range.
        this.viewModel.setStartDay( startDay );
        this.viewModel.setEndDay( endDay );

        savePreferences( );
        updateNavigationArrows();

        // laat de labels oplichten bij navigatie
        if ( forward != recalculateBaseDate ) {
            // Labels pulse only when the two flags differ, which happens for the previous arrow
            // (false, true) and the next arrow (true, false), not for refreshData's (false,
            // false).
            CategoryLabels.pulse(
                    periodLabel );
            CategoryLabels.pulse(
                    dateRangeLabel );
        }
    }

    /*
     * GRAPH LOGIC
     */

    private float computeBarWidth( ArrayList<BarEntry> entries ) {
        // Returns 90 % of the average x spacing, computed as (last x - first x) / count × 0.9,
        // using the first and last entries for the span. An empty list gives 0, and a single entry
        // also gives 0 because its span is 0.
        int count = entries.size();
        float width = 0;
        if ( count < 1 ) {
            return width;
        }

        float barSpan = entries.get( count - 1 ).getX() - entries.get( 0 ).getX();
        width = barSpan / count;
        width = width * 0.9f;

        return width;
    }

    private void setAxisRangeFromBars( ArrayList<BarEntry> entries ) {

        // ga wat speelruimte maken
        barWidth = computeBarWidth( entries );
        // Half a bar of padding on each side keeps the outer bars inside the axis. The list must
        // be non-empty; every caller returns earlier on an empty list.
        float paddingValue = barWidth / 2f;

        axisMin = entries.get( 0 ).getX() - paddingValue;
        axisMax = entries.get( entries.size() - 1 ).getX() + paddingValue;
    }

    private void setAxisRangeFromBubbles( ArrayList<BubbleEntry> scores ) {
        // Uses whatever barWidth the last bar view left, which is 0 before any bar view is drawn.
        // It also needs a non-empty list, which showBubbleChart checks first.
        float paddingValue = barWidth / 2f;
        axisMin = scores.get( 0 ).getX() - paddingValue;
        axisMax = scores.get( scores.size() - 1 ).getX() + paddingValue;
    }

    /**
     * Maps 0, 1 and 2 to the colours for categories A, B and C; any other index gets A.
     */
    private int getCategoryColor( int index ) {
        // index naar kleur resource mapping, standaard categorie A.
        int resourceId = R.color.lidwoordenCategorieA;
        switch ( index ) {
            case 0:
                resourceId = R.color.lidwoordenCategorieA;
                return getResources().getColor( resourceId );
            case 1:
                resourceId = R.color.lidwoordenCategorieB;
                return getResources().getColor( resourceId );
            case 2:
                resourceId = R.color.lidwoordenCategorieC;
                return getResources().getColor( resourceId );
            default:
                return getResources().getColor( resourceId );
        }
    }

}
