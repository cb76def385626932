/*
 * Builds the settings screen, where each row starts its own screen or action: this app's page in a
 * market through launchMarket, the privacy policy, the user agreement, and the user-info sharing
 * and collection pages. The back button closes the activity. The version row shows the versionName
 * that the package manager reports for this app's own package. launchMarket sits in the companion
 * so any Context can call it.
 */
package hj.club.cal.tools

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.finance.mortgagecal.R

class SettingActivity : BaseActivity2() {

    companion object MarketLauncher {

        /**
         * 发起市场请求
         *
         * @param context     上下文
         * @param packageName 应用包名
         */
        fun launchMarket(context: Context, packageName: String) {
            val uri: Uri = Uri.parse("market://details?id=$packageName")
            val intent: Intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }
    }

    private var supportUsLayout: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_layout)
        supportUsLayout = findViewById<LinearLayout>(R.id.support_us_layout)
        supportUsLayout!!.apply {
            this.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    // Passing this activity's own packageName opens the market page of this app.
                    MarketLauncher.launchMarket(
                        this@SettingActivity,
                        this@SettingActivity.packageName
                    )
                }
            })
        }
        findViewById<LinearLayout>(R.id.privacy_policy).apply {
            this.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    startActivity(Intent(this@SettingActivity, PrivacyActivity::class.java))
                }
            })
        }
        findViewById<LinearLayout>(R.id.user_treaty).apply {
            this.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    startActivity(Intent(this@SettingActivity, UserActivity::class.java))
                }
            })
        }
        findViewById<TextView>(R.id.version_name_view).apply {
            try {
                // A NameNotFoundException is only printed, leaving the view's layout text in
                // place.
                text = packageManager.getPackageInfo(packageName, 0).versionName
            } catch (e: PackageManager.NameNotFoundException) {
                e.printStackTrace()
            }
        }
        findViewById<View>(R.id.backbtn).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.user_info_share_view).setOnClickListener{
            startActivity(Intent(this, UserInfoShareActivity::class.java));
        }
        findViewById<View>(R.id.user_info_collect_view).setOnClickListener{
            startActivity(Intent(this, UserInfoCollectActivity::class.java));
        }

    }


}
