/*
 * A bottom sheet where the user sets a speed and a text size with two seek bars. Both values are
 * loaded from SharedPrefs and held in local variables while the bars move. They are written back
 * and passed to OnConfirmClickListener only when confirm is pressed, and cancel discards them.
 * onStart makes the sheet full width, wrap-content height, transparent and collapsed.
 */
package hj.club.cal.tools

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.navigation.ui.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import hj.club.cal.binding.PromptSettingsBinding
import hj.club.cal.util.SharedPrefs

class PromptSettingsDialog : BottomSheetDialogFragment() {
    private var cache: HashMap<Any, Any>? = null
    private var _binding: PromptSettingsBinding? = null
    /**
     * Reading this before onCreateView has set _binding throws, because of the !! assertion.
     */
    private val binding: PromptSettingsBinding get() = _binding!!

    interface OnConfirmClickListener {
        fun onConfirm(speed: Float, textSize: Int)
    }
    private var confirmListener: OnConfirmClickListener? = null

    fun setConfirmListener(listener: OnConfirmClickListener) {
        confirmListener = listener
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PromptSettingsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog!!
        val window = dialog.window
        val windowManager = requireActivity().windowManager
        val metrics = DisplayMetrics().apply { windowManager.defaultDisplay.getMetrics(this) }
        // This is the container frame that the bottom sheet dialog creates around the content
        // view. If it is missing, !! throws.
        val bottomSheet = window!!.findViewById<FrameLayout>(R.id.design_bottom_sheet)!!
        bottomSheet.setBackgroundResource(com.finance.mortgagecal.R.color.transparent) // 设置背景为透明
        val layoutParams = bottomSheet.layoutParams
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT // 指定高度
        bottomSheet.layoutParams = layoutParams
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // The sheet opens collapsed, at the behavior's peek height, rather than fully expanded.
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED // 设置初始状态为折叠状态
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Speed moves in steps of 0.5 because the bar position is twice the speed. A stored 1.5
        // gives position 3. A value that is not a multiple of 0.5 is truncated: 1.2 gives 2.4,
        // then 2, so the bar sits at 1.0 while the label still reads X1.2 until the bar is moved.
        var speed = SharedPrefs.getFloat("prompt_settings_speed_key", 1.0f)
        binding.speedValueView.text = "X$speed"
        binding.speedProcessView.progress = (2 * speed).toInt()
        binding.speedProcessView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // This reverses the mapping, so position 3 becomes X1.5. The possible range comes
                // from the bar's bounds in the layout.
                val newSpeed = 0.5f * progress
                // This updates the captured local variable, so the confirm listener always reads
                // the latest value.
                speed = newSpeed
                binding.speedValueView.text = "X$newSpeed"

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })
        // Text size maps one to one onto the bar position and defaults to 16.
        var textSize: Int = SharedPrefs.getIntOr("prompt_settings_text_size_key", 16)
        binding.textSizeProcessView.progress = textSize
        binding.textSizeValueView.text = textSize.toString()

        binding.textSizeProcessView.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                textSize = progress
                binding.textSizeValueView.text = textSize.toString()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
            }
        })

        binding.confirmButton.setOnClickListener {
            // Values are saved only here. Cancelling or dismissing the sheet in any other way
            // leaves the stored settings unchanged.
            SharedPrefs.putFloat("prompt_settings_speed_key", speed)
            SharedPrefs.putInt("prompt_settings_text_size_key", textSize)
            confirmListener?.onConfirm(speed, textSize)
            dismiss()

        }
        binding.cancelButton.setOnClickListener {
            dismiss()
        }

    }

    fun clearCache() {
        this.cache?.clear()
    }
    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }
}
