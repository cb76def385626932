/*
 * Sets an activity's status bar to a color resource, doing nothing when the activity is null.
 */
package hj.club.cal.util

import android.app.Activity
import androidx.core.content.ContextCompat

object StatusBarUtil {
    @JvmStatic
    fun setStatusBarColor(activity: Activity?, colorRes: Int) {
        activity ?: return
        activity.window.statusBarColor = ContextCompat.getColor(activity, colorRes)
    }
}
