/*
 * Exercises ChapterActivity as reached from a chapter list. It covers paging with the arrow views
 * and the bottom buttons, the toasts at either end, and the reading position saved under
 * "lastReadTopic" with the screen each exit returns to. It also covers the route through
 * SecondActivity for one story's last chapter, the opening text of every story's first and last
 * chapter, and the font and theme choices kept in preferences. Most chapter screens are reached by
 * clicking a row in IndexActivity and then starting the intent that screen asked for, so the tests
 * go through the same hand-over as the app.
 */
package org.mellavel.inspirationalstoriesPro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ChapterTest extends AppTestBase {

	/** Opens the chapter list of a story and taps one chapter in it. */
	private static IndexActivity tapChapter(int story, int chapter) {
		// The story is set before the list screen is built, so that screen starts on it.
		StoryRepository.setStoryIndex(story);
		IndexActivity index = open(IndexActivity.class, new Intent());
		ListView list = index.findViewById(R.id.indexlist);
		// performItemClick takes the row view, its position and its id; here both position and id
		// are the chapter number.
		list.performItemClick(list.getAdapter().getView(chapter, null, list), chapter, chapter);
		return index;
	}

	private static String text(ChapterActivity chapter, int id) {
		return ((TextView) chapter.findViewById(id)).getText().toString();
	}

	@Test
	public void readingStepsThroughChaptersAndLeavingSavesThePosition() {
		// Story 0, chapter index 1, is the second of seven, so the text reads chapter 2 of 7.
		ChapterActivity chapter = follow(tapChapter(0, 1), ChapterActivity.class);
		assertEquals("Childhood Stories", text(chapter, R.id.chaptitlebar));
		assertEquals("Childhood", text(chapter, R.id.chaptitle));
		assertEquals("Mahatma Gandhi, chapter 2 of 7.", text(chapter, R.id.chaptercontent).trim());

		// chapprev steps back one chapter; prevchapbutton on the first chapter only toasts and
		// stays put.
		tap(chapter.findViewById(R.id.chapprev));
		assertEquals("Overview", text(chapter, R.id.chaptitle));
		assertTrue(text(chapter, R.id.chaptercontent).startsWith("Mahatma Gandhi, chapter 1 of 7."));
		tap(chapter.findViewById(R.id.prevchapbutton));
		assertEquals("First Chapter.", ShadowToast.getTextOfLatestToast());

		// Five steps from index 0 reach index 5, the sixth of seven, where the finish text is
		// still hidden; the next step shows the seventh chapter and the finish text.
		for (int step = 0; step < 5; step++) {
			tap(chapter.findViewById(R.id.nextchapbutton));
		}
		assertEquals("Values lost", text(chapter, R.id.chaptitle));
		assertEquals(View.GONE, chapter.findViewById(R.id.finishtext).getVisibility());
		tap(chapter.findViewById(R.id.chapnext));
		assertEquals("Gandhiji's Values In Todays India", text(chapter, R.id.chaptitlebar));
		assertEquals("Mahatma Gandhi, chapter 7 of 7.", text(chapter, R.id.chaptercontent).trim());
		assertEquals(View.VISIBLE, chapter.findViewById(R.id.finishtext).getVisibility());
		// A further step past the last chapter only toasts.
		tap(chapter.findViewById(R.id.chapnext));
		assertEquals("Last Chapter.", ShadowToast.getTextOfLatestToast());

		// The saved value is story:chapter:scrollY, so index 6 of story 0 is stored as 0:6
		// followed by the current scroll.
		int scrollY = chapter.findViewById(R.id.chapscroll).getScrollY();
		// On the last chapter the next button saves the position, finishes and starts the home
		// screen.
		tap(chapter.findViewById(R.id.nextchapbutton));
		assertEquals("0:6:" + scrollY, prefs().getString("lastReadTopic", ""));
		assertTrue(chapter.isFinishing());
		assertEquals(MagazineHomeActivity.class.getName(),
				shadowOf(chapter).getNextStartedActivity().getComponent().getClassName());

		// Back from story 2, chapter 3, saves 2:3:0 for an unscrolled view and returns to the
		// chapter list.
		chapter = follow(tapChapter(2, 3), ChapterActivity.class);
		chapter.onBackPressed();
		assertEquals("2:3:0", prefs().getString("lastReadTopic", ""));
		assertEquals(IndexActivity.class.getName(),
				shadowOf(chapter).getNextStartedActivity().getComponent().getClassName());

		// The home icon saves the position too (1:4:0) and finishes the screen.
		chapter = follow(tapChapter(1, 4), ChapterActivity.class);
		tap(chapter.findViewById(R.id.homechapimg));
		assertEquals("1:4:0", prefs().getString("lastReadTopic", ""));
		assertTrue(chapter.isFinishing());
	}

	@Test
	public void lastChapterGoesThroughTheInterstitialScreen() {
		// Tapping story 5's chapter index 5 starts SecondActivity rather than the chapter; here it
		// toasts a request to enable the Internet, and back hands on to ChapterActivity showing
		// the Video chapter.
		SecondActivity second = follow(tapChapter(5, 5), SecondActivity.class);
		idle();
		assertEquals("Please enable your Internet.. Press back to continue.. ", ShadowToast.getTextOfLatestToast());
		second.onBackPressed();
		assertTrue(second.isFinishing());
		ChapterActivity chapter = follow(second, ChapterActivity.class);
		assertEquals("Video", ((TextView) chapter.findViewById(R.id.chaptitlebar)).getText().toString());
	}

	@Test
	public void everyStoryHasTextForItsFirstAndLastChapter() {
		// ChapterActivity is opened directly here, so the repository's chapter count and index are
		// set by hand first, for stories 0 to 20.
		for (int story = 0; story < 21; story++) {
			StoryRepository.setStoryIndex(story);
			StoryRepository.setChapterCount(StoryRepository.getChapterTitles().length);
			for (int chapter : new int[] { 0, StoryRepository.getChapterCount() - 1 }) {
				StoryRepository.setChapterIndex(chapter);
				String content = text(open(ChapterActivity.class, new Intent()), R.id.chaptercontent);
				// The failure message carries story:chapter and the shown text, which names the
				// failing pair.
				assertTrue(story + ":" + chapter + " " + content, content.startsWith(StoryRepository.getPersonName()
						+ ", chapter " + (chapter + 1) + " of " + StoryRepository.getChapterCount() + "."));
			}
		}
	}

	/**
	 * Clicks the font or theme menu item, which shows a popup, and clicks the given entry in its
	 * horizontal row of choices.
	 */
	private static void choose(ChapterActivity chapter, int menuId, int item) {
		shadowOf(chapter).clickMenuItem(menuId);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup items = popup.getContentView().findViewById(R.id.horizontallayout);
		items.getChildAt(item).performClick();
	}

	@Test
	public void fontAndThemeAreStoredAndAppliedAgain() {
		ChapterActivity chapter = follow(tapChapter(3, 1), ChapterActivity.class);
		choose(chapter, R.id.chapmenu_font, 2);
		choose(chapter, R.id.chapmenu_theme, 2);
		// Font entry 2 is stored as text size 22, and theme entry 2 as theme 2.
		assertEquals(22, prefs().getInt("chapTextSize", 0));
		assertEquals(2, prefs().getInt("chapTheme", 0));

		// A new chapter screen must apply both stored values: size 22 in sp becomes 22 times
		// scaledDensity in pixels, and theme 2 sets the layout's background colour.
		chapter = follow(tapChapter(3, 2), ChapterActivity.class);
		float density = chapter.getResources().getDisplayMetrics().scaledDensity;
		assertEquals(22 * density, ((TextView) chapter.findViewById(R.id.chaptercontent)).getTextSize(), 0.01);
		assertEquals(0xFFE5F0FF, ((ColorDrawable) chapter.findViewById(R.id.chaplinearlayout).getBackground()).getColor());
	}
}
