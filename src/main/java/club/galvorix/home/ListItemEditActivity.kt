/*
 * Edits a single list entry, either a plain note (type 0) or a to-do (type 1), and writes it to
 * CalDatabase. onCreate loads the entry from the launching intent, or builds a blank one with id
 * 0, then registers listeners and drives the radio groups into the stored state. Those listeners
 * change the shared listItem in place as the user edits. saveAndExit later persists that object on
 * the IO dispatcher and returns the chosen time to the caller. The back paths go through
 * confirmExit, which only compares the text against originalText taken at open time.
 */
package club.galvorix.home

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.StrikethroughSpan
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.finance.mortgagecal.R
import hj.club.cal.binding.ListItemEditBinding
import hj.club.cal.db.CalDatabase
import hj.club.cal.entity.ListItem
import hj.club.cal.tools.BaseActivity2
import hj.club.cal.tools.TipsDialogFragment
import hj.club.cal.util.ScreenUtils
import hj.club.cal.utils.ToastUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ListItemEditActivity : BaseActivity2() {

    /**
     * Entry being edited; every listener mutates this same object, and saveAndExit writes it out.
     */
    private var listItem : ListItem?= null
    /**
     * Content as it was when the screen opened; confirmExit compares against it to decide whether
     * to prompt.
     */
    private var originalText : String? = null
    /**
     * Epoch millis shown in the title and time field; also copied into createTime when the picker
     * confirms.
     */
    private var selectedTime : Long? = null
    /**
     * Non-null while the picker dialog is open; showTimePicker refuses to build a second one until
     * this is cleared.
     */
    private var pickerView : TimePickerView? = null
    /**
     * Set on the first accepted save and never cleared, because the activity finishes once that
     * save completes.
     */
    private var saving = false
    private val monthDayFormat = SimpleDateFormat("MM月dd日")
    private val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")

    lateinit var binding : ListItemEditBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ListItemEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // An existing entry arrives as a parcelable extra; without it the screen creates a new
        // one.
        listItem = intent?.getParcelableExtra("list_item")
        if(listItem == null) {
            // A new entry takes the caller's "choose_time" extra, or the current time if absent,
            // and that value fills two of the constructor's time arguments.
            selectedTime = intent.getLongExtra("choose_time", System.currentTimeMillis())
            listItem = ListItem(0L, "", null, selectedTime!!, selectedTime!!, 0, 0, 1)
        }else {
            selectedTime = listItem!!.createTime
        }
        // Snapshot taken before the text is placed in the view, so an unedited entry compares
        // equal and exits without a dialog.
        originalText = listItem!!.content
        binding.backButton.setOnClickListener {
            confirmExit()
        }
        binding.deleteButton.setOnClickListener {
            val tipsDialog = TipsDialogFragment()
            tipsDialog.isCancelable = false
            tipsDialog.setTitle("删除")
            tipsDialog.setMessage("删除后将无法恢复，确认是否删除此条记录？")
            tipsDialog.setConfirmButton("删除", object : TipsDialogFragment.OnConfirmListener {
                override fun onConfirm() {
                    // Deletion runs off the main thread and the activity finishes back on Main; no
                    // result is set, unlike a save.
                    lifecycleScope.launch(Dispatchers.IO) {
                        CalDatabase.getInstance().listDao().delete(listItem!!)
                        withContext(Dispatchers.Main) {
                            finish()
                        }
                    }
                }
            })
            tipsDialog.setCancelButton("取消", object : TipsDialogFragment.OnCancelListener {
                override fun onCancel() {
                    tipsDialog.dismiss()
                }
            })
            tipsDialog.show(supportFragmentManager, "exit")
        }
        // A new entry (id 0) has nothing stored to delete, so the button is hidden.
        if(listItem != null && listItem!!.id == 0L){
            binding.deleteButton.visibility = View.GONE
        }
        binding.contentView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Caps input at 150 characters and keeps the counter in sync. Pasting 160 characters
            // cuts the text to the first 150, moves the cursor to the end and shows a toast. The
            // setText call re-enters this method with 150 characters, and that second pass writes
            // "150/150".
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s)) {
                    binding.wordSizeView.text = "0/" + 150
                }else {
                    if (s!!.length > 150) {
                        binding.contentView.setText(s.subSequence(0, 150).toString())
                        binding.contentView.setSelection(150)
                        ToastUtils.show(this@ListItemEditActivity, "最多可输入" + 150 + "个文字")
                    } else {
                        binding.wordSizeView.text = s.length.toString() + "/" + 150
                    }
                }
            }
            override fun afterTextChanged(s: Editable?) {
            }
        })
        // The text is set before the mode and check-status state is applied below, so the
        // strikethrough code there has content to work on.
        if (!TextUtils.isEmpty(listItem!!.content)) {
            binding.contentView.setText(listItem!!.content)
        }
        // Tapping into the text forces the unchecked state. That fires the check-status listener,
        // which resets the colour and strips the strikethrough so the text can be edited plainly.
        binding.contentView.setOnFocusChangeListener { v, hasFocus ->
            if(hasFocus){
                binding.contentView.setCursorVisible(true)
                if(!binding.checkStatusUncheckButton.isChecked) {
                    binding.checkStatusUncheckButton.isChecked = true
                }
            }
        }
        // Switching mode changes the title prefix and shows the check controls only for to-dos;
        // the group itself is shown only for new entries.
        binding.modeGroup.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId) {
                R.id.mode_text_button ->{
                    listItem!!.type = 0
                    updateTitle()
                    binding.checkStatusGroup.visibility = View.GONE
                }
                R.id.mode_check_button -> {
                    listItem!!.type = 1
                    updateTitle()
                    binding.checkStatusGroup.visibility = View.VISIBLE
                }
            }
        }
        binding.checkStatusGroup.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId) {
                // Re-setting the text as a plain String drops the StrikethroughSpan left by the
                // checked state; this setText also passes through the length watcher.
                R.id.check_status_uncheck_button ->{
                    listItem!!.checkStatus = 0
                    updateBackground(0)
                    binding.contentView.setTextColor(binding.root.context.resources.getColor(R.color.middle_black))
                    if (!TextUtils.isEmpty(binding.contentView.text)) {
                        binding.contentView.setText(binding.contentView.text.toString())
                    }
                }
                R.id.check_status_checked_button -> {
                    // An empty entry cannot be checked, so the selection bounces back to
                    // unchecked, which fires this listener again with the unchecked id.
                    if(TextUtils.isEmpty(binding.contentView.text)) {
                        binding.checkStatusUncheckButton.isChecked = true
                        ToastUtils.show(this, "请先输入内容")
                    }else {
                        // Focus is dropped before the strikethrough is applied; otherwise the
                        // focus listener would immediately flip the status back to unchecked on
                        // the next focus.
                        if(binding.contentView.isFocused) {
                            binding.contentView.clearFocus()
                            binding.contentView.setCursorVisible(false)
                            hideKeyboard2(binding.contentView)
                        }
                        listItem!!.checkStatus = 1
                        updateBackground(1)
                        if(!TextUtils.isEmpty(binding.contentView.text)) {
                            if(!TextUtils.isEmpty(binding.contentView.text)) {
                                binding.contentView.setTextColor(binding.root.context.resources.getColor(R.color.gray5))
                                // The span covers the whole current text, and a fresh
                                // SpannableString is built from its plain copy so that old spans
                                // are not carried along.
                                val struckText = SpannableString(binding.contentView.text.toString())
                                val strikeSpan = StrikethroughSpan()
                                struckText.setSpan(strikeSpan, 0, struckText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                binding.contentView.setText(struckText)
                            }
                        }
                    }
                }
            }
        }
        // Each colour index 0–4 pairs with a normal drawable and a checked drawable; any non-zero
        // checkStatus picks the checked one.
        binding.bgColorGroup.setOnCheckedChangeListener { _, checkedId ->
            when(checkedId) {
                R.id.bg_button_1 -> {
                    listItem!!.bgColor = 0
                    if(listItem!!.checkStatus == 0) {
                        binding.contentGroup.setBackgroundResource(R.drawable.list_item_bg_1)
                    }else {
                        binding.contentGroup.setBackgroundResource(R.drawable.list_item_checked_bg_1)
                    }
                }
                R.id.bg_button_2 -> {
                    listItem!!.bgColor = 1
                    if(listItem!!.checkStatus == 0) {
                        binding.contentGroup.setBackgroundResource(R.drawable.list_item_bg_2)
                    }else {
                        binding.contentGroup.setBackgroundResource(R.drawable.list_item_checked_bg_2)
                    }
                }
                R.id.bg_button_3 -> {
                    listItem!!.bgColor = 2
                    if(listItem!!.checkStatus == 0) {
                        binding.contentGroup.setBackgroundResource(R.drawable.list_item_bg_3)
                    }else {
                        binding.contentGroup.setBackgroundResource(R.drawable.list_item_checked_bg_3)
                    }
                }
                R.id.bg_button_4 -> {
                    listItem!!.bgColor = 3
                    if(listItem!!.checkStatus == 0) {
                        binding.contentGroup.setBackgroundResource(R.drawable.list_item_bg_4)
                    }else {
                        binding.contentGroup.setBackgroundResource(R.drawable.list_item_checked_bg_4)
                    }
                }
                R.id.bg_button_5 -> {
                    listItem!!.bgColor = 4
                    if(listItem!!.checkStatus == 0) {
                        binding.contentGroup.setBackgroundResource(R.drawable.list_item_bg_5)
                    }else {
                        binding.contentGroup.setBackgroundResource(R.drawable.list_item_checked_bg_5)
                    }
                }
            }
        }
        // The listeners are already registered, so setting isChecked here can fire them with the
        // stored values. Besides restoring the views, this re-applies the stored type and status
        // through the same paths.
        when(listItem!!.type) {
            0 -> {
                updateTitle()
                binding.modeTextButton.isChecked = true
                binding.checkStatusGroup.visibility = View.GONE
            }
            1 -> {
                updateTitle()
                binding.modeCheckButton.isChecked = true
                binding.checkStatusGroup.visibility = View.VISIBLE
                when(listItem!!.checkStatus) {
                    0 -> {
                        binding.checkStatusUncheckButton.isChecked = true
                        binding.contentView.setTextColor(binding.root.context.resources.getColor(R.color.middle_black))
                    }
                    1 -> {
                        binding.checkStatusCheckedButton.isChecked = true
                        // Stored checked to-dos are drawn grey and struck through; an empty text
                        // skips the styling.
                        if(!TextUtils.isEmpty(binding.contentView.text)) {
                            binding.contentView.setTextColor(binding.root.context.resources.getColor(R.color.gray5))
                            val struckText = SpannableString(binding.contentView.text.toString())
                            val strikeSpan = StrikethroughSpan()
                            struckText.setSpan(strikeSpan, 0, struckText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            binding.contentView.setText(struckText)
                        }
                    }
                }
            }
        }

        // The mode can be chosen only before the first save; an existing entry keeps its type.
        if(listItem != null && listItem!!.id == 0L){
            binding.modeGroup.visibility = View.VISIBLE
        }else {
            binding.modeGroup.visibility = View.GONE
        }

        // Restores the colour selection and background from the stored bgColor; a value outside
        // 0–4 leaves both at their layout defaults.
        when(listItem!!.bgColor) {
            0 -> {
                binding.bgButton1.isChecked = true
                if(listItem!!.checkStatus == 0) {
                    binding.contentGroup.setBackgroundResource(R.drawable.list_item_bg_1)
                }else {
                    binding.contentGroup.setBackgroundResource(R.drawable.list_item_checked_bg_1)
                }
            }
            1 -> {
                binding.bgButton2.isChecked = true
                if(listItem!!.checkStatus == 0) {
                    binding.contentGroup.setBackgroundResource(R.drawable.list_item_bg_2)
                }else {
                    binding.contentGroup.setBackgroundResource(R.drawable.list_item_checked_bg_2)
                }
            }
            2 -> {
                binding.bgButton3.isChecked = true
                if(listItem!!.checkStatus == 0) {
                    binding.contentGroup.setBackgroundResource(R.drawable.list_item_bg_3)
                }else {
                    binding.contentGroup.setBackgroundResource(R.drawable.list_item_checked_bg_3)
                }
            }
            3 -> {
                binding.bgButton4.isChecked = true
                if(listItem!!.checkStatus == 0) {
                    binding.contentGroup.setBackgroundResource(R.drawable.list_item_bg_4)
                }else {
                    binding.contentGroup.setBackgroundResource(R.drawable.list_item_checked_bg_4)
                }
            }
            4 -> {
                binding.bgButton5.isChecked = true
                if(listItem!!.checkStatus == 0) {
                    binding.contentGroup.setBackgroundResource(R.drawable.list_item_bg_5)
                }else {
                    binding.contentGroup.setBackgroundResource(R.drawable.list_item_checked_bg_5)
                }
            }
        }

        // Shown with the pattern yyyy-MM-dd HH:mm; showTimePicker refreshes it on every confirmed
        // pick.
        binding.timeView.text = dateTimeFormat.format(selectedTime)
        binding.timePickerButton.setOnClickListener {
            showTimePicker()
        }
        binding.confirmButton.setOnClickListener {
            saveAndExit()
        }
    }

    /**
     * Only the text is compared, so an entry whose mode, colour, status or time changed but whose
     * text did not exits without a prompt. In the dialog the confirm button discards the edits and
     * leaves, while the cancel-side button saves through saveAndExit.
     */
    private fun confirmExit() {
        if (originalText != binding.contentView.text.toString()) {
            val tipsDialog = TipsDialogFragment()
            tipsDialog.isCancelable = false
            tipsDialog.setTitle("提示")
            tipsDialog.setMessage("内容修改未保存，请确认是否退出？")
            tipsDialog.setConfirmBackgroundRes(R.drawable.click_button_bg_1)
            tipsDialog.setCancelBackgroundRes(R.drawable.click_button_bg_2)
            tipsDialog.setConfirmButton("退出", object : TipsDialogFragment.OnConfirmListener {
                override fun onConfirm() {
                    tipsDialog.dismiss()
                    finish()
                }
            })
            tipsDialog.setCancelButton("发布", object : TipsDialogFragment.OnCancelListener {
                override fun onCancel() {
                    tipsDialog.dismiss()
                    saveAndExit()
                }
            })
            tipsDialog.show(supportFragmentManager, "exit")
        }else {
            finish()
        }
    }

    /**
     * Uses the given view's window token to close the soft keyboard, with no flags.
     */
    private fun hideKeyboard2(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun saveAndExit() {
        // Empty content is rejected with a toast and nothing is written.
        if(!TextUtils.isEmpty(binding.contentView.text)) {
            // A second tap while the first save runs would insert the same new id again.
            if(saving) return
            saving = true
            // Content is copied on the main thread before the coroutine starts, so the IO block
            // never reads the view.
            listItem!!.content = binding.contentView.text.toString()
            lifecycleScope.launch(Dispatchers.IO) {
                // A note never carries a checked status into storage, whatever the check group
                // last held.
                if(listItem!!.type == 0) {
                    listItem!!.checkStatus = 0
                }
                if(listItem!!.id != 0L) {
                    CalDatabase.getInstance().listDao().update(listItem!!)
                }else {
                    // a new item takes the next id after the highest stored one
                    val id = CalDatabase.getInstance().listDao().getLatestId() ?: 0L
                    listItem!!.id = id + 1
                    CalDatabase.getInstance().listDao().insert(listItem!!)
                }
                withContext(Dispatchers.Main) {
                    ToastUtils.show(this@ListItemEditActivity, "保存成功")
                    // The caller receives the chosen time under "updateTime", for example to
                    // refresh the list for that day.
                    val intent = Intent()
                    intent.putExtra("updateTime", selectedTime)
                    setResult(RESULT_OK, intent)
                    finish()
                }
            }
        }else {
            ToastUtils.show(this, "内容不能为空")
        }
    }

    /**
     * The system back gesture goes through the same unsaved-text check as the back button.
     */
    override fun onBackPressed() {
        confirmExit()
    }

    private fun updateTitle() {
        // The prefix appears only while the entry is unsaved (id 0). The date part uses the MM月dd日
        // pattern, so a time in March on the 5th renders as 03月05日 after the note or to-do label.
        val newText = if (listItem!!.id == 0L) {
            "新"
        } else {
            ""
        }
        if(listItem!!.type == 0) {
            binding.titleView.text = newText + "记事·" + monthDayFormat.format(selectedTime)
        }else {
            binding.titleView.text = newText + "待办·" + monthDayFormat.format(selectedTime)
        }
    }

    /**
     * Makes the picker's date area seven eighths of the screen width using integer arithmetic; a
     * 1080-pixel-wide screen gives 1080 * 7 / 8 = 945.
     */
    private fun applyDialogWidth(viewGroup: ViewGroup) {
        val layoutParams = viewGroup.layoutParams
        layoutParams.width = ScreenUtils.getScreenWidth(this) * 7 / 8
        viewGroup.layoutParams = layoutParams
    }

    /**
     * Picks the background from the stored colour index and the given status, with any non-zero
     * status treated as checked. Callers pass the new status, which they have already written to
     * listItem as well.
     */
    private fun updateBackground(checkStatus : Int) {
        when(listItem!!.bgColor) {
            0 -> {
                when(checkStatus) {
                    0 -> {
                        binding.contentGroup.setBackgroundResource(R.drawable.list_item_bg_1)
                    }
                    else -> {
                        binding.contentGroup.setBackgroundResource(R.drawable.list_item_checked_bg_1)
                    }
                }
            }
            1 -> {
                when(checkStatus) {
                    0 -> binding.contentGroup.setBackgroundResource(R.drawable.list_item_bg_2)
                    else -> binding.contentGroup.setBackgroundResource(R.drawable.list_item_checked_bg_2)
                }
            }
            2 -> {
                when(checkStatus) {
                    0 -> binding.contentGroup.setBackgroundResource(R.drawable.list_item_bg_3)
                    else -> binding.contentGroup.setBackgroundResource(R.drawable.list_item_checked_bg_3)
                }
            }
            3 -> {
                when(checkStatus) {
                    0 -> binding.contentGroup.setBackgroundResource(R.drawable.list_item_bg_4)
                    else -> binding.contentGroup.setBackgroundResource(R.drawable.list_item_checked_bg_4)
                }
            }
            4 -> {
                when(checkStatus) {
                    0 -> binding.contentGroup.setBackgroundResource(R.drawable.list_item_bg_5)
                    else -> binding.contentGroup.setBackgroundResource(R.drawable.list_item_checked_bg_5)
                }
            }
        }
    }

    /**
     * Builds the picker lazily each time it is opened and seeds it from selectedTime, so it always
     * starts at the latest chosen value. A tap while it is open does nothing.
     */
    private fun showTimePicker() {
        if(pickerView == null) {
            // date-time picker: year, month, day, hour and minute, with a custom layout
            pickerView = TimePickerBuilder(this, object : OnTimeSelectListener {
                override fun onTimeSelect(date: Date?, v: View?) {
                    // Runs when returnData is called from the custom confirm button. It updates
                    // the time field, the entry's createTime and the title date together.
                    selectedTime = date!!.time
                    binding.timeView.text = dateTimeFormat.format(selectedTime)
                    listItem!!.createTime = selectedTime!!
                    updateTitle()
                }
            })
                .setType(booleanArrayOf(true, true, true, true, true, false))
                .setContentTextSize(16)
                .setLayoutRes(R.layout.list_item_edit_time_picker_layout, object : CustomListener {
                    override fun customLayout(view: View) {
                        val dateGroup = view.findViewById<LinearLayout>(R.id.date_picker_group)
                        val confirm = view.findViewById<TextView>(R.id.dialog_confirm_button)
                        val cancel = view.findViewById<TextView>(R.id.dialog_cancel_button)
                        applyDialogWidth(dateGroup)
                        confirm.setOnClickListener{
                            // returnData delivers the selection to onTimeSelect before dismissal.
                            // Clearing pickerView lets the next tap build a fresh picker.
                            pickerView?.returnData()
                            pickerView?.dismiss()
                            pickerView = null
                        }
                        // Outside taps are disabled below, so these two buttons are the only ways
                        // to close the dialog. Both clear pickerView; otherwise the null check
                        // above would block reopening.
                        cancel.setOnClickListener {
                            pickerView?.dismiss()
                            pickerView = null
                        }
                    }
                })
                .setLineSpacingMultiplier(2.5f)
                .isDialog(true)
                .isCenterLabel(true)
                .setOutSideCancelable(false)
                .build()
            // The current selection is passed through a Calendar so the wheels open on it instead
            // of on today.
            val calendar = Calendar.getInstance()
            calendar.setTimeInMillis(selectedTime!!)
            pickerView?.setDate(calendar)
            pickerView?.show()
        }
    }
}
