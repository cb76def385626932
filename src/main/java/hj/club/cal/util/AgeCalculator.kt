package hj.club.cal.util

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

    // 农历1900-2100年：低4位闰月月份，第5-16位正月至腊月是否大月，第17位闰月是否大月
    private val LUNAR_INFO = intArrayOf(
        0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
        0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
        0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
        0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
        0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
        0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
        0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
        0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
        0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
        0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
        0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
        0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
        0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
        0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
        0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
        0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
        0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
        0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
        0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
        0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
        0x0d520
    )

    // 1900年正月初一 = 1900-01-31，距1970-01-01的天数
    private const val LUNAR_BASE_DAY = -25537L

    private fun epochDay(millis: Long) = Math.floorDiv(millis + TimeZone.getDefault().getOffset(millis), 86400000L)

    private fun startOfDay(millis: Long): Long {
        val c = Calendar.getInstance()
        c.timeInMillis = millis
        c.set(Calendar.HOUR_OF_DAY, 0)
        c.set(Calendar.MINUTE, 0)
        c.set(Calendar.SECOND, 0)
        c.set(Calendar.MILLISECOND, 0)
        return c.timeInMillis
    }

    private fun leapDays(y: Int): Int {
        val info = LUNAR_INFO[y - 1900]
        return if (info and 0xf == 0) 0 else if (info and 0x10000 != 0) 30 else 29
    }

    private fun monthDays(y: Int, m: Int) = if (LUNAR_INFO[y - 1900] and (0x10000 shr m) != 0) 30 else 29

    private fun yearDays(y: Int) = (1..12).sumOf { monthDays(y, it) } + leapDays(y)

    /**
     * 公历转农历：年、月、日、是否闰月(1/0)
     */
    private fun solarToLunar(millis: Long): IntArray {
        var offset = (epochDay(millis) - LUNAR_BASE_DAY).toInt()
        var y = 1900
        while (offset >= yearDays(y)) {
            offset -= yearDays(y)
            y++
        }
        val leap = LUNAR_INFO[y - 1900] and 0xf
        var m = 1
        var isLeap = false
        while (offset >= (if (isLeap) leapDays(y) else monthDays(y, m))) {
            offset -= if (isLeap) leapDays(y) else monthDays(y, m)
            if (!isLeap && m == leap) isLeap = true else { isLeap = false; m++ }
        }
        return intArrayOf(y, m, offset + 1, if (isLeap) 1 else 0)
    }

    fun getChineseDate(millis: Long): LunarDate {
        val l = solarToLunar(millis)
        val y = l[0] - 4
        val d = l[2]
        val day = when (d) {
            10 -> "初十"
            20 -> "二十"
            30 -> "三十"
            else -> "${"初十廿"[d / 10]}${NUMBERS[d % 10 - 1]}"
        }
        return LunarDate("${GAN[y % 10]}${ZHI[y % 12]}", (if (l[3] == 1) "闰" else "") + MONTHS[l[1] - 1], day, ZODIAC[y % 12].toString())
    }

    fun toLunarDate(millis: Long) = getChineseDate(millis)

    fun getConstellation(millis: Long): String {
        val c = Calendar.getInstance()
        c.timeInMillis = millis
        val m = c.get(Calendar.MONTH)
        return SIGNS[(if (c.get(Calendar.DAY_OF_MONTH) >= SIGN_START[m]) m + 1 else m) % 12]
    }

    fun getDateText(millis: Long): String = SimpleDateFormat("yyyy-MM-dd").format(millis)

    /**
     * 年月按日历借位，余下的日时分秒按实际毫秒
     */
    fun getElapsedParts(from: Long, to: Long): ElapsedParts {
        val start = Calendar.getInstance()
        start.timeInMillis = from
        val end = Calendar.getInstance()
        end.timeInMillis = to
        var months = (end.get(Calendar.YEAR) - start.get(Calendar.YEAR)) * 12 + end.get(Calendar.MONTH) - start.get(Calendar.MONTH)
        start.add(Calendar.MONTH, months)
        if (start.timeInMillis > to) {
            start.timeInMillis = from
            start.add(Calendar.MONTH, --months)
        }
        val s = (to - start.timeInMillis) / 1000
        return ElapsedParts(months / 12, months % 12, (s / 86400).toInt(), (s / 3600 % 24).toInt(), (s / 60 % 60).toInt(), (s % 60).toInt())
    }

    fun getElapsedMillis(from: Long, to: Long) = to - from

    // 周岁
    fun getAgeYears(birth: Long) = getElapsedParts(birth, System.currentTimeMillis()).year

    // 虚岁
    fun getAgeMonths(birth: Long) = solarToLunar(System.currentTimeMillis())[0] - solarToLunar(birth)[0] + 1

    fun getCircleAge(birth: Long) = "${getAgeYears(birth)}岁"

    fun daysBetween(start: Long, end: Long) = epochDay(end) - epochDay(start)

    fun durationBetween(start: Long, end: Long): DateDuration {
        val a = startOfDay(start)
        val b = startOfDay(end)
        val p = getElapsedParts(minOf(a, b), maxOf(a, b))
        return DateDuration(p.year, p.month, p.day, b < a)
    }
}
