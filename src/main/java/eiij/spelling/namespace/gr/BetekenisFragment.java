/*
 * Shows the meaning of the word currently selected in the shared QuizViewModel by loading its
 * Wiktionary page into a WebView. onAttach requires the host to implement BetekenisListener,
 * onCreate fetches the view model, and onCreateView binds the WebView (with built-in zoom) and a
 * status text. Each onResume reads the selected position and word again and either starts a page
 * load or shows a no-information message. The status text stays visible until a page finishes with
 * no main-frame error.
 */
package eiij.spelling.namespace.gr;

import model.WordEntry;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import d5.QuizViewModel;

public class BetekenisFragment extends Fragment {

    public interface BetekenisListener {
    }

    private BetekenisListener listener;
    private QuizViewModel viewModel;
    private FrameLayout frame;

    private TextView statusText;

    private WebView webView;
    private WordEntry word;
    private int index = -1;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // The host check runs on every attach, so adding this fragment to an activity that does
        // not implement BetekenisListener fails at once with a RuntimeException.
        if (context instanceof BetekenisListener) {
            listener = (BetekenisListener) context;
        }
        else {
            throw new RuntimeException(context.toString() + " Description fragment must implement OnFragmentInteractionListener");
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The provider is keyed on requireActivity(), not on this fragment, so every caller using the same
        // owner gets the same QuizViewModel instance and sees the word chosen elsewhere.
        viewModel = new ViewModelProvider(this.requireActivity()).get(QuizViewModel.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_betekenis, container, false);

        frame = view.findViewById(R.id.betekenisFrame);
        webView = view.findViewById(R.id.wvBetekenis);
        WebSettings webSettings = webView.getSettings();
        webSettings.setBuiltInZoomControls(true);
        statusText = view.findViewById(R.id.tvwBetekenisWebsiteStatus);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();

        // viewModel is set in onCreate, which runs before onResume, so the selection is read fresh
        // on every resume and follows changes made while this fragment was paused.
        if (viewModel != null) {
            index = viewModel.getSelectedPosition();
            word = viewModel.getSelectedWord();
        }

        // The status text is shown again before each load, so a hide left over from an earlier
        // successful page does not carry over.
        statusText.setVisibility(View.VISIBLE);

        if (word != null) {
            // A new client is installed on each resume, so its failed flag starts out false for
            // every load.
            webView.setWebViewClient(new WebViewClient() {
                // Set only by a main-frame error; it keeps onPageFinished from hiding the error
                // message the error handler wrote.
                private boolean failed = false;

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) { }

                @Override
                public void onPageFinished(WebView view, String url) {
                    if (!failed) statusText.setVisibility(View.GONE);
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // Errors for subresources such as images still replace the text but do not set
                    // failed, so the text is hidden anyway once the page finishes.
                    if (request.isForMainFrame()) failed = true;
                    statusText.setText(requireActivity().getResources().getString(R.string.betekenis_geen_informatie));
                }

            });

            // The page name is word.word appended directly after the wiki path.
            webView.loadUrl("https://nl.wiktionary.org/wiki/" + word.word);
        }
        else {
            // With no selected word nothing is loaded and the status text, made visible above,
            // keeps showing the no-information message.
            statusText.setText(requireActivity().getResources().getString(R.string.betekenis_geen_informatie));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() { super.onPause(); }

    @Override
    public void onSaveInstanceState(Bundle outState) { super.onSaveInstanceState(outState); }

}
