/*
 * A two-button tips dialog whose title, message, button texts, button backgrounds and click
 * listeners are set through the setters before it is shown. onCreateView inflates the binding.
 * onViewCreated copies those values onto the views and wires both buttons to call their listener
 * and then dismiss. onStart widens the window to seven eighths of the screen. Values set after
 * onViewCreated has run do not reach the views. They are held only in plain fields, not in the
 * fragment's arguments.
 */
package hj.club.cal.tools

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.finance.mortgagecal.R
import hj.club.cal.binding.TipsDialogBinding

class TipsDialogFragment : DialogFragment() {
    /**
     * Assigned in onCreateView, so reading it before the view is created throws.
     */
    lateinit var binding: TipsDialogBinding
    private var title: String? = null
    private var message: String? = null
    private var confirmText: String? = null
    private var cancelText: String? = null
    private var confirmListener: OnConfirmListener? = null
    private var cancelListener: OnCancelListener? = null
    private var confirmBackgroundRes: Int? = null
    private var cancelBackgroundRes: Int? = null

    fun interface OnConfirmListener {
        fun onConfirm()
    }

    fun interface OnCancelListener {
        fun onCancel()
    }

    fun setCancelBackgroundRes(cancelBackgroundRes: Int) {
        this.cancelBackgroundRes = cancelBackgroundRes
    }

    fun setConfirmBackgroundRes(confirmBackgroundRes: Int) {
        this.confirmBackgroundRes = confirmBackgroundRes
    }

    fun setMessage(message: String) {
        this.message = message
    }

    fun setCancelButton(cancelString: String, onCancelListener: OnCancelListener) {
        cancelText = cancelString
        cancelListener = onCancelListener
    }

    fun setConfirmButton(confirmString: String, onConfirmListener: OnConfirmListener) {
        confirmText = confirmString
        confirmListener = onConfirmListener
    }

    fun setTitle(title: String) {
        this.title = title
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // A transparent window background lets the inflated layout's own shape and corners show
        // instead of the default dialog frame.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        binding = TipsDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        val window = dialog!!.window
        val lp = window!!.attributes
        val wm = requireActivity().windowManager
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        // Integer math multiplies before dividing, so a 1080 px wide screen gives 7560 / 8 = 945
        // px.
        lp.width = dm.widthPixels * 7 / 8
        window.attributes = lp
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null or empty title leaves whatever text the layout already holds; the three checks
        // below follow the same rule.
        if (!TextUtils.isEmpty(title)) {
            binding.titleView.text = title
        }
        if (!TextUtils.isEmpty(message)) {
            binding.messageView.text = message
        }
        if (!TextUtils.isEmpty(confirmText)) {
            binding.confirmButton.text = confirmText
        }
        if (!TextUtils.isEmpty(cancelText)) {
            binding.cancelButton.text = cancelText
        }
        // A custom background also forces the text colour, gray5 for confirm and white for cancel.
        // Without a background, the layout's colours stay.
        confirmBackgroundRes?.let {
            binding.confirmButton.setBackgroundResource(it)
            binding.confirmButton.setTextColor(resources.getColor(R.color.gray5))
        }
        cancelBackgroundRes?.let {
            binding.cancelButton.setBackgroundResource(it)
            binding.cancelButton.setTextColor(resources.getColor(R.color.white))
        }
        // The listener is optional and runs before dismiss. The dialog closes on click even when
        // no listener was set.
        binding.cancelButton.setOnClickListener {
            cancelListener?.onCancel()
            this.dismiss()
        }
        binding.confirmButton.setOnClickListener {
            confirmListener?.onConfirm()
            this.dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
