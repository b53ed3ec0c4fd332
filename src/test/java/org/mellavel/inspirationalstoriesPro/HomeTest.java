/*
 * Drives MagazineHomeActivity: the cover carousel's drag, fling and side taps, and the name, quote
 * and lock shown for the selected story. It also covers opening a story's chapter list and the
 * video offer for a locked story, both with the default failing rewarded ad and with a shadow that
 * grants the reward. The last-read line and the share, rate, mail and Twitter buttons are checked
 * last. Carousel input goes through AppTestBase's touch and tap helpers, so CoverFlow's gesture
 * handling runs as it does on a device. The selected story is read back through StoryRepository or
 * from the title under the carousel.
 */
package org.mellavel.inspirationalstoriesPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class HomeTest extends AppTestBase {

	private static String shownName(MagazineHomeActivity home) {
		return ((TextView) home.findViewById(R.id.image_title)).getText().toString();
	}

	private static boolean lockShown(MagazineHomeActivity home) {
		return home.findViewById(R.id.locktext).getVisibility() == View.VISIBLE;
	}

	/** Taps the cover right of the selected one until the given story is selected. */
	private static void tapRightCoverUntil(MagazineHomeActivity home, int story) {
		// A tap 20 pixels from the right edge hits a cover right of the selected one, which
		// CoverFlow selects; the loop ends once the clamped story index is at least the target.
		View coverFlow = home.findViewById(R.id.coverflow);
		while (StoryRepository.getClampedStoryIndex() < story) {
			tap(coverFlow, coverFlow.getWidth() - 20, 20);
		}
	}

	@Test
	public void carouselSwipeAndSideTapSelectStoriesAndGatedOnesShowTheLock() {
		MagazineHomeActivity home = openHome();
		View coverFlow = home.findViewById(R.id.coverflow);
		assertEquals("Abraham Lincoln", shownName(home));

		// Five 30-pixel moves to the left give a dragOffset of -150, and nearestPosition returns
		// the selection plus round(150 / step), where step is the cover width plus spacing; a
		// 75-pixel step, for example, moves two covers on. The up event comes at the last move's x
		// and long after it, so no fling is reported and the release snaps to the nearest cover.
		long now = SystemClock.uptimeMillis();
		touch(coverFlow, MotionEvent.ACTION_DOWN, 250, 20, now);
		for (int step = 1; step <= 5; step++) {
			touch(coverFlow, MotionEvent.ACTION_MOVE, 250 - step * 30, 20, now + step * 40);
		}
		touch(coverFlow, MotionEvent.ACTION_UP, 100, 20, now + 1000);
		assertEquals("Leonardo Da Vinci", shownName(home));
		assertEquals("\"All our knowledge has its origins in our perceptions.\"",
				((TextView) home.findViewById(R.id.imagetag)).getText().toString());

		// A tap near the left edge selects the cover left of the current one, bringing back the
		// story shown at start.
		tap(coverFlow, 20, 20);
		assertEquals("Abraham Lincoln", shownName(home));

		// The story at index 5 is open; from index 6 the lock text is shown.
		tapRightCoverUntil(home, 5);
		assertEquals("Mangal Pandey", shownName(home));
		assertFalse(lockShown(home));
		tapRightCoverUntil(home, 6);
		assertEquals("Jesus Christ", shownName(home));
		assertTrue(lockShown(home));

		// A second home screen's adapter must create views with that screen as their context, not
		// the first screen's.
		MagazineHomeActivity again = openHome();
		CoverFlow covers = again.findViewById(R.id.coverflow);
		assertSame(again, covers.getAdapter().getView(0, null, covers).getContext());
	}

	private static void fling(View coverFlow, float fromX, float toX) {
		// Moves 10 ms apart make a fast swipe that the gesture detector reports as a fling, so the
		// release snap is skipped. CoverFlow steps by velocity / 1500 covers, or at least one:
		// -4500 px/s gives 3 covers to the right, and anything slower than 1500 gives 1.
		long now = SystemClock.uptimeMillis();
		touch(coverFlow, MotionEvent.ACTION_DOWN, fromX, 20, now);
		touch(coverFlow, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 20, now + 10);
		touch(coverFlow, MotionEvent.ACTION_MOVE, toX, 20, now + 20);
		touch(coverFlow, MotionEvent.ACTION_UP, toX, 20, now + 30);
	}

	@Test
	public void flingMovesTheSelectionAndStopsAtTheEnds() {
		MagazineHomeActivity home = openHome();
		View coverFlow = home.findViewById(R.id.coverflow);
		fling(coverFlow, 300, 150);
		// A 150-pixel leftward fling must carry the selection past index 1.
		assertTrue(StoryRepository.getClampedStoryIndex() > 1);
		// selectCover clamps to the last item, so repeated leftward flings stop there and
		// rightward ones stop at position 0.
		for (int i = 0; i < 10; i++) {
			fling(coverFlow, 300, 20);
		}
		assertEquals("Che Guevara", shownName(home));
		for (int i = 0; i < 10; i++) {
			fling(coverFlow, 20, 300);
		}
		assertEquals("Mahatma Gandhi", shownName(home));
	}

	@Test
	public void coverTapOpensTheChapterListAndHomeIconReturns() {
		MagazineHomeActivity home = openHome();
		// The cover image of the story at index 2 opens its chapter list, which has 13 rows; row 2
		// shows that chapter's title.
		tapRightCoverUntil(home, 2);
		tap(home.findViewById(R.id.pimage));
		IndexActivity index = follow(home, IndexActivity.class);

		assertEquals("Leonardo Da Vinci", ((TextView) index.findViewById(R.id.indextitle)).getText().toString());
		ListView list = index.findViewById(R.id.indexlist);
		assertEquals(13, list.getAdapter().getCount());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("Verrocchio's workshop, 1466.76, leaving him behind",
				((TextView) row.findViewById(R.id.chaptername)).getText().toString());

		// The home icon finishes the list and starts home with FLAG_ACTIVITY_CLEAR_TOP, which is
		// checked by masking the intent's flags.
		tap(index.findViewById(R.id.homeimg));
		assertTrue(index.isFinishing());
		Intent back = shadowOf(index).getNextStartedActivity();
		assertEquals(MagazineHomeActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	/**
	 * Native graphics mode measures text for real, which the title's cut-off check needs: story
	 * 15's long name is cut and tapping toasts it in full, while story 11's fits and tapping
	 * toasts nothing.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void indexTitleTapShowsTheFullTitleOnlyWhenCut() {
		StoryRepository.setStoryIndex(15);
		IndexActivity index = open(IndexActivity.class, new Intent());
		index.findViewById(R.id.indextitle).performClick();
		assertEquals("Edmund Hillary and Tenzing Norgay", ShadowToast.getTextOfLatestToast());

		// Clearing the toasts lets assertNull see only what the second tap does.
		ShadowToast.reset();
		StoryRepository.setStoryIndex(11);
		index = open(IndexActivity.class, new Intent());
		index.findViewById(R.id.indextitle).performClick();
		assertNull(ShadowToast.getLatestToast());
	}

	/**
	 * Selects locked story 7, taps its cover to get the video offer and presses the negative
	 * button to go on. It returns whichever dialog is latest once the looper has run: a failure
	 * dialog, or the offer itself when nothing new was shown.
	 */
	private static AlertDialog continueToVideo(MagazineHomeActivity home) {
		tapRightCoverUntil(home, 7);
		tap(home.findViewById(R.id.pimage));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Watch The Video", shadowOf(offer).getTitle().toString());
		offer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void gatedStoryOffersTheVideoAndStaysLockedWhenTheAdFails() {
		// Without a shadow the rewarded ad fails to load, so the story stays locked: there is no
		// unlock flag, no new screen, and the lock is still shown.
		MagazineHomeActivity home = openHome();
		AlertDialog failed = continueToVideo(home);
		assertEquals("Adv Failed", shadowOf(failed).getTitle().toString());
		assertFalse(prefs().contains("isBioUnlocked7"));
		assertNull(shadowOf(home).getNextStartedActivity());
		assertTrue(lockShown(home));
	}

	/** An ad network that fills every rewarded ad, grants its reward and closes: for this test alone. */
	@Implements(RewardedAd.class)
	public static class ShadowGrantingRewardedAd {
		/**
		 * Reports a loaded ad at once, so the activity's load callback runs inside the call.
		 */
		@Implementation
		protected void loadAd(AdRequest request, RewardedAdLoadCallback callback) {
			callback.onRewardedAdLoaded();
		}

		@Implementation
		protected boolean isLoaded() {
			return true;
		}

		/**
		 * Grants one reward and then closes the ad, in that order, so the reward is handled before
		 * the close.
		 */
		@Implementation
		protected void show(android.app.Activity activity, RewardedAdCallback callback) {
			callback.onUserEarnedReward(new RewardItem() {
				public String getType() {
					return "story";
				}

				public int getAmount() {
					return 1;
				}
			});
			callback.onRewardedAdClosed();
		}
	}

	@Test
	@Config(shadows = ShadowGrantingRewardedAd.class)
	public void rewardUnlocksTheStoryAndOpensItsIndex() {
		// With the granting shadow the reward stores isBioUnlocked7, no further dialog appears,
		// and home starts story 7's chapter list.
		MagazineHomeActivity home = openHome();
		AlertDialog latest = continueToVideo(home);
		assertEquals("Watch The Video", shadowOf(latest).getTitle().toString());
		assertTrue(prefs().getBoolean("isBioUnlocked7", false));
		IndexActivity index = follow(home, IndexActivity.class);
		assertEquals("Steve Jobs", ((TextView) index.findViewById(R.id.indextitle)).getText().toString());
	}

	@Test
	public void lastReadLineOpensTheStoredChapter() {
		// With no stored position the last-read line is hidden, and tapping it only toasts and
		// starts nothing.
		MagazineHomeActivity home = openHome();
		TextView lastRead = home.findViewById(R.id.lastreadchap);
		assertEquals(View.GONE, lastRead.getVisibility());
		tap(lastRead);
		assertEquals("Sorry, No information found for previously read Topic.", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(home).getNextStartedActivity());

		// A stored 0:3:0 (story 0, chapter index 3, scroll 0) makes a new home screen show the
		// line.
		prefs().edit().putString("lastReadTopic", "0:3:0").commit();
		home = openHome();
		lastRead = home.findViewById(R.id.lastreadchap);
		assertEquals(View.VISIBLE, lastRead.getVisibility());
		StoryRepository.setChapterCount(1); // as on a fresh start
		tap(lastRead);
		// The tap starts ChapterActivity on the stored chapter, whose title bar is checked.
		ChapterActivity chapter = follow(home, ChapterActivity.class);
		assertEquals("Fight For Indian Freedom",
				((TextView) chapter.findViewById(R.id.chaptitlebar)).getText().toString());
	}

	@Test
	public void homeButtonsShareRateMailAndTweet() {
		MagazineHomeActivity home = openHome();
		String storeLink = "https://play.google.com/store/apps/details?id=org.mellavel.inspirationalstoriesPro";

		// The first button sends the store page as text with ACTION_SEND.
		home.findViewById(R.id.ImageButton01).performClick();
		Intent share = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals(storeLink, share.getStringExtra(Intent.EXTRA_TEXT));

		home.findViewById(R.id.ImageButton02).performClick();
		// The rate dialog's content layout holds the rate button as its second child; clicking it
		// opens the market URI for the package.
		Dialog rate = ShadowDialog.getLatestDialog();
		ViewGroup buttons = (ViewGroup) ((ViewGroup) rate.findViewById(android.R.id.content)).getChildAt(0);
		Button rateButton = (Button) buttons.getChildAt(1);
		assertEquals("Rate ", rateButton.getText().toString());
		rateButton.performClick();
		assertEquals("market://details?id=org.mellavel.inspirationalstoriesPro",
				shadowOf(home).getNextStartedActivity().getDataString());

		// A resolve entry is registered as the match for a plain-text send, so the mail button is
		// expected to target that compose activity by component and fill in the recipient.
		android.content.pm.ResolveInfo gmail = new android.content.pm.ResolveInfo();
		gmail.activityInfo = new android.content.pm.ActivityInfo();
		gmail.activityInfo.packageName = "com.google.android.gm";
		gmail.activityInfo.name = "com.google.android.gm.ComposeActivityGmail";
		Intent mail = new Intent(Intent.ACTION_SEND).setType("text/plain");
		shadowOf(home.getPackageManager()).addResolveInfoForIntent(mail, gmail);
		home.findViewById(R.id.ImageButton03).performClick();
		Intent sent = shadowOf(home).getNextStartedActivity();
		assertEquals("com.google.android.gm.ComposeActivityGmail", sent.getComponent().getClassName());
		assertEquals("feedback@mail.example", sent.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

		// The fourth button views the URL held in R.string.twitter_url.
		home.findViewById(R.id.ImageButton04).performClick();
		Intent twitter = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, twitter.getAction());
		assertEquals(home.getString(R.string.twitter_url), twitter.getDataString());
	}
}
