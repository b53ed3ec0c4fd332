/*
 * Loads a banner ad into a given AdView and attaches a listener whose callbacks only write log
 * lines. showAdView returns early on a null view. Any exception raised while building the request,
 * setting the listener or loading is caught and logged, so the caller never sees a failure.
 */
package org.mellavel.inspirationalstoriesPro;

import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdViewHelper {

    public static void showAdView(final AdView adView)
    {
        try
        {
            if (adView == null) {
                Log.d("adv", "adView is null..");
                return;
            }

            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            // The listener is set before loadAd so that the result of this load reaches these
            // callbacks.
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    Log.d("adv", "Ad loaded..");
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    Log.d("adv", "Ad failed to load" + errorCode);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    Log.d("adv", "Ad opened..");
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClosed() {
                    Log.d("adv", "Ad closed..");
                }
            });


            adView.loadAd(adRequest);
        }
        catch(Exception ex)
        {
            Log.d("adv","Advertisement: showAdv(): " + ex);
        }
    }
}
