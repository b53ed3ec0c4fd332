/*
 * Logs a Firebase Analytics event under the fixed name IS_NOTIFICATION, with the caller's bundle
 * as its parameters, through the shared AnalyticsHolder instance.
 */
package org.mellavel.inspirationalstoriesPro;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

public class NotificationEventLogger {

    public static void logNotificationEvent(int eventName, Bundle bundle) {
        FirebaseAnalytics analytics = AnalyticsHolder.getAnalytics();
        analytics.logEvent("IS_NOTIFICATION", bundle);
    }
}
