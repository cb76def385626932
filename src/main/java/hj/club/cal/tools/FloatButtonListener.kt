/*
 * Handles taps on the floating-window button: with the overlay permission granted it opens the
 * activity's floating prompt window, keeping the button unclickable during that call; otherwise it
 * shows the permission dialog.
 */
package hj.club.cal.tools

import android.Manifest
import android.view.View
import com.permission.request.PermissionRequest
import hj.club.cal.binding.PromptShowBinding as ActivityPromptShowBinding

class FloatButtonListener(
    private val binding: ActivityPromptShowBinding,
    private val activity : PromptShowActivity
) :View.OnClickListener{
    override fun onClick(v: View?) {
        if(PermissionRequest.isGranted(
                activity,
                Manifest.permission.SYSTEM_ALERT_WINDOW)){
            binding.promptFloatButton.isClickable = false
            activity.showFloatWindow()
            binding.promptFloatButton.isClickable = true
        }else{
            activity.showPermissionDialog()
        }
    }
}
