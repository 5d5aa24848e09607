/*
 * Drives the loan screen under Robolectric as a user would: each test fills the three input fields
 * and clicks a button or menu item, then reads the result text views or the recorded intent. The
 * activity is built once for each test instance and brought to the resumed state, so results from
 * one call stay on screen for the next call in the same test.
 */
package com.dorvonor.loancalculator

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.Window
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    private val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    private fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()

    private fun results() = listOf(text(R.id.monthly_payment_result), text(R.id.total_payments_result))

    /**
     * All three fields are set before the click, so each call replaces whatever an earlier call
     * typed.
     */
    private fun calculate(amount: String, rate: String, months: String) {
        activity.findViewById<EditText>(R.id.loan_amount).setText(amount)
        activity.findViewById<EditText>(R.id.interest_rate).setText(rate)
        activity.findViewById<EditText>(R.id.loan_period).setText(months)
        activity.findViewById<View>(R.id.calculate).performClick()
    }

    @Test
    fun calculatesMonthlyAndTotalPayments() {
        calculate("1000", "12", "12")
        // These are the amortized figures: 1000 × 0.01 / (1 − 1.01^−12) ≈ 88.849 a month. The
        // total equals twelve unrounded payments (≈ 1,066.19), not 12 × 88.85 = 1,066.20.
        assertEquals(listOf("88.85", "1,066.19"), results())
        calculate("1200", "0", "12")
        // At a zero rate the expected 100.00 is plain division, 1200 / 12. The amortizing formula
        // cannot give this, because at zero interest it divides by zero.
        assertEquals(listOf("100.00", "1,200.00"), results())
    }

    @Test
    fun emptyOrDotFieldLeavesResultsAsTheyWere() {
        calculate("1000", "12", "12")
        // Neither an empty rate nor a lone dot parses as a number. The assertion below shows that
        // both clicks keep the first results rather than clearing them.
        calculate("1000", "", "12")
        calculate(".", "12", "12")
        assertEquals(listOf("88.85", "1,066.19"), results())
    }

    @Test
    fun deleteClearsFieldsAndResults() {
        calculate("1000", "12", "12")
        activity.findViewById<View>(R.id.delete).performClick()
        for (id in listOf(R.id.loan_amount, R.id.interest_rate, R.id.loan_period,
                R.id.monthly_payment_result, R.id.total_payments_result)) {
            assertEquals("", text(id))
        }
    }

    @Test
    fun policyItemOpensPolicyPage() {
        // Fires the options-menu item directly. A true return means the activity handled it.
        assertTrue(activity.window.performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.action_policy, 0))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://policy.example/home"), intent.data)
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun bannerTakesUnitIdAndContainerWidthInDp() {
        val container = activity.findViewById<FrameLayout>(R.id.ad_view_container)
        val ad = container.getChildAt(0) as AdView
        assertTrue(container.width > 0)
        assertEquals("ca-app-pub-0000000000000000/0000000000", ad.adUnitId)
        // At xhdpi the density is 2, so half the container's pixel width is its width in dp. The
        // banner size must be given in dp, not pixels.
        assertEquals(container.width / 2, ad.adSize!!.width)
    }
}
