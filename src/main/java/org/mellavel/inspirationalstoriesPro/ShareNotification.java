/*
 * Activity opened from the notification's Share action. It logs a "shared" analytics event, builds
 * plain text from the title, message and optional URL extras, and hands it to the system share
 * chooser before finishing. A missing title or message gets default text. The store link for this
 * package always ends the text.
 */
package org.mellavel.inspirationalstoriesPro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;

public class ShareNotification extends Activity {

    String websiteLink;
    private Context context;

    private static String subject;
    private String message = "";
    private String title = "";
    private String destinationUrl = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;

        try {

            Bundle bundle = new Bundle();
            bundle.putString("notification_property", "notification_shared");

            AnalyticsHolder.setAppContext(context);
            NotificationEventLogger.logNotificationEvent(0, bundle);
            Log.d("notification_event","ShareNotification: onCreate(): Notification shared..");

        }
        catch(Exception ex) {
            Log.d("notification_event","ShareNotification: onCreate(): Exception ex: " + ex);
        }

        setContentView(R.layout.share);
        // The link shared is the store page of this package.
        websiteLink = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
         try {
              // The URL object is built only to check that the link parses. The result is
              // discarded, and a failure is only logged.
              new URL(websiteLink);
        } catch (MalformedURLException e) {
            Log.d("FCM","in catch" + "----" + "Exception :" + e);
            e.printStackTrace();
        }

        Bundle extras = getIntent().getExtras();
        if(extras!=null)
        {
            destinationUrl = extras.getString("dest_url");
            message = extras.getString("msg");
            title = extras.getString("title");
        }

        if(message == null) {
            message = "Download the app, and learn about some of the world's great and inspirational people..";
        }

        if(title == null) {
            title = "Inspirational Stories";
        }

        // A non-empty URL gets a blank line after it so the download line starts its own
        // paragraph; null and empty both become "".
        if(destinationUrl != null && !destinationUrl.equals(""))
            destinationUrl = destinationUrl + "\n\n";
        else
            destinationUrl = "";

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);

        sharingIntent.setType("text/plain");
        // With title "T", message "M" and URL "u", the text reads "T:", a blank line, "M", a blank
        // line, "u", a blank line, then the download line and the store link.
        sharingIntent.putExtra(Intent.EXTRA_TEXT, title + ":\n\n" + message  + "\n\n" + destinationUrl +"Download \"Inspirational Stories\" from:\n" + websiteLink);

        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        // createChooser makes the system show the app picker every time. finish runs right away,
        // leaving the chooser on screen.
        startActivity(Intent.createChooser(sharingIntent, "Share using"));
        finish();

    }
}
