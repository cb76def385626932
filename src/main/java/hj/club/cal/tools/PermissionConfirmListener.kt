/*
 * Confirm callback for a TipsDialogFragment that only dismisses that dialog.
 */
package hj.club.cal.tools

class PermissionConfirmListener(private val dialog:TipsDialogFragment): TipsDialogFragment.OnConfirmListener {
    override fun onConfirm() {
        dialog.dismiss()
    }
}
