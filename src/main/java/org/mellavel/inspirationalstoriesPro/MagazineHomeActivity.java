/*
 * Runs the home screen: a carousel of story covers, a large preview with that story's quote, a
 * lock overlay for stories past the free limit, share, rate and feedback buttons, and a banner ad.
 * Selecting a cover writes its index into StoryRepository. The preview tap handler, the last-read
 * label and onResume all read that index back, so StoryRepository is the state this screen shares
 * with the chapter screens. The static appContext is set to the current instance in onCreate and
 * onResume, and the static helpers and dialogs use it. On creation the screen also posts a
 * Firebase token to a registration server on a background thread until a successful post is
 * recorded in preferences.
 */
package org.mellavel.inspirationalstoriesPro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MagazineHomeActivity extends Activity implements View.OnClickListener
{
	/**
	 * Static so the static helpers such as getFullVersionMessage and showAdFailedDialog can reach
	 * a Context; onCreate and onResume reassign it, so it holds whichever instance was created or
	 * resumed last.
	 */
	private static Context appContext = null;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Cover size in pixels, chosen from the screen width in onCreate; it must be set before
	 * CoverAdapter.loadCovers reads it for each cover's layout params.
	 */
	private int itemWidth;
	private int itemHeight;
	private CoverAdapter coverAdapter;
	private CoverAdapter reflectionAdapter;
	private ImageView coverImage;
	private ImageButton shareButton;
	private ImageButton rateButton;
	private ImageButton emailButton;
	/**
	 * Stories whose clamped index is above this are gated: with 5, indices 0 to 5 open freely and
	 * index 6 onward needs the per-story unlock preference.
	 */
	private static int freeChapterLimit = 5;
	private AdView adView = null;
	private TextView imageTitle=null;
	private TextView imageTag=null;
	private TextView lastReadView=null;
	private TextView lockText = null;
	CoverFlow coverFlow;
	/**
	 * Keeps the preview, title, quote and lock overlay in step with the carousel selection, and
	 * stores the selection in StoryRepository for the other screens.
	 */
	CoverFlow.OnImageSelectedListener coverFlowListener =
		new CoverFlow.OnImageSelectedListener() {
            @Override
            public void onImageSelected(int position)
            {
            	// Rejects positions outside the cover array before they are used as an index;
            	// quotes is read with the same position, so both arrays must stay the same length.
            	if (position < 0 || position >= coverImageIds.length) return;
            	StoryRepository.setStoryIndex(position);
            	coverImage.setImageResource(coverImageIds[position]);
                imageTitle.setText(StoryRepository.getPersonName());
                imageTag.setText(quotes[position]);
                // The gate is checked on the repository's clamped index rather than the raw
                // position, matching the check in ImageTouchListener.
                int storyIndex = StoryRepository.getClampedStoryIndex();
                if(storyIndex>freeChapterLimit && !isBioUnlocked(storyIndex))
                {
                	// Alpha 130 of 255 dims a locked cover to about half opacity; the else branch
                	// restores 255 because the same ImageView is reused for every selection.
                	coverImage.setAlpha(130);
                	lockText.setVisibility(View.VISIBLE);
                }
                else
                {
                	lockText.setVisibility(View.GONE);
                	coverImage.setAlpha(255);
                }
            }
        };

	/**
	 * Parallel to quotes: entry i of each belongs to story index i, the index StoryRepository
	 * holds, so adding or reordering a story means editing both arrays together.
	 */
	private Integer coverImageIds[] = new Integer[]{
		R.drawable.gandhiji,
		R.drawable.lincoln,
		R.drawable.vinci,
		R.drawable.armstrong,
		R.drawable.julian_main,
		R.drawable.pandey,
		R.drawable.jesus,
		R.drawable.steve,
		R.drawable.sachin,
		R.drawable.hawking,
		R.drawable.massoud,
		R.drawable.nick,
		R.drawable.hitler,
		R.drawable.alexander,
		R.drawable.ambani,
		R.drawable.tenzing,
		R.drawable.rowling,
		R.drawable.osama_main,
		R.drawable.malala_main,
		R.drawable.konosuke_matsushita_main,
		R.drawable.che_guevara_main
	};

	private String quotes[] = new String[]{
		 "\"An eye for an eye only ends up making the whole world blind.\"",
		 "\"Nearly all men can stand adversity, but if you want to test a man's character, give him power.\"",
		 "\"All our knowledge has its origins in our perceptions.\"",
		 "\"Its not about the Bike, my journey back to Life.\"",
		 "\"It is impossible to correct abuses unless we know that they are going on.\"",
		 "\"You have tasted a black man's loyalty - now taste his fury\"",
		 "\"The power of hate is strong, but Love conquers all. God is Love.\"",
		 "\"I want to put a ding in the Universe.\"",
		 "\"At least with me, the match starts much, much earlier than the actual match.\"",
		 "\"Although I cannot move, and have to speak through a computer, in my mind I am free.\"",
		 "\"We will not be a pawn in someone else's game.\"",
		 "\"Fear is a bigger disability than having no arms or legs\"",
		 "\"Demoralize the enemy from within by surprise, terror, sabotage, assassination. This is the war of the future.\"",
		 "\"I am not afraid of an army of lions led by a sheep; I am afraid of an army of sheep led by a lion.\"",
		 "\"Think big, think fast, think ahead. Ideas are no one's monopoly.\"",
		 "\"People do not decide to become extraordinary. They decide to accomplish extraordinary things.\"",
		 "\"Failure means a stripping away of the inessential.\"",
		 "\" Just like you kill us, we will kill you.\"",
		 "\" The extremists are afraid of books and pens, the power of education frightens them. they are afraid of women.\"",
		 "\" It is a kind of law of nature. The goal one aims for can rarely be reached by a direct road.\"",
		 "\"If you tremble with indignation at every injustice, then you are a comrade of mine.\""
	};

   /**
    * Starts IndexActivity from the given context; any exception from the launch is caught here, so
    * a failed open leaves the user on the current screen.
    */
   public static void openIndex(int storyIndex, Context ctx) 
   {
		Intent intent;
		try 
		{
			intent = new Intent(ctx, IndexActivity.class);
			ctx.startActivity(intent);
		} 
		catch (Exception e) 
		{

		} 
	}

   /**
    * Posts the token as a form body and, only on HTTP 200, records tokenServerStatus so
    * refreshFcmToken stops posting. It blocks on network I/O, and it is called only from the
    * worker threads in refreshFcmToken.
    */
   private void sendTokenToServer(final String regId)
	    {
	            Log.d("firebase", "Refreshed token: " + regId);
	            // The system property "fcm.registration.url" points the post at another server.
	            String url = System.getProperty("fcm.registration.url", "http://203.0.113.10:8080/InspirationalStories/FCMRegistrationServlet");
	            Map<String, String> params = new HashMap<String, String>();
	            params.put("fcm_token", regId);
	            int status = 0;
	            try {
	              URL endpoint = null;
	              try {
	                endpoint = new URL(url);
	              } catch (MalformedURLException e) {
	                // If the URL is malformed, endpoint stays null and openConnection below throws a
	                // NullPointerException. The IOException handler does not catch that.
	                Log.e("firebase", "URL Connection Error: " + url, e);
	              }
	              // Joins each entry as key=value with '&' between entries; with the single
	              // fcm_token entry the body is fcm_token= followed by the token.
	              StringBuilder bodyBuilder = new StringBuilder();
	              Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
	              Log.d("FCM", " Set : "+params.entrySet());

	              // constructs the POST body using the parameters
	              while (iterator.hasNext()) {
	                Map.Entry<String, String> param = iterator.next();
	                bodyBuilder.append(param.getKey()).append('=')
	                    .append(param.getValue());
	                if (iterator.hasNext()) {
	                  bodyBuilder.append('&');
	                }
	              }

	              String body = bodyBuilder.toString();
	              Log.d("FCM", "Body : " + body);
	              // setFixedLengthStreamingMode must match the byte count, not the string length,
	              // so the body is encoded once here and the same array is written below.
	              byte[] bytes = body.getBytes();
	              HttpURLConnection conn = null;
	              
	    			try {
	      		    conn = (HttpURLConnection) endpoint.openConnection();
	      		    conn.setDoOutput(true);
	                // post is not cached
	                conn.setUseCaches(false);
	                // set the length of the content
	                conn.setFixedLengthStreamingMode(bytes.length);
	                conn.setRequestMethod("POST");
	                conn.setRequestProperty("Content-Type",  "application/x-www-form-urlencoded;charset=UTF-8");
	                // Getting the output stream sends the request, so the method, length and
	                // headers above must all be set before this call.
	                OutputStream out = conn.getOutputStream();
	                out.write(bytes);
	                out.close();
	                // getResponseCode waits for the reply; any status other than 200, including
	                // other 2xx codes, leaves the flag unset, so a later refreshFcmToken posts
	                // again.
	                status = conn.getResponseCode();

	                if (status == 200) 
	                {
	                  String result = "RegId shared with Application Server. RegId: " + regId; 
	                  Log.d("firebase", "Result: " + result);
	                  
	                  PreferenceStore sp = new PreferenceStore(appContext);
	                  sp.putBoolean("tokenServerStatus", true);
	                } 
	                else 
	                {
	                  String result = "Post Failure. Status: " + status;
	                  Log.d("firebase", "Result: " + result);
	                }
	              }
	              finally {
	                // conn is still null when openConnection throws, so the check keeps the
	                // finally block from failing.
	                if (conn != null) {
	                  conn.disconnect();
	                }
	              }
	            } 
	            catch (IOException e) 
	            {
	              Log.e("AppUtil", "Error in sharing with App Server: " + e);
	            }
	    }// end of share registration id


	private boolean isTermsAccepted()
	{
		// Reads the flag that MagazineTermsActivity writes when Agree is pressed.
		PreferenceStore sp = new PreferenceStore(this);
		return sp.getBoolean("MagazineTerm");
	}
	/**
	 * Routes clicks from the header buttons by view id; an id with no case does nothing.
	 */
	public void itemSelected(View v)
	{
		int id = v.getId();
		switch (id)
		{
			case R.id.ImageButton01:{
				// The shared text is the Play Store page URL built from this app's package name.
				String cls = appContext.getPackageName();
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.setType("text/plain");
				sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id="+cls);
				sendIntent.putExtra(Intent.EXTRA_SUBJECT,"Message");
				startActivity(sendIntent);
			}
			break;

			case R.id.ImageButton02:
			{
				showRateDialog();
			}
			break;
			case R.id.ImageButton03:
			{
				sendFeedbackEmail();
			}
			break;

			case R.id.ImageButton04:
			{
				openTwitter();
			}
			break;
			
		}
	}

	@Override
	public void onClick(View v)
	{
		itemSelected(v);
	}
	
	private void loadAd()
	{
		Log.d("adtag", "MagazineHomeActivity.loadAd");

		adView = (AdView) findViewById(R.id.adView);
		AdViewHelper.showAdView(adView);
	}

	public static int getFreeChapterLimit()
	{
		return freeChapterLimit;
	}

	public static String getFullVersionMessage()
	{
		return appContext.getString(R.string.full_version_msg);
	}
	/**
	 * Builds the rate dialog in code: a vertical layout holding the message, a Rate button and a
	 * Cancel button.
	 */
	private void showRateDialog()
	{
		final String packageName = appContext.getPackageName();
		final Dialog dialog = new Dialog(appContext);
		dialog.setTitle("Rate This App");
		LinearLayout ll = new LinearLayout(appContext);
		ll.setOrientation(LinearLayout.VERTICAL);

		TextView tv = new TextView(appContext);
		tv.setText("If you like this application, please take a moment to rate it. Thanks for your support!!");
		tv.setWidth(240);
		tv.setTextColor(Color.WHITE);
		tv.setPadding(4, 0, 4, 10);
		ll.addView(tv);

		Button rateButton = new Button(appContext);
		rateButton.setText("Rate ");
		rateButton.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
				try
				{
					Intent rateIntent = new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + packageName));
					startActivity(rateIntent);
				}
				catch (Exception e)
				{
					Toast.makeText(appContext, "Sorry, This app cannot connect to Market..", Toast.LENGTH_SHORT).show();
				}
			}
		});
		ll.addView(rateButton);

		Button cancelButton = new Button(appContext);
		cancelButton.setText("Cancel");
		cancelButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		ll.addView(cancelButton);
		dialog.setContentView(ll);
		dialog.show();
	}

	/**
	 * Static, so the dialog appears on whichever activity appContext points to at the time of the
	 * call.
	 */
	public static void showAdFailedDialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
		builder.setTitle("Adv Failed");
		builder.setMessage("The advertisement failed to load..\n\nPlease enable your wifi/mobile data to watch the adv or watch the complete video to unlock this biography..\n\nThis is a one time process..\n\nThank you.. :)")
				.setCancelable(true).setPositiveButton("OK", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id)
			{
				dialog.dismiss();
			}

		});
		AlertDialog alert = builder.create();

		alert.show();

	}

	private void openTwitter()
	{
		// If no activity handles the URL the launch throws, and the user sees the twitter_error
		// message instead.
		try
		{
			String url = appContext.getString(R.string.twitter_url);
			Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			appContext.startActivity(i);
		} catch (Exception e)
		{
			Toast.makeText(appContext, appContext.getString(R.string.twitter_error), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * Offers the rewarded ad for a gated story. The positive button, labelled Cancel, only closes
	 * the dialog; the negative button, labelled Continue, starts the ad for the current clamped
	 * story index.
	 */
	public void showWatchVideoDialog() 
	{
		final String message = getFullVersionMessage();
		AlertDialog.Builder builder = new AlertDialog.Builder(appContext);
		builder.setTitle("Watch The Video");
		builder.setMessage(message).setCancelable(true).setPositiveButton("Cancel", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int id) 
			{
				dialog.dismiss();
			}

		})

		.setNegativeButton("Continue", new DialogInterface.OnClickListener() 
		{			
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
					//make an instance of helper class RewardedAdHelper
					RewardedAdHelper rewardedAdHelper = new RewardedAdHelper(appContext);
					//set the bio index
					rewardedAdHelper.setBioIndex(StoryRepository.getClampedStoryIndex());
					// begin video
					rewardedAdHelper.showRewardedAd();
				}
		});
		AlertDialog alert = builder.create();
		alert.show();
		
	}
	
	/**
	 * Unlock state is one boolean preference per story, keyed by index; for example, story 7 reads
	 * isBioUnlocked7.
	 */
	public boolean isBioUnlocked(int index)
	{
		return new PreferenceStore(appContext).getBoolean("isBioUnlocked"+index);
	}
	
	/**
	 * Targets a Gmail activity directly. Among activities that accept a text/plain ACTION_SEND, it
	 * picks the last one whose package ends in .gm or whose class name contains gmail. If none
	 * matches, nothing is sent and no message is shown.
	 */
	public void sendFeedbackEmail()
	{
		Intent emailIntent = new Intent(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@mail.example" });
		emailIntent.setType("text/plain");
		PackageManager pm = getPackageManager();
		List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);

		// To send an email you need to know the name of the gmail activity
		ResolveInfo best = null;
		for (final ResolveInfo info : matches)
		{
			if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail"))
			{
				best = info;
			}
		}
		// start email client
		if (best != null)
		{
			emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
			startActivity(emailIntent);
		}
	}

	/**
	 * Does nothing once tokenServerStatus is true. A cached fcmToken from preferences is used
	 * before the live Firebase token, and a token of five characters or fewer counts as absent.
	 * The post runs on a new thread because Android does not allow network I/O on the main thread.
	 */
	public void refreshFcmToken()
	{
		try 
		{
			final PreferenceStore preferenceStore = new PreferenceStore(appContext);
			boolean isTokenAvailableOnServer = preferenceStore.getBoolean("tokenServerStatus");
			if(!isTokenAvailableOnServer)
			{
				// The live token is fetched even when the cached one is used, and it can be null
				// if Firebase has not issued one yet.
				final String refreshedToken = FirebaseInstanceId.getInstance().getToken();
				final String cachedToken = preferenceStore.getString("fcmToken");
				if(cachedToken != null && cachedToken.length() > 5)
				{
					Thread t = new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							try {
								Log.d("firebase", "refreshed token from cache...");
								sendTokenToServer(cachedToken);
							} catch (Exception e) {
								Log.d("firebase", "Exception 111111111111: " + e);
								e.printStackTrace();
							}
						}
					});
					t.start();
				}
				else if(refreshedToken != null && refreshedToken.length() > 5)
				{
					Thread t = new Thread(new Runnable()
					{
						@Override
						public void run()
						{
							try {
								Log.d("firebase", "refreshed token from cache...");
								sendTokenToServer(refreshedToken);
							} catch (Exception e) {
								Log.d("firebase", "Exception 22222222222: " + e);
								e.printStackTrace();
							}
						}
					});
					t.start();
				}
			}
		}
		catch (Exception e)
		{
			Log.i("firebase", "MagazineHomeActivity Exception ex " + e);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		Log.i("home", "MagazineHomeActivity.java");
		super.onCreate(savedInstanceState);
		// Set before anything below, because the notification logging, the terms path and the
		// dialogs reach the context through this static field.
		appContext = this;
		try
		{
			// A launch from a notification carries notification_property in its extras; only then
			// is the click logged, after the analytics holder is given a context.
			Intent intent = getIntent();
	        if(intent != null)
	        {
	            Bundle bundle = intent.getExtras();
	            if(bundle != null)
	            {
	                String notificationProperty = bundle.getString("notification_property");
	                if(notificationProperty != null && notificationProperty.length() > 0){
	                    AnalyticsHolder.setAppContext(appContext);
	                    NotificationEventLogger.logNotificationEvent(0, bundle);
	                    Log.d("notification_event", "MagazineHomeActivity: notification is clicked successfully");
	                }
	            }
	        }
          }
		catch (Exception ex){
			Log.d("notification_event", "MagazineHomeActivity: notification_clicked_exception: " + ex);
		}
       
		// Without accepted terms, the terms screen starts and this activity finishes before its
		// layout is inflated. Calling finish in onCreate makes Android go straight to onDestroy
		// and skip onStart and onResume, which use views this path never looks up. The token
		// refresh still runs here.
		if (!isTermsAccepted())
		{
			Intent intent = new Intent(MagazineHomeActivity.this, MagazineTermsActivity.class);
			MagazineHomeActivity.this.startActivity(intent);
			finish();
			refreshFcmToken();
			return;
		}
		
		setContentView(R.layout.main);
		// The width picks the cover size bucket below; the height is only logged.
		Display display = getWindowManager().getDefaultDisplay();
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();


		Log.i("home", "screenWidth: "+screenWidth+" screenHeight: "+screenHeight);


		// The cover size is picked by width bucket. For example, a width of 400 gives 120x180.
		if(screenWidth<=300){
			itemHeight = 150;
			itemWidth = 100;
		}
		else if(screenWidth<=450){
			itemHeight = 180;
			itemWidth = 120;
		}
		else if(screenWidth<=550){
			itemHeight = 210;
			itemWidth = 140;
		}
		else{
			itemHeight = 992;
			itemWidth = 840;
		}

		Log.i("home", "itemWidth: "+itemWidth+" itemHeight: "+itemHeight);
		coverImage = (ImageView) findViewById(R.id.pimage);
		// Index 1 is the starting selection here, in StoryRepository through setStoryIndex(1), and
		// in the carousel's setSelectedItem, so all three agree at start.
		coverImage.setImageResource(coverImageIds[1]);
		
		// Setting textview for image title
        imageTitle = (TextView) findViewById(R.id.image_title);
        imageTag = (TextView) findViewById(R.id.imagetag);	 // its id refers to imagetag of layout
        shareButton = (ImageButton) findViewById(R.id.ImageButton01);
        rateButton = (ImageButton) findViewById(R.id.ImageButton02);
        emailButton = (ImageButton) findViewById(R.id.ImageButton03);
        shareButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);
        imageTag.setMovementMethod(new ScrollingMovementMethod()); 
        
       //Setting the last read topic
		lastReadView = (TextView)findViewById(R.id.lastreadchap);
		lockText = (TextView) findViewById(R.id.locktext);
		lockText.setVisibility(View.GONE);
          // The last-read label stays hidden while no topic is stored; onResume shows it once a
          // topic has been saved.
          if(new PreferenceStore(appContext).getString(StoryRepository.getLastReadTopicKey()).equals(""))
			  lastReadView.setVisibility(View.GONE);
          lastReadView.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event) {
					// Acts only on finger-up, and returns true for every event so the label
					// consumes the whole gesture.
					if (event.getAction() == MotionEvent.ACTION_UP) 
                      {
                    	    String lastReadTopic = new PreferenceStore(appContext).getString(StoryRepository.getLastReadTopicKey());
                    	    if(!lastReadTopic.equals("")){
                    	    // The stored topic is read as story:chapter, so a value of 3:7
                    	    // restores story 3 and chapter 7.
                    	    StoryRepository.setStoryIndex(Integer.parseInt(lastReadTopic.split(":")[0]));
							// The count is set first, since setChapterIndex ignores an index at or
							// past the current count.
							StoryRepository.setChapterCount(StoryRepository.getChapterTitles().length);
							StoryRepository.setChapterIndex(Integer.parseInt(lastReadTopic.split(":")[1]));
							StoryRepository.setRestorePosition(true);
							// Resuming a gated story does nothing here, even with the restore flag
							// set just above.
							if(StoryRepository.getClampedStoryIndex()<=getFreeChapterLimit()){
							Intent intent = new Intent(appContext, ChapterActivity.class);
							appContext.startActivity(intent);
							}
                    	    }
                    	    else
                    	      Toast.makeText(appContext, "Sorry, No information found for previously read Topic.", Toast.LENGTH_SHORT).show();
                   
				      }
			return true;
			}
        });

        StoryRepository.setStoryIndex(1);
        imageTitle.setText(StoryRepository.getPersonName());
        imageTag.setText(quotes[1]);
        // Taps on the large cover go to ImageTouchListener, which opens the index or offers the
        // rewarded ad.
        coverImage.setOnTouchListener(new ImageTouchListener(appContext));
        
		coverFlow = (CoverFlow) findViewById(R.id.coverflow);

		// Each activity instance builds its own adapters, so the covers use its context and sizes.
		coverAdapter = new CoverAdapter(this);
		coverFlow.setAdapter(coverAdapter);
		coverFlow.setOnImageSelectedListener(coverFlowListener);

		reflectionAdapter = new CoverAdapter(this);
		// loadCovers builds every cover view up front, decoding all the drawables in one pass on
		// the main thread.
		reflectionAdapter.loadCovers();
		coverFlow.setAdapter(reflectionAdapter);

		coverFlow.setSpacing(-15);
		coverFlow.setSelectedItem(1,true);
		
		// The ad load and the token refresh come last, after every view is bound.
		loadAd();
		refreshFcmToken();
	}

	@Override
	public void onDestroy()
	{
		// adView is still null when onCreate took the terms path, hence the check.
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		if (adView != null)
		{
			// Pausing and resuming the banner with the activity keeps it from refreshing while the
			// screen is hidden.
			adView.pause();
		}
		super.onPause();

	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (adView != null)
			adView.resume();
		// Reassigning appContext points the static helpers back at this activity after another
		// instance has set it.
		appContext = this;
		// Re-reads the story index, which other screens may have changed, and redraws the
		// carousel, preview, title and quote to match.
		coverFlow.setSelectedItem(StoryRepository.getClampedStoryIndex() , true);
		imageTitle.setText(StoryRepository.getPersonName());
		imageTag.setText(quotes[StoryRepository.getClampedStoryIndex()]);
		coverImage.setImageResource(coverImageIds[StoryRepository.getClampedStoryIndex()]);
		if(!new PreferenceStore(appContext).getString(StoryRepository.getLastReadTopicKey()).equals("")){
		      lastReadView.setVisibility(View.VISIBLE);
		}
		
	}

	@Override
	public void onStart()
	{
		super.onStart();
		// Loads the banner each time the activity becomes visible.
		loadAd();
	}
	
    /**
     * On finger-up, opens the story index for the current story, or the rewarded-ad offer when
     * that story is gated. Move events return false so they are not consumed; every other action
     * returns true.
     */
    private class ImageTouchListener implements View.OnTouchListener
  {
	    Context context;
	    
	    ImageTouchListener(Context c)
	  {
		  context=c;
	  }
		    
	    @Override
	    public boolean onTouch(View v, MotionEvent event) 
	  {
			if (event.getAction() == MotionEvent.ACTION_UP)
		   {
				int storyIndex = StoryRepository.getClampedStoryIndex();
				if(storyIndex>freeChapterLimit && !isBioUnlocked(storyIndex))
					showWatchVideoDialog();
				else{
				try
				{
					openIndex(storyIndex, context);
				}
			    catch (Exception e) 
			   {

				}
			   }
			return true;
		  }
	    else if(event.getAction() == MotionEvent.ACTION_MOVE)
	    {
	    		return false;
	    }
			return true;
	    }
   }
	
	/**
	 * Serves prebuilt cover views by position. getCount reports every cover, but the views exist
	 * only after loadCovers has run, and getView returns the stored view instead of reusing
	 * convertView.
	 */
	public class CoverAdapter extends BaseAdapter
	{
			private Context context;		
			private ImageView[] imageViews;
			
			public CoverAdapter(Context context)
			{
				this.context=context;
				imageViews=new ImageView[coverImageIds.length];
			}
			/**
			 * Load covers.
			 *
			 * @return true, if successful
			 */
			public boolean loadCovers() {
				int index=0;
				int maxWidth=0;
				int maxHeight=0;
				for(int id:coverImageIds)
				{
					Bitmap sourceBitmap = BitmapFactory.decodeResource(getResources(), id);
					int width = sourceBitmap.getWidth();
					int height = sourceBitmap.getHeight();
					if (maxHeight < height)
						maxHeight = height;
					if (maxWidth < width)
						maxWidth = width;
					Matrix matrix = new Matrix();
					// Scale (1, -1) mirrors the source vertically to make the reflection.
					matrix.preScale(1, -1);
	
					Bitmap reflectionBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, width,height, matrix, false);
					// The output is one and a half times the source height. A 200-pixel cover
					// gives 300 rows: the source in rows 0 to 199, a 4-row strip drawn with a
					// default Paint at 200 to 203, and the mirrored image from 204, cut off at the
					// bottom of the canvas.
					Bitmap coverBitmap = Bitmap.createBitmap(width, (height / 2) + height, Bitmap.Config.ARGB_4444);
	
					Canvas canvas = new Canvas(coverBitmap);
					canvas.drawBitmap(sourceBitmap, 0, 0, null);
					Paint defaultPaint = new Paint();
					canvas.drawRect(0, height, width, height + 4, defaultPaint);
					canvas.drawBitmap(reflectionBitmap, 0, height + 4, null);
	
					Paint paint = new Paint();
					// The gradient runs from alpha 0x70 at the source's bottom edge to fully
					// transparent below. With DST_IN, the existing pixels keep only the gradient's
					// alpha, so the strip and the reflection fade out downward.
					LinearGradient shader = new LinearGradient(0,sourceBitmap.getHeight(), 0, coverBitmap.getHeight()+ 4, 0x70ffffff, 0x00ffffff,Shader.TileMode.CLAMP);
					paint.setShader(shader);
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
					canvas.drawRect(0, height, width, coverBitmap.getHeight() + 4,paint);
	
					ImageView imageView = new ImageView(context);
					imageView.setImageBitmap(coverBitmap);
					// Each view gets the itemWidth by itemHeight size chosen from the screen width
					// in onCreate.
					imageView.setLayoutParams(new CoverFlow.LayoutParams(itemWidth,itemHeight));
					imageView.setScaleType(ImageView.ScaleType.MATRIX);
					imageViews[index] = imageView;
	
					index++;
				}

				return true;
			}

			@Override
			public int getCount() 
			{
				return coverImageIds.length;
			}
			
			@Override
			public Object getItem(int position)
			{
				return position;
			}

			@Override
			public long getItemId(int position)
			{
				return position;
			}


			@Override
			public View getView(int position, View convertView, ViewGroup parent)
			{
				return imageViews[position];
				
			}
		}

}
