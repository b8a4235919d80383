package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView base of the app's web pages (AppwvWebView, HtmlEditor).
 */
public class BaseWebView extends WebView {

    /**
     * Passes attrs and defStyleAttr straight through to WebView.
     */
    public BaseWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
