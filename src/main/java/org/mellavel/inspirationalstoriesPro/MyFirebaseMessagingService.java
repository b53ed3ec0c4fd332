/*
 * Turns each incoming push message into a system notification. onMessageReceived first logs a
 * "received" analytics event, then reads the "msg", "title" and "durl" data fields, fills in
 * defaults for missing ones, and passes them to showNotification. That method builds a tap intent:
 * it opens NotificationClickEventActivity when a destination URL is present, or
 * MagazineHomeActivity otherwise. It also adds a "Share" action that opens ShareNotification with
 * the same text. The logging and the notification sit in separate try blocks, so an analytics
 * failure does not stop the notification.
 */
package org.mellavel.inspirationalstoriesPro;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Fetched again on every showNotification call; nothing reads it before that.
     */
    private NotificationManager notificationManager;
    private Context context = null;
    /**
     * The builder must use the same id as the channel created on Android O and later.
     */
    private static final String CHANNEL_ID = "stories";


    /**
     * Builds and posts one notification. It always posts with id 0, so a new message replaces the
     * previous notification rather than adding another.
     */
    private void showNotification(String title,String message, String durl) {

        try {
            //message will contain the Push Message
            if(durl == null) {
                durl = "";
            }

            Log.i("fcm_tag", "des url:" + durl);

            Intent intent;

            // A non-empty URL selects the click activity. An empty one, including a null turned
            // into "" above, falls back to the home screen. The URL is passed both through the
            // static setter and as the "dest_url" extra.
            if (durl != null && durl.length() > 0) {

                NotificationClickEventActivity.setDestinationUrl(durl);

                 intent = new Intent(this, NotificationClickEventActivity.class);
                 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 // The click bundle travels as extras, and NotificationClickEventActivity logs
                 // whatever extras it receives as the click event.
                 intent.putExtras(createClickBundle());
                 intent.putExtra("dest_url",durl);
            }
            else {
                 intent = new Intent(this, MagazineHomeActivity.class);
                 intent.putExtras(createClickBundle());
                 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
             }

            Log.d("tag","Preparing to send notification...: " + message);
            notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

            // FLAG_ONE_SHOT lets the tap intent fire only once. FLAG_IMMUTABLE gives the explicit
            // mutability flag that newer Android releases require for pending intents.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0,
                    intent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Channels exist only from Android O. Creating one on every message does no harm,
            // because an existing channel with the same id is kept.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(MyApplication.getContext(), CHANNEL_ID);
            builder.setSmallIcon(R.drawable.icon);

            builder.setContentTitle(title);
            builder.setAutoCancel(true);
            builder.setSound(soundUri);

            // The big-text style shows the whole message when the notification is expanded;
            // setContentText below gives the collapsed one-line text.
            NotificationCompat.BigTextStyle bigText = new NotificationCompat.BigTextStyle();
            bigText.bigText(message);
            builder.setStyle(bigText);

            builder.setContentText(message);

            // The share action carries the title and message, plus the URL only when it is
            // non-empty, so ShareNotification can rebuild the shared text.
            Intent shareIntent = new Intent(MyApplication.getContext(), ShareNotification.class);
            shareIntent.putExtra("title",title);
            shareIntent.putExtra("msg", message);
            Log.d("share_app"," title: " + title);
            Log.d("share_app", " msg: " + message);
            if (durl != null && durl.length() > 0) {
                shareIntent.putExtra("dest_url", durl);
                Log.d("share_app"," destination url: " + durl);
            }

            Log.d("share_app","==============Received===========");
            // FLAG_UPDATE_CURRENT replaces the extras of a matching earlier share intent, so the
            // button shares the latest message rather than an older one.
            PendingIntent sharePendingIntent = PendingIntent.getActivity(MyApplication.getContext(), 0, shareIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            builder.addAction(R.drawable.share_app, "Share", sharePendingIntent);
            builder.setContentIntent(contentIntent);

            notificationManager.notify(0, builder.build());
            Log.d("tag","Notification sent successfully.");
        } catch (Exception e) {
            Log.d("fcm_tag", "showNotification exception: " + e);
        }
    }

    /**
     * Marks a tap: the same value goes under a custom "notification_property" key and under the
     * standard analytics ITEM_NAME parameter.
     */
    private Bundle createClickBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("notification_property", "notification_clicked");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "notification_clicked");
        return bundle;
    }

    /**
     * Same shape as the click bundle but marks receipt; it is logged once per incoming message.
     */
    private Bundle createReceivedBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("notification_property", "notification_received");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "notification_received");
        return bundle;
    }


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        context = this;

        // Failures while logging the received event are caught here, so the notification below is
        // still built.
        try {

            AnalyticsHolder.setAppContext(context);
            NotificationEventLogger.logNotificationEvent(0, createReceivedBundle());
            Log.d("notification_event","Notification is received..");

        }
        catch(Exception ex) {
            Log.d("abcd","notification_received_exception: " + ex);
        }

        try {

            // Only the data payload is read. A missing key gives null from the map, and the lines
            // below replace each null with a default.
            String message = remoteMessage.getData().get("msg");
            String title = remoteMessage.getData().get("title");

            String durl = remoteMessage.getData().get("durl");
            if(durl == null) {
                durl = "";
            }

            if(title == null) {
                title = "Inspirational Stories";
            }

            if(message == null) {
                message = "Greetings from Brightleaf..";
            }

            Log.d("fcm_tag","Before Title : " + title);
            Log.d("fcm_tag","Before MSG : " + message);

            Log.d("fcm_tag","--------length of title : " + title.length());
            Log.d("fcm_tag","--------length of msg : " + message.length());

            Log.d("fcm_tag","destination Url: " + durl);

            showNotification(title,message,durl);

        } catch (Exception e) {
            Log.d("fcm_tag", "onMessageReceived exception: " + e);
        }
    }

}
