/*
 * Shows the house-loan layout; tapping the back_button frame finishes the activity and returns to
 * the previous screen.
 */
package hj.club.cal.tools

import android.os.Bundle
import android.widget.FrameLayout
import com.finance.mortgagecal.R

class HouseLoanActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_house_loan)
        val backbtn = findViewById<FrameLayout>(R.id.back_button)

        backbtn.setOnClickListener {
            finish()
        }
    }
}
