package com.norvolor.layout;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

import app.util.HtmlUtils;
import app.util.RemoteUrls;
import widget.BaseWebView;

public class HtmlEditor extends BaseWebView {

    public interface TextChangeListener {
        void onTextChanged(String html);
    }

    public interface InitialLoadListener {
        void onInitialLoad(boolean success);
    }

    private TextChangeListener textChangeListener;
    private InitialLoadListener initialLoadListener;
    private boolean loaded;
    private String editorUrl;
    private String html;

    public HtmlEditor(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public HtmlEditor(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        loaded = false;
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        if(!isInEditMode()){
            getSettings().setJavaScriptEnabled(true);
        }
        setWebChromeClient(new WebChromeClient());
        setWebViewClient(createWebViewClient());

        // This is queued by runWhenReady, since loaded is still false, and runs once the editor
        // URL below has finished.
        applyEditorTheme();
        editorUrl = RemoteUrls.getAppwvUrl() + "ckeditor/editor.html";
        loadUrl(editorUrl);
    }

    /**
     * Called from the constructor, so a subclass override runs before that subclass's own fields
     * are initialized.
     */
    protected EditorWebViewClient createWebViewClient(){
        return new EditorWebViewClient();
    }

    protected class EditorWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            // Any other page finishing sets loaded back to false and stalls queued scripts. The
            // listener is told on every finish, not just the first.
            loaded = url.equalsIgnoreCase(editorUrl);
            if(initialLoadListener != null){
                initialLoadListener.onInitialLoad(loaded);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            final String reqString = Uri.decode(url);
            if(TextUtils.indexOf(url, "re-callback://") == 0){
                onEditorCallback(reqString);
                return true;
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            final String url = request.getUrl().toString();
            final String reqString = Uri.decode(url);
            if(TextUtils.indexOf(url, "re-callback://") == 0){
                onEditorCallback(reqString);
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    // The editor reports its content as a "re-callback://" URL
    private void onEditorCallback(String reqString){
        // replaceFirst takes a regex, but this prefix has no special characters, so only the
        // leading scheme text is removed.
        html = reqString.replaceFirst("re-callback://", "");
        if(textChangeListener != null){
            textChangeListener.onTextChanged(html);
        }
    }

    private void runJavascript(String script){
        evaluateJavascript(script, null);
    }

    // Retries every 100 ms until the editor page has finished loading
    protected void runWhenReady(final String script){
        if(loaded) {
            runJavascript(script);
        }
        else{
            postDelayed( new Runnable() {
                @Override
                public void run() {
                    runWhenReady(script);
                }
            }, 100);
        }
    }

    private void setThemMode(String mode){
        // With evaluateJavascript, the javascript: prefix parses as a statement label, so the HE
        // call after it still runs.
        runWhenReady("javascript:HE.setThemMode('" + mode + "');");
    }

    // Sends the current theme mode to the editor
    public void applyEditorTheme(){
        String mode = HtmlUtils.getNightModeClass(getContext());
        setThemMode(mode);
    }

    /**
     * Returns the last HTML that was reported or set, or null before either happens.
     */
    public String getHtml(){ return html; }

    public void setOnInitialLoadListener(InitialLoadListener initialLoadListener) {
        this.initialLoadListener = initialLoadListener;
    }

    public void setOnTextChangeListener(TextChangeListener textChangeListener) {
        this.textChangeListener = textChangeListener;
    }

    public void setPlaceholder(String text){
        // JSONObject.quote yields a quoted, escaped string that is also a valid JavaScript
        // literal; for He said "hi" it gives "He said \"hi\"".
        runWhenReady("javascript:HE.setPlaceholder(" + JSONObject.quote(text) + ");");
    }

    public void setHtml(String html){
        if(html == null){
            html = "";
        }
        try{
            // URL-encoding keeps quotes out of the single-quoted literal, so the editor receives
            // encoded text, with spaces arriving as +.
            String code = URLEncoder.encode(html, "UTF-8");
            runWhenReady("javascript:HE.setHtml('" + code + "');");
        }
        catch(UnsupportedEncodingException exp){

        }
        // Stored at once, even while the script may still be waiting for the page, so getHtml
        // reflects this call immediately.
        this.html = html;
    }

    /**
     * Colours the WebView itself; nothing is sent to the editor page.
     */
    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
    }

    public void setEditorBackgroundColor(int color){
        setBackgroundColor(color);
    }
}
