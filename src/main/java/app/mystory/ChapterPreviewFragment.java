/*
 * Shows a read-only preview of the view model's current chapter in a ChapterWebView. onCreateView
 * binds the layout's views, and onViewCreated reads the chapter and configures the WebView with
 * JavaScript bridges and clients. onResume then loads the chapter's HTML, styled by HtmlUtils,
 * through a Handler post. The WebViewClient tracks loading with pageLoaded, runs a paged-layout
 * script when the reader setting asks for it, hides the loading view, and cancels any navigation
 * the page attempts.
 */
package app.mystory;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.lifecycle.ViewModelProvider;

import com.norvolor.R;

import base.BaseFragment;
import app.model.Chapter;
import app.settings.ReaderSettings;
import app.util.HtmlUtils;
import com.norvolor.chapter.ChapterWebView;
import com.norvolor.chapter.LoadingView;
import com.norvolor.chapter.WebViewPager;
import com.norvolor.layout.TopNavigation;

public class ChapterPreviewFragment extends BaseFragment {

    private MyStoryViewModel viewModel;
    private Chapter chapter;

    private TopNavigation navigation;
    private ChapterWebView webView;
    private WebViewPager webViewPager;
    private LoadingView loadingView;

    /**
     * Cleared when a load is requested or a page starts, and set in onPageFinished.
     */
    private boolean pageLoaded = false;
    /**
     * Created in onViewCreated; loadContent posts to it from onResume, which the lifecycle calls
     * after the view exists.
     */
    private Handler handler;

    private void setupChromeClient() {
        webView.setWebChromeClient(new WebChromeClient());
    }

    private void setupWebView() {
        webView.setActivityCallback(null);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        // These three objects become reachable from the page's JavaScript under the given names;
        // scripts can only call them because JavaScript is enabled above.
        webView.addJavascriptInterface(webViewPager, "WebViewPager");
        webView.addJavascriptInterface(webView, "ChapterWebView");
        webView.addJavascriptInterface(loadingView, "LoadingView");

        webView.getSettings().setDefaultTextEncodingName("utf-8");

        setupChromeClient();
        setupWebViewClient();
    }

    private void setupWebViewClient() {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageLoaded = true;

                // The script is called only once the page has finished, so the function it names
                // is defined in the loaded document by then.
                if (ReaderSettings.isReadTypePaged()) {
                    webView.loadUrl("javascript:initHorizontalDirection()");
                }

                // The loading view stays up until the page finishes, including after each reload
                // from onResume.
                loadingView.hide();
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view,
                                                    final WebResourceRequest request) {
                // Returning true cancels every URL load the page starts, so links inside the
                // chapter HTML do not leave the preview.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                pageLoaded = false;
            }
        });
    }

    private void loadContent(final Chapter chapter) {
        // Skipped when there is no chapter or isAdded() is false.
        if (chapter == null || !isAdded()) return;

        final String mimeType = getString(R.string.html_mime_type);
        pageLoaded = false;

        // The load is queued on the handler's thread instead of run inline, so the context is
        // checked again when it runs; a null context means the fragment has been detached and
        // nothing is loaded.
        handler.post(new Runnable() {
            @Override
            public void run() {
                Context context = getContext();
                if (context != null) {
                    final String styledHtml = HtmlUtils.applyReaderStyle(context,
                            chapter.toHtml());
                    // The base and history URLs are null, and the MIME type comes from a string
                    // resource.
                    webView.loadDataWithBaseURL(null, styledHtml, mimeType, "UTF-8", null);
                }
            }
        });
    }

    public static ChapterPreviewFragment newInstance() {
        return new ChapterPreviewFragment();
    }

    /**
     * Content is reloaded on every onResume() call, not only once in onViewCreated.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadContent(chapter);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewModel = new ViewModelProvider(requireActivity()).get(MyStoryViewModel.class);

        chapter = viewModel.getChapter();
        handler = new Handler();

        navigation.setTitle(chapter.getTitle());
        navigation.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                goBack();
            }
        });

        // Must follow onCreateView, which assigned the web view, pager and loading view that this
        // wires together.
        setupWebView();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup parent,
                             final Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_my_chapter_preview,
                parent, false);

        navigation = rootView.findViewById(R.id.top_navigation_my_chapter_preview);
        webView = rootView.findViewById(R.id.web_view_my_chapter_preview);
        webViewPager = rootView.findViewById(R.id.web_view_pager_my_chapter_preview);
        loadingView = rootView.findViewById(R.id.loading_view_my_chapter_preview);

        return rootView;
    }

}
