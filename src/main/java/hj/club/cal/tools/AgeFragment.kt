/*
 * Lets the user pick a birth date and then hands off to the age result screen. onViewCreated sizes
 * the top circle from the screen width and opens a date picker on tap; the picker is built once in
 * showDatePicker and reused. A chosen date later than now only shows a toast, while any other date
 * is stored in SharedPrefs under birthday and navigation moves to the result fragment with
 * is_main_module set to true. birthTime is shared state: every selection updates it, and each
 * showing of the picker starts from it.
 */
package hj.club.cal.tools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.CustomListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.finance.mortgagecal.R
import hj.club.cal.binding.AgeBinding
import hj.club.cal.util.ScreenUtils
import hj.club.cal.util.SharedPrefs
import java.util.Calendar
import java.util.Date

class AgeFragment : Fragment() {

    /**
     * Set in onCreateView and read with !! afterwards, so it is usable only while the view exists.
     */
    private var binding: AgeBinding? = null

    private var picker: TimePickerView? = null

    /**
     * Read when the picker layout is built to choose which divider shows; nothing in this class
     * changes it, so the Gregorian divider starts visible.
     */
    private var calendarMode = 0

    /**
     * Starts at the current time, so the first picker opens on today's date.
     */
    private var birthTime = System.currentTimeMillis()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = AgeBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val params = binding!!.topCircleView.layoutParams as LinearLayout.LayoutParams
        // Division comes before multiplying: a 1080-pixel width gives 1080/5*3 = 648, and the
        // width is set equal so the circle is square.
        params.height = ScreenUtils.getScreenWidth(requireContext()) / 5 * 3
        params.width = params.height
        binding!!.topCircleView.layoutParams = params

        binding!!.chooseDateView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showDatePicker()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    private fun showDatePicker() {
        // The listeners below are attached only once, when the picker is built; later calls just
        // reset its date and show it again.
        if (picker == null) {
            val pickerBuilder: TimePickerBuilder =
                TimePickerBuilder(activity, object : OnTimeSelectListener {
                    override fun onTimeSelect(date: Date, v: View?) { //选中事件回调
                        // birthTime is set before the future-date check, so a rejected date is
                        // still where the picker opens next time.
                        birthTime = date.time
                        if (birthTime > System.currentTimeMillis()) {
                            Toast.makeText(this@AgeFragment.context, "所选日期超出当前日期", Toast.LENGTH_SHORT)
                                .show()
                        } else {
                            //保存生日
                            SharedPrefs.putLong("birthday", date.time)
                            val bundle = Bundle()
                            bundle.putBoolean("is_main_module", true)
                            Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                                .navigate(R.id.fragment_age_result, bundle)
                        }
                    }
                })
            pickerBuilder.setLayoutRes(R.layout.custom_time_picker_layout, object : CustomListener {
                override fun customLayout(v: View?) {
                    val dateGroup: LinearLayout = v!!.findViewById(R.id.date_picker_group)

                    val gregorianButton: LinearLayout =
                        v.findViewById(R.id.dialog_date_model_button)
                    val lunarButton: LinearLayout = v.findViewById(R.id.dialog_lunar_model_button)

                    val gregorianDivider: ImageView = v.findViewById(R.id.date_model_divider)
                    val lunarDivider: ImageView = v.findViewById(R.id.lunar_model_divider)

                    val confirmButton: TextView = v.findViewById(R.id.dialog_confirm_button)

                    val cancelButton: TextView = v.findViewById(R.id.dialog_cancel_button)

                    applyPickerWidth(dateGroup)

                    if (calendarMode == 0) {
                        gregorianDivider.setVisibility(View.VISIBLE)
                        lunarDivider.setVisibility(View.INVISIBLE)
                    } else {
                        gregorianDivider.setVisibility(View.INVISIBLE)
                        lunarDivider.setVisibility(View.VISIBLE)
                    }
                    gregorianButton.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            gregorianDivider.setVisibility(View.VISIBLE)
                            lunarDivider.setVisibility(View.INVISIBLE)
                            // picker is non-null here because these clicks can only happen after
                            // build() has assigned it.
                            picker!!.setLunarCalendar(false)
                        }
                    })
                    lunarButton.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            gregorianDivider.setVisibility(View.INVISIBLE)
                            lunarDivider.setVisibility(View.VISIBLE)
                            picker!!.setLunarCalendar(true)
                        }
                    })
                    confirmButton.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            // returnData passes the wheels' current date to the
                            // OnTimeSelectListener above, which saves or rejects it; dismiss
                            // follows in both cases.
                            picker!!.returnData()
                            picker!!.dismiss()
                        }
                    })
                    cancelButton.setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            picker!!.dismiss()
                        }
                    })
                }
            })
            pickerBuilder.setLineSpacingMultiplier(2.5f)
            pickerBuilder.isCyclic(true)
            pickerBuilder.isCenterLabel(true)
            // With outside taps disabled, the dialog closes only through the confirm and cancel
            // buttons.
            pickerBuilder.setOutSideCancelable(false)
            picker = pickerBuilder.build()
        }
        val calendar: Calendar = Calendar.getInstance()
        calendar.setTimeInMillis(birthTime)
        // Each show resets the wheels to birthTime.
        picker!!.setDate(calendar)
        picker!!.show()
    }

    private fun applyPickerWidth(dateGroup: ViewGroup) {
        val params: ViewGroup.LayoutParams = dateGroup.getLayoutParams()
        // The date wheels take four fifths of the screen width, e.g. 1080 * 4 / 5 = 864 pixels.
        params.width = ScreenUtils.getScreenWidth(requireActivity()) * 4 / 5
        dateGroup.layoutParams = params
    }

}
