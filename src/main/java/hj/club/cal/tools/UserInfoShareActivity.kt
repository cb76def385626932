/*
 * A screen that shows the asset user_info_share.txt as UTF-8 text in policy_content, with a back
 * button that finishes the activity. The window styling comes from BaseActivity2 through
 * super.onCreate.
 */
package hj.club.cal.tools

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.finance.mortgagecal.R
import java.io.IOException
import java.nio.charset.Charset

class UserInfoShareActivity : BaseActivity2() {
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_info_share)
        val textView = findViewById<TextView>(R.id.policy_content)
        findViewById<View>(R.id.backbtn).setOnClickListener {
            finish()
        }
        try {
            val inputStream = assets.open("user_info_share.txt")
            // The buffer is sized by available() and filled with a single read. If an IOException
            // occurs, the stack trace is printed and the text view stays empty.
            val data = ByteArray(inputStream.available())
            inputStream.read(data)
            // "utf8" is an accepted alias of the UTF-8 charset.
            val charSet = Charset.forName("utf8")
            textView.text = String(data, charSet)
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }
}
