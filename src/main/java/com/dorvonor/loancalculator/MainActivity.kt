package com.dorvonor.loancalculator

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds

import java.text.DecimalFormat

import kotlin.math.pow

/**
 * Takes a loan amount, an annual rate in percent and a period in months, and shows the level
 * monthly payment and the total paid over the period.
 */
class MainActivity : AppCompatActivity() {

    private lateinit var mLoanAmount: EditText
    private lateinit var mInterestRate: EditText
    private lateinit var mLoanPeriod: EditText
    private lateinit var mMonthlyPaymentResult: TextView
    private lateinit var mTotalPaymentsResult : TextView
    private lateinit var mDeleteButton:ImageButton

    /** The adView to show the ad. */
    private lateinit var adView: AdView

    /** Gets an ad size based on orientation. */
    private val adSize: AdSize
        get() {
            val display = windowManager.defaultDisplay
            val outMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)

            val density = outMetrics.density

            // This is the container's width in pixels; it reads 0 until the container has been
            // laid out.
            var adWidthPixels = findViewById<FrameLayout>(R.id.ad_view_container).width.toFloat()

            // If the ad hasn't been laid out, default to the full screen width
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }

            // Adaptive banner sizes take a width in dp, so pixels are divided by density; e.g.
            // 1080 px at density 2.75 gives 392 dp.
            val adWidth = (adWidthPixels / density).toInt()

            return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth)
        }

    /** Whether the initial layout is complete. */
    private var initialLayoutComplete = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        window.decorView.systemUiVisibility =View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this) {}


        mLoanAmount = findViewById(R.id.loan_amount)
        mInterestRate = findViewById(R.id.interest_rate)
        mLoanPeriod = findViewById(R.id.loan_period)
        mMonthlyPaymentResult = findViewById(R.id.monthly_payment_result)
        mTotalPaymentsResult = findViewById(R.id.total_payments_result)
        mLoanAmount.requestFocus()
        mDeleteButton = findViewById(R.id.delete)
        mDeleteButton.setOnClickListener {
            mLoanAmount.setText("")
            mInterestRate.setText("")
            mLoanPeriod.setText("")
            mMonthlyPaymentResult.setText("")
            mTotalPaymentsResult.setText("")


        }

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(this) {}

        adView = AdView(this)
        findViewById<FrameLayout>(R.id.ad_view_container).addView(adView)

        // Load the banner once the container has been laid out, so its width is known.
        findViewById<FrameLayout>(R.id.ad_view_container).viewTreeObserver.addOnGlobalLayoutListener {
            // Global layout listeners fire on every layout pass; the flag makes sure the banner is
            // configured and loaded just once.
            if (!initialLayoutComplete) {
                initialLayoutComplete = true
                loadBanner()
            }
        }

    }

    fun showLoanPayments(clickedButton: View) {
        var isValid = true
        val loanAmount = mLoanAmount.text.toString()
        val interestRate = mInterestRate.text.toString()
        val loanPeriod = mLoanPeriod.text.toString()

        if (loanAmount == "" || interestRate == "" || loanPeriod == "" || loanAmount == "." || interestRate == "." || loanPeriod == ".") {
            isValid = false
        }

        // Validate Loan Amount
        if (mLoanAmount.text == null) {
            isValid = false
        }

        // Validate Interest Rate
        if (mInterestRate.text == null) {
            isValid = false
        }

        // Validate Loan Period
        if (mLoanPeriod.text == null) {
            isValid = false
        }

        if (isValid) {
            val loanAmountVal = mLoanAmount.text.toString().toDouble()
            val interestRateVal = mInterestRate.text.toString().toDouble()
            val loanPeriodVal = mLoanPeriod.text.toString().toDouble()
            // Turns an annual percentage into a monthly fraction; e.g. 6 becomes 0.005.
            val monthlyInterestRate = interestRateVal / 1200

            // Standard amortized payment P * (r + r / ((1 + r)^n - 1)). Example: 1000 at 12% over
            // 12 months gives r = 0.01 and about 88.85 per month. With a rate of 0 that would be
            // 0 / 0, so the amount is simply split over the months.
            val monthlyPayment = if (monthlyInterestRate == 0.0) loanAmountVal / loanPeriodVal else
                loanAmountVal * (monthlyInterestRate + monthlyInterestRate / ((1.0 + monthlyInterestRate).pow(
                    loanPeriodVal
                ) - 1.0))

            // Every payment is the same, so the total is payment times months; e.g. 88.85 * 12 =
            // 1066.19 when unrounded values are used.
            val totalPayment = monthlyPayment * loanPeriodVal

            // Two decimals with thousands grouping, and negatives shown in parentheses; e.g.
            // 1234.5 becomes "1,234.50".
            val formatter = DecimalFormat("#,##0.00;(#,##0.00)")
            mMonthlyPaymentResult.setText(formatter.format(monthlyPayment))
            mTotalPaymentsResult.setText(formatter.format(totalPayment))



        }

    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.menu_main, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId


        // True is returned only when the browser activity starts. If startActivity throws, the
        // item is passed to the superclass.
        if (id == R.id.action_policy) {
            try {
                val i = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://policy.example/home")
                )
                startActivity(i)
                return true
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        return super.onOptionsItemSelected(item)
    }

    /** Called when leaving the activity.  */
    public override fun onPause() {
        // The ad is paused before the activity pauses and resumed after it resumes, so the two
        // stay in step.
        adView.pause()
        super.onPause()
    }

    /** Called when returning to the activity.  */
    public override fun onResume() {
        super.onResume()
        adView.resume()
    }

    /** Called before the activity is destroyed.  */
    public override fun onDestroy() {
        adView.destroy()
        super.onDestroy()
    }

    /** Configures the banner and starts loading it.  */
    private fun loadBanner() {
        adView.adUnitId = AD_UNIT_ID
        adView.adSize = adSize

        // Create an ad request.
        val adRequest = AdRequest.Builder().build()

        // Start loading the ad in the background.
        adView.loadAd(adRequest)
    }

    companion object {

        private const val AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000"
    }
}
