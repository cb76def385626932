package hj.club.cal.activity

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import cal.app.res.ui.binding.MainBinding
import com.finance.mortgagecal.R
import hj.club.cal.util.AdLoader
import hj.club.cal.util.AdManager
import hj.club.cal.util.AdRegistry
import hj.club.cal.util.SettingsStore
import hj.club.cal.fragment.CalFragment
import hj.club.cal.fragment.MainOtherFragment
import hj.club.cal.fragment.ToolsFragment
import hj.club.cal.view.CommentDialog
import kotlinx.android.synthetic.main.activity_main_layout.*

class MainActivity : BaseActivity(), View.OnClickListener, View.OnTouchListener {
    lateinit var binding: MainBinding
    private lateinit var calFragment: CalFragment
    private var backPressCount = 0

    private var adManager: AdManager? = null

    init {
        // Created but never handed to anyone
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                if (msg.what == 1) {
                    SettingsStore.putBoolean("showQQAd", true)
                } else {
                    SettingsStore.putBoolean("showQQAd", false)
                }
            }
        }
    }

    // adActive is set to true when an ad closes. onResume sets it back to false, so it only stays
    // true between the ad closing and this activity resuming.
    private val adCallback: AdLoader.AdListener = object : AdLoader.AdListener {
        override fun onAdStarted() {}
        override fun onAdClosed() {
            adActive = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdLoader(this, adCallback)
        binding = MainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Once a denial has been recorded in onRequestPermissionsResult, launches stop asking for
        // these permissions.
        if (!SettingsStore.getBoolean("isRejectPermission")) {
            requestStoragePermissions()
        }
        adManager = AdManager.getInstance()
        adManager!!.start(this, Handler())
        main_cal_button.setOnClickListener(this)
        main_other_button.setOnClickListener(this)
        main_tools_button.setOnClickListener(this)
        // This holds the epoch milliseconds of the first launch. A value of 0 or less counts as
        // "not yet recorded", and the next branch stores the current time.
        val firstOpenTime = SettingsStore.getLong("first_open_day")
        if (firstOpenTime > 0) {
            // Ask for a review once, five days after the first launch
            if (System.currentTimeMillis() - firstOpenTime > 432000000L && SettingsStore.getInt("first_comment_on_us") == 0) {
                // The flag is written before the dialog is shown, so the prompt is never offered
                // twice, whatever the user does in the dialog.
                SettingsStore.putInt("first_comment_on_us", 1)
                showCommentDialog()
            }
        } else {
            SettingsStore.putLong("first_open_day", System.currentTimeMillis())
        }
        val fragments = ArrayList<Fragment>()
        calFragment = CalFragment()
        val otherFragment = MainOtherFragment()
        val toolsFragment = ToolsFragment()
        fragments.add(calFragment)
        fragments.add(otherFragment)
        fragments.add(toolsFragment)
        // With three pages, a limit of 2 keeps every page alive. The adapter therefore keeps
        // reusing the same instances held in this list.
        viewPager.setOffscreenPageLimit(2)
        viewPager.setAdapter(object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        })
        // The page change listener is only added after this call, so the first icon state is set
        // by the explicit updateTabIcons call that follows.
        viewPager.setCurrentItem(0)
        updateTabIcons()
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                updateTabIcons()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        initAds()
    }

    private fun initAds() {
        AdRegistry.get(this).attach(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        adManager!!.release()
        AdRegistry.get(this).detach()
    }

    // The selected tab gets the highlighted drawable and color R.color.by, and the others get
    // R.color.bn. Any index other than 0 or 1 styles the third tab as selected.
    private fun updateTabIcons() {
        if (viewPager.currentItem == 0) {
            main_cal_image_view.setBackgroundResource(R.drawable.g9)
            main_cal_text_view.setTextColor(resources.getColor(R.color.by))
            main_other_image_view.setBackgroundResource(R.drawable.ga)
            main_other_text_view.setTextColor(resources.getColor(R.color.bn))
            main_tools_image_view.setBackgroundResource(R.drawable.gf)
            main_tools_text_view.setTextColor(resources.getColor(R.color.bn))
        } else if (viewPager.currentItem == 1) {
            main_cal_image_view.setBackgroundResource(R.drawable.g8)
            main_cal_text_view.setTextColor(resources.getColor(R.color.bn))
            main_other_image_view.setBackgroundResource(R.drawable.gb)
            main_other_text_view.setTextColor(resources.getColor(R.color.by))
            main_tools_image_view.setBackgroundResource(R.drawable.gf)
            main_tools_text_view.setTextColor(resources.getColor(R.color.bn))
        } else {
            main_cal_image_view.setBackgroundResource(R.drawable.g8)
            main_cal_text_view.setTextColor(resources.getColor(R.color.bn))
            main_other_image_view.setBackgroundResource(R.drawable.ga)
            main_other_text_view.setTextColor(resources.getColor(R.color.bn))
            main_tools_image_view.setBackgroundResource(R.drawable.gg)
            main_tools_text_view.setTextColor(resources.getColor(R.color.by))
        }
    }

    private fun hasStoragePermissions(): Boolean {
        if (Build.VERSION.SDK_INT >= 23) {
            val readPermissionCheck = ContextCompat.checkSelfPermission(application, Manifest.permission.READ_EXTERNAL_STORAGE)
            val writePermissionCheck = ContextCompat.checkSelfPermission(application, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val readPhoneStatePermissionCheck = ContextCompat.checkSelfPermission(application, Manifest.permission.READ_PHONE_STATE)
            // A value of 0 is PackageManager.PERMISSION_GRANTED. All three permissions must be
            // granted for this to return true.
            return readPermissionCheck == 0 && writePermissionCheck == 0 && readPhoneStatePermissionCheck == 0
        }
        // Below API 23, permissions are granted at install time, so there is nothing to check at
        // runtime.
        return true
    }

    private fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    private fun requestStoragePermissions() {
        if (!hasStoragePermissions()) {
            ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE), 1)
        }
    }

    private fun showCommentDialog() {
        val dialog = CommentDialog.Builder(this@MainActivity).build()
        dialog.setCancelable(false)
        dialog.show()
    }

    override fun onBackPressed() {

        // The first press shows a toast and the second press exits. The delayed reset below ends
        // the two-second window, after which a press counts as a first press again.
        if (backPressCount == 0) {
            Toast.makeText(this@MainActivity, "再按一次退出", Toast.LENGTH_SHORT).show()
            backPressCount++
        } else {
            finish()
        }
        val handler = Handler()
        handler.postDelayed({
            //恢复默认值
            backPressCount = 0
        }, 2000)
    }

    override fun onClick(v: View) {
        if (v == main_cal_button) {
            viewPager.setCurrentItem(0)
            updateTabIcons()
        } else if (v == main_other_button) {
            viewPager.setCurrentItem(1)
            updateTabIcons()
        } else if (v == main_tools_button) {
            viewPager.setCurrentItem(2)
            updateTabIcons()
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears the flag that adCallback sets when an ad closes.
        adActive = false
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // If any of the three permissions is still missing, this is stored as a rejection, and
        // future launches stop prompting.
        if (!hasStoragePermissions()) {
            SettingsStore.putBoolean("isRejectPermission", true)
        }
    }

    // Returning false lets the touch continue to the view after the keyboard is hidden.
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        hideKeyboard()
        return false
    }
}
