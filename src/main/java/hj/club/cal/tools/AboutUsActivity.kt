/*
 * Shows the about screen: a version label built from a string resource plus
 * CurrencyUtils.getVersionName, a back control that finishes the activity, and rows that each
 * start a separate activity for the privacy policy, user info sharing and user info collection.
 */
package hj.club.cal.tools

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.finance.mortgagecal.R
import hj.club.cal.util.CurrencyUtils

/**
 * 【关于我们】界面类
 */
class AboutUsActivity : BaseActivity2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about_us)
        val versionName = this.resources.getString(R.string.version) +
            " " + CurrencyUtils.getVersionName(
            this
        )
        val versionNameTv = findViewById<TextView>(R.id.version_name)
        versionNameTv.text = versionName
        // ContactUsListener's onClick does nothing, so tapping this row has no effect.
        findViewById<View>(R.id.contact_us).setOnClickListener(ContactUsListener())
        findViewById<View>(R.id.backbtn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        findViewById<View>(R.id.privacy_policy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Each row starts its activity on top of this one without finishing it, so back
                // returns here.
                val mIntent = Intent(this@AboutUsActivity, PrivacyActivity::class.java)
                startActivity(mIntent)
            }
        })

        findViewById<View>(R.id.user_info_share_view).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val mIntent = Intent(this@AboutUsActivity, UserInfoShareActivity::class.java)
                startActivity(mIntent)
            }
        })

        findViewById<View>(R.id.user_info_collect_view).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                val mIntent = Intent(this@AboutUsActivity, UserInfoCollectActivity::class.java)
                startActivity(mIntent)
            }
        })
    }

    /**
     * Only passes the event to the superclass, so key handling is the same as without this
     * override.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyDown(keyCode, event)
    }
}
