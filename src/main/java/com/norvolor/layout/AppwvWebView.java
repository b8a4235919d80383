/*
 * Hosts a page in a WebView and bridges it to native code: the page sends JSON requests by
 * navigating to appwv: URLs or by opening a file input, and each is handed to the registered
 * RequestListener. Native code answers through callJsCallback, whose script waits until a page has
 * finished loading, by polling the pageLoaded flag that onPageFinished sets. A file pick goes out
 * as a chooseFile request, and the WebView's callback is held in fileChooserCallback until
 * fileChooserResultCallback receives the picked Uri and clears it. Listeners should be set before
 * the page sends anything, because a request that arrives with no listener is dropped.
 */
package com.norvolor.layout;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.result.ActivityResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

import widget.BaseWebView;

public class AppwvWebView extends BaseWebView {

    public interface PageLoadListener {
        void onPageLoaded(String url);
    }

    public interface RequestListener {
        void onRequest(JSONObject req);
    }

    private boolean pageLoaded;
    private PageLoadListener loadListener;
    private RequestListener requestListener;
    private String pageUrl;

    protected ActivityResultCallback<Uri> fileChooserResultCallback;
    protected ValueCallback<Uri[]> fileChooserCallback;

    /**
     * Lets the view be inflated from XML with the platform's default WebView style.
     */
    public AppwvWebView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.webViewStyle);
    }

    public AppwvWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        pageLoaded = false;

        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);

        // isInEditMode is true in a layout editor preview, where JavaScript is left off.
        if (!isInEditMode()) {
            getSettings().setJavaScriptEnabled(true);
        }
        getSettings().setAllowFileAccess(true);
        setWebChromeClient(new FileChooserChromeClient());
        setWebViewClient(new AppWebViewClient());

        // Subclass hook, run after both clients are installed and before initFileChooser creates
        // the result callback.
        onInitialize();
        initFileChooser();
    }

    public void onInitialize() {

    }

    protected class FileChooserChromeClient extends WebChromeClient {

        // File selection is delegated to the request listener as a "chooseFile" command
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true below tells the WebView that the chooser is handled. When a listener
            // exists, filePathCallback is kept until fileChooserResultCallback answers it.
            try{
                JSONObject req = new JSONObject();
                req.put("cmd", "chooseFile");
                if(requestListener != null){
                    fileChooserCallback = filePathCallback;
                    requestListener.onRequest(req);
                }
            }
            catch (Exception exp){
                exp.printStackTrace();
            }
            return true;
        }
    }

    protected class AppWebViewClient extends WebViewClient {

        // Intercepts "appwv" scheme URLs and forwards them as requests
        private boolean shouldHandleUrl(WebView view, String url){
            // Not decoded here: getQueryParameter decodes the param once, so an encoded &, # or =
            // stays in it.
            String reqString = url;
            if(reqString != null){
                Uri uri = Uri.parse(reqString);
                if(uri != null && uri.getScheme().contentEquals("appwv")){
                    dispatchRequest(uri);
                    return true;
                }
            }
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Any finished page is the one loadPage asked for, also when it was redirected.
            pageLoaded = true;
            if(loadListener != null){
                loadListener.onPageLoaded(url);
            }
        }

        /**
         * Older API levels call this String overload and newer ones call the WebResourceRequest
         * one below; both route through shouldHandleUrl.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            if(shouldHandleUrl(view, url)){
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

            if(shouldHandleUrl(view, request.getUrl().toString())){
                return true;
            }
            return super.shouldOverrideUrlLoading(view, request);
        }
    }

    public void setLoadListener(PageLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    private void dispatchRequest(Uri uri){
        try { 
            // getQueryParameter returns the decoded param, so the example above yields
            // {"cmd":"save"}. A missing or non-JSON param throws, and the catch drops the request
            // without notice.
            JSONObject json = new JSONObject(uri.getQueryParameter("param"));
            if(requestListener != null){
                requestListener.onRequest(json);
            }
        }
        catch (Exception exp){
        }
    }

    /**
     * Records the requested URL in pageUrl, then starts loading it.
     */
    protected void loadPage(String url){
        pageUrl = url;
        loadUrl(url);
    }

    // Retries every 100 ms until the page set by loadPage has finished loading
    protected void runJavascriptWhenReady(final String script){
        // Each pending script polls on its own through the view's message queue, so a script
        // queued before the load runs on its first 100 ms tick after onPageFinished.
        if(pageLoaded) {
            evaluateJavascript(script, null);
        }
        else{
            postDelayed( new Runnable() {  
                @Override  
                public void run() {  
                    runJavascriptWhenReady(script);   
                }  
            }, 100);
        }
    }

    protected void callJsCallback(String name, JSONObject data) {
        try{
            // String.valueOf turns a null object into the text null. URL-encoding escapes quotes,
            // so the payload cannot end the single-quoted literal, and spaces become +. Example:
            // name cb with data {"a":1} gives cb('%7B%22a%22%3A1%7D');, so the page function
            // receives encoded text, not parsed JSON.
            String json = String.valueOf(data);
            String res = URLEncoder.encode(json, "UTF-8");
            runJavascriptWhenReady(name + "('" + res + "');");
        }
        catch (UnsupportedEncodingException ignored) {
        }
    }

    /**
     * Called from the constructor. It builds the callback that code launching a picker can
     * register, and that callback answers the pending filePathCallback with the one picked Uri or
     * with null.
     */
    protected void initFileChooser() {
        fileChooserResultCallback = new ActivityResultCallback<Uri>() {
            @Override
            public void onActivityResult(Uri result) {
                // A cancelled pick still answers the page, with null, so its file input opens again.
                if(fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(result != null ? new Uri[] {result} : null);
                }
                // Clearing it means a second result, or a result with no pending chooser, does
                // nothing.
                fileChooserCallback = null;
            }
        };
    }
}
