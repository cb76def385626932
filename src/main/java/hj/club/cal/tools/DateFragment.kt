/*
 * Lets the user pick a start and an end instant and shows the gap between them in seconds,
 * minutes, hours, days, weeks, months and years. Both instants and each side's calendar mode (0
 * Gregorian, 1 lunar) are loaded from SharedPrefs in onViewCreated and written back on every
 * change. Tapping either time group builds a TimePickerView whose custom layout is wired by
 * DatePickerLayoutListener; its confirm button hands the wheel date to the OnTimeSelectListener,
 * which stores the time, re-renders both labels and recomputes the results. renderTimeTexts and
 * updateResultViews call requireView, so they only work once the view exists.
 */
package hj.club.cal.tools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.finance.mortgagecal.R
import hj.club.cal.generated.ViewIds
import hj.club.cal.binding.FragmentDateBinding
import hj.club.cal.util.AgeCalculator
import hj.club.cal.util.ScreenUtils
import hj.club.cal.util.SharedPrefs
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlin.math.abs

class DateFragment : Fragment() {

    lateinit var binding: FragmentDateBinding
    /**
     * Holds the most recently built picker; the mode, confirm and cancel buttons dereference it,
     * and showPicker checks it so a second dialog is not opened while one is showing.
     */
    private var pickerView: TimePickerView? = null // 时间选择器视图
    /**
     * Both instants are epoch milliseconds and stay 0 until onViewCreated loads or defaults them.
     */
    private var startTime = 0L         // 开始时间
    private var endTime = 0L           // 结束时间

    /**
     * Changed only through saveModel, which also persists the value under start_model_key or
     * end_model_key.
     */
    private var startModel = 0         // 起始时间的日期模式：0 公历，1 农历
    private var endModel = 0           // 结束时间的日期模式：0 公历，1 农历

    /**
     * Each formatter is given a Long of milliseconds, which DateFormat.format accepts as a Number;
     * the default locale decides the weekday text.
     */
    private val dateFormat = SimpleDateFormat("yyyy年MM月dd日 EE")   // 全日期格式：年月日 星期
    private val weekFormat = SimpleDateFormat("EE")                       // 星期格式

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentDateBinding.inflate(layoutInflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val start = SharedPrefs.getLong("start_time_key")
        val end = SharedPrefs.getLong("end_time_key")
        val savedStartModel = SharedPrefs.getInt("start_model_key")
        val savedEndModel = SharedPrefs.getInt("end_model_key")
        val nowTime = System.currentTimeMillis()
        // A stored 0 counts as unset and becomes the current time, so on first launch start and
        // end are the same instant.
        startTime = if ( start == 0L) nowTime else start
        endTime = if ( end == 0L) nowTime else end
        startModel = savedStartModel
        endModel = savedEndModel
        renderTimeTexts()
        binding.startTimeGroup.setOnClickListener {
            showPicker(true)
        }
        binding.endTimeGroup.setOnClickListener {
            showPicker(false)
        }

        // Results are filled only when the instants differ; on first launch both equal now, so the
        // result views keep their layout state until a date is picked.
        if (startTime != endTime) {
            updateResultViews()
        }
    }

    /**
     * 根据开始时间、结束时间（毫秒）更新计算结果视图
     */
    private fun updateResultViews() {
        requireView().findViewById<TextView>(ViewIds.result_text_view).visibility = View.VISIBLE
        // Integer division truncates toward zero, e.g. a 90,000 ms gap gives 90秒, 1分钟 and 0小时; an
        // end before the start gives negative values.
        requireView().findViewById<TextView>(ViewIds.result_second_view).text = "${(endTime - startTime)/1000}秒"
        requireView().findViewById<TextView>(ViewIds.result_minutes_view).text = "${(endTime - startTime)/60000}分钟"
        requireView().findViewById<TextView>(ViewIds.result_hour_view).text = "${(endTime - startTime)/3600000}小时"

        val dayDifference = AgeCalculator.daysBetween(startTime,endTime)
        requireView().findViewById<TextView>(ViewIds.result_day_view).text = "${dayDifference}天"
        // The week count keeps the sign of the division while the remainder uses abs, e.g. -10
        // days gives -10/7 = -1 and 10%7 = 3, shown as -1周3天.
        requireView().findViewById<TextView>(ViewIds.result_week_view).text = "${dayDifference/7}周${abs(dayDifference)%7}天"

        val dateDuration = AgeCalculator.durationBetween(startTime,endTime)
        // Years are folded into months, e.g. 2 years 3 months gives 27.
        val totalMonth = dateDuration.years * 12 + dateDuration.months
        // The minus sign comes only from the negative flag; years, months and days are printed
        // exactly as durationBetween returns them.
        if (dateDuration.negative) {
            requireView().findViewById<TextView>(ViewIds.result_month_view).text = "-${totalMonth}月${dateDuration.days}天"
            requireView().findViewById<TextView>(ViewIds.result_year_view).text = "-${dateDuration.years}年${dateDuration.months}月${dateDuration.days}天"
        }
        else {
            requireView().findViewById<TextView>(ViewIds.result_month_view).text = "${totalMonth}月${dateDuration.days}天"
            requireView().findViewById<TextView>(ViewIds.result_year_view).text = "${dateDuration.years}年${dateDuration.months}月${dateDuration.days}天"
        }
    }

    private fun showPicker(start: Boolean) {
        // Returns early while a picker is visible, so repeated taps do not stack dialogs;
        // otherwise a fresh picker is built on each call.
        if (pickerView != null && pickerView!!.isShowing()) return
        // The captured start flag decides which instant and which preference key the chosen date
        // updates.
        val listener = OnTimeSelectListener { date, view ->
            if (start) {
                startTime = date.time
                SharedPrefs.putLong("start_time_key",startTime)
            }
            else {
                endTime = date.time
                SharedPrefs.putLong("end_time_key",endTime)
            }
            renderTimeTexts()
            // Runs even when both instants end up equal, so the result views show zero values in
            // that case.
            updateResultViews() // 更新计算结果视图
        }
        // Outside taps cannot close the dialog, so it ends only through the custom confirm or
        // cancel buttons.
        pickerView = TimePickerBuilder(activity, listener)
            .setLayoutRes(R.layout.custom_time_picker_layout, DatePickerLayoutListener(start))
            .setLineSpacingMultiplier(2.5f)
            .isCyclic(true)
            .isCenterLabel(true)
            .setOutSideCancelable(false)
            .build()
        // The wheels open on the chosen side's current instant and in that side's saved calendar
        // mode.
        val selectedDate = Calendar.getInstance()
        if (start) {
            selectedDate.timeInMillis = startTime
            pickerView!!.setLunarCalendar(startModel == 1)
        }
        else {
            selectedDate.timeInMillis = endTime
            pickerView!!.setLunarCalendar(endModel == 1)
        }
        pickerView!!.setDate(selectedDate)
        pickerView!!.show()
    }

    /**
     * Lets the custom layout read the mode of the side the picker was opened for.
     */
    private fun selectModel(start: Boolean) = if (start) startModel else endModel

    /**
     * Labels are not redrawn here; they show the new mode on the next renderTimeTexts call, which
     * follows a confirmed pick.
     */
    private fun saveModel(start: Boolean, model: Int) {
        if (start) {
            startModel = model
            SharedPrefs.putInt("start_model_key", model)
        }
        else {
            endModel = model
            SharedPrefs.putInt("end_model_key", model)
        }
    }

    /**
     * Mode 0 prints the Gregorian date and weekday; any other mode prints the lunar year, month
     * and day from toLunarDate, followed by the weekday of the same instant.
     */
    private fun renderTimeTexts() {
        if (startModel == 0) {
            requireView().findViewById<TextView>(ViewIds.start_time_view)
                .text = dateFormat.format(startTime)
        }
        else {
            val chineseDate = AgeCalculator.toLunarDate(startTime)
            requireView().findViewById<TextView>(ViewIds.start_time_view)
                .text = "${chineseDate.year}年${chineseDate.month}月${chineseDate.day}日 ${weekFormat.format(startTime)}"
        }
        if (endModel == 0) {
            requireView().findViewById<TextView>(ViewIds.end_time_view)
                .text = dateFormat.format(endTime)
        }
        else {
            val chineseDate = AgeCalculator.toLunarDate(endTime)
            requireView().findViewById<TextView>(ViewIds.end_time_view)
                .text = "${chineseDate.year}年${chineseDate.month}月${chineseDate.day}日 ${weekFormat.format(endTime)}"
        }
    }


    /**
     * The start flag is fixed per picker, so every button in this layout acts on the side the
     * picker was opened for.
     */
    private inner class DatePickerLayoutListener(private val start: Boolean)
        : CustomListener {

        override fun customLayout(view: View) {
            val contentView = view.findViewById<LinearLayout>(R.id.date_picker_group)
            val dateModelButton = view.findViewById<LinearLayout>(R.id.dialog_date_model_button)
            val lunarModelButton = view.findViewById<LinearLayout>(R.id.dialog_lunar_model_button)
            val dateModelDivider = view.findViewById<ImageView>(R.id.date_model_divider)
            val lunarModelDivider = view.findViewById<ImageView>(R.id.lunar_model_divider)
            val confirmButton = view.findViewById<TextView>(R.id.dialog_confirm_button)
            val cancelButton = view.findViewById<TextView>(R.id.dialog_cancel_button)

            applyDialogWidth(contentView)

            val selectedModel = selectModel(start)
            // The visible divider marks which calendar mode is active.
            if (selectedModel == 0) {
                dateModelDivider.visibility = View.VISIBLE
                lunarModelDivider.visibility = View.INVISIBLE
            }
            else {
                dateModelDivider.visibility = View.INVISIBLE
                lunarModelDivider.visibility = View.VISIBLE
            }

            // Switching mode redraws the wheels at once and persists the mode, even if the dialog
            // is then cancelled.
            dateModelButton.setOnClickListener {
                dateModelDivider.visibility = View.VISIBLE
                lunarModelDivider.visibility = View.INVISIBLE
                pickerView!!.setLunarCalendar(false)
                saveModel(start, 0)
            }

            lunarModelButton.setOnClickListener {
                dateModelDivider.visibility = View.INVISIBLE
                lunarModelDivider.visibility = View.VISIBLE
                pickerView!!.setLunarCalendar(true)
                saveModel(start, 1)
            }

            confirmButton.setOnClickListener {
                // returnData passes the wheel date to the listener before the dialog closes.
                pickerView!!.returnData()
                pickerView!!.dismiss()
            }

            cancelButton.setOnClickListener {
                // Dismisses without delivering a date; a mode change made before this stays saved.
                pickerView!!.dismiss()
            }
        }
    }

    private fun applyDialogWidth(contentView: ViewGroup) {
        val params = contentView.layoutParams
        // Integer arithmetic, e.g. a 1080 px screen gives 1080*7/8 = 945 px; assigning
        // layoutParams back applies the new width.
        params.width = ScreenUtils.getScreenWidth(requireActivity()) * 7 / 8
        contentView.layoutParams = params
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
