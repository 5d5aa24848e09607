// Stand-in for the Google Mobile Ads SDK's interstitials: no ad server is reachable, so a load
// fails unless a test has handed an ad to serve through `served`.
package com.google.android.gms.ads.interstitial

import android.app.Activity
import android.content.Context
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError

class InterstitialAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    /** The activity the ad is shown over, until it is dismissed. */
    var shownOver: Activity? = null
        private set

    /** Set by a test to make every show fail, as when the app is not in the foreground. */
    var failsToShow = false

    fun show(activity: Activity) {
        if (failsToShow) {
            fullScreenContentCallback?.onAdFailedToShowFullScreenContent(AdError(0, "Not shown"))
            return
        }
        shownOver = activity
        fullScreenContentCallback?.onAdShowedFullScreenContent()
    }

    /** Closes the ad, as the user would. */
    fun dismiss() {
        shownOver = null
        fullScreenContentCallback?.onAdDismissedFullScreenContent()
    }

    companion object {
        /** The ad that the next load serves, once; null answers "no fill". */
        var served: InterstitialAd? = null

        @JvmStatic
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            val ad = served ?: return callback.onAdFailedToLoad(LoadAdError(3, "No ad to serve"))
            served = null
            callback.onAdLoaded(ad)
        }
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitialAd: InterstitialAd) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
