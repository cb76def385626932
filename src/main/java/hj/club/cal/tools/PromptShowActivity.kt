/*
 * Shows one saved prompt as an auto-scrolling reading screen: the prompt comes from an intent
 * extra, its text is loaded from the database on the IO dispatcher, and title, text, word count
 * and text size are bound to the view. Separate listener classes handle playback, the floating
 * window and scroll progress, calling back into this activity's speed, handler,
 * autoScrollRunnable, applyPlayState and dialog methods. Editing returns through onActivityResult,
 * and deleting removes the row before the screen closes.
 */
package hj.club.cal.tools

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.TypedValue
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.permission.request.PermissionCallback
import com.permission.request.PermissionRequest
import hj.club.cal.binding.PromptShowBinding as ActivityPromptShowBinding
import hj.club.cal.db.CalDatabase
import hj.club.cal.entity.Prompt
import hj.club.cal.entity.PromptContent
import hj.club.cal.util.ScreenUtils
import hj.club.cal.util.SharedPrefs
import hj.club.cal.utils.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class PromptShowActivity : BaseActivity2() {

    lateinit var binding : ActivityPromptShowBinding
    /**
     * Set from the intent in onCreate; the activity finishes early when it is missing, and later
     * assignments only take non-null values, so the !! uses below rely on that.
     */
    private var prompt: Prompt? = null

    /**
     * Filled by the IO load in onCreate or by an edit result; remains null when the database has
     * no content row for the prompt id.
     */
    private var promptContent : PromptContent?=null

    /**
     * Auto-scroll speed handed to startAutoScroll; read from SharedPrefs in onCreate and changed
     * in memory by the settings dialog, affecting the next start.
     */
    var speed = 1.0F
    private var textSize = 16
    /**
     * Built on the main thread during activity construction, so runnables posted to it run there;
     * PlayButtonListener posts to it and onDestroy clears it.
     */
    var handler = Handler()

    /**
     * Finishes PlayButtonListener's delayed start: re-enables the play button it blocked and
     * starts scrolling with the speed current when it runs.
     */
    val autoScrollRunnable = object : Runnable{
        override fun run() {
            binding.promptPlayButton.isClickable = true
            binding.scrollView.startAutoScroll(speed)
        }
    }

    /**
     * Gives each divider half the screen height, so a height of 1920 yields two dividers of 960.
     */
    private fun adjustDividerHeights() {
        val params1 = binding.topDivider.layoutParams
        params1.height = ScreenUtils.getScreenHeight(this) / 2
        binding.topDivider.layoutParams = params1
        val params2 = binding.bottomDivider.layoutParams
        params2.height = ScreenUtils.getScreenHeight(this) / 2
        binding.bottomDivider.layoutParams = params2
    }

    private fun showDeleteDialog(prompt: Prompt) {

        val deleteDialog = TipsDialogFragment()
        deleteDialog.setTitle("删除")
        deleteDialog.setMessage("删除后将无法恢复！")
        deleteDialog.setConfirmButton("删除", object : TipsDialogFragment.OnConfirmListener{
            override fun onConfirm() {
                deleteDialog.dismiss()
                // The row is deleted on the IO dispatcher, and finish runs only after that
                // completes, switched back to Main where activity calls belong.
                lifecycleScope.launch(Dispatchers.IO){
                    val dao = CalDatabase.getInstance().promptDao()
                    dao.delete(prompt)

                    withContext(Dispatchers.Main){
                        finish()
                    }
                }
            }
        })

        deleteDialog.setCancelButton("取消",
            PermissionCancelListener(deleteDialog)
        )

        deleteDialog.show(supportFragmentManager,"delete")
    }

    /**
     * Needs both prompt and promptContent set; promptContent comes from the asynchronous load in
     * onCreate or from an edit result.
     */
    internal fun showFloatWindow(){
        PromptFloatShowManager.get(applicationContext).show(prompt!!,promptContent!!)
    }


    internal fun showPermissionDialog(){
        val showTip = TipsDialogFragment()
        showTip.setTitle("权限设置")
        showTip.setMessage("悬浮窗口模式需要开启悬浮窗权限，请设置！")
        showTip.setConfirmBackgroundRes(com.finance.mortgagecal.R.drawable.click_button_bg_1)
        showTip.setCancelBackgroundRes(com.finance.mortgagecal.R.drawable.click_button_bg_2)
        // The confirm slot carries the 取消 label and only dismisses; the cancel slot below, labeled
        // 去设置, starts the overlay permission request.
        showTip.setConfirmButton("取消",
        PermissionConfirmListener(showTip)
        )
        showTip.setCancelButton("去设置", object : TipsDialogFragment.OnCancelListener{
            override fun onCancel() {
                showTip.dismiss()
                //跳转进入手机授权页面
                val permissionRequest = PermissionRequest.with(this@PromptShowActivity)
                permissionRequest.permission(Manifest.permission.SYSTEM_ALERT_WINDOW)
                permissionRequest.request(object : PermissionCallback{
                    override fun onGranted(permissions: MutableList<String>?, isAll: Boolean) {
                        // Toasts only when every requested permission was granted.
                        if(isAll){
                            ToastUtils.show(this@PromptShowActivity,"权限设置完成")
                        }
                    }

                    // When never is true, the request cannot be shown as a prompt, so the system
                    // settings page for the overlay permission is opened instead.
                    override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                        if(never){
                            PermissionRequest.startPermissionActivity(this@PromptShowActivity,Manifest.permission.SYSTEM_ALERT_WINDOW)
                        }
                    }
                })
            }
        })

        showTip.show(supportFragmentManager,"permission")
    }

    /**
     * true hides and disables edit, delete, float and settings and shows the pause icon; false
     * restores them and the play icon. Called by PlayButtonListener and by ScrollStateListener at
     * the bottom.
     */
    internal fun applyPlayState(isPlaying : Boolean){
        if(isPlaying){
            binding.editButton.isClickable = false
            binding.deleteButton.isClickable = false
            binding.editButton.visibility = View.GONE
            binding.deleteButton.visibility = View.GONE
            binding.promptFloatButton.isClickable = false
            binding.promptSettingsButton.isClickable = false
            binding.promptFloatButton.visibility = View.GONE
            binding.promptSettingsButton.visibility = View.GONE
            binding.promptPlayButton.setImageResource(com.finance.mortgagecal.R.drawable.prompt_pause_icon)
        }else{
            binding.editButton.isClickable = true
            binding.deleteButton.isClickable = true
            binding.editButton.visibility = View.VISIBLE
            binding.deleteButton.visibility = View.VISIBLE
            binding.promptFloatButton.isClickable = true
            binding.promptSettingsButton.isClickable = true
            binding.promptFloatButton.visibility = View.VISIBLE
            binding.promptSettingsButton.visibility = View.VISIBLE
            binding.promptPlayButton.setImageResource(com.finance.mortgagecal.R.drawable.prompt_play_icon)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(requestCode, resultCode, data)

        // Request code 1 matches the edit launch in onCreate; prompt and content are replaced
        // independently, so a result carrying only one of them keeps the other.
        if (requestCode == 1 && resultCode == 1 && data != null) {
            val newPrompt : Prompt? = data.getParcelableExtra("prompt_key")
            val newContent : PromptContent? = data.getParcelableExtra("prompt_content_key")
            // Scrolls back to the top since the text shown may change.
            binding.scrollView.scrollToTop()
            if(newPrompt != null){
                prompt = newPrompt
                binding.titleView.text = prompt!!.title
            }

            if(newContent != null){
                promptContent = newContent
                binding.contentView.text = promptContent!!.content
                // Word count is the string length, so content 你好 shows 2字.
                binding.wordSizeView.text = "${promptContent!!.content.length}字"
            }

        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPromptShowBinding.inflate(layoutInflater)
        setContentView(binding.root)

        prompt = intent.getParcelableExtra("prompt_key")
        // Without a prompt, finish is requested and onCreate returns before any listener or
        // database load is set up.
        if(prompt==null){
            finish()
            ToastUtils.show(this,"记录不存在")
            return
        }

        // Defaults match the field initializers, so missing preferences keep speed 1.0 and size
        // 16.
        speed  = SharedPrefs.getFloat("prompt_settings_speed_key",1.0f)
        textSize  = SharedPrefs.getIntOr("prompt_settings_text_size_key",16)

        adjustDividerHeights()

        binding.backButton.setOnClickListener {
            finish()
        }



        binding.contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize.toFloat())




        binding.editButton.setOnClickListener {
            val intent = Intent(this,PromptEditActivity::class.java)
            intent.putExtra("prompt_key",prompt)
            // Request code 1 is what onActivityResult checks for.
            startActivityForResult(intent,1)
        }


        binding.deleteButton.setOnClickListener {
            showDeleteDialog(prompt!!)
        }

        binding.promptPlayButton.setOnClickListener(
            PlayButtonListener(binding,this)
        )


        binding.promptFloatButton.setOnClickListener(
            FloatButtonListener(binding,this)
        )

        binding.promptSettingsButton.setOnClickListener {
            val dialog = PromptSettingsDialog()
            dialog.setConfirmListener(object : PromptSettingsDialog.OnConfirmClickListener{
                // New values apply in memory only; the text is resized and scrolled to the top,
                // while speed takes effect on the next startAutoScroll call.
                override fun onConfirm(newSpeed: Float, newTextSize: Int) {
                    speed = newSpeed
                    textSize = newTextSize
                    binding.scrollView.scrollToTop()
                    binding.contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,textSize.toFloat())
                }
            })
            dialog.show(supportFragmentManager,"settings")
        }

        binding.scrollView.setAutoScrollListener(
            ScrollStateListener(binding,this)
        )

        binding.titleView.text = prompt!!.title
        // Content is read on the IO dispatcher and bound on Main; if no row is found the views are
        // left unchanged.
        lifecycleScope.launch(Dispatchers.IO){

            val dao = CalDatabase.getInstance().promptContentDao()
            promptContent = dao.getByPromptId(prompt!!.id)

            withContext(Dispatchers.Main) {
                if (promptContent != null) {
                    binding.contentView.text = promptContent!!.content
                    binding.wordSizeView.text = "${promptContent!!.content.length}字"
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending delayed start so it cannot run against this destroyed screen, then stops
        // any running scroll.
        handler.removeCallbacks(autoScrollRunnable)
        binding.scrollView.stopAutoScroll()
    }

    override fun onResume() {
        super.onResume()
        // Closes the floating window whenever this screen returns to the foreground.
        PromptFloatShowManager.get(applicationContext).dismiss()
    }
}
