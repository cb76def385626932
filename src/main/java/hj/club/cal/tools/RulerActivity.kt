/*
 * Shows the ruler screen: the back button finishes the activity, and the RulerView is handed this
 * activity through setView and keeps the screen on while it is shown.
 */
package hj.club.cal.tools

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout

import com.finance.mortgagecal.R

import hj.club.cal.view.RulerView

class RulerActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ruler)
        findViewById<FrameLayout>(R.id.back_button).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                    finish()
            }
        })
        findViewById<RulerView>(R.id.ruler_view).apply {
            setView(this@RulerActivity)
            keepScreenOn = true
        }
    }
}
