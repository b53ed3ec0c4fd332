/*
 * Interstitial screen placed between other screens. It loads a full-screen ad, shows it as soon as
 * it loads, and moves to the screen chosen through setNavigationTarget when the ad is closed or
 * Back is pressed. Target 1 opens IndexActivity and 2 opens ChapterActivity. Any other value
 * leaves the user on this screen. If the ad fails to load, a toast asks the user to press Back to
 * continue.
 */
package org.mellavel.inspirationalstoriesPro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SecondActivity extends Activity {


    InterstitialAd interstitialAd;
    private Context context = null;
    /**
     * Static, so a caller sets it before starting this activity; it keeps its value until set
     * again.
     */
    private static int navigationTarget;

    public static void setNavigationTarget(int target)
    {
        navigationTarget = target;
    }

    /**
     * The isLoaded check keeps show from running on an ad that has not finished loading.
     */
    private void showInterstitial() {
        // Show the ad if it's ready
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    /**
     * With target 2, it starts ChapterActivity and finishes this one. With target 0, it returns
     * before startActivity, so the screen neither changes nor finishes. Exceptions are swallowed
     * without logging.
     */
    public void navigateToNext()
    {
        try
        {
            Intent nextScreen = null;

            if(navigationTarget == 1)
                nextScreen = new Intent(this.context, IndexActivity.class);

            else if (navigationTarget == 2)
                nextScreen = new Intent(this.context, ChapterActivity.class);
            else
                return;

            startActivity(nextScreen);
            finish();
        }
        catch (Exception e)
        {
        }
    }
    /**
     * Back is overridden so it always navigates forward, and this activity finishes only once it
     * has moved on.
     */
    @Override
    public void onBackPressed() {
        navigateToNext();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_second);

        interstitialAd = new InterstitialAd(this);
        // The ad unit id comes from a string resource rather than being written in code.
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitialAd.loadAd(adRequest);
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // The ad is shown only once loading has completed.
                showInterstitial();
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                String message = "Please enable your Internet.. Press back to continue.. ";
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdLeftApplication() {
            }
            @Override
            public void onAdClosed() {
                // Closing the ad is what moves the user on, the same as pressing Back.
                navigateToNext();
            }
        });
    }
}
