/*
 * Builds the privacy consent dialog. Builder.create inflates the layout, sizes the window to 5/6
 * of the screen width and fills in the permission list. It turns the two bracketed titles in the
 * message into links that start PrivacyActivity and UserActivity. The confirm and cancel taps go
 * to listeners that are supplied through chained setters.
 */
package hj.club.cal.view

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import hj.club.cal.binding.PrivacyDialogBinding
import hj.club.cal.tools.PrivacyActivity
import hj.club.cal.tools.UserActivity
import hj.club.cal.util.ScreenUtils

/**
 * 隐私协议
 *
 */
class PrivacyDialog(mContext: Context) : Dialog(
    mContext
) {
    class Builder(private val context: Context) {
        private var positiveListener: AgreeListener? = null
        private var cancelListener: CancelListener? = null
        /**
         * Assigned by create(); reading it earlier throws. It stays public so callers can reach
         * the views afterwards.
         */
        lateinit var binding: PrivacyDialogBinding

        private fun setupWindow(dialog: Dialog) {
            dialog.window!!
                .setBackgroundDrawableResource(android.R.color.transparent)
            val layoutParams = dialog.window!!
                .attributes
            // Integer maths multiplies first: a 1080-pixel-wide screen yields 5400 / 6 = 900
            // pixels.
            layoutParams.width =
                ScreenUtils.getScreenWidth(context) * 5 / 6
            dialog.window!!.attributes = layoutParams
        }

        fun create(): PrivacyDialog {
            val dialog = PrivacyDialog(context)
            binding =
                PrivacyDialogBinding.inflate(LayoutInflater.from(context), null, false)
            dialog.addContentView(
                binding.root, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
            setupWindow(dialog)
            binding.permissionContentView.text =
                "1、存储权限：需要存储用户计算过程中的数据，以保证历史数据查询的可用性。\n" +
                        "2、手机设备信息：手机设备信息记录用户的装机量，以及行为数据，便于优化产品体验。\n" +
                        "3、定位权限：采光计算会获取您的位置信息，根据位置坐标计算所在位置采光数据。\n" +
                        "4、相机权限：量角器会使用相机权限，调用相机来实现角度测量。"
            val style =
                SpannableStringBuilder("亲爱的用户，请您务必阅读《隐私政策》和《用户协议》，并了解其中条款详情,我们不会在用户未授权的情况下采集、处理或泄露用户信息。")
            // Offsets 12 to 18 (end exclusive) cover the bracketed privacy-policy title, and 19 to
            // 25 cover the user-agreement title; they must move with any edit to the message text.
            style.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    val intent = Intent(context, PrivacyActivity::class.java)
                    context.startActivity(intent)
                }

                // Draws the link blue without an underline; the second span repeats the same
                // styling.
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.BLUE
                    ds.isUnderlineText = false
                }
            }, 12, 18, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            style.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    val intent = Intent(context, UserActivity::class.java)
                    context.startActivity(intent)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.BLUE
                    ds.isUnderlineText = false
                }
            }, 19, 25, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            // Without LinkMovementMethod the ClickableSpans receive no taps; the transparent
            // highlight hides the tint shown on tap.
            binding.messageView.movementMethod = LinkMovementMethod.getInstance()
            binding.messageView.highlightColor = Color.TRANSPARENT
            binding.messageView.text = style
            // Neither button dismisses the dialog itself; the listener receives it and decides.
            // Both listeners must be set before a button is tapped, because the !! dereference
            // throws on null.
            binding.confirmButton.setOnClickListener {
                positiveListener!!.onPositive(dialog)
            }
            binding.cancelButton.setOnClickListener { cancelListener!!.onCancel(dialog) }
            return dialog
        }

        /**
         * The setters return the Builder so calls can chain. The click handlers read the stored
         * reference at tap time, so a listener set after create() still takes effect.
         */
        fun setCancelListener(onCancelListener: CancelListener): Builder {
            cancelListener = onCancelListener
            return this
        }

        fun setPositiveListener(onPositiveListener: AgreeListener): Builder {
            positiveListener = onPositiveListener
            return this
        }
    }

    interface AgreeListener {
        fun onPositive(dialog: Dialog?)
    }

    interface CancelListener {
        fun onCancel(dialog: Dialog?)
    }
}
