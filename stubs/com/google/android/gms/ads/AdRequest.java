/*
 * Stand-in for Google Mobile Ads' AdRequest: no ad network is reachable here, so a request
 * carries nothing and every load answers with ERROR_CODE_NO_FILL.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /** Answers a load on the main looper, after the call has returned, to the listener set by then. */
    static void answerNoFill(final Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener.get() != null) {
                    listener.get().onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
