/*
 * Shows a mostly static information screen and routes its buttons either to the host activity or
 * to an external URL viewer. onCreateView inflates the layout and binds every view through
 * bindViews. Each onResume fetches the shared QuizViewModel and runs setupClickListeners, which
 * attaches the click handlers, fills two formatted texts and gives the three category views the
 * values 0, 1 and 2. The graphs, share and rate buttons send category 4 to the host with actions
 * 13, 29 and 30. The privacy and website buttons, and the studio image button, open a URL from
 * string resources with an ACTION_VIEW intent.
 */
package eiij.spelling.namespace.gr;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;

import d5.QuizViewModel;

import e5.CategoryLabels;
import e5.TextFormatter;

import eiij.spelling.namespace.gr.ui.EiIjWoordCategorieView;

public class InfoFragment extends Fragment {

    /**
     * The host gets only the button presses that are not handled here; this fragment always sends
     * category 4.
     */
    public interface InfoListener {
        void onAction(int category, int actionCode);
    }

    private InfoListener listener;
    private QuizViewModel viewModel;

    private FrameLayout frame;

    private TextView graphIntro,
                    noRulesTitle, noRulesIntro,
                    alternativeTitle, alternativeText,
                    threeCategoriesTitle, threeCategoriesIntro,
                    categoryATitle, categoryAText,
                    categoryBTitle, categoryBText,
                    categoryCTitle, categoryCText,
                    safetyText, websiteText;

    private MaterialButton graphButton, privacyButton, websiteButton, shareButton, rateButton;

    private EiIjWoordCategorieView categoryA, categoryB, categoryC;
    private ImageButton studioButton;

    /**
     * One listener shared by five buttons, told apart by view id; views with any other id return
     * without calling the host.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // -1 never reaches the host, because each branch that reaches onAction sets a code
            // first and every other branch returns early.
            int action = -1;
            int category = 4;

            if (view.getId() == R.id.mbInfoGrafieken) {
                action = 13;
            }
            else if (view.getId() == R.id.mbInfoPrivacyBeleid) {
                // The URL buttons return before onAction, so the host never hears about them.
                openUrl(false);
                return;
            }
            else if (view.getId() == R.id.mbInfoWebsite) {
                openUrl(true);
                return;
            }
            else if (view.getId() == R.id.mbInfoDelen) {
                action = 29;
            }
            else if (view.getId() == R.id.mbInfoBeoordelen) {
                action = 30;
            }
            else {
                return;
            }

            listener.onAction(category, action);
        }
    };
    /**
     * A separate listener for the image button; it opens the same website URL as the website
     * button.
     */
    private final View.OnClickListener studioClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.imbInfoProsultsStudioCom) {
                openUrl(true);
            }
        }
    };

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // As in the other fragments, a host that does not implement InfoListener throws a
        // RuntimeException on attach.
        if (context instanceof InfoListener) {
            listener = (InfoListener) context;
        }
        else {
            throw new RuntimeException(context.toString() + "Info fragment must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_info, container, false);

        bindViews(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The view model lookup and setupClickListeners run again on every pass through onResume.
        // Setting a listener again simply replaces the old one.
        viewModel = new ViewModelProvider(this.requireActivity()).get(QuizViewModel.class);

        setupClickListeners();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() { super.onPause(); }

    /**
     * Depends on the fields set by bindViews, which onCreateView runs before the first onResume;
     * running it again on each resume sets the same texts and listeners again.
     */
    private void setupClickListeners() {

        graphButton.setOnClickListener(clickListener);

        // The resource string passes through TextFormatter.format first, and CategoryLabels.format
        // is applied to that result.
        safetyText.setText(CategoryLabels.format(TextFormatter.format(getString(R.string.info_veilig))));

        privacyButton.setOnClickListener(clickListener);

        websiteText.setText(CategoryLabels.format(TextFormatter.format(getString(R.string.info_website))));

        websiteButton.setOnClickListener(clickListener);
        shareButton.setOnClickListener(clickListener);
        rateButton.setOnClickListener(clickListener);
        studioButton.setOnClickListener(studioClickListener);

        // Views A, B and C get the values 0, 1 and 2 in that order.
        categoryA.setCategory(0);
        categoryB.setCategory(1);
        categoryC.setCategory(2);
    };

    /**
     * true picks the website URL and false the privacy URL. startActivity throws
     * ActivityNotFoundException if no installed app handles ACTION_VIEW for the parsed URI.
     */
    private void openUrl(boolean page) {
        String url = page ?
                this.getResources().getString(R.string.info_knop_website_url):
                this.getResources().getString(R.string.info_knop_privacybeleid_url);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Every field the listeners and setupClickListeners use is assigned here, so this must run on
     * the new view before setupClickListeners touches those fields.
     */
    private void bindViews(View view) {
        frame = view.findViewById(R.id.info_frame);

        graphIntro = view.findViewById(R.id.twwInfoIntroGrafieken);
        graphButton = view.findViewById(R.id.mbInfoGrafieken);

        noRulesTitle = view.findViewById(R.id.twwInfoGeenRegelsKop);
        noRulesIntro = view.findViewById(R.id.twwInfoGeenRegelsIntro);

        alternativeTitle = view.findViewById(R.id.twwInfoAlternatiefKop);
        alternativeText = view.findViewById(R.id.twwInfoAlternatiefUitleg);

        threeCategoriesTitle = view.findViewById(R.id.twwInfoDrieCategorienKop);
        threeCategoriesIntro = view.findViewById(R.id.twwInfoDrieCategorienIntro);

        categoryA = view.findViewById(R.id.vwInfoCategorieA);
        categoryATitle = view.findViewById(R.id.twwInfoCatgorieAKop);
        categoryAText = view.findViewById(R.id.twwInfoCategorieAUitleg);

        categoryB = view.findViewById(R.id.vwInfoCategorieB);
        categoryBTitle = view.findViewById(R.id.twwInfoCatgorieBKop);
        categoryBText = view.findViewById(R.id.twwInfoCategorieBUitleg);

        categoryC = view.findViewById(R.id.vwInfoCategorieC);
        categoryCTitle = view.findViewById(R.id.twwInfoCategorieCKop);
        categoryCText = view.findViewById(R.id.twwInfoCategorieCUitleg);

        safetyText = view.findViewById(R.id.twwInfoVeiligUitleg);

        privacyButton = view.findViewById(R.id.mbInfoPrivacyBeleid);

        websiteText = view.findViewById(R.id.tvwInfoWebsite);
        websiteButton = view.findViewById(R.id.mbInfoWebsite);

        shareButton = view.findViewById(R.id.mbInfoDelen);
        rateButton = view.findViewById(R.id.mbInfoBeoordelen);

        studioButton = view.findViewById(R.id.imbInfoProsultsStudioCom);
    }

}
