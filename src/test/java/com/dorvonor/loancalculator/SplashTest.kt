/*
 * Robolectric tests of the launcher activity Splash. Each test launches it through the package's
 * launch intent, advances the main looper's clock, and checks the progress bar and the start of
 * MainActivity. The interstitial tests set InterstitialAd.served before launching, then check that
 * a shown ad holds off the main screen until it is dismissed, and that an ad which fails to show
 * does not block it.
 */
package com.dorvonor.loancalculator

import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.widget.ProgressBar
import com.google.android.gms.ads.interstitial.InterstitialAd
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashTest {

    /**
     * Taken when the test instance is built, just before launch, so runTo offsets are measured
     * from here.
     */
    private val start = SystemClock.uptimeMillis()

    private fun launch(): Splash {
        val app: Application = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // Confirms that Splash is the manifest's launcher activity.
        assertEquals(Splash::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(Splash::class.java, intent).setup().get()
    }

    /** Runs the main looper until [millis] after the launch. */
    private fun runTo(millis: Long) =
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(start + millis - SystemClock.uptimeMillis()))

    private fun assertOpenedMainScreen(splash: Splash) {
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun barClimbsThenMainScreenOpensAtFiveSeconds() {
        val splash = launch()
        val bar = splash.findViewById<ProgressBar>(R.id.progressbar)
        // Starts at 20 after setup and gains 20 per idled second: the loop checks 40, 60, 80 and
        // 100 over four seconds.
        assertEquals(20, bar.progress)
        for (progress in 40..100 step 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            assertEquals(progress, bar.progress)
        }
        // Idling to 4999 ms shows nothing has started, which pins the switch to exactly 5000 ms.
        runTo(4999)
        assertNull(shadowOf(splash).nextStartedActivity)
        runTo(5000)
        assertOpenedMainScreen(splash)
    }

    @Test
    fun servedInterstitialIsShownAndItsDismissalOpensMainScreen() {
        val ad = InterstitialAd()
        InterstitialAd.served = ad
        val splash = launch()
        runTo(5000)
        assertSame(splash, ad.shownOver)
        // While the ad is shown, Splash neither starts MainActivity nor finishes.
        assertNull(shadowOf(splash).nextStartedActivity)
        assertFalse(splash.isFinishing)
        ad.dismiss()
        assertOpenedMainScreen(splash)
    }

    @Test
    fun interstitialThatFailsToShowStillOpensMainScreen() {
        InterstitialAd.served = InterstitialAd().apply { failsToShow = true }
        val splash = launch()
        runTo(5000)
        assertOpenedMainScreen(splash)
    }
}
