/*
 * Lets the user pick a birthday from a date-picker dialog and stores it in SettingsStore under
 * "birthday". A tap on pickDateButton calls showPicker. showPicker builds the picker on first use,
 * wires the custom dialog layout's mode, confirm and cancel buttons, and then shows the picker
 * preset to selectedTime. The chosen date comes back through the e_2 callback. That callback
 * rejects future dates with a toast, saves past ones, opens AgeResultActivity while "first_age" is
 * still 0, and finishes the host activity unless noStartResult is set. binding exists only between
 * onCreateView and onDestroyView.
 */
package hj.club.cal.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import b.a.a.g.a_2
import b.a.a.i.e_2
import b.a.a.k.b_2

import calc.app.main.res.databinding.FragmentAgeBinding

import com.finance.mortgagecal.R

import hj.club.cal.activity.AgeResultActivity
import hj.club.cal.util.ScreenHelper
import hj.club.cal.util.SettingsStore

import java.util.Calendar
import java.util.Date

class AgeFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the view
     * exists. onViewCreated relies on onCreateView having already run.
     */
    private var binding: FragmentAgeBinding? = null
    /**
     * Built lazily by showPicker and kept for the fragment's lifetime, so every later tap reuses
     * the same dialog. The button listeners inside the dialog layout reach it through this field.
     */
    private var picker: b_2? = null
    /**
     * Decides which divider starts visible when the dialog layout is bound: 0 shows
     * dateModelDivider, and any other value shows lunarModelDivider. Nothing in this class changes
     * it from 0, and the mode buttons do not update it.
     */
    private var calendarModel=0
    /**
     * The date the picker is preset to on each show. It starts at the current time and is
     * overwritten by every date the callback receives, even a rejected future one, so reopening
     * the dialog shows the last choice.
     */
    private var selectedTime: Long = System.currentTimeMillis()
    /**
     * When true, a chosen date is still saved and still sets first_age, but it neither opens
     * AgeResultActivity nor finishes the activity.
     */
    private var noStartResult: Boolean = false

    /**
     * The callback reads this field at the moment a date is chosen, so it must be set before then
     * to take effect.
     */
    fun setNoStartResult(noStartResult: Boolean) {
        this.noStartResult = noStartResult
    }

    /**
     * Sets the view's width to four fifths of ScreenHelper.screenSize, multiplying first. For
     * example, 1080 gives 864, and 1001 gives 4004 / 5 = 800 after truncation.
     */
    private fun setDialogWidth(view: ViewGroup) {
        val params = view.layoutParams
        params.width = ScreenHelper.screenSize(activity) * 4 / 5
        view.layoutParams = params
    }

    private fun showPicker() {
        // The builder runs only once. Later calls skip straight to presetting and showing the
        // existing picker.
        if (picker == null) {
            val builder = a_2(activity,
                object : e_2 {
                    override fun a(date: Date, v: View?) {
                        selectedTime = date.getTime()
                        // A future date is only reported: the stored birthday keeps its old value
                        // and the activity stays open.
                        if (selectedTime > System.currentTimeMillis()) {
                            Toast.makeText(context, "所选日期超出当前日期", Toast.LENGTH_SHORT).show()
                        } else {
                            Log.e("333333", "noStartResult=" + noStartResult)
                            SettingsStore.putLong("birthday", date.getTime())
                            // The result screen is opened only the first time a birthday is chosen
                            val firstAge = SettingsStore.getInt("first_age")
                            // first_age becomes 1 even when noStartResult suppresses the launch. A
                            // later choice made with noStartResult false will therefore not open
                            // the result screen either.
                            if (firstAge == 0) {
                                SettingsStore.putInt("first_age", 1)
                                if (!noStartResult) {
                                    val intent = Intent(context, AgeResultActivity::class.java)
                                    startActivity(intent)
                                }
                            }
                            // This runs for every accepted date, not only the first, and is issued
                            // after any startActivity call above.
                            if (!noStartResult) {
                                activity.finish()
                            }
                        }
                    }
                })
            // Binds the custom layout R.layout.bc. The callback's a receives the layout's root
            // view, from which all seven child views are looked up.
            builder.d(R.layout.bc,
                    object : b.a.a.i.a_2 {
                        override fun a(v: View?) {
                            val datePickerGroup = v!!.findViewById<LinearLayout>(R.id.date_picker_group)
                            val solarBtn = v.findViewById<LinearLayout>(R.id.dialog_date_model_button)
                            val lunarBtn = v.findViewById<LinearLayout>(R.id.dialog_lunar_model_button)
                            val dateModelDivider = v.findViewById<ImageView>(R.id.date_model_divider)
                            val lunarModelDivider = v.findViewById<ImageView>(R.id.lunar_model_divider)
                            val confirmButton = v.findViewById<TextView>(R.id.dialog_confirm_button)
                            val cancelButton = v.findViewById<TextView>(R.id.dialog_cancel_button)
                            setDialogWidth(datePickerGroup)
                            if (calendarModel == 0) {
                                dateModelDivider.visibility = View.VISIBLE
                                lunarModelDivider.visibility = View.INVISIBLE
                            } else {
                                dateModelDivider.visibility = View.INVISIBLE
                                lunarModelDivider.visibility = View.VISIBLE
                            }
                            // The two mode buttons swap which divider is visible and pass false or
                            // true to the picker's B. Neither touches calendarModel.
                            solarBtn.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    dateModelDivider.visibility = View.VISIBLE
                                    lunarModelDivider.visibility = View.INVISIBLE
                                    picker!!.B(false)
                                }
                            })
                            lunarBtn.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    dateModelDivider.visibility = View.INVISIBLE
                                    lunarModelDivider.visibility = View.VISIBLE
                                    picker!!.B(true)
                                }
                            })
                            // Confirm calls z and then f on the picker, while cancel calls only f.
                            confirmButton.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    picker!!.z()
                                    picker!!.f()
                                }
                            })
                            cancelButton.setOnClickListener(object : View.OnClickListener {
                                override fun onClick(v: View) {
                                    picker!!.f()
                                }
                            })
                        }
                    })
            builder.e(2.5f)
            builder.c(true)
            builder.b(true)
            builder.f(false)
            picker = builder.a()
        }

        // Presets the picker from selectedTime on every show. The dialog opens on the last date
        // received, or on the fragment's creation time if no date has been chosen yet.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = selectedTime
        picker!!.A(calendar)
        picker!!.t()
    }

    override fun onViewCreated(
        v: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(v, savedInstanceState)
        // Makes topCircleView square, dividing before multiplying: 1080 gives 216 * 3 = 648, and
        // 1082 also gives 648.
        val params = binding!!.topCircleView.layoutParams as LinearLayout.LayoutParams
        params.width = (ScreenHelper.screenSize(context) / 5) * 3
        params.height = params.width
        binding!!.topCircleView.layoutParams = params
        binding!!.pickDateButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                showPicker()
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentAgeBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the destroyed view hierarchy is not held. Any binding!! after this
        // point would throw.
        binding = null
    }
}
