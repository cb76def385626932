/*
 * Shows the age result screen, with a back button that finishes it and a row that starts
 * AgeActivity to pick the date again.
 */
package hj.club.cal.tools

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import hj.club.cal.binding.AgeResultActivityBinding
import java.text.SimpleDateFormat

class AgeResultActivity : BaseActivity2() {
    private var binding: AgeResultActivityBinding? = null

    init {
        Handler()
        SimpleDateFormat("yyyy-MM-dd")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding= AgeResultActivityBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        binding!!.backButton.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        })

        binding!!.chooseAgeView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                val mIntent = Intent(this@AgeResultActivity, AgeActivity::class.java)
                // This activity is not finished, so it stays below the new AgeActivity on the back
                // stack.
                startActivity(mIntent)
            }
        })

    }

}
