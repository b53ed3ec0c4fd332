/*
 * Checks, under Robolectric, that each screen's banner ad fails to load without breaking the
 * screen. It also checks that destroying one screen leaves another screen of the same class able
 * to load its banner, and that the rewarded video screen toasts its failed load. Failures are
 * counted from the entries logged under the tag "adv", so each test compares counts taken before
 * and after an action rather than absolute numbers.
 */
package org.mellavel.inspirationalstoriesPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AdsTest extends AppTestBase {

	/**
	 * Counts the failed-banner entries logged so far; the log keeps growing across every screen a
	 * test opens.
	 */
	private static long failedBanners() {
		return ShadowLog.getLogsForTag("adv").stream().filter(log -> log.msg.equals("Ad failed to load3")).count();
	}

	@Test
	public void bannersFailQuietlyOnEveryScreen() {
		openHome();
		idle();
		long home = failedBanners();
		// The home screen must log at least one failure; the later checks are relative to this
		// count.
		assertTrue(home >= 1);
		StoryRepository.setStoryIndex(0);
		open(IndexActivity.class, new Intent());
		idle();
		assertTrue(failedBanners() > home);
		long index = failedBanners();
		open(ChapterActivity.class, new Intent());
		idle();
		// Opening the chapter screen must add exactly one failure, so that screen is expected to
		// load a single banner.
		assertEquals(index + 1, failedBanners());
	}

	/** A screen that goes away leaves the banner of another screen of its kind working. */
	@Test
	public void closingOneScreenKeepsAnotherOnesBanner() {
		// The same flag openHome sets, needed before MagazineHomeActivity is built directly below.
		prefs().edit().putBoolean("MagazineTerm", true).commit();
		StoryRepository.setStoryIndex(0);
		// Two instances of each class are started so that destroying the first of each can be
		// checked against the second one's banner.
		ActivityController<IndexActivity> firstIndex = Robolectric.buildActivity(IndexActivity.class).setup();
		IndexActivity index = open(IndexActivity.class, new Intent());
		ActivityController<MagazineHomeActivity> firstHome = Robolectric.buildActivity(MagazineHomeActivity.class).setup();
		MagazineHomeActivity home = open(MagazineHomeActivity.class, new Intent());
		firstIndex.pause().stop().destroy();
		firstHome.pause().stop().destroy();
		idle();
		long before = failedBanners();
		// The ad network refreshes each banner that is still shown.
		((AdView) index.findViewById(R.id.iadView)).loadAd(new AdRequest.Builder().build());
		((AdView) home.findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
		idle();
		// Each of the two reloads must log exactly one failure after the other instances are gone.
		assertEquals(before + 2, failedBanners());
	}

	@Test
	public void rewardedVideoScreenToastsTheFailedLoad() {
		open(RewardedVideoActivity.class, new Intent());
		idle();
		assertEquals("onRewardedVideoAdFailedToLoad", ShadowToast.getTextOfLatestToast());
	}
}
