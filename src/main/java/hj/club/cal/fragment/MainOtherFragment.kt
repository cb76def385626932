/*
 * Hosts one of five calculator screens as a child fragment, chosen by the integer setting
 * main_other_module_key. The five child fragments are built once in onCreate and reused, so the
 * same instances outlive any recreation of this fragment's view. Each time the view is created,
 * and whenever a SettingsStore preference changes while the view exists, showSelectedModule sets
 * the title text and swaps the matching child into content_group. On its first visible hint it
 * also shows ModuleSettingFragmentDialog once, and that dialog writes the key this class reads.
 */
package hj.club.cal.fragment

import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.cal.ui.main.ViewIds
import app.cal.ui.main.databinding.MainOtherBinding

import com.finance.mortgagecal.R

import hj.club.cal.activity.SettingActivity
import hj.club.cal.util.SettingsStore

class MainOtherFragment : Fragment() {

    /**
     * These are assigned only in onCreate, so the non-null assertions in showSelectedModule rely
     * on onCreate having run first.
     */
    private var lightingFragment: LightingCalFragment? = null
    private var houseLoanFragment: HouseLoanFragment? = null
    private var personTaxFragment: PersonTaxFragment? = null
    private var exchangeRateFragment: ExchangeRateFragment? = null
    private var ageFragment: AgeFragment? = null
    private var ageResultFragment: AgeResultFragment? = null

    /**
     * The key argument is ignored, so a change to any preference re-runs showSelectedModule, not
     * just a change to the module key.
     */
    private val preferenceListener = SharedPreferences.OnSharedPreferenceChangeListener { sharedPreferences, key -> showSelectedModule() }

    lateinit var binding: MainOtherBinding
    private fun replaceContent(fragment: Fragment) {
        val fragmentManager = childFragmentManager
        val transaction = fragmentManager!!.beginTransaction()
        // replace removes whatever child is currently in content_group, so only one module is
        // attached at a time.
        transaction.replace(R.id.content_group, fragment)
        // Allows the commit after the host has saved its state, since a settings change can arrive
        // then; such a swap may not be restored if the state is later recreated.
        transaction.commitAllowingStateLoss()
    }

    private fun showSelectedModule() {
        // Values 0 to 4 follow the numbering the dialog writes; any other value matches no branch
        // and leaves both the title and the content unchanged.
        val key = SettingsStore.getInt("main_other_module_key")
        when (key){
            0 -> {
                requireView()!!.findViewById<TextView>(ViewIds.other_module_title_view).text = resources.getString(R.string.item_lighting)
                replaceContent(lightingFragment!!)
            }
            1 -> {
                requireView()!!.findViewById<TextView>(ViewIds.other_module_title_view).text = resources.getString(R.string.item_rate)
                replaceContent(exchangeRateFragment!!)
            }
            2 -> {
                requireView()!!.findViewById<TextView>(ViewIds.other_module_title_view).text = resources.getString(R.string.item_house)
                replaceContent(houseLoanFragment!!)
            }
            3 -> {
                requireView()!!.findViewById<TextView>(ViewIds.other_module_title_view).text= resources.getString(R.string.item_personal_tax)
                replaceContent(personTaxFragment!!)
            }
            4 -> {
                // A first_age of 0 routes to the input screen; any other value shows the result
                // screen, with a literal title instead of a string resource.
                if (SettingsStore.getInt("first_age") == 0){
                    requireView()!!.findViewById<TextView>(ViewIds.other_module_title_view).text = resources.getString(R.string.item_age)
                    ageFragment!!.setNoStartResult(true)
                    replaceContent(ageFragment!!)
                }else {
                    requireView()!!.findViewById<TextView>(ViewIds.other_module_title_view).text = "年轮"
                    replaceContent(ageResultFragment!!)
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lightingFragment = LightingCalFragment()
        personTaxFragment = PersonTaxFragment()
        houseLoanFragment = HouseLoanFragment()
        exchangeRateFragment = ExchangeRateFragment()
        ageFragment = AgeFragment()
        ageResultFragment = AgeResultFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = MainOtherBinding.inflate(layoutInflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        SettingsStore.unregisterListener(preferenceListener)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Registered with each new view and removed in onDestroyView, so after the view is gone
        // no setting change reaches showSelectedModule.
        SettingsStore.registerListener(preferenceListener)
        showSelectedModule()
        binding.settingButton.setOnClickListener{
                val intent = Intent(context, SettingActivity::class.java)
                this@MainOtherFragment.startActivity(intent)
        }

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A first_other_setting of 0 means the setup dialog has not been shown yet.
        if(SettingsStore.getInt("first_other_setting",0) == 0 && isVisibleToUser){
            // The hint can arrive before the view (and its binding) has been created
            if (this::binding.isInitialized) {
                val settingFragmentDialog = ModuleSettingFragmentDialog()
                settingFragmentDialog.isCancelable = false
                settingFragmentDialog.enableMessage()
                settingFragmentDialog.show(childFragmentManager,"")
                // The flag is written only after the dialog is shown, so a hint that arrives
                // before the binding exists leaves it at 0 and a later visible hint tries again.
                SettingsStore.putInt("first_other_setting",1)
            }
        }
    }
}
