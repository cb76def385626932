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
        val contentView = findViewById<View>(R.id.user_content) as TextView;

        findViewById<View>(R.id.backbtn).setOnClickListener {
            finish()
        }
        // The buffer is sized from available() and the bytes are decoded as UTF-8. On an
        // IOException the view keeps its layout text.
        try {
            val open = assets.open("user_treaty_1.txt");
            val byte = ByteArray(open.available());
            open.read(byte);
            var result = String(byte, charset = Charset.forName("utf8"));
            contentView.text = result;
        } catch (e: IOException) {
            e.printStackTrace()
        }

    }
}
