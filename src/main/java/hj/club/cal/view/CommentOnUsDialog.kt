/*
 * Builds a rate-the-app prompt. Builder.create inflates the layout into a new dialog, wires its
 * two buttons and sizes the window. Confirm dismisses the dialog and then opens the store page for
 * this app's own package through a market: URI, while cancel only dismisses.
 */
package hj.club.cal.view

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import com.finance.mortgagecal.R
import hj.club.cal.binding.CommentOnUsDialogBinding
import hj.club.cal.util.ScreenUtils

/**
 * 评价弹框
 */
class CommentOnUsDialog(context: Context) : Dialog(context) {
    class Builder(private val context: Context) {
        /**
         * If no installed app handles the market: scheme, the exception is caught and only logged,
         * so tapping confirm on such a device just closes the dialog.
         */
        private fun startMarketIntent(context: Context, packageName: String) {
            val uri = Uri.parse("market://details?id=$packageName")
            val intent = Intent(Intent.ACTION_VIEW, uri)
            try {
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
        }

        fun create(): CommentOnUsDialog {
            val dialog = CommentOnUsDialog(context)
            val binding = CommentOnUsDialogBinding.inflate(LayoutInflater.from(context))
            dialog.addContentView(
                binding.root,
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            )
            binding.confirmButton.setOnClickListener {
                dialog.dismiss()
                startMarketIntent(context, context.packageName)
            }
            binding.cancelButton.setOnClickListener { dialog.dismiss() }
            dialog.window!!.setBackgroundDrawableResource(R.color.transparent)
            val lp = dialog.window!!.attributes
            // Multiplying before dividing keeps Int precision: a 1080-pixel screen gives 3240 / 4
            // = 810, whereas 3 / 4 first would be 0.
            lp.width = ScreenUtils.getScreenWidth(context) * 3 / 4 //设置宽度
            dialog.window!!.attributes = lp
            return dialog
        }

    }
}
