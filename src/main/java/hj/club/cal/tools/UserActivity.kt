/*
 * Shows the text of the user_treaty_1.txt asset, decoded as UTF-8, with a back button that
 * finishes the activity.
 */
package hj.club.cal.tools

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.finance.mortgagecal.R
import java.io.IOException
import java.nio.charset.Charset

class UserActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user);
        val contentView = findViewById<TextView>(R.id.user_content);

        findViewById<View>(R.id.backbtn).setOnClickListener {
            finish()
        }
        try {
            val inputStream = assets.open("user_treaty_1.txt");
            // The buffer is sized by available() and filled by a single read(); an IOException is
            // printed and leaves the view's text unset.
            val buffer = ByteArray(inputStream.available());
            inputStream.read(buffer);
            contentView.text = String(buffer, charset = Charset.forName("utf8"));
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }
}
