/*
 * Renders a year grid through the CalendarView library's YearView hooks. It draws each month's
 * name from a string array, draws cell text in one of four styles, and draws week labels with its
 * own 8dp paint. The shared paints k and j are recoloured per call.
 */
package hj.club.cal.calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import com.finance.mortgagecal.R
import com.haibin.calendarview.YearView
import com.haibin.calendarview.b

class CustomYearView(context: Context) : YearView(context) {
    /**
     * A 3dp shift subtracted from the month title's x position, so the title starts left of the
     * centre point.
     */
    private var xOffset: Float
    private val weekPaint = Paint()
    private val grayPaint = Paint()
    private val titlePaint = Paint()

    init {
        xOffset = dp2px(context, 3f).toFloat()
        weekPaint.isAntiAlias = true
        weekPaint.textSize = dp2px(context, 8f).toFloat()
        weekPaint.color = context.resources.getColor(R.color.middle_black)
        grayPaint.isAntiAlias = true
        grayPaint.textSize = dp2px(context, 8f).toFloat()
        grayPaint.color = context.resources.getColor(R.color.gray5)
        titlePaint.isAntiAlias = true
        titlePaint.textSize = dp2px(context, 8f).toFloat()
        titlePaint.color = context.resources.getColor(R.color.middle_black)
    }

    /**
     * Converts dp to whole pixels, rounding to nearest by adding 0.5 before truncating; for
     * example, 3dp at density 2.75 gives 8.25 + 0.5 = 8.75, which becomes 8.
     */
    private fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    override fun g(canvas: Canvas?, year: Int, month: Int, x: Int, y: Int, width: Int, height: Int) {
        val monthArray = context.resources.getStringArray(R.array.month_string_array)
        // The month is 1-based, so month 1 reads index 0; the array must hold at least twelve
        // entries, or this throws.
        val sMonth = monthArray[month - 1]
        canvas!!.drawText(sMonth, x + r / 2 - xOffset, y + t, n)
    }

    override fun k(canvas: Canvas?, calendar: b?, x: Int, y: Int, hasScheme: Boolean, isSelectYearMonth: Boolean) {
        val baseLine = s + y
        val cx = x + r / 2
        // The order of the checks decides the style: the selected year-month wins, then
        // calendar.u(), then hasScheme, then the default.
        if (isSelectYearMonth) {
            // The paint k is shared between two branches, so each one sets its colour before
            // drawing; leaving this out would keep the colour from the previous call.
            k.color = resources.getColor(R.color.middle_black)
            canvas!!.drawText(calendar!!.d().toString(), cx.toFloat(), baseLine, k)
        } else if (calendar!!.u()) {
            k.color = resources.getColor(R.color.gray5)
            canvas!!.drawText(calendar.d().toString(), cx.toFloat(), baseLine, k)
        } else if (hasScheme) {
            // The colour is set on j even when calendar.r() picks l instead.
            j.color = resources.getColor(R.color.middle_black)
            canvas!!.drawText(calendar.d().toString(),
                    cx.toFloat(),
                    baseLine,
                    if (calendar.r()) l else j)
        } else {
            canvas!!.drawText(calendar.d().toString(),
                    cx.toFloat(),
                    baseLine,
                    if (calendar.r()) l else b
            )
        }
    }

    /**
     * Intentionally draws nothing.
     */
    override fun i(canvas: Canvas?, calendar: b?, x: Int, y: Int) {
    }

    /**
     * Always reports true to the caller.
     */
    override fun j(canvas: Canvas?, calendar: b?, x: Int, y: Int, hasScheme: Boolean): Boolean {
        return true
    }

    override fun m(canvas: Canvas?, position: Int, x: Int, y: Int, width: Int, height: Int) {
        val weeks = context.resources.getStringArray(R.array.year_view_week_string_array)[position]
        // Shifts left by half the text size from the cell centre, which roughly centres a short
        // label.
        canvas!!.drawText(weeks, x + width / 2 - (weekPaint.textSize / 2), y + u, weekPaint)
    }
}
