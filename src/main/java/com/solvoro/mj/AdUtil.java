/*
 * Holds one shared interstitial ad, shows it on request and reloads it after each close.
 * getInstance lazily creates the single instance, getInterstitialAd builds the ad and starts its
 * first load once, and showInterstitialAd shows it if loaded or else starts a load.
 * previousAdClosed is cleared when an ad is shown and set when it closes, for callers to poll.
 */
package com.solvoro.mj;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdUtil {
    private static String TAG = "AdUtil";
    private static AdUtil adUtil;
    private InterstitialAd mInterstitialAd;
    private Context context;
    private boolean previousAdClosed;

    /**
     * Only the first call's context is stored; the argument of any later call is ignored.
     */
    public static AdUtil getInstance(Context context){
        if (adUtil == null){
            adUtil = new AdUtil(context);
        }
        return adUtil;
    }
    private AdUtil(Context context) {
        this.context = context;
    }

    /**
     * Later calls return the same ad even when it has not finished loading.
     */
    public InterstitialAd getInterstitialAd(Context context){
        if (mInterstitialAd == null) {
            mInterstitialAd = new InterstitialAd(context);
            mInterstitialAd.setAdUnitId(context.getString(R.string.interstitial_unit_id));
            mInterstitialAd.loadAd(new AdRequest.Builder().build());
        }
        return mInterstitialAd;
    }

    public void showInterstitialAd(Context context ){
        if (mInterstitialAd == null){
            mInterstitialAd = getInterstitialAd(context);
        }
        // The listener is replaced on each call; its close handler sets the flag and requests the
        // next ad.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Load the next interstitial.
                previousAdClosed = true;
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }

        });

        if (mInterstitialAd.isLoaded()) {
            previousAdClosed = false;
            mInterstitialAd.show();
            Log.d(TAG, "The interstitial should be shown.");
        } else {
            Log.d(TAG, "The interstitial wasn't loaded yet.");
            // A new request is skipped while one is already in flight.
            if (!mInterstitialAd.isLoading()){
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        }
    }

    public boolean isPreviousAdClosed() {
        return previousAdClosed;
    }

    public void setPreviousAdClosed(boolean previousAdClosed) {
        this.previousAdClosed = previousAdClosed;
    }
}
