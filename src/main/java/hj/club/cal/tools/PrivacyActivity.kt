/*
 * Displays a privacy policy text bundled in the app's assets. onCreate reads the whole asset file
 * into a byte buffer, decodes it as UTF-8 and puts it into a TextView, and the back button
 * finishes the activity.
 */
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
        var policyContent = findViewById<TextView>(R.id.policy_content)
        findViewById<View>(R.id.backbtn).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }

        })
        try {
            var inputStream = assets.open("privacy_policy_1.txt")
            // The buffer is sized from available() and filled by a single read call. An
            // IOException from open or read is only printed, so the text view keeps whatever its
            // layout gave it.
            val buffer = ByteArray(inputStream.available())
            inputStream.read(buffer)
            var charset = Charset.forName("utf8")
            policyContent.setText(String(buffer,charset))
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * The key event goes unchanged to the superclass, so the Back key keeps its default behaviour.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }
}
