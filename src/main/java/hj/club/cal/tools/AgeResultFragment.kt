/*
 * Shows a birthday saved under "birthday" in SharedPrefs as ages, calendar details and a live
 * elapsed-time readout, and lets the user clear it. Each onResume reads the birthday again, fills
 * every view once through refreshViews, and then starts tickRunnable on the handler. The runnable
 * rewrites the elapsed line each second and posts itself again; onPause removes it. The summary
 * counts and the cycle age are redrawn only on ticks where the elapsed seconds part is 0. The
 * reset dialog writes 0 to the birthday key and navigates to R.id.fragment_age.
 */
package hj.club.cal.tools

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.finance.mortgagecal.R
import hj.club.cal.binding.AgeResultBinding
import hj.club.cal.util.AgeCalculator
import hj.club.cal.util.ScreenUtils
import hj.club.cal.util.SharedPrefs

class AgeResultFragment : Fragment() {
    /**
     * Assigned in onCreateView; because it is lateinit, reading it before then throws.
     */
    lateinit var binding: AgeResultBinding

    /**
     * Used by onResume, onPause and tickRunnable's own repost, so all three work on the same
     * queue.
     */
    private val handler = Handler()

    /**
     * Stays 0 until onResume reads it from prefs; every AgeCalculator call here uses it.
     */
    private var birthdayMillis: Long = 0

    /**
     * Runs again only through its own postDelayed at the end, so one post keeps it going until
     * removeCallbacks cancels it.
     */
    private val tickRunnable = object : Runnable {
        override fun run() {
            // One timestamp feeds both calculations, so the parts and the total describe the same
            // moment.
            val timeNowMillis = System.currentTimeMillis()
            // 时间部分（年月日时分秒）
            val elapsedParts = AgeCalculator.getElapsedParts(birthdayMillis, timeNowMillis)
            // 总毫秒差
            val elapsedMillis = AgeCalculator.getElapsedMillis(birthdayMillis, timeNowMillis)

            binding.dateDetailsView1.text = "${elapsedParts.year}年${elapsedParts.month}月${elapsedParts.day}日${elapsedParts.hour}时${elapsedParts.minute}分${elapsedParts.second}秒"

            // 整分钟时刷新周期年龄和换算数据
            if (elapsedParts.second == 0) {
                // The month figure is whole years times 12 plus the extra months; weeks,
                // days, hours and minutes come from the total milliseconds, e.g. 8 days is
                // 691200000 ms, giving 1 week and 8 days.
                val dateDetails2 = "等于${elapsedParts.year  * 12 + elapsedParts.month}个月、${elapsedMillis / 1000 / 60 / 60 / 24 / 7}周、" +
                        "${elapsedMillis / 1000 / 60 / 60 / 24}天、${elapsedMillis / 1000 / 60 / 60}时、${elapsedMillis / 1000 / 60}分"

                // The cycle age changes slowly, so refreshing it once a minute with the summary is
                // enough.
                binding.circleAgeView.text = AgeCalculator.getCircleAge(birthdayMillis)
                binding.dateDetailsView2.text = dateDetails2
            }


            handler.postDelayed(this, 1000) // 每秒递增
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container.
        binding = AgeResultBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Removing the pending post stops the self-reposting loop while the fragment is not in the
        // foreground.
        handler.removeCallbacks(tickRunnable)
    }

    override fun onResume() {
        super.onResume()

        // Read on every resume, so a birthday saved while this fragment was away is shown on
        // return.
        birthdayMillis = SharedPrefs.getLong("birthday")

        refreshViews()

        // Clearing first leaves only one pending tick, even if onResume runs twice without onPause
        // in between.
        handler.removeCallbacks(tickRunnable)
        // The first tick comes a second later because refreshViews has just drawn the current
        // values.
        handler.postDelayed(tickRunnable, 1000)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast needs the circle's parent to be a LinearLayout.
        val params = binding.topCircleView.layoutParams as LinearLayout.LayoutParams
        // Both sides use three fifths of the screen width, so the view is square; a 1080 px wide
        // screen gives 648 × 648.
        params.width = ScreenUtils.getScreenWidth(requireContext()) * 3 / 5
        params.height = ScreenUtils.getScreenWidth(requireContext()) * 3 / 5
        binding.topCircleView.layoutParams = params

        binding.resetButton.setOnClickListener {
            val dialog = TipsDialogFragment()
            dialog.setTitle("重置")
            dialog.setMessage("是否重置年龄数据？")
            dialog.setCancelButton("取消", object : TipsDialogFragment.OnCancelListener {
                override fun onCancel() {
                    dialog.dismiss()
                }
            })
            dialog.setConfirmButton("确定", object : TipsDialogFragment.OnConfirmListener {
                override fun onConfirm() {
                    // The birthday is cleared only on confirm; cancel just closes the dialog.
                    SharedPrefs.putLong("birthday", 0L)
                    dialog.dismiss()
                    // 跳转到主界面
                    val bundle = Bundle().apply { putBoolean("is_main_module", true) }
                    // Looked up through the activity's nav host, because the navigation happens
                    // from inside the dialog callback.
                    Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                        .navigate(R.id.fragment_age,bundle)
                }
            })
            dialog.show(requireActivity().supportFragmentManager, "reset")
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Fills every field at once so the screen is complete without waiting for the first
     * whole-minute tick.
     */
    private fun refreshViews(){

        val constellation = AgeCalculator.getConstellation(birthdayMillis)
        val chineseDateModel = AgeCalculator.getChineseDate(birthdayMillis)

        binding.circleAgeView.text = AgeCalculator.getCircleAge(birthdayMillis)
        binding.dateView.text = AgeCalculator.getDateText(birthdayMillis)
        binding.chineseDateView.text =
            "${chineseDateModel.year}" + "年" + "${chineseDateModel.month}" + "月" + "${chineseDateModel.day}" // 例如：乙巳年腊月初十
        binding.ageView1.text = AgeCalculator.getAgeYears(birthdayMillis).toString()
        binding.ageView2.text = AgeCalculator.getNominalAge(birthdayMillis).toString()
        binding.constellationView.text = constellation
        binding.chineseZodiacView.text = chineseDateModel.zodiac

        val timeNowMillis = System.currentTimeMillis()
        val elapsedParts = AgeCalculator.getElapsedParts(birthdayMillis, timeNowMillis)
        val elapsedMillis = AgeCalculator.getElapsedMillis(birthdayMillis, timeNowMillis)
        binding.dateDetailsView1.text = "${elapsedParts.year}年${elapsedParts.month}月${elapsedParts.day}日${elapsedParts.hour}时${elapsedParts.minute}分${elapsedParts.second}秒"
        // Uses the same formula as tickRunnable, so later per-minute updates match the first
        // display.
        val dateDetails2 = "等于${elapsedParts.year  * 12 + elapsedParts.month}个月、${elapsedMillis / 1000 / 60 / 60 / 24 / 7}周、" +
                "${elapsedMillis / 1000 / 60 / 60 / 24}天、${elapsedMillis / 1000 / 60 / 60}时、${elapsedMillis / 1000 / 60}分"

        // 周期年龄（数据输入日到下个数据日期）
        binding.circleAgeView.text = AgeCalculator.getCircleAge(birthdayMillis)
        binding.dateDetailsView2.text = dateDetails2
    }
}
