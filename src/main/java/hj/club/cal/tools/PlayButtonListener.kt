/*
 * Toggles playback from the play button, reading the scroll view's auto-scroll state and driving
 * PromptShowActivity's speed, handler, runnable and applyPlayState.
 */
package hj.club.cal.tools

import android.view.View
import hj.club.cal.binding.PromptShowBinding as ActivityPromptShowBinding

class PlayButtonListener(private val binding: ActivityPromptShowBinding,
                         private val activity : PromptShowActivity
                         ):View.OnClickListener {
    override fun onClick(v: View?) {

        if(!binding.scrollView.isAutoScrolling){
            if(binding.topDivider.visibility != View.GONE && binding.bottomDivider.visibility != View.GONE){
                binding.scrollView.startAutoScroll(activity.speed)
                activity.applyPlayState(true)
            }else{
                // With a divider hidden, both are shown and scrolling starts one second later
                // through autoScrollRunnable, which re-enables this button; until then a second
                // tap does nothing.
                binding.promptPlayButton.isClickable = false
                binding.topDivider.visibility = View.VISIBLE
                binding.bottomDivider.visibility = View.VISIBLE
                activity.applyPlayState(true)
                activity.handler.postDelayed(activity.autoScrollRunnable,1000)
            }
        }else{
            binding.scrollView.stopAutoScroll()
            activity.applyPlayState(false)
        }
    }
}
