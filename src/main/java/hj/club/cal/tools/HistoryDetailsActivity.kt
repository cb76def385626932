/*
 * Opens the history-details layout and reads the "text" and "time" string extras, each null when
 * its extra is absent.
 */
package hj.club.cal.tools

import android.os.Bundle
import com.finance.mortgagecal.R

class HistoryDetailsActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_details)
        val text = intent.getStringExtra("text")
        val time = intent.getStringExtra("time")
    }
}
