/*
 * Hosts a web page in a fragment with a top navigation bar and a loading indicator, and relays
 * JSON commands sent by the page to hooks that subclasses implement. Views are bound in
 * onCreateView, and onViewCreated then installs the back handler, the page-load listener, the
 * request listener and the shared response callback. Each page message is routed on its "cmd"
 * value. The data commands reach the abstract hooks together with a ResponseCallback that answers
 * by calling a JavaScript function named in a handler object. "chooseFile" opens the system image
 * picker, and the picked Uri is passed back to the web view's pending chooser callback. The
 * contentChanged flag, updated by "changeData", decides whether the back button asks before
 * leaving.
 */
package com.norvolor.layout;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.norvolor.R;
import com.norvolor.chapter.LoadingView;

import org.json.JSONException;
import org.json.JSONObject;

import base.BaseFragment;

public abstract class AppwvWebFragment extends BaseFragment {
    private TopNavigation topNavigation;
    private AppwvWebView webView;
    private LoadingView loadingView;
    private ResponseCallback responseCallback;
    private boolean contentChanged = false;
    private boolean ready = false;

    /**
     * Registration happens in a field initializer because the fragment must register for results
     * before it is created. GetContent takes a MIME type and returns the picked content Uri, or
     * null when the user cancels.
     */
    ActivityResultLauncher<String> filePickerLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(),
    new ActivityResultCallback<Uri>() {
        @Override
        public void onActivityResult(Uri uri) {
            onResult(uri);
        }

        public void onResult(Uri uri){
            // The web view answers the chooser request that is pending; a picked file is dropped
            // when nothing is waiting for it.
            if (webView.fileChooserResultCallback != null) {
                webView.fileChooserResultCallback.onActivityResult(uri);
            }
        }
    });

    /**
     * A subclass calls onSuccess or onError with the handler object from the page; the JavaScript
     * function to call is read from its "success" or "error" key.
     */
    public interface ResponseCallback {
        void onSuccess(JSONObject responseHandler, JSONObject data);
        void onError(JSONObject responseHandler, JSONObject data);
    }

    // -- methods -- //

    private void initLoadListener() {
        webView.setLoadListener(new AppwvWebView.PageLoadListener() {
            @Override
            public void onPageLoaded(String url) {
                // Hides the indicator that onCreateView turned on, once the web view reports a
                // finished page.
                loadingView.hide();
            }
        });
    }

    private void initRequestListener() {
        webView.setRequestListener(new AppwvWebView.RequestListener() {
            @Override
            public void onRequest(JSONObject message) {
                dispatchCommand(message);
            }
        });
    }

    private void initResponseHandler() {
        // The early return keeps the first instance when onViewCreated runs again, so hooks always
        // receive the same callback object.
        if (responseCallback != null) return;
        responseCallback = new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject responseHandler, JSONObject data) {
                String callbackName = "";
                try {
                    // If the handler has no "success" key, the exception is swallowed and the call
                    // below still runs with an empty name.
                    callbackName = responseHandler.getString("success");
                } catch (JSONException ignored) {}
                webView.callJsCallback(callbackName, data);
            }

            @Override
            public void onError(JSONObject responseHandler, JSONObject data) {
                String callbackName = "";
                try {
                    callbackName = responseHandler.getString("error");
                } catch (JSONException ignored) {}
                webView.callJsCallback(callbackName, data);
            }
        };
    }

    protected void launchFilePicker() {
        if (filePickerLauncher == null) return;
        filePickerLauncher.launch("image/*");
    }

    protected void setNavigationTitle(String title) {
        topNavigation.setTitle(title);
    }

    /**
     * "Exit" leaves through goBack; "Cancel" and a cancel gesture only close the dialog and keep
     * the page.
     */
    protected void showExitConfirm() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setTitle(getString(R.string.exit_confirm_title));
        builder.setMessage(getString(R.string.exit_confirm_message));
        builder.setPositiveButton(getString(R.string.exit), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                goBack();
            }
        });
        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.setCancelable(true);
        builder.show();
    }

    /**
     * Loads the page at url in the web view; the page's commands come back through dispatchCommand.
     */
    protected void loadPage(String url) { webView.loadPage(url); }

    /**
     * A message with no "cmd" field throws JSONException, which is swallowed, so nothing is
     * dispatched. Names are compared exactly, and any other command, such as {"cmd":"share"}, goes
     * to onOtherCommand.
     */
    private void dispatchCommand(JSONObject message) {
        try {
            String command = message.getString("cmd");
            if (command.contentEquals("initData")) {
                onInitData(message, responseCallback);
            } else if (command.contentEquals("saveData")) {
                onSaveData(message, responseCallback);
            } else if (command.contentEquals("changeData")) {
                // The flag is read before the hook runs, so a "changeData" message without a
                // boolean "contentChanged" stops here and onChangeData is skipped. For example,
                // {"cmd":"changeData","contentChanged":true} makes the back button show the exit
                // dialog.
                contentChanged = message.getBoolean("contentChanged");
                onChangeData(message, responseCallback);
            } else if (command.contentEquals("chooseFile")) {
                // No response callback goes with this command; the answer reaches the page through
                // the chooser callback in filePickerLauncher.
                launchFilePicker();
            } else {
                onOtherCommand(message, responseCallback);
            }
        } catch (JSONException ex) {
        }
    }

    // -- lifecycle -- //

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appwv_webview, container, false);
        topNavigation = view.findViewById(R.id.top_navigation_appwv_webview);
        webView = view.findViewById(R.id.appwv_webview_layout);
        loadingView = view.findViewById(R.id.appwv_loading_view);
        // The indicator stays visible until the load listener hides it on onPageLoaded.
        loadingView.show();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topNavigation.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unsaved page changes route back presses through the confirmation dialog;
                // otherwise the fragment leaves at once.
                if (contentChanged) {
                    showExitConfirm();
                } else {
                    goBack();
                }
            }
        });

        initLoadListener();
        initRequestListener();
        initResponseHandler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Each hook receives the raw page message and the shared responseCallback for its reply.
     */
    protected abstract void onInitData(JSONObject message, ResponseCallback callback);
    protected abstract void onSaveData(JSONObject message, ResponseCallback callback);
    protected abstract void onChangeData(JSONObject message, ResponseCallback callback);
    protected abstract void onOtherCommand(JSONObject message, ResponseCallback callback);
}
