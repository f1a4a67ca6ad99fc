/*
 * Reads each response in full on OkHttp's worker thread and closes it, then posts one Runnable to
 * the main looper that picks the outcome by status code. A 401 gives a TokenException, any other
 * code outside 200–299 gives an IOException naming the code, and 2xx hands over the body text.
 * Network failures and body-read errors also end at onFailure, so each call gets exactly one
 * callback, always on the main thread.
 */
package com.telmenia.mark.zxbcoldchain.network.okhttp;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Turns OkHttp's background callbacks into answers on the main thread. An HTTP 401 arrives at
 * onFailure as a TokenException.
 */
public class CallBackUtil {
    public abstract static class CallBackString {
        public abstract void onFailure(Call call, Exception e);

        public abstract void onResponse(String response);
    }

    /**
     * Package-private; callers go through enqueue.
     */
    static Callback wrap(final CallBackString cb) {
        return new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        cb.onFailure(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                final int code = response.code();
                String body;
                try {
                    // string() reads the whole body on the worker thread, so the main thread never
                    // waits on I/O; a null body counts as empty text.
                    body = response.body() != null ? response.body().string() : "";
                } catch (IOException e) {
                    // Reuses the failure path above, so a broken body read reaches cb.onFailure
                    // like a network error; the finally block still closes the response.
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                final String text = body;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: a 401 calls onFailure with a TokenException, a 500 calls
                        // onFailure with an IOException reading "HTTP 500", and a 200 calls
                        // onResponse with the body.
                        if (code == 401) {
                            cb.onFailure(call, new TokenException("token失效"));
                        } else if (code < 200 || code >= 300) {
                            cb.onFailure(call, new IOException("HTTP " + code));
                        } else {
                            cb.onResponse(text);
                        }
                    }
                });
            }
        };
    }

    /** Sends a prepared call; the answer comes back on the main thread. */
    public static void enqueue(Call call, CallBackString cb) {
        call.enqueue(wrap(cb));
    }
}
