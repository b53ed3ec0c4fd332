package org.mellavel.inspirationalstoriesPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class AdsTest extends AppTestBase {

	private static long failedBanners() {
		return ShadowLog.getLogsForTag("adv").stream().filter(log -> log.msg.equals("Ad failed to load3")).count();
	}

	@Test
	public void bannersFailQuietlyOnEveryScreen() {
		openHome();
		idle();
		long home = failedBanners();
		assertTrue(home >= 1);
		StoryRepository.setStoryIndex(0);
		open(IndexActivity.class, new Intent());
		idle();
		assertTrue(failedBanners() > home);
		long index = failedBanners();
		open(ChapterActivity.class, new Intent());
		idle();
		assertEquals(index + 1, failedBanners());
	}

	@Test
	public void rewardedVideoScreenToastsTheFailedLoad() {
		open(RewardedVideoActivity.class, new Intent());
		idle();
		assertEquals("onRewardedVideoAdFailedToLoad", ShadowToast.getTextOfLatestToast());
	}
}
