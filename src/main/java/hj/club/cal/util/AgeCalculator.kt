/*
 * Turns timestamps into date facts for the age and date tools: lunar date text, a sign from SIGNS,
 * a formatted day, and elapsed spans. solarToLunar passes the local year, month and day to
 * LunarCalendar, and getChineseDate renders that result as text. getElapsedParts computes the
 * spans, and getAgeYears and durationBetween build on it. durationBetween first moves both ends to
 * local midnight and puts the earlier one first. All calendar fields come from the device's
 * default time zone.
 */
package hj.club.cal.util

import com.bigkoo.pickerview.utils.LunarCalendar
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.TimeZone

object AgeCalculator {
    class ElapsedParts(val year: Int, val month: Int, val day: Int, val hour: Int, val minute: Int, val second: Int)
    class LunarDate(val year: String, val month: String, val day: String, val zodiac: String)
    class DateDuration(val years: Int, val months: Int, val days: Int, val negative: Boolean)

    private const val GAN = "甲乙丙丁戊己庚辛壬癸"
    private const val ZHI = "子丑寅卯辰巳午未申酉戌亥"
    private const val ZODIAC = "鼠牛虎兔龙蛇马羊猴鸡狗猪"
    private const val MONTHS = "正二三四五六七八九十冬腊"
    private const val NUMBERS = "一二三四五六七八九十"
    private val SIGNS = arrayOf("摩羯座", "水瓶座", "双鱼座", "白羊座", "金牛座", "双子座",
        "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座")
    // 每月进入下一星座的日子
    private val SIGN_START = intArrayOf(20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22)

    /**
     * Shifts the instant by the local zone offset before dividing by one day in milliseconds, so
     * the result numbers local calendar days. floorDiv rounds times before 1970 down rather than
     * toward zero.
     */
    private fun epochDay(millis: Long) = Math.floorDiv(millis + TimeZone.getDefault().getOffset(millis), 86400000L)

    /**
     * Returns local midnight of the same calendar day, so later comparisons ignore the time of
     * day.
     */
    private fun startOfDay(millis: Long): Long {
        val c = Calendar.getInstance()
        c.timeInMillis = millis
        c.set(Calendar.HOUR_OF_DAY, 0)
        c.set(Calendar.MINUTE, 0)
        c.set(Calendar.SECOND, 0)
        c.set(Calendar.MILLISECOND, 0)
        return c.timeInMillis
    }

    /**
     * 公历转农历：年、月、日、是否闰月(1/0)
     */
    private fun solarToLunar(millis: Long): IntArray {
        val c = Calendar.getInstance()
        c.timeInMillis = millis
        return LunarCalendar.solarToLunar(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH))
    }

    fun getChineseDate(millis: Long): LunarDate {
        val lunar = solarToLunar(millis)
        // y indexes GAN by y % 10 and ZHI and ZODIAC by y % 12. For lunar year 2024, y is 2020,
        // giving GAN[0] and ZHI[4], that is 甲辰.
        val y = lunar[0] - 4
        val d = lunar[2]
        // Days 10, 20 and 30 are spelled out because d % 10 - 1 would be -1 for them. Other days
        // take a prefix from d / 10 and a digit from NUMBERS: 1 gives 初一, 15 gives 十五, 21 gives
        // 廿一.
        val day = when (d) {
            10 -> "初十"
            20 -> "二十"
            30 -> "三十"
            else -> "${"初十廿"[d / 10]}${NUMBERS[d % 10 - 1]}"
        }
        // A leap month (flag 1) gets 闰 before the month name, and MONTHS is indexed from lunar
        // month 1.
        return LunarDate("${GAN[y % 10]}${ZHI[y % 12]}", (if (lunar[3] == 1) "闰" else "") + MONTHS[lunar[1] - 1], day, ZODIAC[y % 12].toString())
    }

    fun toLunarDate(millis: Long) = getChineseDate(millis)

    fun getConstellation(millis: Long): String {
        val c = Calendar.getInstance()
        c.timeInMillis = millis
        // m is zero-based. A day on or after SIGN_START[m] moves to the next sign, and % 12 wraps
        // December back to index 0. Dec 25 gives SIGNS[0] and Dec 10 gives SIGNS[11].
        val m = c.get(Calendar.MONTH)
        return SIGNS[(if (c.get(Calendar.DAY_OF_MONTH) >= SIGN_START[m]) m + 1 else m) % 12]
    }

    /**
     * Formats with the default locale and time zone, e.g. 2023-03-05.
     */
    fun getDateText(millis: Long): String = SimpleDateFormat("yyyy-MM-dd").format(millis)

    /**
     * 年月按日历借位，余下的日时分秒按实际毫秒
     */
    fun getElapsedParts(from: Long, to: Long): ElapsedParts {
        // durationBetween passes the earlier time as from. Year and month come from whole calendar
        // months, and the remainder is counted in real seconds.
        val start = Calendar.getInstance()
        start.timeInMillis = from
        val end = Calendar.getInstance()
        end.timeInMillis = to
        var months = (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 + end.get(Calendar.MONTH) - start.get(Calendar.MONTH)
        // Adding the raw month difference can overshoot the end. In that case one month is taken
        // back from the original start. Jan 31 to Mar 1 first tries Mar 31, falls back to one
        // month, Calendar clamps it to the end of February, and the rest is counted as days.
        start.add(Calendar.MONTH, months)
        if (start.timeInMillis > to) {
            start.timeInMillis = from
            start.add(Calendar.MONTH, --months)
        }
        // The leftover is split by fixed 86,400-second days. A day crossing a daylight-saving
        // change therefore shows up as a one-hour difference.
        val seconds = (to - start.timeInMillis) / 1000
        return ElapsedParts(months / 12, months % 12, (seconds / 86400).toInt(), (seconds / 3600 % 24).toInt(), (seconds / 60 % 60).toInt(), (seconds % 60).toInt())
    }

    fun getElapsedMillis(from: Long, to: Long) = to - from

    // 周岁
    fun getAgeYears(birth: Long) = getElapsedParts(birth, System.currentTimeMillis()).year

    // 虚岁
    fun getNominalAge(birth: Long) = solarToLunar(System.currentTimeMillis())[0] - solarToLunar(birth)[0] + 1

    /**
     * Returns the full years from birth to now as text.
     */
    fun getCircleAge(birth: Long) = getAgeYears(birth).toString()

    /**
     * Counts local calendar days, so 23:00 to 01:00 the next day is 1 day, while two times on the
     * same day give 0.
     */
    fun daysBetween(start: Long, end: Long) = epochDay(end) - epochDay(start)

    fun durationBetween(start: Long, end: Long): DateDuration {
        val startDay = startOfDay(start)
        val endDay = startOfDay(end)
        val parts = getElapsedParts(minOf(startDay, endDay), maxOf(startDay, endDay))
        // negative is true when end falls on an earlier day than start. The parts are always
        // measured forward from the earlier day.
        return DateDuration(parts.year, parts.month, parts.day, endDay < startDay)
    }
}
