/*
 * Holds one lazily built Volley request queue that ApiClient enqueues into and cancels from. init
 * must store a context before the first getInstance call, which otherwise throws. The queue is
 * created from that context's application context.
 */
package api;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Holds the shared Volley request queue.
 */
public class EventManager {
    private static EventManager instance;
    private static Context appContext;
    private RequestQueue requestQueue;

    /**
     * Only stores the context. Calling it again after the instance exists does not rebuild a queue
     * already made.
     */
    public static void init(Context context) {
        appContext = context;
    }

    private EventManager(Context context) {
        appContext = context;
        requestQueue = getRequestQueue();
    }

    public static synchronized EventManager getInstance() {
        if (instance == null) {
            if (appContext == null) {
                throw new IllegalArgumentException(
                        "Impossible to get the instance. This class must be initialized before"
                );
            }
            instance = new EventManager(appContext);
        }
        return instance;
    }

    public void enqueue(Request request) {
        getRequestQueue().add(request);
    }

    public void cancelAll(Object tag) {
        if (requestQueue != null) {
            requestQueue.cancelAll(tag);
        }
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(appContext.getApplicationContext());
        }
        return requestQueue;
    }
}
