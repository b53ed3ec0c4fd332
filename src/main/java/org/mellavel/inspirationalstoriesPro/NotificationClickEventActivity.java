/*
 * Activity with no layout, started by tapping a notification. It logs its extras as a click event,
 * opens the destination URL with an ACTION_VIEW intent, then finishes at once. The URL comes from
 * the "dest_url" extra when extras are present, otherwise from the static value set through
 * setDestinationUrl. When both are empty it falls back to the app's store page.
 */
package org.mellavel.inspirationalstoriesPro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

public class NotificationClickEventActivity extends Activity {

    /**
     * Shared by every instance; it is reset to empty after each launch so a stale URL is not
     * reused.
     */
    private static String destinationUrl = "";
    private Context context;

    public static void setDestinationUrl(String destUrl) {
        destinationUrl = destUrl;
        Log.d("fcm_tag", "destination url: " + destinationUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;

        try {
            Intent intent = getIntent();

            if (null != intent) {
                Bundle bundle = intent.getExtras();
                if (null != bundle) {
                    AnalyticsHolder.setAppContext(context);
                    NotificationEventLogger.logNotificationEvent(0, bundle);
                    Log.d("notification_event","NotificationClickEventActivity: notification is clicked successfully");
                }
            }
        } catch (Exception e) {
            Log.d("notification_event", "NotificationClickEventActivity: notification_clicked_exception: " + e);
        }

        try {
            Bundle extras = getIntent().getExtras();
            if(extras!=null) {
                // When extras exist but lack "dest_url", getString returns null. That overwrites
                // the static value, so the store-page fallback applies.
                destinationUrl = extras.getString("dest_url");
            }

            if(destinationUrl == null || destinationUrl.equals(""))
            {
                destinationUrl = "https://play.google.com/store/apps/details?id=org.mellavel.inspirationalstoriesPro";
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(destinationUrl));

            // If no installed app can handle the URL, startActivity throws; the catch then shows a
            // toast instead.
            startActivity(intent);
        }
        catch(Exception ex) {
            Log.d("fcm_tag","This is excepton: " + ex);
            Toast.makeText(this, "Problem loading URL..", Toast.LENGTH_SHORT).show();
        }

        // The activity finishes whether or not the URL was opened.
        destinationUrl = "";
        finish();
    }

}
