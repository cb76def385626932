/*
 * Shows a prompt's title and text in a movable, resizable, semi-transparent window that floats
 * over other apps and can scroll the text by itself. `show` sizes the window to 7/8 of the screen
 * width at a 16:9 height, inflates the layout and wires every control through `setupViews`, adds
 * the window, then brings up the home screen. The window manager, layout params, root view,
 * height, touch coordinates and scroll speed are shared between `show`, the touch listener and two
 * `Runnable` tasks posted on one `Handler`. `dismiss` cancels both pending tasks before removing
 * the window, so neither runs against a detached view.
 */
package hj.club.cal.tools

import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Handler
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.finance.mortgagecal.R

import hj.club.cal.entity.Prompt
import hj.club.cal.entity.PromptContent
import hj.club.cal.generated.ViewIds
import club.galvorix.home.AutoScrollView
import hj.club.cal.util.ScreenUtils
import hj.club.cal.util.SharedPrefs

class PromptFloatShowManager(private val context: Context) {
    /**
     * Created with no Looper argument, so it posts to the Looper of the thread that builds the
     * manager, and both delayed tasks run there.
     */
    private val handler = Handler()

    private var windowManager: WindowManager? = null
    private var layoutParams: WindowManager.LayoutParams? = null
    private var rootView: View? = null
    private var touchX = 0f
    private var touchY = 0f
    /**
     * Kept equal to the window height so `updateDividerHeights` can size each divider to half of
     * it. For example, a 1080 px wide screen gives width 945 and height 945 * 16 / 9 = 1680, so
     * each divider is 840 px.
     */
    private var height = 0
    /**
     * Read from settings in `setupViews` and passed to `startAutoScroll`, both directly and
     * through `autoScrollTask`.
     */
    private var speed = 1.0f

    companion object {
        private var instance: PromptFloatShowManager? = null
        /**
         * Uses double-checked locking, so only the first caller's context is stored; later calls
         * return that same manager whatever context they pass.
         */
        fun get(context: Context): PromptFloatShowManager {
            instance ?: synchronized(PromptFloatShowManager::class.java) {
                instance ?: PromptFloatShowManager(context).also { instance = it }
            }
            return instance!!
        }
    }

    fun show(prompt: Prompt, promptContent: PromptContent) {
        // An overlay still shown is removed first, so at most one is attached.
        dismiss()
        layoutParams = WindowManager.LayoutParams()
        windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        // The metrics are read here but nothing below uses them; the size comes from `ScreenUtils`
        // instead.
        windowManager!!.defaultDisplay.getRealMetrics(displayMetrics)
        // 设置 LayoutParams 属性
        layoutParams?.apply {
            type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            format = PixelFormat.RGBA_8888
            width = ScreenUtils.getScreenWidth(context) * 7 / 8
            height = width * 16 / 9
            this@PromptFloatShowManager.height = height
            x = 0
            y = 0
            gravity = Gravity.TOP or Gravity.LEFT
            // `FLAG_NOT_FOCUSABLE` keeps key input with the app underneath while the overlay still
            // receives touches.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        }
        rootView = LayoutInflater.from(context).inflate(R.layout.prompt_float_show_layout, null)
        // 设置视图的监听器和其他初始化操作
        setupViews(prompt, promptContent)
        try {
            windowManager!!.addView(rootView, layoutParams)
            // Once the overlay is attached, a `CATEGORY_HOME` intent in a new task sends the user
            // to the launcher with the window left on top. If `addView` throws, the empty catch
            // skips this launch, and no window appears.
            val intent = Intent(Intent.ACTION_MAIN)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.addCategory(Intent.CATEGORY_HOME)
            context.startActivity(intent)
        } catch (e: Exception) {

        }
    }

    fun dismiss() {
        try {
            handler.removeCallbacks(autoScrollTask)
            handler.removeCallbacks(hideSettingsTask)
            if (rootView != null) {
                // `removeViewImmediate` detaches the window synchronously instead of waiting for
                // the next frame.
                windowManager!!.removeViewImmediate(rootView)
            }
        } catch (e: Exception) {

        }
    }

    private fun setupViews(prompt: Prompt, promptContent: PromptContent) {
        // 初始化视图的监听器等操作
        // 分隔条高度设置
        updateDividerHeights()
        // Opacity is persisted between 0 and 1 and applied to the whole root view; 0.8 is used
        // when no value is stored.
        var currentAlpha =
            SharedPrefs.getFloat(
                "prompt_settings_float_alpha_key",
                0.8f
            )
        rootView!!.alpha = currentAlpha

        // 初始化状态条监听
        rootView!!.findViewById<RelativeLayout>(ViewIds.statusBarView)
            .setOnTouchListener(touchListener)
        // 初始化调整大小按钮监听
        rootView!!.findViewById<ImageView>(ViewIds.resizeButton)
            .setOnTouchListener(touchListener)
        // 初始化退出按钮监听
        rootView!!.findViewById<ImageView>(ViewIds.closeButton)
            .setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })
        // 初始化全屏比按钮监听
        rootView!!.findViewById<ImageView>(ViewIds.fullScreenButton)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    val intent = Intent(context, PromptShowActivity::class.java)
                    intent.putExtra("prompt_key", prompt)
                    // 使用 FLAG_ACTIVITY_NEW_TASK 标志，确保 Activity 在新任务中启动
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    context.startActivity(intent)
                }
            })
        // 初始化设置按钮监听
        rootView!!.findViewById<ImageView>(ViewIds.alphaSettingsButton)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // 切换透明度设置容器的可见性
                    rootView!!.findViewById<LinearLayout>(ViewIds.alphaSettingsGroup).let { container ->
                        if (container.visibility == View.VISIBLE) {
                            container.visibility = View.GONE
                            return
                        }
                        container.visibility = View.VISIBLE
                        // 在3秒后隐藏透明度设置
                        handler.postDelayed(hideSettingsTask, 3000)
                    }
                }
            })
        // 初始化透明度滑动条
        rootView!!.findViewById<SeekBar>(ViewIds.alphaView).apply {
            // Converts the stored opacity to the 0–100 slider scale, e.g. 0.8 becomes 80.
            this.progress = (currentAlpha * 100).toInt()
        }
        rootView!!.findViewById<SeekBar>(ViewIds.alphaView)
            .setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    // Each slider step is applied and saved right away, so the opacity persists
                    // without a separate save action. For example, progress 45 gives alpha 0.45.
                    currentAlpha = progress / 100f
                    rootView!!.alpha = currentAlpha
                    SharedPrefs.putFloat(
                        "prompt_settings_float_alpha_key",
                        currentAlpha
                    )
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    // Cancelling here and reposting on release keeps the settings group open while
                    // the slider is dragged, and hides it 3 s after the finger lifts.
                    handler.removeCallbacks(hideSettingsTask)
                }

                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    handler.postDelayed(hideSettingsTask, 3000)
                }

            })
        rootView!!.findViewById<TextView>(ViewIds.titleView).apply {
            this.text = prompt.title
        }
        // 初始化内容
        rootView!!.findViewById<TextView>(ViewIds.contentView).apply {
            this.text = promptContent.content
        }
        // 初始化文字大小
        val currentSize = SharedPrefs.getIntOr(
            "prompt_settings_text_size_key",
            16
        )
        speed = SharedPrefs.getFloat(
            "prompt_settings_speed_key",
            1.0f
        )
        // The size is applied in dip, so the stored value (16 by default) scales with screen
        // density.
        rootView!!.findViewById<TextView>(ViewIds.contentView)
            .setTextSize(TypedValue.COMPLEX_UNIT_DIP, currentSize.toFloat());
        // 监听自动滚动按钮
        rootView!!.findViewById<ImageView>(ViewIds.promptPlayButton)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // 隐藏设置容器
                    rootView!!.findViewById<LinearLayout>(ViewIds.alphaSettingsGroup).let { container ->
                        container.visibility = View.GONE
                    }
                    // 切换自动滚动状态
                    rootView!!.findViewById<AutoScrollView>(ViewIds.autoScrollView).let { scrollView ->
                        if (!scrollView.isAutoScrolling) {
                            rootView!!.findViewById<ImageView>(ViewIds.promptPlayButton).setImageResource(
                                R.drawable.prompt_pause_icon
                            )
                            rootView!!.findViewById<View>(ViewIds.topDivider).let { topView ->
                                if (topView.visibility != View.GONE) {
                                    rootView!!.findViewById<View>(ViewIds.bottomDivider).let { bottomView ->
                                        if (bottomView.visibility != View.GONE) {
                                            rootView!!.findViewById<AutoScrollView>(ViewIds.autoScrollView)
                                                .startAutoScroll(speed)
                                            return
                                        }
                                    }
                                }
                            }
                            // Clicks stay disabled until `autoScrollTask` re-enables them, so
                            // repeated taps during the 1-second delay cannot queue extra starts.
                            rootView!!.findViewById<ImageView>(ViewIds.promptPlayButton).isClickable = false
                            rootView!!.findViewById<View>(ViewIds.topDivider).visibility = View.VISIBLE
                            rootView!!.findViewById<View>(ViewIds.bottomDivider).visibility = View.VISIBLE
                            // 延迟一秒后自动滚动
                            handler.postDelayed(autoScrollTask, 1000)
                            return
                        }
                        // 停止自动滚动
                        rootView!!.findViewById<AutoScrollView>(ViewIds.autoScrollView).stopAutoScroll()
                        rootView!!.findViewById<ImageView>(ViewIds.promptPlayButton).setImageResource(
                            R.drawable.prompt_play_icon
                        )
                    }
                }
            })
        rootView!!.findViewById<AutoScrollView>(ViewIds.autoScrollView).setAutoScrollListener(object :
            AutoScrollView.OnAutoScrollListener {
            override fun onScroll(scrollY: Int, visibleHeight: Int, contentHeight: Int) {
                rootView!!.findViewById<SeekBar>(ViewIds.processView).apply {
                    // This scales scrollY against (contentHeight - visibleHeight) to get a
                    // percentage. For example, scrollY 300 over a difference of 1200 gives 25.
                    progress = (scrollY * 100 / (contentHeight - visibleHeight).toDouble()).toInt()
                }
            }

            override fun onBottomReached() {
                rootView!!.findViewById<SeekBar>(ViewIds.processView).apply {
                    // Forced to 100 so the bar ends full at the bottom, since the integer
                    // percentage in `onScroll` can stop short of it.
                    progress = 100
                }
                // 到底部后恢复播放图标
                rootView!!.findViewById<ImageView>(ViewIds.promptPlayButton).setImageResource(
                    R.drawable.prompt_play_icon
                )
            }
        })
    }

    // 更新分隔条高度
    private fun updateDividerHeights() {
        rootView!!.findViewById<View>(ViewIds.topDivider).let {
            val topViewParams = it.layoutParams
            // Each divider gets half the current window height, so together they add one window
            // height of space around the text.
            topViewParams.height = height / 2
            rootView!!.findViewById<View>(ViewIds.topDivider).layoutParams = topViewParams
        }
        rootView!!.findViewById<View>(ViewIds.bottomDivider).let {
            val bottomViewParams = it.layoutParams
            bottomViewParams.height = height / 2
            rootView!!.findViewById<View>(ViewIds.bottomDivider).layoutParams = bottomViewParams
        }
    }

    // 实现调整浮窗大小的逻辑
    private fun resize(deltaX: Int, deltaY: Int) {
        // Deltas are added to the current size. A change is applied only if the new height reaches
        // half the screen height and the new width reaches half the screen width; for example, on
        // a 1080 × 2340 screen the window cannot go below 540 × 1170.
        val newWidth = layoutParams!!.width + deltaX
        height = layoutParams!!.height + deltaY
        if (height < ScreenUtils.getScreenHeight(context) / 2) {
            return
        }
        if (newWidth < ScreenUtils.getScreenWidth(context) / 2) {
            return
        }
        layoutParams!!.width = newWidth
        layoutParams!!.height = height
        windowManager!!.updateViewLayout(rootView, layoutParams)
        // Runs after `updateViewLayout` so the dividers follow the new height.
        updateDividerHeights()
    }

    // 实现移动浮窗的逻辑
    private fun updatePosition(newX: Int, newY: Int) {
        layoutParams!!.apply {
            // newX and newY are absolute window coordinates, not offsets. The raw finger position
            // minus the touch point inside the bar gives the window's new top-left corner.
            x = newX
            y = newY
            // 更新浮窗位置
            windowManager!!.updateViewLayout(rootView, layoutParams)
        }
    }

    /**
     * One listener serves both the status bar and the resize button and chooses its branch by the
     * touched view's id. Returning true consumes every event, so these views get no click
     * handling.
     */
    private val touchListener = object : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            // Any press on the bar or the resize button first stops scrolling and restores the
            // play icon, so a drag never moves or resizes the window mid-scroll.
            if (v.id == R.id.status_bar_view) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // 停止自动滚动
                        rootView!!.findViewById<AutoScrollView>(ViewIds.autoScrollView).stopAutoScroll()
                        rootView!!.findViewById<ImageView>(ViewIds.promptPlayButton).setImageResource(
                            R.drawable.prompt_play_icon
                        )
                        // 记录按下时的坐标
                        touchX = event.x
                        touchY = event.y
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // 计算移动的偏移量
                        val deltaX = event.rawX - touchX
                        val deltaY = event.rawY - touchY
                        val statusBarHeight = ScreenUtils.getStatusBarHeight(context)
                        // The status bar height is subtracted because the raw y counts from the
                        // top of the screen. For example, raw y 500, touch y 20 and a 60 px status
                        // bar give window y 420.
                        val newDeltaY = deltaY - statusBarHeight
                        updatePosition(deltaX.toInt(), newDeltaY.toInt())
                    }
                }
            } else if (v.id == R.id.resize_button) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        // 停止自动滚动
                        rootView!!.findViewById<AutoScrollView>(ViewIds.autoScrollView).stopAutoScroll()
                        rootView!!.findViewById<ImageView>(ViewIds.promptPlayButton).setImageResource(
                            R.drawable.prompt_play_icon
                        )
                        // 记录按下时的坐标
                        touchX = event.rawX
                        touchY = event.rawY
                    }

                    MotionEvent.ACTION_MOVE -> {
                        // 计算移动的偏移量
                        val deltaX = event.rawX - touchX
                        val deltaY = event.rawY - touchY
                        touchX = event.rawX
                        touchY = event.rawY
                        resize(deltaX.toInt(), deltaY.toInt())
                    }
                }
            }
            return true
        }
    }
    private val hideSettingsTask = object : Runnable {
        override fun run() {
            // Uses a null-safe call, so the task does nothing if no view has been inflated yet.
            rootView?.let {
                it.findViewById<LinearLayout>(ViewIds.alphaSettingsGroup).visibility = View.GONE
            }
        }
    }
    private val autoScrollTask = object : Runnable {
        override fun run() {
            // Re-enables the play button that was disabled while the dividers were shown, then
            // starts scrolling at the current `speed`.
            rootView!!.findViewById<ImageView>(ViewIds.promptPlayButton).isClickable = true
            // 开始自动滚动
            rootView!!.findViewById<AutoScrollView>(ViewIds.autoScrollView).startAutoScroll(speed)
        }
    }

}
