/*
 * A ScrollView that moves itself down by reposting one Runnable to its own message queue.
 * startAutoScroll stores the speed and starts the loop, and each step scrolls by the speed times
 * the screen density, at least 1 pixel, and posts itself again 16 ms later. Once the end is
 * reached the loop stops and the listener hears onBottomReached. Every scroll, by hand or by the
 * loop, is reported through onScroll.
 */
package club.galvorix.home

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import kotlin.math.max

/**
 * 提词器自动滚动：每16ms向下滚动speed*density像素，到底部后停止并回调onBottomReached
 */
class AutoScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ScrollView(context, attrs) {
    /**
     * Changed only by start and stop, so outside code can read it but not set it.
     */
    var isAutoScrolling = false
        private set
    private var speed = 1f
    private var listener: OnAutoScrollListener? = null

    interface OnAutoScrollListener {
        fun onScroll(scrollY: Int, visibleHeight: Int, contentHeight: Int)
        fun onBottomReached()
    }

    private val scrollTask = object : Runnable {
        override fun run() {
            val child = getChildAt(0)
            // Stops when there is no child or the bottom is reached; content shorter than the view
            // makes the limit negative, so it stops on the first step.
            if (child == null || scrollY >= child.height - height) {
                stopAutoScroll()
                listener?.onBottomReached()
                return
            }
            // The floor of 1 keeps slow speeds moving: speed 0.3 at density 2 gives 0.6, which
            // truncates to 0 and is raised to 1.
            scrollBy(0, max(1, (speed * resources.displayMetrics.density).toInt()))
            postDelayed(this, 16)
        }
    }

    fun setAutoScrollListener(listener: OnAutoScrollListener) {
        this.listener = listener
    }

    fun startAutoScroll(speed: Float) {
        this.speed = speed
        isAutoScrolling = true
        // Removing any queued step first keeps a restart from running two loops at double speed.
        removeCallbacks(scrollTask)
        post(scrollTask)
    }

    fun stopAutoScroll() {
        isAutoScrolling = false
        removeCallbacks(scrollTask)
    }

    fun scrollToTop() {
        scrollTo(0, 0)
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        getChildAt(0)?.let { listener?.onScroll(t, height, it.height) }
    }
}
