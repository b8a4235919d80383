package api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Abstract Volley-based ApiRequest with default headers and timeouts.
 */
public abstract class ApiRequest extends JsonObjectRequest {
    public final int shortTimeout = 15000;
    public final int longTimeout = 30000;

    public ApiRequest(
            int method,
            String url,
            JSONObject body,
            Response.Listener listener,
            Response.ErrorListener errorListener
    ) {
        super(method, url, body, listener, errorListener);
    }

    /**
     * One retry with backoff multiplier 1, so each attempt waits the same time; example: 15000 ms
     * twice.
     */
    private void setTimeout(int ms) {
        setRetryPolicy(new DefaultRetryPolicy(ms, 1, 1.0f));
    }

    public void useShortTimeout() {
        setTimeout(shortTimeout);
    }

    public void useLongTimeout() {
        setTimeout(longTimeout);
    }

    /**
     * Taken when the request is made, so a sign-out right after enqueueing (logout) does not strip
     * the auth headers from the request that ends the session.
     */
    private final Map headers = new HashMap(ApiClient.getInstance().getHeaders());

    @Override
    public Map getHeaders() {
        return headers;
    }
}
