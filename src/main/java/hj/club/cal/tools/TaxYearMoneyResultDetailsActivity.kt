/*
 * Shows a yearly tax result as five string extras ("rate", "pre_money", "money", "tax",
 * "quick_deduction"), each copied unchanged into its own TextView. Nothing is parsed or computed
 * here, and the back view only finishes.
 */
package hj.club.cal.tools

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.finance.mortgagecal.R

class TaxYearMoneyResultDetailsActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tax_year_money_result_details)

        val backBtn = findViewById<FrameLayout>(R.id.backbtn)
        backBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        val rate = intent.getStringExtra("rate")
        val pre_money = intent.getStringExtra("pre_money")
        val money = intent.getStringExtra("money")
        val tax = intent.getStringExtra("tax")
        val quick_deduction = intent.getStringExtra("quick_deduction")

        val preMoneyView = findViewById<TextView>(R.id.pre_money)
        preMoneyView.text = pre_money

        val moneyView = findViewById<TextView>(R.id.money)
        moneyView.text = money

        val taxView = findViewById<TextView>(R.id.tax)
        taxView.text = tax

        val rateView = findViewById<TextView>(R.id.rate)
        // Only the rate gets a suffix. Because Kotlin's String?.plus turns null into "null", a
        // missing rate extra displays as "null%". The other views just receive null and show empty
        // text.
        rateView.text = rate + "%"

        val quickDeductionView = findViewById<TextView>(R.id.quick_deduction)
        quickDeductionView.text = quick_deduction
    }
}
