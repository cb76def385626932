package hj.club.cal.tools

import android.os.Bundle
import android.widget.FrameLayout
import com.finance.mortgagecal.R

/**
 * History screen. The only wiring here is the back button, which finishes the activity.
 */
class HistoryActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history)
        val back_btn = findViewById<FrameLayout>(R.id.backbtn)
        back_btn.setOnClickListener {
            finish()
        }
    }
}
