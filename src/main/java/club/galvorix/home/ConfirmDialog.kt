/*
 * Shows a settings dialog with two pairs of checkable buttons that mirror two stored boolean
 * flags, and writes both flags back only when the confirm button is pressed. onCreateView inflates
 * the layout, onStart sets the window width, and onViewCreated preselects one button of each pair
 * from SharedPrefs and wires both buttons. The listener set through setOnConfirmListener is called
 * only after both flags are written.
 */
package club.galvorix.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import hj.club.cal.binding.SettingsDialogBinding as FragmentListItemSettingsBinding
import hj.club.cal.util.ScreenUtils
import hj.club.cal.util.SharedPrefs

class ConfirmDialog : DialogFragment() {

    /**
     * Null until setOnConfirmListener is called; confirming without a listener still saves and
     * dismisses.
     */
    private var onConfirmListener: OnConfirmListener? = null

    fun setOnConfirmListener(onConfirmListener: OnConfirmListener) {
        this.onConfirmListener = onConfirmListener
    }

    interface OnConfirmListener {
        fun onConfirm()
    }

    /**
     * Assigned in onCreateView, which runs before onViewCreated and the click handlers that read
     * it.
     */
    lateinit var binding: FragmentListItemSettingsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        //设置背景透明
        dialog?.window?.setBackgroundDrawableResource(android.R.color.transparent)
        //初始化布局
        binding = FragmentListItemSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // 设置背景透明
        val window = dialog?.window
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        // 设置对话框大小
        val params = window?.attributes
        // Seven eighths of the screen width with integer division, e.g. 1080 px gives 945 px.
        params?.width = ScreenUtils.getScreenWidth(requireContext()) * 7 / 8
        // Assigning the attributes back is what makes the window apply the new width.
        window?.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only one button of each pair is set here; the other keeps the state the layout gives it.
        if (SharedPrefs.getBoolean("list_item_text_hide_key")) {
            binding.textModeOpenButton.isChecked = true
        } else {
            binding.textModeCloseButton.isChecked = true
        }

        if (SharedPrefs.getBoolean("list_item_check_hide_key")) {
            binding.checkModeOpenButton.isChecked = true
        } else {
            binding.checkModeCloseButton.isChecked = true
        }

        binding.confirmButton.setOnClickListener {
            // Each stored flag is the checked state of the open button, so the close button counts
            // only by leaving the open one unchecked.
            SharedPrefs.putBoolean("list_item_text_hide_key",
                binding.textModeOpenButton.isChecked)
            SharedPrefs.putBoolean("list_item_check_hide_key",
                binding.checkModeOpenButton.isChecked)

            onConfirmListener?.onConfirm()
            dismiss()
        }
        // Cancel dismisses without writing either flag or calling the listener.
        binding.cancelButton.setOnClickListener {
            dismiss()
        }
    }
}
