/*
 * Shows one chapter of a story and handles moving between chapters, with the current story,
 * chapter, person and titles all held as static state in StoryRepository. The chapter body is
 * built by walking an XML resource: the parser looks for the personality element matching the
 * current person, then the description matching the chapter slot. Each text node and img element
 * inside that description is appended to the content TextView as HTML, and images are resolved
 * through getDrawable. The reading position is saved as "story:chapter:scrollY" whenever the user
 * leaves through back, home or the final next button, and is restored once when the repository's
 * restore flag is set. Theme and text size come from PreferenceStore and are changed through popup
 * menus.
 */
package org.mellavel.inspirationalstoriesPro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Implementing Html.ImageGetter lets this activity pass itself to Html.fromHtml, so every img tag
 * in the chapter is turned into a drawable by getDrawable.
 */
public class ChapterActivity extends Activity implements Html.ImageGetter {
	private ScrollView scrollView;

	/**
	 * The inner touch listeners use the view fields directly; onCreate assigns them for each
	 * instance.
	 */
	private TextView chapterTitleView;

	private TextView contentView;

	/**
	 * These are overwritten from each img element's width and height just before that image's HTML
	 * is parsed, so getDrawable always sizes the image being built; a value of 1 gives the base
	 * size.
	 */
	private float imageScaleX = 1F;
	private float imageScaleY = 1F;

	private TextView titleBar;

	PreferenceStore prefs = null;

	private ImageView chapNextView;

	private ImageView chapPrevView;

	private ImageView nextButton;

	private TextView finishText;

	private ImageView prevButton;

	private AdView adView;

	/**
	 * Records whether the finish text and home icon are currently shown, so they are reverted only
	 * when the user leaves the last chapter.
	 */
	private boolean atLastChapter = false;

	private LinearLayout chapterLayout = null;

	/**
	 * Entry 0 is a drawable resource id and entries 1 to 4 are ARGB colours, so every use branches
	 * on index 0; the index is stored under "chapTheme" and matches the order of the theme popup
	 * items.
	 */
	private int[] themeColors = new int[] { R.drawable.bgtry1, 0xFFE6E6E6,
			0xFFE5F0FF, 0xFFDDF0BA, 0xFFECE5B6 };

	/**
	 * Screen size in pixels, captured in onCreate before any content loads; getDrawable uses the
	 * width and the popups use both values.
	 */
	private static int screenWidth;

	private static int screenHeight;

	/**
	 * Points at the most recently created ChapterActivity and is the context used for preferences,
	 * listeners and the back navigation intent; it is released when that activity is destroyed.
	 */
	private static Context appContext;

	/**
	 * Binds the layout's AdView and hands it to AdViewHelper; onPause, onResume and onDestroy
	 * forward to it only when it is not null.
	 */
	private void initAds() {
		adView = (AdView) findViewById(R.id.idChapAdView);
		AdViewHelper.showAdView(adView);
	}

	/**
	 * Only ever appends to contentView, so callers clear the text first, as onCreate and both
	 * chapter listeners do.
	 */
	private void loadChapterContent() {
		
		// The last chapter is index chapterCount-1; for example, with 5 chapters the finish state
		// appears at index 4.
		if(StoryRepository.getChapterIndex() == StoryRepository.getChapterCount()-1) {
			finishText.setVisibility(View.VISIBLE);
			atLastChapter = true;
			nextButton.setImageResource(R.drawable.home1);
		} else {
			// The arrow image and hidden finish text are restored only when leaving the finish
			// state, which avoids reloading the image on every ordinary chapter change.
			if(atLastChapter) {
				finishText.setVisibility(View.GONE);
				nextButton.setImageResource(R.drawable.rightarrowbottom);
			}
			atLastChapter = false;			
		}
		
		try {

			XmlResourceParser _xml;
			
			// The clamped story index alone decides which of three XML resources holds the story.
			int _storyIndex = StoryRepository.getClampedStoryIndex();

			if (_storyIndex == 4 || _storyIndex == 12 || _storyIndex >= 17)
				_xml = getResources().getXml(R.xml.xmlcontent2);
			else if(_storyIndex <= 8) {
				_xml = getResources().getXml(R.xml.xmlcontent);
			} else {
				_xml = getResources().getXml(R.xml.xmlcontent1);
			}

			// Becomes true once the parser is inside the description for the current person and
			// chapter slot. While it is true, text and img nodes are appended, and the matching
			// end tag stops the loop.
			boolean _inChapter = false;

			// All events before the matching personality element are skipped, so a person who is
			// missing from the resource yields no content and no error.
			while (_xml.getEventType() != XmlPullParser.END_DOCUMENT) {
				if (_xml.getEventType() == XmlPullParser.START_TAG) {
					String _name = _xml.getName();
					if (_inChapter && _name.equals("img")) {
						

						// Each img element must carry numeric width and height attributes, because
						// a missing or non-numeric value throws from parseFloat, and the catch
						// blocks below do not handle that.
						imageScaleX = Float.parseFloat(_xml.getAttributeValue(
								null, "width"));
						imageScaleY = Float.parseFloat(_xml.getAttributeValue(
								null, "height"));
						
						// Wrapping the id attribute in a one-tag HTML string makes fromHtml call
						// getDrawable(id), which finds a drawable resource by that name.
						Spanned _text = Html.fromHtml("<img src=\""
								+ _xml.getAttributeValue(null, "id") + "\" />",
								this, null);
						contentView.append(_text);
					}
					// Only the element's first attribute is compared, ignoring case, with the
					// current person name.
					if (!_inChapter && _name.equals("personality")) {
						if (_xml.getAttributeValue(0).equalsIgnoreCase(
								StoryRepository.getPersonName())) {
							// Advances the parser in place until it reaches a description whose
							// first attribute matches the chapter slot, or until the end of the
							// document if there is none.
							while (_xml.getEventType() != XmlPullParser.END_DOCUMENT
									&& !(_xml.getEventType() == XmlPullParser.START_TAG
											&& _xml.getName().equals("description") && _xml
											.getAttributeValue(0)
											.equalsIgnoreCase(
													StoryRepository
															.getChapterSlot())))
								_xml.next();
							// The inner loop can stop at the end of the document, so the element
							// is checked again before _inChapter is set.
							if (_xml.getEventType() == XmlPullParser.START_TAG
									&& _xml.getName().equals("description")) {
								if (_xml.getAttributeValue(0)
										.equalsIgnoreCase(
												StoryRepository.getChapterSlot()))
									_inChapter = true;
							}
						}
					}
				} else if (_xml.getEventType() == XmlPullParser.END_TAG) {
					// Breaking at the matching end tag keeps later descriptions for the same
					// person out of the chapter.
					if (_inChapter && _xml.getName().equals("description"))
						break;
				} else if (_xml.getEventType() == XmlPullParser.TEXT) {
					if (_inChapter) {
						String _content = _xml.getText();
						
						// Each text node is converted separately with no ImageGetter, so markup is
						// interpreted only within one node.
						Spanned _text = Html.fromHtml(_content);
						contentView.append(_text); 
					}
				}
				_xml.next();
			}
			// Reached only when parsing completes without an exception.
			_xml.close();
		} catch (XmlPullParserException e) {
			// Content already appended before a parse error stays visible; only the finish text is
			// cleared.
			finishText.setText("");
		} catch (IOException e) {
			finishText.setText("");
			e.printStackTrace();
		}
	}

	/**
	 * Looks up the drawable resource named id in this package, decodes it, and sets bounds centred
	 * on the screen. The half-width is (screenWidth/6)*(1+(scaleX-1)/2) and the height is
	 * (screenWidth/3)*scaleY, each padded by 5. For example, with a width of 720 and both scales
	 * at 1, the bounds are 235,5 to 485,245; with scaleX at 3 the half-width doubles to 240,
	 * giving a left of 115 and a right of 605.
	 */
	@Override
	public Drawable getDrawable(String id) {
		int _resId = getResources().getIdentifier(id, "drawable",
				getPackageName()); 
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), _resId);
		BitmapDrawable _drawable = new BitmapDrawable(bitmap);
		_drawable.setBounds(
				screenWidth / 2 - (int) ((screenWidth / 6) * (1 + (imageScaleX - 1) / 2)) - 5,
				5,
				screenWidth / 2 + (int) ((screenWidth / 6) * (1 + (imageScaleX - 1) / 2)) + 5,
				(int) ((screenWidth / 3) * imageScaleY) + 5);
		return _drawable;
	}

	/**
	 * Saves the reading position, then opens IndexActivity and finishes. Any exception skips the
	 * remaining steps, and the activity stays open.
	 */
	@Override
	public void onBackPressed() {

		try {
			if (prefs == null)
				prefs = new PreferenceStore(ChapterActivity.appContext);

			// Uses the same "story:chapter:scrollY" format that onCreate splits on ':' when it
			// restores the position.
			prefs.putString(StoryRepository.getLastReadTopicKey(),
					StoryRepository.getClampedStoryIndex() + ":" + StoryRepository.getChapterIndex()
							+ ":" + scrollView.getScrollY());

			Intent _mainIntent = new Intent(appContext, IndexActivity.class);
			appContext.startActivity(_mainIntent);
			finish();
		} catch (Exception e) {
		}

	}

	/**
	 * The order of steps matters here: the repository is restored from the bundle before any view
	 * reads it, the screen size is stored before loadChapterContent triggers getDrawable, and
	 * content loads before the saved scroll position is posted.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		Log.i("temp", "ChapterActivity.java");
		int[] _colors = { 0xFFFFFFFF, 0xFFAEAEAE };
		super.onCreate(savedInstanceState);
		ChapterActivity.appContext = this;

		// Removing the window background leaves the theme background set on chapterLayout below as
		// the only one drawn.
		getWindow().setBackgroundDrawable(null);

		setContentView(R.layout.chapter);
		 
		// Puts back the story, chapter and chapter count that onSaveInstanceState wrote, so
		// chapter navigation works after the activity is recreated.
		if (savedInstanceState != null) {
			StoryRepository.setStoryIndex(savedInstanceState.getInt("currentIndex"));
			StoryRepository.setChapterIndex(savedInstanceState.getInt("currentChap"));
			StoryRepository.setChapterCount(savedInstanceState.getInt("currChapLength"));
		}
		chapterLayout = (LinearLayout) findViewById(R.id.chaplinearlayout);

		// The same PreferenceStore instance is later used by the popup listeners to store theme
		// and text size.
		prefs = new PreferenceStore(ChapterActivity.appContext);

 		int _theme = prefs.getInt("chapTheme");

		// Index 0 holds a resource id and must be loaded as a drawable; the other indexes are
		// colours applied directly.
		if (_theme == 0)
			chapterLayout.setBackgroundDrawable(getResources().getDrawable(
					themeColors[_theme]));
		else
			chapterLayout.setBackgroundColor(themeColors[_theme]);

		scrollView = (ScrollView) findViewById(R.id.chapscroll);
		prevButton = (ImageView) findViewById(R.id.prevchapbutton);
		nextButton = (ImageView) findViewById(R.id.nextchapbutton);
		finishText = (TextView) findViewById(R.id.finishtext);

		 
		prevButton.setOnTouchListener(new PrevChapterTouchListener(
				ChapterActivity.appContext));
		nextButton.setOnTouchListener(new NextChapterTouchListener(
				ChapterActivity.appContext));

		titleBar = (TextView) findViewById(R.id.chaptitlebar);

		chapterTitleView = (TextView) findViewById(R.id.chaptitle);
		chapterTitleView.setText(StoryRepository.getTopicTitle());

		GradientDrawable _grad = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM,
				_colors);
		titleBar.setBackgroundDrawable(_grad);
		titleBar.setText(StoryRepository.getChapterTitle());

		// getWidth and getHeight return the display size in pixels.
		Display _display = getWindowManager().getDefaultDisplay();

		ChapterActivity.screenHeight = _display.getHeight();
		ChapterActivity.screenWidth = _display.getWidth();

		contentView = (TextView) findViewById(R.id.chaptercontent);
		contentView.setText("");
		 
		// LinkMovementMethod makes links in the appended HTML clickable and lets the text scroll.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
		
		int _textSize = prefs.getInt("chapTextSize");

		// Any stored size at or below 18 is shown as 18, which matches the smallest option in the
		// font popup.
		if (_textSize <= 18)
			contentView.setTextSize(18);
		else
			contentView.setTextSize(_textSize);

		titleBar.setMovementMethod(new ScrollingMovementMethod());

		chapNextView = (ImageView) findViewById(R.id.chapnext);
		chapNextView.setOnTouchListener(new NextChapterTouchListener(
				ChapterActivity.appContext));

		chapPrevView = (ImageView) findViewById(R.id.chapprev);
		chapPrevView.setOnTouchListener(new PrevChapterTouchListener(
				ChapterActivity.appContext));

		// Content must load after the screen width and the views are set, because loading appends
		// to contentView and sizes images from screenWidth.
		loadChapterContent();

		ImageView _homeView = (ImageView) findViewById(R.id.homechapimg);
		_homeView.setOnTouchListener(new HomeTouchListener(ChapterActivity.appContext));

		// The restore flag is cleared right away, so the saved position is applied only once and
		// not on later recreations.
		if (StoryRepository.shouldRestorePosition()) {

			StoryRepository.setRestorePosition(false);

			// Saved value has the form "story:chapter:scrollY"
			final String _savedPosition = prefs.getString(StoryRepository.getLastReadTopicKey());

			// Posting delays the scroll until the view has been laid out with the new content; a
			// scroll before layout would have nothing to move through.
			scrollView.post(new Runnable() {

				@Override
				public void run() {
					// Takes the third field of "story:chapter:scrollY" as the vertical offset, so
					// the stored string must contain at least three parts separated by ':'.
					scrollView
							.scrollTo(
									0,
									Integer.parseInt(_savedPosition
											.split(":")[2]));
				}
			});
		}

		// Ads are set up last, once the chapter content is already in place.
		initAds();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.chapter_menu, menu);
		return true;
	}

	@Override
	public void onDestroy() {
		// Destroy the AdView.
		if (adView != null) {
			adView.destroy();
		}
		if (appContext == this)
			appContext = null;

		super.onDestroy();
	}

	/**
	 * A new popup is built on each selection. In the font popup, position 0, 1 or 2 sets the size
	 * to 18, 20 or 22. In the theme popup, positions 0 to 4 index themeColors in the order the
	 * items are added. The method returns true for every item.
	 */
	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {

		switch (item.getItemId()) {

		case R.id.chapmenu_font:

			MenuItem _fontDef = new MenuItem();
			_fontDef.setIcon(getResources().getDrawable(R.drawable.font1));
			_fontDef.setTitle("Default");

			MenuItem _fontMed = new MenuItem();
			_fontMed.setIcon(getResources().getDrawable(R.drawable.font2));
			_fontMed.setTitle("Medium");

			MenuItem _fontLarge = new MenuItem();
			_fontLarge.setIcon(getResources().getDrawable(R.drawable.font3));
			_fontLarge.setTitle("Large");

			PopupMenuView _popup = new PopupMenuView(this);

			_popup.setItemClickListener(new PopupMenuView.ItemClickListener() {

				@Override
				public void onItemSelected(int pos) {
					// The size grows by 2 per position; for example, choosing "Large" at position
					// 2 gives 18+4=22, which is stored and applied at once.
					prefs.putInt("chapTextSize", 18 + (pos * 2));
					contentView.setTextSize(18 + (pos * 2));
				}
			});

			_popup.addItem(_fontDef);
			_popup.addItem(_fontMed);
			_popup.addItem(_fontLarge);
			_popup.showAt(contentView, ChapterActivity.screenWidth / 2,
					ChapterActivity.screenHeight - 10);

			break;

		case R.id.chapmenu_theme:

			MenuItem _themeDefault = new MenuItem();
			_themeDefault.setIcon(getResources().getDrawable(R.drawable.theme0));
			_themeDefault.setTitle("Default");

			MenuItem _themeWhite = new MenuItem();
			_themeWhite.setIcon(getResources().getDrawable(R.drawable.theme1));
			_themeWhite.setTitle("White");

			MenuItem _themeBlue = new MenuItem();
			_themeBlue.setIcon(getResources().getDrawable(R.drawable.theme2));
			_themeBlue.setTitle("Blue");

			MenuItem _themeGreen = new MenuItem();
			_themeGreen.setIcon(getResources().getDrawable(R.drawable.theme3));
			_themeGreen.setTitle("Green");

			MenuItem _themeYellow = new MenuItem();
			_themeYellow.setIcon(getResources().getDrawable(R.drawable.theme4));
			_themeYellow.setTitle("Yellow");

			// This reuses the _popup variable declared in the font case, since both cases share
			// the switch block's scope.
			_popup = new PopupMenuView(this);
			_popup.setItemClickListener(new PopupMenuView.ItemClickListener() {

				@Override
				public void onItemSelected(int pos) {
					// Stores the index so onCreate applies the same theme next time, using the
					// same drawable-or-colour branch.
					prefs.putInt("chapTheme", pos);
					if (pos == 0)
						chapterLayout
								.setBackgroundDrawable(getResources()
										.getDrawable(
												themeColors[pos]));
					else
						chapterLayout
								.setBackgroundColor(themeColors[pos]);
				}
			});

			_popup.addItem(_themeDefault);
			_popup.addItem(_themeWhite);
			_popup.addItem(_themeBlue);
			_popup.addItem(_themeGreen);
			_popup.addItem(_themeYellow);
			_popup.showAt(contentView, ChapterActivity.screenWidth / 2,
					ChapterActivity.screenHeight - 10);
			break;
		}

		return true;
	}

	@Override
	public void onPause() {
		// The ad is paused before super.onPause and resumed after super.onResume.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (adView != null) {
			adView.resume();
		}
	}

	/**
	 * Writes the three repository values that onCreate reads back from the bundle.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("currentIndex", StoryRepository.getClampedStoryIndex());
		outState.putInt("currentChap", StoryRepository.getChapterIndex());
		outState.putInt("currChapLength",
				StoryRepository.getChapterCount());

		super.onSaveInstanceState(outState);
	}


	/**
	 * Saves the reading position, then returns to MagazineHomeActivity. It acts only on ACTION_UP
	 * but returns true for every event, so the view receives the whole gesture.
	 */
	private class HomeTouchListener implements View.OnTouchListener {

		Context context;

		HomeTouchListener(Context context) {
			this.context = context;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Acting on ACTION_UP alone runs the navigation once per tap, not once for each move
			// event.
			if (event.getAction() == MotionEvent.ACTION_UP) {

				if (prefs == null)
					prefs = new PreferenceStore(context);

				prefs.putString(StoryRepository.getLastReadTopicKey(),
						StoryRepository.getClampedStoryIndex() + ":" + StoryRepository.getChapterIndex()
								+ ":" + scrollView.getScrollY());

				Intent _intent = new Intent(context,
						MagazineHomeActivity.class);
				// CLEAR_TOP removes any activities above an existing MagazineHomeActivity instead
				// of stacking a new copy on top.
				_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				context.startActivity(_intent);
				ChapterActivity.this.finish();
			}
			return true;
		}

	}

	/**
	 * Steps back one chapter and reloads the content, or shows a toast at chapter 0. Each step
	 * clears contentView first, because loadChapterContent only appends.
	 */
	private class PrevChapterTouchListener implements View.OnTouchListener {

		Context context;

		PrevChapterTouchListener(Context context) {
			this.context = context;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// The index never goes below 0 here.
				if (StoryRepository.getChapterIndex() > 0) {
					StoryRepository.setChapterIndex(StoryRepository.getChapterIndex() - 1);
					contentView.setText("");
					titleBar.setText(StoryRepository.getChapterTitle());
					chapterTitleView.setText(StoryRepository.getTopicTitle());
					titleBar.scrollTo(0, 0);
					// Posted so the scroll to the top happens after the new chapter has been laid
					// out.
					scrollView.post(new Runnable() {

						@Override
						public void run() {
							scrollView.scrollTo(0, 0);
						}
					});
					ChapterActivity.this.loadChapterContent();

				} else {
					Toast.makeText(context, "First Chapter.",
							Toast.LENGTH_SHORT).show();
				}
			}
			return true;
		}
	}

	/**
	 * Steps forward one chapter. At the last chapter, only the bottom next button (which then
	 * shows the home icon) saves the position and goes home; the other next view shows a "Last
	 * Chapter." toast.
	 */
	private class NextChapterTouchListener implements View.OnTouchListener {

		Context context;

		NextChapterTouchListener(Context context) {
			this.context = context;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Moves forward only while index+1 is less than chapterCount; for example, with 5
				// chapters the last step taken here is from index 3 to 4.
				if (StoryRepository.getChapterIndex() + 1 < StoryRepository
						.getChapterCount()) {
					StoryRepository.setChapterIndex(StoryRepository.getChapterIndex() + 1);
					contentView.setText("");
					titleBar.scrollTo(0, 0);
					chapterTitleView.setText(StoryRepository.getTopicTitle());
					titleBar.setText(StoryRepository.getChapterTitle());
					scrollView.post(new Runnable() {

						@Override
						public void run() {
							// Scrolls so the top of contentView sits at the top of the viewport,
							// which skips the area above the content.
							scrollView.scrollTo(0, contentView.getTop());
						}
					});
					ChapterActivity.this.loadChapterContent();
				} else { 
					// Checking the view id tells the bottom button apart from chapNextView,
					// because both share this listener class.
					if(v.getId() == R.id.nextchapbutton) {

						if (prefs == null)
							prefs = new PreferenceStore(ChapterActivity.appContext);

						prefs.putString(StoryRepository.getLastReadTopicKey(),
								StoryRepository.getClampedStoryIndex() + ":" + StoryRepository.getChapterIndex()
										+ ":" + scrollView.getScrollY());

						Intent _intent = new Intent(context,
								MagazineHomeActivity.class);
						_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						context.startActivity(_intent);
						ChapterActivity.this.finish();
						return true;
					}
					Toast.makeText(context, "Last Chapter.",
							Toast.LENGTH_SHORT).show(); 					
				}
			}
			return true;

		}

	}

}
