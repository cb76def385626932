/*
 * Relays auto-scroll position to the progress view and restores the idle controls once the end is
 * reached.
 */
package hj.club.cal.tools

import hj.club.cal.binding.PromptShowBinding as ActivityPromptShowBinding
import club.galvorix.home.AutoScrollView

class ScrollStateListener(
    private val binding: ActivityPromptShowBinding,
    private val activity : PromptShowActivity) : AutoScrollView.OnAutoScrollListener{

    override fun onScroll(scrollY: Int, visibleHeight: Int, contentHeight: Int) {
        // Percent of the scrollable range: scrollY 300, content 1000, visible 400 gives 30000 /
        // 600 = 50.
        val progress = ((scrollY * 100).toDouble() / (contentHeight - visibleHeight)).toInt()
        binding.processView.progress = progress
    }
    override fun onBottomReached() {
        binding.processView.progress = 100
        activity.applyPlayState(false)
    }
}
