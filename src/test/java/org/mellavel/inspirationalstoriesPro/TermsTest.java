/*
 * Robolectric tests of the first-launch terms screen. A newly built home activity finishes itself
 * and starts the terms activity. Agreeing stores MagazineTerm as true, finishes the terms screen
 * and leads to a home activity that stays open. Disagreeing finishes the screen, stores no key and
 * starts nothing.
 */
package org.mellavel.inspirationalstoriesPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TermsTest extends AppTestBase {

	/**
	 * Checks the redirect from home before returning, so each test begins on a terms activity
	 * opened by the intent that home actually started.
	 */
	private MagazineTermsActivity firstLaunch() {
		MagazineHomeActivity home = Robolectric.buildActivity(MagazineHomeActivity.class).create().get();
		assertTrue(home.isFinishing());
		Intent terms = shadowOf(home).getNextStartedActivity();
		assertEquals(MagazineTermsActivity.class.getName(), terms.getComponent().getClassName());
		return open(MagazineTermsActivity.class, terms);
	}

	@Test
	public void agreeStoresTheTermsAndOpensHome() {
		MagazineTermsActivity terms = firstLaunch();
		terms.findViewById(R.id.agree).performClick();
		assertTrue(prefs().getBoolean("MagazineTerm", false));
		assertTrue(terms.isFinishing());
		MagazineHomeActivity home = follow(terms, MagazineHomeActivity.class);
		assertFalse(home.isFinishing());
	}

	@Test
	public void disagreeClosesAndStoresNothing() {
		MagazineTermsActivity terms = firstLaunch();
		terms.findViewById(R.id.disagree).performClick();
		assertTrue(terms.isFinishing());
		assertFalse(prefs().contains("MagazineTerm"));
		// A null next intent shows that disagreeing starts no other screen, including home.
		assertNull(shadowOf(terms).getNextStartedActivity());
	}
}
