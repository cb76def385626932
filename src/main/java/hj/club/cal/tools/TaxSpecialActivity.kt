/*
 * Displays the text of the tax_special.txt asset, decoded as UTF-8, in the content view, with a
 * back button that closes the screen.
 */
package hj.club.cal.tools

import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.finance.mortgagecal.R

import java.io.IOException
import java.nio.charset.Charset

class TaxSpecialActivity : BaseActivity2()  {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tax_special);
        val contentView  = findViewById<TextView>(com.kwad.sdk.R.id.content);
        findViewById<View>(R.id.backbtn).setOnClickListener {
            finish()
        }
        try {
            val inputStream =  getAssets().open("tax_special.txt");
            // The buffer is sized from available() and filled by one read call; an IOException is
            // only printed and leaves the view's text unchanged.
            val len = inputStream.available()
            val buffer = ByteArray(len)
            inputStream.read(buffer)
            val charset = Charset.forName("utf8")
            contentView.text = String(buffer, charset)
        }catch (e: IOException){
            e.printStackTrace()
        }
    }
}
