/*
 * Covers push messages from receipt to action. MyFirebaseMessagingService turns a data message
 * into a notification with a Share action. The notification's tap and share intents are then
 * handled by NotificationClickEventActivity, MagazineHomeActivity or ShareNotification, with
 * analytics entries logged on receipt and on click. A new FCM token is stored and posted once to a
 * local FCMRegistrationServer. Notifications are read from the shadow NotificationManager, and
 * each pending intent is followed by taking its saved intent and starting the target activity with
 * it.
 */
package org.mellavel.inspirationalstoriesPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import registration.FCMRegistrationServer;

public class PushTest extends AppTestBase {

	/**
	 * Builds the data map from alternating keys and values, which must come in pairs, and delivers
	 * it to a freshly set up service. It returns notification id 0, which is read again after a
	 * later message, so each message is expected under that id.
	 */
	private static Notification receive(String... keyValues) {
		Map<String, String> data = new HashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			data.put(keyValues[i], keyValues[i + 1]);
		}
		Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(manager).getNotification(0);
	}

	/**
	 * Searches the FirebaseAnalytics log tag; item_name entries mark received and clicked
	 * notifications.
	 */
	private static boolean logged(String text) {
		return ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(log -> log.msg.contains(text));
	}

	@Test
	public void messageShowsANotificationWithShareAction() {
		Notification notification = receive("title", "New story", "msg", "Read it today");
		assertEquals("New story", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Read it today", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals("Share", notification.actions[0].title.toString());
		assertTrue(logged("item_name=notification_received"));
		NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
		// The notification must use a channel that exists, and both of its pending intents must be
		// immutable.
		assertNotNull(manager.getNotificationChannel(notification.getChannelId()));
		assertTrue(shadowOf(notification.contentIntent).isImmutable());
		assertTrue(shadowOf(notification.actions[0].actionIntent).isImmutable());

		// With no title or msg keys, a default title and text are shown.
		notification = receive();
		assertEquals("Inspirational Stories", notification.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Greetings from Brightleaf..", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void notificationTapOpensTheUrlOrHome() {
		// A durl key makes the tap open that URL with ACTION_VIEW, finish the click screen and log
		// a click.
		Notification notification = receive("title", "T", "msg", "M", "durl", "https://stories.example/new");
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		NotificationClickEventActivity click = open(NotificationClickEventActivity.class, tap);
		Intent view = shadowOf(click).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://stories.example/new", view.getDataString());
		assertTrue(click.isFinishing());
		assertTrue(logged("item_name=notification_clicked"));

		// A click intent that carries no URL leads to the app's store page instead.
		click = open(NotificationClickEventActivity.class, new Intent().putExtra("notification_property", "x"));
		assertEquals("https://play.google.com/store/apps/details?id=org.mellavel.inspirationalstoriesPro",
				shadowOf(click).getNextStartedActivity().getDataString());

		// Clearing the log means the click entry found next can only come from opening home with
		// the tap intent.
		ShadowLog.clear();
		notification = receive("title", "T", "msg", "M");
		tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(MagazineHomeActivity.class.getName(), tap.getComponent().getClassName());
		// The home screen needs the terms flag before it starts.
		prefs().edit().putBoolean("MagazineTerm", true).commit();
		open(MagazineHomeActivity.class, tap);
		assertTrue(logged("item_name=notification_clicked"));
	}

	@Test
	public void shareActionOffersTitleMessageUrlAndStoreLink() {
		Notification notification = receive("title", "T1", "msg", "M1", "durl", "https://stories.example/1");
		// The Share action's intent opens ShareNotification, which starts a chooser whose text
		// joins title, message, URL and a download line with the store link.
		Intent share = shadowOf(notification.actions[0].actionIntent).getSavedIntent();
		ShareNotification screen = open(ShareNotification.class, share);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertEquals("T1:\n\nM1\n\nhttps://stories.example/1\n\nDownload \"Inspirational Stories\" from:\n"
				+ "https://play.google.com/store/apps/details?id=org.mellavel.inspirationalstoriesPro", text);
	}

	@Test
	public void newTokenIsStoredAndPostedOnceToTheRegistrationServer() throws Exception {
		// onNewToken stores the token under fcmToken before any server is running.
		Robolectric.setupService(MyFirebaseInstanceIDService.class).onNewToken("token-123456");
		assertEquals("token-123456", prefs().getString("fcmToken", ""));

		// Port 0 lets the server take a free port; the registration URL is pointed at it through a
		// system property, which is restored in finally.
		FCMRegistrationServer server = new FCMRegistrationServer(0);
		String url = System.getProperty("fcm.registration.url");
		System.setProperty("fcm.registration.url",
				"http://127.0.0.1:" + server.getPort() + FCMRegistrationServer.PATH);
		try {
			// The post is awaited by polling tokenServerStatus up to 100 times at 50 ms, five
			// seconds in all.
			openHome();
			for (int wait = 0; wait < 100 && !prefs().getBoolean("tokenServerStatus", false); wait++) {
				Thread.sleep(50);
			}
			assertTrue(prefs().getBoolean("tokenServerStatus", false));
			assertEquals("[token-123456]", server.getTokens().toString());

			// Once the post has succeeded, a second home screen must not post again, so the server
			// still holds one token 300 ms later.
			openHome();
			Thread.sleep(300);
			assertEquals(1, server.getTokens().size());
		} finally {
			System.setProperty("fcm.registration.url", url);
			server.stop();
		}
	}
}
