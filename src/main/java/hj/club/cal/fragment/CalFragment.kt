/*
 * Hosts three calculator screens, BzFragment, KxFragment and FractionFragment, as child fragments
 * swapped into R.id.cal_group, alongside setting and history buttons. onViewCreated creates the
 * three children, makes this class the click listener of all five buttons, and restores the tab
 * saved under "cal_model_key". onClick matches the clicked view by id. It then either opens
 * SettingActivity or HistoryActivity, or saves the chosen tab number and passes it to switchTab.
 * switchTab recolors the three labels and replaces the child fragment.
 */
package hj.club.cal.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import calc.app.main.res.ViewIds
import calc.app.main.res.databinding.FragmentCalBinding

import com.finance.mortgagecal.R

import hj.club.cal.activity.HistoryActivity
import hj.club.cal.activity.SettingActivity
import hj.club.cal.util.SettingsStore

class CalFragment : Fragment(), View.OnClickListener {
    lateinit var binding: FragmentCalBinding
    /**
     * All three children are created fresh in each onViewCreated. switchTab passes them to
     * replace, so they must be set before it runs.
     */
    private var normalFragment: Fragment? = null
    private var realFragment: Fragment? = null
    private var fractionFragment: Fragment? = null
    /**
     * 0 shows normalFragment, 1 shows realFragment, and any other value shows fractionFragment, so
     * a stored 5 opens the fraction tab. The chosen label gets color e7 and the other two get a5.
     * commitAllowingStateLoss does not throw after state is saved, but the change can then be lost
     * on restore.
     */
    private fun switchTab(position: Int) {
        when (position) {
            0 -> {
                // view!! is the root returned by onCreateView, so this method must not run before
                // onCreateView or after the view is destroyed.
                view!!.findViewById<TextView>(ViewIds.normal_cal_button)
                    .setTextColor(resources.getColor(R.color.e7))
                view!!.findViewById<TextView>(ViewIds.real_cal_button)
                    .setTextColor(resources.getColor(R.color.a5))
                view!!.findViewById<TextView>(ViewIds.fraction_cal_button)
                    .setTextColor(resources.getColor(R.color.a5))
                val fragmentManager = childFragmentManager
                val transaction = fragmentManager.beginTransaction()
                transaction.replace(R.id.cal_group, normalFragment)
                transaction.commitAllowingStateLoss()
            }
            1 -> {
                view!!.findViewById<TextView>(ViewIds.normal_cal_button)
                    .setTextColor(resources.getColor(R.color.a5))
                view!!.findViewById<TextView>(ViewIds.real_cal_button)
                    .setTextColor(resources.getColor(R.color.e7))
                view!!.findViewById<TextView>(ViewIds.fraction_cal_button)
                    .setTextColor(resources.getColor(R.color.a5))
                val fragmentManager = childFragmentManager
                val transaction = fragmentManager.beginTransaction()
                transaction.replace(R.id.cal_group, realFragment)
                transaction.commitAllowingStateLoss()
            }
            else -> {
                view!!.findViewById<TextView>(ViewIds.normal_cal_button)
                    .setTextColor(resources.getColor(R.color.a5))
                view!!.findViewById<TextView>(ViewIds.real_cal_button)
                    .setTextColor(resources.getColor(R.color.a5))
                view!!.findViewById<TextView>(ViewIds.fraction_cal_button)
                    .setTextColor(resources.getColor(R.color.e7))
                val fragmentManager = childFragmentManager
                val transaction = fragmentManager.beginTransaction()
                transaction.replace(R.id.cal_group, fractionFragment)
                transaction.commitAllowingStateLoss()
            }
        }
    }

    /**
     * Each branch finds a button by id in the current view and compares it with the clicked view.
     * A view that matches none of them does nothing.
     */
    override fun onClick(v: View?) {
        if (v == view?.findViewById<FrameLayout>(ViewIds.setting_button)) {
            val intent = Intent(context, SettingActivity::class.java)
            startActivity(intent)
        } else if (v == view?.findViewById<FrameLayout>(ViewIds.history_button)) {
            val intent = Intent(context, HistoryActivity::class.java)
            startActivity(intent)
        } else if (v == view?.findViewById<TextView>(ViewIds.normal_cal_button)) {
            // The mode is saved before switching, so the next onViewCreated reopens the same tab.
            SettingsStore.putInt("cal_model_key", 0)
            switchTab(0)
        } else if (v == view?.findViewById<TextView>(ViewIds.real_cal_button)) {
            SettingsStore.putInt("cal_model_key", 1)
            switchTab(1)
        } else if (v == view?.findViewById<TextView>(ViewIds.fraction_cal_button)) {
            SettingsStore.putInt("cal_model_key", 2)
            switchTab(2)
        }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        normalFragment = BzFragment()
        realFragment = KxFragment()
        fractionFragment = FractionFragment()
        // Defaults to 0, the normal tab, when nothing has been saved yet.
        val calMode = SettingsStore.getInt("cal_model_key", 0)
        with(binding) {
            settingButton.setOnClickListener(this@CalFragment)
            historyButton.setOnClickListener(this@CalFragment)
            normalCalButton.setOnClickListener(this@CalFragment)
            realCalButton.setOnClickListener(this@CalFragment)
            fractionCalButton.setOnClickListener(this@CalFragment)
            // Runs after the listeners are set. It reaches the labels through view, which already
            // holds the inflated root at this point.
            switchTab(calMode)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching to container, because the fragment manager adds the returned
        // root itself.
        binding = FragmentCalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
