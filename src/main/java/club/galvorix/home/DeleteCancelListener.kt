/*
 * Dismisses the given delete-confirmation dialog when its cancel button is pressed, and does
 * nothing else.
 */
package club.galvorix.home

import hj.club.cal.tools.TipsDialogFragment

class DeleteCancelListener(
    private val dialog: TipsDialogFragment
) : TipsDialogFragment.OnCancelListener {
    override fun onCancel() {
        dialog.dismiss()
    }
}
