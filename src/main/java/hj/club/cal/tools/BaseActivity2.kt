/*
 * A base activity that gives every subclass the same window styling when it is created. The window
 * draws its own bar backgrounds, the bars get dark icons for light backgrounds, and content is
 * laid out under the status bar. Both bars are then coloured. Subclasses get this only by calling
 * super.onCreate, and they can use hideKeyboard to dismiss the soft keyboard for a view.
 */
package hj.club.cal.tools

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import com.finance.mortgagecal.R
import hj.club.cal.util.StatusBarUtil

open class BaseActivity2 : AppCompatActivity() {
    init {
        MainHandler(Looper.getMainLooper())
    }

    /**
     * The view must be attached to a window, because its window token tells the input method which
     * window to hide the keyboard for. The flag 0 hides the keyboard without any extra condition.
     */
    protected fun hideKeyboard(v: View) {
        val inputMethodManager = this.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager?.hideSoftInputFromWindow(v.windowToken, 0)
    }

    class MainHandler(looper: Looper) : Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            val what = msg.what
        }
    }

    companion object {
        fun setDebug(b: Boolean) {
            debugFlag(b)
        }

        fun debugFlag(b: Boolean) {
        }
    }
    /**
     * Styling depends on the API level. From 21 it clears translucent status, sets the bar flags,
     * and colours the status bar through StatusBarUtil for this activity and the navigation bar
     * from item_layout_color. On 19 and 20 only StatusBarUtil runs, with the activity passed in.
     * Below 19 nothing happens. From 21 a null activity throws, because of the !! assertion.
     */
    fun setImmersiveStyle(activity: Activity?, statusBarColor: Int) {
        val version = Build.VERSION.SDK_INT
        if (version >= Build.VERSION_CODES.LOLLIPOP) {
            val window = activity!!.window
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView = window.decorView
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            StatusBarUtil.setStatusBarColor(this, statusBarColor)
            window.navigationBarColor = resources.getColor(R.color.item_layout_color)
        } else if (version >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setStatusBarColor(activity, statusBarColor)
        }
    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs after super.onCreate, so the window already exists. The status bar argument is
        // the same item_layout_color resource that setImmersiveStyle uses for the navigation bar.
        setImmersiveStyle(this, R.color.item_layout_color)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
    }

    override fun finish() {
        super.finish()
    }
}
