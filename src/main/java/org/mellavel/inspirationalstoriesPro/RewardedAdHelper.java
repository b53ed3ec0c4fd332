/*
 * Loads a fresh rewarded ad on each showRewardedAd call and shows it once it loads. Earning the
 * reward marks the entry at mBioIndex unlocked in preferences and calls
 * MagazineHomeActivity.openIndex with it; a failed load, a failed show, or closing without a
 * reward each call MagazineHomeActivity.showAdFailedDialog. setBioIndex must run before the reward
 * arrives, since the index is read only at that moment.
 */
package org.mellavel.inspirationalstoriesPro;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class RewardedAdHelper {

    private Context context = null;
    private int mBioIndex = 0;

    RewardedAdHelper(Context context) {
        this.context = context;
    }

    public void showRewardedAd() {
        // A new ad object per call, so repeated calls start independent loads.
        final RewardedAd rewardedAd = new RewardedAd(this.context,
                "ca-app-pub-0000000000000000/0000000000");
        RewardedAdLoadCallback adLoadCallback = new RewardedAdLoadCallback() {
            @Override
            public void onRewardedAdLoaded() {
                // If the load callback fires but isLoaded is false, nothing is shown and no dialog
                // appears.
                if (rewardedAd.isLoaded()) {
                    // The context passed to the constructor must be a MagazineHomeActivity, or
                    // this cast throws ClassCastException once the ad loads.
                    MagazineHomeActivity homeActivity = (MagazineHomeActivity) context;
                    RewardedAdCallback rewardedAdCallback = new RewardedAdCallback() {
                        private boolean rewarded = false;

                        @Override
                        public void onRewardedAdOpened() {
                        }

                        @Override
                        public void onRewardedAdClosed() {
                            // The failure dialog is shown only when the ad closes before the reward
                            // was earned.
                            if (!rewarded) {
                                MagazineHomeActivity.showAdFailedDialog();
                            }
                        }

                        @Override
                        public void onUserEarnedReward(RewardItem rewardItem) {
                            rewarded = true;
                            PreferenceStore prefs = new PreferenceStore(context);
                            // For index 3 this stores isBioUnlocked3 = true before openIndex runs.
                            prefs.putBoolean("isBioUnlocked" + mBioIndex, true);
                            MagazineHomeActivity.openIndex(mBioIndex, context);
                        }

                        @Override
                        public void onRewardedAdFailedToShow(int errorCode) {
                            MagazineHomeActivity.showAdFailedDialog();
                        }
                    };
                    rewardedAd.show(homeActivity, rewardedAdCallback);
                }
            }

            @Override
            public void onRewardedAdFailedToLoad(int errorCode) {
                MagazineHomeActivity.showAdFailedDialog();
            }
        };

        rewardedAd.loadAd(new AdRequest.Builder().build(), adLoadCallback);
    }

    public void setBioIndex(int index) {
        mBioIndex = index;
    }
}
