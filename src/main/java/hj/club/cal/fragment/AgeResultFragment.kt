/*
 * Shows age details for the birthday stored in SettingsStore and keeps them ticking. onResume
 * reloads the birthday, fills every field through updateDisplay, and starts ticker on handler.
 * ticker rewrites the elapsed-time line each second, refreshes the totals and the circle text when
 * the span's seconds read 0, and then reposts itself. onDestroyView removes the pending tick, and
 * the AgeUtils calls do all the date arithmetic.
 */
package hj.club.cal.fragment

import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import calc.app.main.res.databinding.FragmentAgeResultBinding

import hj.club.cal.util.SettingsStore
import hj.club.cal.util.ScreenHelper
import hj.club.cal.util.AgeUtils

import java.text.SimpleDateFormat

class AgeResultFragment : Fragment() {
    /**
     * Assigned in onCreateView. onViewCreated, updateDisplay and ticker all read it, so none of
     * them may run before the view is created.
     */
    lateinit var binding: FragmentAgeResultBinding

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val topCircleViewLayoutParams =
            binding.topCircleView.layoutParams as LinearLayout.LayoutParams
        // The circle is square with a side of three fifths of screenSize, multiplying first; for
        // example, 1080 gives 648.
        topCircleViewLayoutParams.width = ScreenHelper.screenSize(activity) * 3 / 5
        topCircleViewLayoutParams.height = ScreenHelper.screenSize(activity) * 3 / 5
        binding.topCircleView.layoutParams = topCircleViewLayoutParams
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Millisecond timestamp read from "birthday" in onResume. It stays 0 until then.
     */
    private var birthday: Long = 0
    private val ageFormat = SimpleDateFormat("yyyy-MM-dd")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAgeResultBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Fills every field in one pass. The lunar date is computed once and supplies the year, month,
     * day and zodiac.
     */
    private fun updateDisplay() {
        val constellationString = AgeUtils.constellation(birthday)
        val chineseLunarDate = AgeUtils.lunarDate(birthday)
        binding.circleAgeView.text = AgeUtils.ageText(birthday)
        binding.dateView.text = AgeUtils.formatDate(birthday)
        // Joined as year年month月day with no suffix after the day; for example, year 1990, month 5,
        // day 12 gives 1990年5月12.
        binding.chineseDateView.text = chineseLunarDate.year.toString() + "年" + chineseLunarDate.month + "月" + chineseLunarDate.day
        binding.ageView1.text = AgeUtils.actualAge(birthday).toString()
        binding.ageView2.text = AgeUtils.nominalAge(birthday).toString()
        binding.constellationView.text = constellationString
        binding.chineseZodiacView.text = chineseLunarDate.zodiac
        val now = System.currentTimeMillis()
        val span = AgeUtils.timeSpan(birthday, now)
        val diff = AgeUtils.elapsedMillis(birthday, now)
        val s = (
            span.years.toString() + "年" +
            span.months + "月" +
            span.days + "日" +
            span.hours + "时" +
            span.minutes + "分" +
            span.seconds + "秒"
        )
        binding.dateDetailsView1.text = s
        // Totals are derived from the elapsed milliseconds. For example, 1,209,600,000 ms is
        // 1,209,600 s, which gives 2 weeks, 14 days, 336 hours and 20,160 minutes.
        val weeks = diff / 1000 / 604800
        val days = diff / 1000 / 86400
        val hours = diff / 1000 / 3600
        val minutes = diff / 1000 / 60
        val s2 = (
            "等于" + (span.years * 12 + span.months) + "个月、" +
            weeks + "周、" +
            days + "天、" +
            hours + "时、" +
            minutes + "分"
        )
        binding.circleAgeView.text = AgeUtils.ageText(birthday)
        binding.dateDetailsView2.text = s2
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on every resume, so a birthday changed elsewhere appears when the user returns.
        birthday = SettingsStore.getLong("birthday")
        updateDisplay()
        // Removing the callback first keeps a second resume from queuing a second ticker chain.
        // The first tick comes one second after the immediate update.
        handler.removeCallbacks(ticker)
        handler.postDelayed(ticker, 1000)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops the chain once the view is gone, since ticker writes to binding.
        handler.removeCallbacks(ticker)
    }

    /**
     * Created along with the fragment and bound to the Looper of the thread that constructs it;
     * ticker runs on that thread.
     */
    private val handler = Handler()
    // Refreshes the running age every second; the totals only when a new minute starts
    private val ticker: Runnable = object : Runnable {
        override fun run() {
            val now = System.currentTimeMillis()
            val span = AgeUtils.timeSpan(birthday, now)
            val diff = AgeUtils.elapsedMillis(birthday, now)
            val s = (
                    span.years.toString() + "年" +
                    span.months + "月" +
                    span.days + "日" +
                    span.hours + "时" +
                    span.minutes + "分" +
                    span.seconds + "秒"
                    )
            binding.dateDetailsView1.text = s
            // Totals refresh only on a tick whose span seconds read 0. A tick that lands on any
            // other second leaves them unchanged until the next zero.
            if (span.seconds == 0) {
                val weeks = diff / 1000 / 604800
                val days = diff / 1000 / 86400
                val hours = diff / 1000 / 3600
                val minutes = diff / 1000 / 60
                val s2 = (
                        "等于" + (span.years * 12 + span.months) + "个月、" +
                        weeks + "周、" +
                        days + "天、" +
                        hours + "时、" +
                        minutes + "分"
                        )
                binding.circleAgeView.text = AgeUtils.ageText(birthday)
                binding.dateDetailsView2.text = s2
            }
            // Reposting at the end keeps the chain alive until removeCallbacks runs in onResume or
            // onDestroyView.
            handler.postDelayed(this, 1000)
        }
    }
}
