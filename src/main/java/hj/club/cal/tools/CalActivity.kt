/*
 * Hosts two calculator fragments in one container and switches between them with two tab headers.
 * Both fragments are created once in onCreate, and showTab puts one of them into the container and
 * highlights its header. The intent extra isKx chooses the first tab shown. The stored int
 * defaultLunch sets the exit behaviour: when it is 1, a key press must be repeated within two
 * seconds to pass through, and the back row opens MainActivity before finishing.
 */
package hj.club.cal.tools

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.KeyEvent
import android.view.Menu
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.finance.mortgagecal.R
import club.galvorix.home.CalFragment
import hj.club.cal.MainActivity
import hj.club.cal.fragment.KxFragment
import hj.club.cal.generated.ViewIds
import hj.club.cal.util.SharedPrefs

class CalActivity : BaseActivity2(), View.OnClickListener {
    private lateinit var kxItemLayout: LinearLayout
    private lateinit var bzItemLayout: LinearLayout
    private lateinit var kxItemText: TextView
    private lateinit var bzItemText: TextView
    private lateinit var kxLine: View
    private lateinit var bzLine: View
    private lateinit var kxFragment: KxFragment
    private lateinit var bzFragment: CalFragment
    private var exitLayout: View? = null
    private var initialized = false
    private var exitPending = false

    /**
     * Position 0 is the bz tab with CalFragment, and 1 is the kx tab with KxFragment.
     */
    private fun showTab(position: Int) {
        // Each call replaces whatever is in R.id.fragment with the kept instance for that tab,
        // then swaps the header colours and underline.
        if (position == 0) {
            val ft2 = supportFragmentManager.beginTransaction()
            ft2.replace(R.id.fragment, bzFragment)
            ft2.commit()
            bzItemText.setTextColor(resources.getColor(R.color.sel_high_color))
            kxItemText.setTextColor(resources.getColor(R.color.sel_normal_color))
            kxLine.visibility = View.INVISIBLE
            bzLine.visibility = View.VISIBLE
        } else {
            val ft = supportFragmentManager.beginTransaction()
            ft.replace(R.id.fragment, kxFragment)
            ft.commit()
            bzItemText.setTextColor(resources.getColor(R.color.sel_normal_color))
            kxItemText.setTextColor(resources.getColor(R.color.sel_high_color))
            kxLine.visibility = View.VISIBLE
            bzLine.visibility = View.INVISIBLE
        }
    }

    /**
     * When defaultLunch is 1, the first press of any key is consumed and shows the exit toast.
     * exitPending then stays set for 2000 ms, and a press within that window reaches
     * super.onKeyDown. With any other value, every press goes straight to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (SharedPrefs.getInt("defaultLunch") == 1 && !exitPending) {
            exitPending = true
            Toast.makeText(this, resources.getString(R.string.exit), Toast.LENGTH_SHORT).show()
            Handler().postDelayed(object : Runnable{
                 override fun run() {
                    exitPending = false
                }
            }, 2000)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Returns true without adding any menu items.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        return true
    }

    override fun onClick(v: View) {
        if (v == bzItemLayout) {
            showTab(0)
        } else if (v == kxItemLayout) {
            showTab(1)
        } else if (v == exitLayout) {
            // With defaultLunch set to 1, MainActivity is started before this activity finishes.
            // Otherwise the activity just finishes.
            if (SharedPrefs.getInt("defaultLunch") == 1) {
                startActivity(Intent(this, MainActivity::class.java))
            }
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_cal_layout)

        kxFragment = KxFragment()
        bzFragment = CalFragment()
        kxItemLayout = findViewById(R.id.kx_item_layout)
        bzItemLayout = findViewById(R.id.bz_item_layout)
        bzItemText = findViewById(R.id.bz_item_text)
        kxItemText = findViewById(R.id.kx_item_text)
        kxLine = findViewById(R.id.kx_line)
        bzLine = findViewById(R.id.bz_line)
        findViewById<LinearLayout>(ViewIds.titleLayout).setOnClickListener(this)
        kxItemLayout.setOnClickListener(this)
        bzItemLayout.setOnClickListener(this)
        // exitLayout keeps the back row so that onClick can match the clicked view against it.
        exitLayout = findViewById(ViewIds.backLayout)
        findViewById<LinearLayout>(ViewIds.backLayout).setOnClickListener(this)
        // Picks the opening tab from the isKx extra and falls back to tab 0 when the extra is
        // absent.
        if (!initialized) {
            if (intent.getBooleanExtra("isKx", false)) {
                showTab(1)
            } else {
                showTab(0)
            }
            initialized = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Logs the new orientation under an empty tag.
        Log.i("", "onConfigurationChanged = " + newConfig.orientation)
    }
}
