/*
 * Shows a start date, an end date and the span between them, each date held as epoch milliseconds
 * plus a mode where 1 turns the picker's lunar calendar on. onViewCreated loads all four values
 * from SettingsStore, fills unset times with the current time, draws both dates and wires the two
 * rows to open the picker dialog. The dialog callback stores and persists the chosen time, then
 * redraws the date rows and the results through updateTimeViews and showResult. Mode buttons
 * inside the dialog persist the mode at once through setModel.
 */
package hj.club.cal.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import b.a.a.g.PickerDialogBuilder
import b.a.a.i.OnDialogLayoutListener
import b.a.a.k.DatePickerView

import c.a.a.a.ViewIds
import c.a.a.a.c.FragmentDateBinding

import com.finance.mortgagecal.R

import hj.club.cal.c.DateUtils
import hj.club.cal.c.ScreenHelper
import hj.club.cal.c.SettingsStore

import java.text.SimpleDateFormat
import java.util.Calendar

import kotlin.math.abs

class DateFragment : Fragment() {
    /**
     * Assigned in onCreateView; the click listeners and view lookups set up in onViewCreated rely
     * on that having run first.
     */
    lateinit var binding: FragmentDateBinding
    //选择器
    private var pickerView: DatePickerView? = null
    //开始日期时间
    private var startTime = 0L
    //结束日期时间
    private var endTime = 0L
    //开始日期时间模式(0:公历/1:农历)
    private var startModel = 0
    //结束日期时间模式(0:公历/1:农历)
    private var endModel = 0

    //完整日期时间格式
    private val sdfDateTime = SimpleDateFormat("yyyy年MM月dd日 EE")
    //星期格式
    private val sdfDayOfWeek = SimpleDateFormat("EE")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentDateBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //读取开始日期时间
        startTime = SettingsStore.getLong("start_time_key")
        // A stored time of 0 counts as unset below; the mode values are used as read, with 0 drawn
        // as a solar date and any other value as a converted date.
        endTime = SettingsStore.getLong("end_time_key")
        startModel = SettingsStore.getInt("start_model_key")
        endModel = SettingsStore.getInt("end_model_key")
        //时间初始值为当前时间
        val now = System.currentTimeMillis()
        // Both unset times fall back to the same instant, so on a first run start equals end and
        // showResult is not called below.
        if (startTime == 0L) {
            startTime = now
        }
        if (endTime == 0L) {
            endTime = now
        }
        // Must run after the four values are loaded and defaulted, since it reads them and needs
        // the inflated view from requireView().
        updateTimeViews()
        //点击开始按钮，进入pick界面
        binding.startLayout.setOnClickListener {
            showDatePicker(true)
        }
        //点击结束按钮，进入pick界面
        binding.endLayout.setOnClickListener {
            showDatePicker(false)
        }
        // With equal times result_text_view keeps whatever visibility the layout gives it, since
        // only showResult makes it visible.
        if (startTime != endTime) {
            showResult()
        }
    }

    /**
     * 展示计算结果
     */
    private fun showResult() {
        // Fills every result field from the two stored instants and makes the result block
        // visible; it runs from onViewCreated and from the picker callback after each change.
        // Second, minute and hour counts use Long division, which truncates toward zero: a gap of
        // 9,000,000 ms shows 9000秒, 150分钟 and 2小时, and a gap of -90,000 ms shows -90秒 and -1分钟.
        val tvCalDesc: TextView = requireView().findViewById(ViewIds.result_text_view)
        tvCalDesc.visibility = View.VISIBLE
        val tvSecond: TextView = requireView().findViewById(ViewIds.result_second_view)
        tvSecond.text = "${(endTime - startTime) / 1000}秒"
        val tvMinute: TextView = requireView().findViewById(ViewIds.result_minutes_view)
        tvMinute.text = "${(endTime - startTime) / 1000 / 60}分钟"

        val tvHour: TextView = requireView().findViewById(ViewIds.result_hour_view)
        tvHour.text = "${(endTime - startTime) / 1000 / 60 / 60}小时"
        //天数
        val days = DateUtils.daysBetween(startTime, endTime)
        val tvDay: TextView = requireView().findViewById(ViewIds.result_day_view)
        tvDay.text = "${days}天"
        val tvWeek: TextView = requireView().findViewById(ViewIds.result_week_view)
        // The sign of days is written once in front of the week and day magnitudes, so -10 days
        // reads as -1 weeks 3 days and -3 days as -0 weeks 3 days.
        val weeks = "${if (days < 0) "-" else ""}${abs(days) / 7}周${abs(days) % 7}天"
        tvWeek.text = weeks
        val dateSpan = DateUtils.dateSpan(startTime, endTime)
        //月份
        val months = dateSpan.years * 12 + dateSpan.months
        // For a negative span a single minus is written before the month and year texts; years,
        // months and days are printed as DateUtils returns them.
        if (dateSpan.isNegative) {
            val tvMonth: TextView = requireView().findViewById(ViewIds.result_month_view)
            tvMonth.text = "-${months}月${dateSpan.days}天"
            val tvYear: TextView = requireView().findViewById(ViewIds.result_year_view)
            tvYear.text = "-${dateSpan.years}年${dateSpan.months}月${dateSpan.days}天"
        } else {
            val tvMonth: TextView = requireView().findViewById(ViewIds.result_month_view)
            tvMonth.text = "${months}月${dateSpan.days}天"
            val tvYear: TextView = requireView().findViewById(ViewIds.result_year_view)
            tvYear.text = "${dateSpan.years}年${dateSpan.months}月${dateSpan.days}天"
        }
    }

    /**
     * 获取时间模式
     */
    private fun getModel(state: Boolean): Int {
        // Picks the mode of the side the dialog was opened for; true means the start date.
        return if (state) startModel else endModel
    }

    /**
     * 设置选择器宽度为屏幕宽度的4/5
     */
    private fun setPickerWidth(datePickerLayout: ViewGroup) {
        val params: ViewGroup.LayoutParams = datePickerLayout.layoutParams
        // Integer arithmetic: a 1080-pixel screen gives 864, and so does a 1081-pixel one.
        // activity!! throws if the fragment is not attached.
        params.width = ScreenHelper.getScreenWidth(activity!!) * 4 / 5
        datePickerLayout.layoutParams = params
    }

    /**
     * 显示获取起始时间日期的对话框
     */
    private fun showDatePicker(isStartTime: Boolean) {
        //检查是否已经打开，已打开就返回。
        if (pickerView?.isShowing == true) {
            // Keeps an open dialog in place instead of building a second one over it.
            return
        }
        // The callback saves the picked instant for the chosen side both in memory and in
        // SettingsStore, then redraws both date rows and recomputes the results, which shows the
        // result block even if start and end are now equal.
        val pickerBuilder = PickerDialogBuilder(activity) { date, v ->
            if (isStartTime) {
                startTime = date.time
                SettingsStore.putLong("start_time_key", startTime)
            } else {
                endTime = date.time
                SettingsStore.putLong("end_time_key", endTime)
            }
            updateTimeViews()
            showResult()
        }
        //加载对话框布局文件
        pickerBuilder.setLayoutRes(R.layout.bc, DatePickerDialogSetup(this, isStartTime))
        pickerBuilder.setDividerRatio(2.5f)
        pickerBuilder.setOutsideCancelable(true)
        pickerBuilder.setCancelable(true)
        pickerBuilder.setShowLabel(false)
        // pickerView is replaced on every open; the dialog listeners look it up through the
        // fragment at click time, so they act on the dialog built last.
        pickerView = pickerBuilder.build()
        val calendar = Calendar.getInstance()
        //设置默认值
        if (isStartTime) {
            // The picker starts at the stored instant of the chosen side and in that side's mode,
            // where only a mode of 1 turns lunar on.
            calendar.timeInMillis = startTime
            pickerView!!.setLunarCalendar(startModel == 1)
        } else {
            calendar.timeInMillis = endTime
            pickerView!!.setLunarCalendar(endModel == 1)
        }
        pickerView!!.setDate(calendar)
        pickerView!!.show()
    }

    /**
     * 保存时间模式
     */
    private fun setModel(isStartTime: Boolean, model: Int) {
        // Writes the mode to memory and to SettingsStore together; since the mode buttons call it,
        // a mode change stays saved even if the dialog is then cancelled.
        if (isStartTime) {
            startModel = model
            SettingsStore.putInt("start_model_key", model)
        } else {
            endModel = model
            SettingsStore.putInt("end_model_key", model)
        }
    }

    /**
     * Redraws both date rows from startTime, endTime and their modes. Mode 0 uses the full solar
     * format; any other mode takes year, month and day from DateUtils.toDate, while the weekday
     * still comes from formatting the millisecond value.
     */
    private fun updateTimeViews() {
        with(requireView().findViewById<TextView>(ViewIds.start_time_view)) {
            if (startModel == 0) {
                text = sdfDateTime.format(startTime)
            } else {
                val date = DateUtils.toDate(startTime)
                val yearMonthDay = "${date.year}年${date.month}月${date.day}日"
                val week = sdfDayOfWeek.format(startTime)
                val dateText = "$yearMonthDay $week"
                text = dateText
            }
        }
        with(requireView().findViewById<TextView>(ViewIds.end_time_view)) {
            if (endModel == 0) {
                text = sdfDateTime.format(endTime)
            } else {
                val date = DateUtils.toDate(endTime)
                val yearMonthDay = "${date.year}年${date.month}月${date.day}日"
                val week = sdfDayOfWeek.format(endTime)
                val dateText = "$yearMonthDay $week"
                text = dateText
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 初始化日期选择对话框的布局与点击监听
     */
    private class DatePickerDialogSetup(
        val fragment: DateFragment,
        val isStartTime: Boolean
    ) : OnDialogLayoutListener {
        /**
         * Runs with the dialog's inflated layout: sizes the picker group, marks the current mode
         * with its divider and attaches the four button listeners, each holding this setup to
         * reach the fragment and the edited side.
         */
        override fun onLayout(view: View) {
            val datePickerLayout = view.findViewById<LinearLayout>(R.id.date_picker_group)
            val dialogDateModel = view.findViewById<LinearLayout>(R.id.dialog_date_model_button)
            val dialogLunarModel = view.findViewById<LinearLayout>(R.id.dialog_lunar_model_button)
            val dividerDate = view.findViewById<ImageView>(R.id.date_model_divider)
            val dividerLunar = view.findViewById<ImageView>(R.id.lunar_model_divider)
            val tvOk = view.findViewById<TextView>(R.id.dialog_confirm_button)
            val tvCancel = view.findViewById<TextView>(R.id.dialog_cancel_button)
            //对话框宽度
            fragment.setPickerWidth(datePickerLayout)
            //根据时间模式（公历/农历）显示对应的分隔线
            if (fragment.getModel(isStartTime) == 0) {
                // Only a mode of 0 shows the solar divider; any other stored value highlights the
                // lunar one.
                dividerDate.visibility = View.VISIBLE
                dividerLunar.visibility = View.INVISIBLE
            } else {
                dividerDate.visibility = View.INVISIBLE
                dividerLunar.visibility = View.VISIBLE
            }
            dialogDateModel.setOnClickListener(
                DateModelClickListener(this, dividerDate, dividerLunar)
            )
            dialogLunarModel.setOnClickListener(
                LunarModelClickListener(this, dividerDate, dividerLunar)
            )
            tvOk.setOnClickListener(
                PickerConfirmListener(this)
            )
            tvCancel.setOnClickListener(
                PickerCancelListener(this)
            )
        }

        //点击农历按钮，显示对应的分割线
        private class LunarModelClickListener(
            val setup: DatePickerDialogSetup,
            val dateDivider: ImageView,
            val lunarDivider: ImageView
        ) : View.OnClickListener {
            /**
             * Switches the open dialog to lunar and saves mode 1 for the side this dialog edits;
             * the divider swap mirrors what onLayout sets up.
             */
            override fun onClick(view: View) {
                dateDivider.visibility = View.INVISIBLE
                lunarDivider.visibility = View.VISIBLE
                setup.fragment.pickerView!!.setLunarCalendar(true)
                setup.fragment.setModel(setup.isStartTime, 1)
            }
        }

        //点击日历按钮，显示对应的分割线
        private class DateModelClickListener(
            val setup: DatePickerDialogSetup,
            val dateDivider: ImageView,
            val lunarDivider: ImageView
        ) : View.OnClickListener {
            /**
             * Counterpart of the lunar listener: solar divider shown, lunar calendar off, mode 0
             * saved.
             */
            override fun onClick(view: View) {
                dateDivider.visibility = View.VISIBLE
                lunarDivider.visibility = View.INVISIBLE
                setup.fragment.pickerView!!.setLunarCalendar(false)
                setup.fragment.setModel(setup.isStartTime, 0)
            }
        }

        //对话框点击确定
        private class PickerConfirmListener(
            val setup: DatePickerDialogSetup
        ) : View.OnClickListener {
            override fun onClick(view: android.view.View) {
                // Unlike the cancel listener, which only dismisses, this confirms the picker's
                // current selection before closing.
                setup.fragment.pickerView!!.confirmSelection()
                setup.fragment.pickerView!!.dismiss()
            }
        }

        //对话框点击取消
        private class PickerCancelListener(
            val setup: DatePickerDialogSetup
        ) : View.OnClickListener {
            override fun onClick(view: android.view.View) {
                // Closes without confirming, so startTime and endTime keep their values; a mode
                // picked in this dialog was already saved by setModel.
                setup.fragment.pickerView!!.dismiss()
            }
        }

    }
}
