package com.belretia.sdk.wallet.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * Process-wide holder of a single Volley RequestQueue, created lazily.
 */
public class RequestManager {
    private static Context context;
    private static volatile RequestManager instance;
    private RequestQueue requestQueue;

    private RequestManager(final Context context) {
        RequestManager.context = context.getApplicationContext();
        requestQueue = getRequestQueue();
    }

    /**
     * Only the application context of the first call's context is kept, so no activity outlives
     * its screen here; contexts passed later are ignored once the instance exists.
     */
    public static RequestManager getInstance(final Context context) {
        if (instance == null) {
            synchronized (RequestManager.class) {
                if (instance == null) {
                    instance = new RequestManager(context);
                }
            }
        }

        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            synchronized (RequestManager.class) {
                if (requestQueue == null) {
                    // The application context is used so that the queue does not keep the caller's
                    // context alive.
                    requestQueue = Volley.newRequestQueue(context.getApplicationContext());
                }
            }
        }

        return requestQueue;
    }

    /**
     * Adds the request to the queue.
     */
    public synchronized <T> void add(Request<T> req) {
        getRequestQueue().add(req);
    }

    /**
     * Cancels all requests with the given tag, if the queue has been created.
     */
    public synchronized void cancelAll(final String tag) {
        // Skips cancelling when no queue exists yet, instead of creating one.
        if (requestQueue != null) {
            getRequestQueue().cancelAll(tag);
        }
    }

}
