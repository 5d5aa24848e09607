package com.dorvonor.loancalculator

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.view.View
import android.widget.ProgressBar

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

class Splash : AppCompatActivity() {
    private val SPLASH_DISPLAY_LENGTH = 5000

    /**
     * The Progress bar
     */
    internal lateinit var mProgressBar: ProgressBar

    /**
     * The number of timer ticks so far.
     */
    internal var mTickCount: Int = 0

    /**
     * The Count down timer object.
     */
    internal lateinit var mCountDownTimer: CountDownTimer
    /**
     * This stays null until loading succeeds and is set back to null after a failed load or once
     * the ad has been shown.
     */
    private var mInterstitialAd: InterstitialAd? = null

    /** Runs the delayed start of the main screen; cleared when the splash is destroyed. */
    private val mHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        window.decorView.systemUiVisibility =View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR


        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this) {}

        mProgressBar = findViewById(R.id.progressbar)

        // Start the progress bar at the current tick count
        mProgressBar.progress = mTickCount


        // Runs for 5000 ms and ticks every 1000 ms. Each tick sets mTickCount * 100 / 5 percent,
        // i.e. 20 more per tick, using integer division.
        mCountDownTimer = object : CountDownTimer(SPLASH_DISPLAY_LENGTH.toLong(), 1000) {
            override fun onTick(millisUntilFinished: Long) {
                mTickCount++
                mProgressBar.progress = mTickCount * 100 / (SPLASH_DISPLAY_LENGTH / 1000)
            }

            // Tick timing can skip the last tick, so the bar is forced to 100 when the timer ends.
            override fun onFinish() {
                mTickCount++
                mProgressBar.progress = 100
            }
        }
        mCountDownTimer.start()

        // Create an ad request.
        val adRequest = AdRequest.Builder().build()

        InterstitialAd.load(
            this, "ca-app-pub-0000000000000000/1111111111", adRequest, object : InterstitialAdLoadCallback() {
                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Handle the error
                    mInterstitialAd = null
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    mInterstitialAd = interstitialAd

                }
            })
        // After SPLASH_DISPLAY_LENGTH (5000 ms, the same length as the timer), the app shows the
        // interstitial if it has loaded. If it hasn't loaded by then, the main screen opens
        // without an ad.
        mHandler.postDelayed({
            showInterstitial()
        }, SPLASH_DISPLAY_LENGTH.toLong())

    }
    private fun showInterstitial() {
        // Show the ad if it's ready. Otherwise go straight to the main screen.
        if (mInterstitialAd != null) {
            // The callback is set before show() so that closing the ad, or its failing to show, is
            // what opens MainActivity.
            mInterstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    openMainScreen()
                    // Called when fullscreen content is dismissed.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    mInterstitialAd = null

                }

                override fun onAdFailedToShowFullScreenContent(adError: AdError?) {
                    // Called when fullscreen content failed to show.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    mInterstitialAd = null
                    openMainScreen()
                }

                // The reference is cleared once the ad is on screen so the same ad is never shown
                // twice.
                override fun onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    mInterstitialAd = null
                }
            }
            mInterstitialAd?.show(this)
        } else {
            openMainScreen()
        }
    }

    /** Opens the calculator and closes the splash, so Back leaves the app. */
    private fun openMainScreen() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        mHandler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
