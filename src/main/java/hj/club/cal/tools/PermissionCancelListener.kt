/*
 * Cancel callback for a TipsDialogFragment that only dismisses that dialog.
 */
package hj.club.cal.tools

class PermissionCancelListener(private val dialog : TipsDialogFragment) : TipsDialogFragment.OnCancelListener {
    override fun onCancel() {
        dialog.dismiss()
    }

}
