/*
 * Shows a calculator screen whose back button finishes the activity and whose history button opens
 * HistoryActivity. About 50 ms after onCreate, a Handler on the main looper looks up the CalView
 * and calls setStep(0) on it.
 */
package hj.club.cal.tools

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import com.finance.mortgagecal.R
import hj.club.cal.generated.ViewIds
import hj.club.cal.view.CalView

class CalculatorActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calculator)
        
        // Initialize back button
        findViewById<android.widget.FrameLayout>(R.id.back_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })
        
        // Initialize history button
        findViewById<android.widget.FrameLayout>(R.id.history_button).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val intent = Intent(this@CalculatorActivity, HistoryActivity::class.java)
                startActivity(intent)
            }
        })
        
        val handler = Handler()
        handler.postDelayed(object : Runnable {

            override fun run() {
                // The view is fetched inside the runnable when it runs, not kept in a field.
                val calView = findViewById<CalView>(ViewIds.calView)
                calView.setStep(0)
            }
        }, 50)
    }
}
