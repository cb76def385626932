/*
 * Hosts the home screen: a ViewPager of five fragments, with five bottom tab buttons that select
 * pages and restyle the tab bar. onCreate runs startup in order: it starts an interstitial ad
 * load, shows the consent dialog or requests permissions depending on stored flags, loads key
 * sounds, schedules a one-time review prompt and builds the pager. SharedPrefs keys carry state
 * across launches: consent, a recorded permission denial, the first-open time and whether the
 * review prompt has appeared. The activity also passes a deduction result from PersonalTaxActivity
 * to a PersonalTaxView, hides the keyboard on touch and exits only on a second back press within
 * two seconds.
 */
package hj.club.cal

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import club.galvorix.home.AccountingHomeFragment
import club.galvorix.home.HomeFragment
import club.galvorix.home.ListHomeFragment
import club.galvorix.home.OtherModuleFragment
import club.galvorix.home.ToolsFragment
import com.finance.mortgagecal.R
import hj.club.cal.binding.MainLayoutBinding
import hj.club.cal.tools.BaseActivity2
import hj.club.cal.tools.PersonalTaxActivity
import hj.club.cal.util.InterstitialAdHelper
import hj.club.cal.util.KeySoundPlayer
import hj.club.cal.util.SharedPrefs
import hj.club.cal.view.CommentOnUsDialog
import hj.club.cal.view.PersonalTaxView
import hj.club.cal.view.PrivacyDialog

/**
 * Acts as OnClickListener for the five tab buttons, and as OnTouchListener, whose only effect is
 * to hide the soft keyboard.
 */
class MainActivity : BaseActivity2(), View.OnClickListener, View.OnTouchListener {
    lateinit var binding: MainLayoutBinding
    private lateinit var calFragment: HomeFragment
    /**
     * 0 means no recent back press. 1 means the exit hint was shown less than two seconds ago.
     */
    private var backPressCount = 0

    /**
     * Set in onCreate and released in onDestroy; the !! in onDestroy relies on onCreate having
     * run.
     */
    private var keySoundPlayer: KeySoundPlayer? = null

    init {
        // Created but never handed to anyone
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // A what of 1 stores showQQAd as true, and any other code stores false.
                if (msg.what == 1) {
                    SharedPrefs.putBoolean("showQQAd", true)
                } else {
                    SharedPrefs.putBoolean("showQQAd", false)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        InterstitialAdHelper.getInstance().loadAd(this)
        binding = MainLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Until the user agrees, the consent dialog shows on every start. Once a denial has been
        // recorded in onRequestPermissionsResult, launches stop asking for these permissions.
        if (SharedPrefs.getInt("first") != 1) {
            showPrivacyDialog()
        } else if (!SharedPrefs.getBoolean("isRejectPermission")) {
            requestStoragePermissions()
        }
        keySoundPlayer = KeySoundPlayer.getInstance()
        // Handler() binds to the looper of the calling thread, which here is the main thread
        // running onCreate.
        keySoundPlayer!!.loadSounds(this, Handler())
        binding.mainCalButton.setOnClickListener(this)
        binding.mainOtherButton.setOnClickListener(this)
        binding.mainToolsButton.setOnClickListener(this)
        binding.mainAccountingButton.setOnClickListener(this)
        binding.mainListButton.setOnClickListener(this)
        // The first-open time is in milliseconds. A value of zero or below means none is stored
        // yet, so this launch records the current time and the review check waits for a later
        // launch.
        val firstOpenTime = SharedPrefs.getLong("first_open_day")
        if (firstOpenTime > 0) {
            // Ask for a review once, five days after the first launch
            if (System.currentTimeMillis() - firstOpenTime > 432000000L && SharedPrefs.getInt("first_comment_on_us") == 0) {
                // The flag is set before the dialog shows, so the prompt does not return on later
                // launches even if the dialog is never completed.
                SharedPrefs.putInt("first_comment_on_us", 1)
                showCommentDialog()
            }
        } else {
            SharedPrefs.putLong("first_open_day", System.currentTimeMillis())
        }
        // The order here fixes the page indices: 0 HomeFragment, 1 OtherModuleFragment, 2
        // ToolsFragment, 3 AccountingHomeFragment, 4 ListHomeFragment. These match the buttons in
        // onClick and the arrays in updateTabIcons.
        val fragments = ArrayList<Fragment>()
        calFragment = HomeFragment()
        val otherFragment = OtherModuleFragment()
        val toolsFragment = ToolsFragment()
        fragments.add(calFragment)
        fragments.add(otherFragment)
        fragments.add(toolsFragment)
        fragments.add(AccountingHomeFragment())
        fragments.add(ListHomeFragment())
        // With five pages, a limit of 4 keeps every page alive. The adapter therefore keeps
        // reusing the same instances held in this list.
        binding.viewPager.setOffscreenPageLimit(4)
        // getItem hands out the prebuilt instances rather than new ones. FragmentPagerAdapter
        // calls it only when no fragment for that position is already attached.
        binding.viewPager.setAdapter(object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return fragments[position]
            }

            override fun getCount(): Int {
                return fragments.size
            }
        })
        binding.viewPager.setCurrentItem(0)
        // The page-change listener is added only after this, so the first tab highlight is set by
        // this direct call.
        updateTabIcons()
        binding.viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageSelected(position: Int) {
                updateTabIcons()
            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
    }

    private fun showPrivacyDialog() {
        // Agreeing stores first=1 so that later launches skip this dialog, starts the SDKs and
        // then asks for permissions. Declining closes the activity.
        val dialog = PrivacyDialog.Builder(this).setPositiveListener(object : PrivacyDialog.AgreeListener {
            override fun onPositive(dialog: Dialog?) {
                SharedPrefs.putInt("first", 1)
                CalApplication.instance.initSdks()
                dialog!!.dismiss()
                requestStoragePermissions()
            }
        }).setCancelListener(object : PrivacyDialog.CancelListener {
            override fun onCancel(dialog: Dialog?) {
                dialog!!.dismiss()
                finish()
            }
        }).create()
        // Not cancelable, so back or a tap outside cannot close it without a choice.
        dialog.setCancelable(false)
        dialog.show()
    }

    override fun onDestroy() {
        super.onDestroy()
        keySoundPlayer!!.release()
    }

    // The selected tab gets the highlighted drawable and color R.color.by, and the others get
    // R.color.bn.
    private fun updateTabIcons() {
        // The arrays are index-aligned with the pager pages. Example: with currentItem 2,
        // images[2] gets R.drawable.gg and texts[2] gets R.color.by, while the other four get
        // their unselected drawables.
        val images = arrayOf(binding.mainCalImageView, binding.mainOtherImageView, binding.mainToolsImageView, binding.mainAccountingImageView, binding.mainListImageView)
        val texts = arrayOf(binding.mainCalTextView, binding.mainOtherTextView, binding.mainToolsTextView, binding.mainAccountingTextView, binding.mainListTextView)
        val icons = intArrayOf(R.drawable.g8, R.drawable.ga, R.drawable.gf, R.drawable.tab_accounting, R.drawable.tab_list)
        val selectedIcons = intArrayOf(R.drawable.g9, R.drawable.gb, R.drawable.gg, R.drawable.tab_accounting_sel, R.drawable.tab_list_sel)
        for (i in images.indices) {
            val selected = i == binding.viewPager.currentItem
            images[i].setBackgroundResource(if (selected) selectedIcons[i] else icons[i])
            texts[i].setTextColor(resources.getColor(if (selected) R.color.by else R.color.bn))
        }
    }

    private fun hasStoragePermissions(): Boolean {
        // Below API 23, permissions are granted at install time, so the method returns true
        // without querying.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val readPermissionCheck = ContextCompat.checkSelfPermission(application, Manifest.permission.READ_EXTERNAL_STORAGE)
            val writePermissionCheck = ContextCompat.checkSelfPermission(application, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            val readPhoneStatePermissionCheck = ContextCompat.checkSelfPermission(application, Manifest.permission.READ_PHONE_STATE)
            // All three permissions must be granted for this to return true.
            return readPermissionCheck == PackageManager.PERMISSION_GRANTED && writePermissionCheck == PackageManager.PERMISSION_GRANTED && readPhoneStatePermissionCheck == PackageManager.PERMISSION_GRANTED
        }
        return true
    }

    private fun hideKeyboard() {
        val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
        // Uses the decor view's window token, so the keyboard is hidden for this window whichever
        // view has focus.
        imm.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    private fun requestStoragePermissions() {
        // Nothing is requested when all three permissions are already granted. Otherwise all three
        // are requested together under request code 1, and the outcome arrives in
        // onRequestPermissionsResult.
        if (!hasStoragePermissions()) {
            ActivityCompat.requestPermissions(
                    this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE), 1)
        }
    }

    private fun showCommentDialog() {
        val dialog = CommentOnUsDialog.Builder(this@MainActivity).create()
        dialog.setCancelable(false)
        dialog.show()
    }

    override fun onBackPressed() {

        // The first press shows the exit hint and counts itself. A second press before the reset
        // finishes the activity.
        if (backPressCount == 0) {
            Toast.makeText(this@MainActivity, "再按一次退出", Toast.LENGTH_SHORT).show()
            backPressCount++
        } else {
            finish()
        }
        // Each press posts its own reset after 2000 ms. Example: presses at 0 ms and 1500 ms exit.
        // Presses at 0 ms and 2500 ms only show the hint twice, because the reset at 2000 ms
        // clears the count in between.
        val handler = Handler()
        handler.postDelayed({
            //恢复默认值
            backPressCount = 0
        }, 2000)
    }

    override fun onClick(v: View) {
        // Each button selects its page. updateTabIcons only reads currentItem, so calling it here
        // and again from onPageSelected gives the same tab bar.
        if (v == binding.mainCalButton) {
            binding.viewPager.setCurrentItem(0)
            updateTabIcons()
        } else if (v == binding.mainOtherButton) {
            binding.viewPager.setCurrentItem(1)
            updateTabIcons()
        } else if (v == binding.mainToolsButton) {
            binding.viewPager.setCurrentItem(2)
            updateTabIcons()
        } else if (v == binding.mainAccountingButton) {
            binding.viewPager.setCurrentItem(3)
            updateTabIcons()
        } else if (v == binding.mainListButton) {
            binding.viewPager.setCurrentItem(4)
            updateTabIcons()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Neither the request code nor the grant arrays are read. The current state of all three
        // permissions alone decides whether the denial flag is stored.
        if (!hasStoragePermissions()) {
            SharedPrefs.putBoolean("isRejectPermission", true)
        }
    }

    // The tax form in the other tab starts the special-deduction screen through this activity, so
    // its result is handed on here.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both the request code and the result code must match PersonalTaxActivity's. findViewById
        // searches the whole window, so the update is skipped when no PersonalTaxView with that id
        // is present. Missing extras read as 0.
        if (requestCode == PersonalTaxActivity.requestCode && resultCode == PersonalTaxActivity.getResultCode()) {
            findViewById<PersonalTaxView>(R.id.personal_tax_view)?.setEarmarkedCount(data!!.getIntExtra("earmarked_value", 0), data.getIntExtra("earmarked_count", 0))
        }
    }

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Returns false so that the touch is not consumed and still reaches the view's normal
        // handling.
        hideKeyboard()
        return false
    }
}
