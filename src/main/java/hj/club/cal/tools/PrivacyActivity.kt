package hj.club.cal.tools

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView

import com.finance.mortgagecal.R

import java.io.IOException
import java.nio.charset.Charset

class PrivacyActivity : BaseActivity2(){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_privacy_policy)
        var policy_content = findViewById<View>(R.id.policy_content) as TextView
        findViewById<View>(R.id.backbtn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }

        })
        try {
            var open = assets.open("privacy_policy_1.txt")
            // The buffer is sized from available() before the one read call, and the bytes are
            // decoded as UTF-8 below.
            val buffer = ByteArray(open.available())
            open.read(buffer)
            var charset = Charset.forName("utf8")
            policy_content.setText(String(buffer,charset))
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Only delegates, so back-key handling is unchanged from the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }
}
