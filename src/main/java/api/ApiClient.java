/*
 * Builds, sends and interprets JSON requests to the app's API over a shared Volley queue. Every
 * verb method goes through request, which checks canRequest, builds an ApiRequest whose URL is the
 * remote-config base plus the path, and enqueues it on EventManager. Replies reach handleResponse
 * or handleError, which turn them into JsonCallback calls with fixed status codes. One shared
 * header map holds client, auth and App Check values. It must be updated before a request is made,
 * because each request copies it at that moment.
 */
package api;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.firebase.appcheck.AppCheckToken;
import com.google.firebase.appcheck.FirebaseAppCheck;
import com.norvolor.MainApplication;

import app.model.User;
import session.UserSession;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import util.DeviceUtils;
import app.util.Navigator;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

/**
 * Centralized HTTP client supporting public and authenticated requests.
 */
public class ApiClient {
    /**
     * Receives either a token with a null exception, or a null token with the exception that made
     * the fetch fail.
     */
    public interface TokenCallback {
        void onResult(String token, Exception exception);
    }

    private static ApiClient instance;

    private final int maxRetries = 5;
    /**
     * Counts calls to request since the last reply reached handleResponse. Only canRequest raises
     * it.
     */
    private int retryCount;
    /**
     * Copied by each ApiRequest when it is made, so a request sends what this map held then; later
     * changes apply to later requests.
     */
    private Map headers;

    /**
     * Reads the base from remote config on each call, so a changed value applies to later
     * requests. The path is appended with no separator added.
     */
    public String buildUrl(String path) {
        return getBaseUrl() + path;
    }

    private ApiClient() {
        retryCount = 0;
        setDefaultHeaders();
        refreshAuthHeaders();
    }

    private ApiRequest createRequest(int method, String path, Map params, final JsonCallback callback) {
        String url = buildUrl(path);

        // Stays null for GET and DELETE, and for every method when params is null. Params given
        // with any other method are dropped.
        JSONObject body = null;
        if (params != null) {
            // GET (0) and DELETE (3) carry the parameters in the query string
            if (method == Request.Method.GET || method == Request.Method.DELETE) {
                url = Navigator.appendParams(url, params);
            }
            // POST (1), PUT (2) and PATCH (7) carry them as a JSON body
            if (method == Request.Method.POST || method == Request.Method.PUT || method == Request.Method.PATCH) {
                body = new JSONObject(params);
            }
        }

        // The trailing braces make an anonymous subclass, since ApiRequest is abstract. Both
        // listeners route back into this client, so status and error codes are mapped in one
        // place.
        return new ApiRequest(method, url, body, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                handleResponse(response, callback);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                handleError(error, callback);
            }
        }) { };
    }

    /**
     * Synchronized so that concurrent first calls make only one client. The constructor reads the
     * user session and the device id, so both must be usable by the first call.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Reports at most one failure. An HTTP reply takes precedence over the error type. For
     * example, a 404 with a JSON body gives statusCode 404 and that object, while a 404 with a
     * body that cannot be parsed gives 404 and null. Without a reply, the Volley error class picks
     * the code.
     */
    private void handleError(VolleyError error, JsonCallback callback) {
        if (callback == null) return;
        if (error == null) {
            callback.onFailure(777, null);
            return;
        }
        if (error.networkResponse != null) {
            JSONObject response = null;
            try {
                // Decodes with the charset named in the response headers. A decoding or JSON
                // failure is only printed, and response stays null.
                String jsonString = new String(error.networkResponse.data, HttpHeaderParser.parseCharset(error.networkResponse.headers));
                response = new JSONObject(jsonString);
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.onFailure(error.networkResponse.statusCode, response);
            return;
        }
        if (error instanceof NetworkError) {
            callback.onFailure(778, null);
            return;
        }
        if (error instanceof ServerError) {
            callback.onFailure(500, null);
            return;
        }
        if (error instanceof ParseError) {
            callback.onFailure(780, null);
            return;
        }
        if (error instanceof TimeoutError) {
            callback.onFailure(783, null);
            return;
        }
        callback.onFailure(777, null);
    }

    /**
     * Any parsed reply resets the retry counter, even when callback is null or status is false. A
     * reply with status true goes to onSuccess, one with status false goes to onFailure with 779
     * and the object, and one without a boolean status goes to 780 with null.
     */
    private void handleResponse(JSONObject response, JsonCallback callback) {
        retryCount = 0;
        if (callback == null) return;
        try {
            boolean status = response.getBoolean("status");
            if (status) {
                callback.onSuccess(response);
            } else {
                callback.onFailure(779, response);
            }
        } catch (Exception e) {
            callback.onFailure(780, null);
        }
    }

    private String getBaseUrl() {
        return com.google.firebase.remoteconfig.FirebaseRemoteConfig.getInstance()
                .getString("apiBaseUrl");
    }

    /**
     * Refuses only when the network is down and this is more than the fifth call since the last
     * reply. For example, a sixth call made offline sets retryCount to 6, reports 782 and returns
     * false. While online it always allows the call, and the counter keeps rising.
     */
    private boolean canRequest(JsonCallback callback) {
        retryCount++;
        if (!MainApplication.isNetworkAvailable() && retryCount > maxRetries) {
            if (callback != null) {
                callback.onFailure(782, null);
            }
            return false;
        }
        return true;
    }

    /**
     * Creates the map on first use, and on later calls overwrites only these keys, leaving auth
     * and App Check entries in place.
     */
    public void setDefaultHeaders() {
        if (headers == null) {
            headers = new HashMap();
        }
        headers.put("client-id", "YOUR_CLIENT_ID");
        headers.put("client-token", "YOUR_CLIENT_TOKEN");
        headers.put("client-platform", "android");
        headers.put("client-version", String.valueOf(67));
        headers.put("client-language", Locale.getDefault().getLanguage());
        headers.put("client-uuid", DeviceUtils.getDeviceId(MainApplication.getAppContext()));
    }

    /**
     * Stores or removes the App Check header before calling back, so a request built inside the
     * callback carries the outcome. Passing false does not force a token refresh.
     */
    public void fetchAppCheckToken(final TokenCallback callback) {
        FirebaseAppCheck.getInstance().getAppCheckToken(false)
                .addOnSuccessListener(new OnSuccessListener<AppCheckToken>() {
                    @Override
                    public void onSuccess(AppCheckToken tokenResult) {
                        String token = tokenResult.getToken();
                        setAppCheckToken(token);
                        if (callback != null) {
                            callback.onResult(token, null);
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception error) {
                        removeAppCheckToken();
                        if (callback != null) {
                            callback.onResult(null, error);
                        }
                    }
                });
    }

    public void setAppCheckToken(String token) {
        headers.put("X-Firebase-AppCheck", token);
    }

    public void removeAppCheckToken() {
        headers.remove("X-Firebase-AppCheck");
    }

    public void removeAuthHeaders() {
        headers.remove("Authorization");
        headers.remove("user-id");
    }

    /**
     * Clears the previous user's values first, so a null user leaves no auth headers rather than
     * stale ones.
     */
    public void setAuthHeaders(User user) {
        removeAuthHeaders();
        if (user == null) return;

        headers.put("Authorization", user.getAccessToken());
        headers.put("user-id", user.getUserId());
    }

    /**
     * Reads the current session user. Call it after sign-in or sign-out so that later requests
     * carry the right identity.
     */
    public void refreshAuthHeaders() {
        User user = UserSession.getInstance().getUser();
        setAuthHeaders(user);
    }

    /**
     * Returns null when canRequest refuses, and in that case the callback has already received 782
     * synchronously.
     */
    public ApiRequest request(int method, String path, Map params, JsonCallback callback) {
        if (!canRequest(callback)) return null;

        ApiRequest request = createRequest(method, path, params, callback);
        EventManager.getInstance().enqueue(request);
        return request;
    }

    public void cancelRequests(Object tag) {
        // Cancels every queued request whose tag equals the given tag.
        EventManager.getInstance().cancelAll(tag);
    }

    /**
     * Returns the live map, not a copy, so changes made through it affect every later request.
     */
    public Map getHeaders() {
        return headers;
    }

    public ApiRequest get(String path, Map params, JsonCallback callback) {
        return request(Request.Method.GET, path, params, callback);
    }

    public ApiRequest post(String path, Map params, JsonCallback callback) {
        return request(Request.Method.POST, path, params, callback);
    }

    public ApiRequest put(String path, Map params, JsonCallback callback) {
        return request(Request.Method.PUT, path, params, callback);
    }

    public ApiRequest delete(String path, Map params, JsonCallback callback) {
        return request(Request.Method.DELETE, path, params, callback);
    }

    public ApiRequest patch(String path, Map params, JsonCallback callback) {
        return request(Request.Method.PATCH, path, params, callback);
    }

}
