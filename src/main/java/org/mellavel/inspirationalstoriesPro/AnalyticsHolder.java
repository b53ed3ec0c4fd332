/*
 * Holds one lazily created Firebase Analytics instance for the app; setAppContext must run before
 * the first getAnalytics call, which builds the instance from the stored context.
 */
package org.mellavel.inspirationalstoriesPro;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsHolder {
    private static FirebaseAnalytics analytics = null;

    public static FirebaseAnalytics getAnalytics() {
        if(analytics == null) {
            analytics = FirebaseAnalytics.getInstance(appContext);
        }

        return analytics;
    }

    private static Context appContext;

    public static void setAppContext(Context context) {
        // Storing the application context keeps this static field from holding on to an Activity.
        appContext = context.getApplicationContext();
    }
}
