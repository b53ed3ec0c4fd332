/*
 * Shows the chapter titles of the current story as a list and opens the chosen chapter. In
 * onCreate the titles are copied from StoryRepository into a Vector, which ChapterAdapter renders
 * and openChapter uses to decide which screen to launch. Shared static state in StoryRepository
 * links this screen to others: the chapter index is set before a chapter opens, and the story
 * index is saved and written back across lifecycle and instance-state changes. The ad view follows
 * the activity's pause, resume and destroy calls, and the back key and home image both return to
 * MagazineHomeActivity.
 */
package org.mellavel.inspirationalstoriesPro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Layout;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.util.Vector;

/**
 * This class holds index of chapters. In the index, user can select
 * chapter name for displaying its contents.
 */

public class IndexActivity extends Activity {
	private TextView titleView;
	private Context context = null;
	/**
	 * Filled once in onCreate; its size drives getCount and decides whether a tapped position is
	 * the last chapter.
	 */
	private Vector chapters;
	private ChapterAdapter adapter;
	private AdView adView;
	/**
	 * Captured from the clamped story index in onCreate, then written back to StoryRepository in
	 * onStart and onStop.
	 */
	private int savedIndex = 0;
	
	/**
	 * Any exception while finding or showing the ad view is caught and ignored.
	 */
	private void loadAd(){
		try {
			adView = (AdView) findViewById(R.id.iadView);
			AdViewHelper.showAdView(adView);
		} catch (Exception er) {
			
		}
	}

	/**
	 * The chapter index is stored before the intent is built, so it stays set even if the launch
	 * throws. With 5 chapters, position 4 sets navigation target 2 and opens SecondActivity, while
	 * positions 0 to 3 open ChapterActivity.
	 */
	private void openChapter(int chapterIndex) {
		StoryRepository.setChapterIndex(chapterIndex);
		try {
			Intent chapterIntent;
			int totalChapters = chapters.size();
			if (chapterIndex == (totalChapters - 1))  {
				SecondActivity.setNavigationTarget(2);
				chapterIntent = new Intent(context, SecondActivity.class);
                           } else chapterIntent = new Intent(context, ChapterActivity.class);
			context.startActivity(chapterIntent);
		} catch(Exception er) {
			
		}
	}

	public class ItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
			openChapter(position);
		}
	}

	static class ViewHolder {
		TextView chapterName;
	}

	public class ChapterAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return chapters.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the chapter title.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			LayoutInflater indexInflater = LayoutInflater.from(getApplicationContext());
			ViewHolder holder;
			if (convertView == null) {
				convertView = indexInflater.inflate(R.layout.indexitem, null);
				holder = new ViewHolder();
				holder.chapterName = (TextView) convertView.findViewById(R.id.chaptername);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// With an empty vector getCount is 0, so this branch only guards direct calls.
			if (chapters.size() > 0) {
				Object chapter = chapters.elementAt(position);
				holder.chapterName.setText(chapter.toString());
			}
			return convertView;
		}
	}

	public void onBackPressed() {
		Intent homeIntent = new Intent(context,
				MagazineHomeActivity.class);
		// CLEAR_TOP removes activities above an existing home instance in the task instead of
		// stacking a new one on top.
		homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(homeIntent);
		this.finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		context = this;
		// The chapter index is reset first, then the story index is restored from the value saved
		// under "currIndex" in onSaveInstanceState.
		StoryRepository.resetChapterIndex();
		if (null != savedInstanceState) {
			StoryRepository.setStoryIndex(savedInstanceState.getInt("currIndex"));
		}
		titleView = (TextView) findViewById(R.id.indextitle);
		titleView.setText(StoryRepository.getPersonName());
		// Read after any restore, so it holds the restored story index.
		savedIndex = StoryRepository.getClampedStoryIndex();
		titleView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
					// Show the full title when it is cut off with an ellipsis
					Layout titleLayout = titleView.getLayout();
					// The layout is null until the view has been laid out. Only the last line's
					// ellipsis count is checked, because truncation shows there.
					if(titleLayout != null) {
						int lines = titleLayout.getLineCount();
						if(lines > 0) {
							if(titleLayout.getEllipsisCount(lines-1) > 0)
								Toast.makeText(context, titleView.getText(), Toast.LENGTH_SHORT).show();
						}
					}
			}
		});
		ImageView backHomeButton = (ImageView) findViewById(R.id.homeimg);
		backHomeButton.setOnTouchListener(new HomeTouchListener());

		chapters = new Vector();
		String[] chapterTitles = StoryRepository.getChapterTitles();
		// Stores the chapter count in the repository alongside the titles.
		StoryRepository.setChapterCount(chapterTitles.length);
		int chapterCount = chapterTitles.length;
		for (int i = 0; i < chapterCount; i++) {
			chapters.add(chapterTitles[i]);
		}
		ListView indexList = (ListView) findViewById(R.id.indexlist);
		adapter = new ChapterAdapter();
		indexList.setAdapter(adapter);
		indexList.setOnItemClickListener(new ItemClickListener());
		adapter.notifyDataSetChanged();
		loadAd();
	}

	private class HomeTouchListener implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			// Only ACTION_UP acts. Returning true for every event keeps the touch stream coming,
			// so the up event is delivered.
			if (event.getAction() == MotionEvent.ACTION_UP) {
				onBackPressed();
			}
			return true;
		}
	}

	@Override
	public void onDestroy() {
		// Destroy the AdView.
		 if (adView != null) {
		 adView.destroy();
		 }
		super.onDestroy();

	}

	@Override
	public void onPause() {
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d("adv", "onResume Called..");
		if (adView != null) {
			adView.resume();
		}

	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves the clamped index for onCreate to restore after the activity is recreated.
		outState.putInt("currIndex", StoryRepository.getClampedStoryIndex());
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d("adv", "onStart() called..");
		// Reapplies this screen's story index each time the activity becomes visible.
		StoryRepository.setStoryIndex(savedIndex);
		loadAd();
	}

  	@Override
  	public void onStop() {
  		super.onStop();
  		StoryRepository.setStoryIndex(savedIndex);
  	}
}
