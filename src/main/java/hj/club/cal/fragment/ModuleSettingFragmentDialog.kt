/*
 * Lets the user pick which module the other page hosts, and saves that pick on confirm.
 * onViewCreated seeds selectedModule from main_other_module_key, each module button calls
 * updateModuleButtons to change the pending pick and its highlight, and only the confirm button
 * writes selectedModule back to the key before dismissing; cancel throws the pick away.
 * enableMessage must be called before the view is created, as MainOtherFragment does before show,
 * because onViewCreated reads the flag only once. onStart sizes the dialog window.
 */
package hj.club.cal.fragment

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import app.cal.ui.main.ViewIds
import app.cal.ui.main.databinding.ModuleSettingBinding

import hj.club.cal.util.ScreenHelper
import hj.club.cal.util.SettingsStore

/**
 * Dialog for choosing which module the other page hosts; every module button stays shown and
 * only the pick currently selected is marked selected.
 */
class ModuleSettingFragmentDialog : DialogFragment() {

    /**
     * The pending pick, numbered as MainOtherFragment reads the key: 0 lighting, 1 exchange rate,
     * 2 house loan, 3 personal tax, 4 age.
     */
    private var selectedModule = 0

    lateinit var binding: ModuleSettingBinding

    /**
     * Set by enableMessage; when true, onViewCreated makes the message view visible.
     */
    private var messageEnabled = false
    /**
     * Each branch stores the module and sets the selection state of all five buttons, so moving
     * from one pick to another clears the old highlight. A value outside 0 to 4 matches no branch
     * and changes neither selectedModule nor any button.
     */
    private fun updateModuleButtons(module: Int){
        if (module == 0){
            selectedModule = 0
            requireView().findViewById<TextView>(ViewIds.lighting_button).isSelected = true
            requireView().findViewById<TextView>(ViewIds.exchange_rate_button).isSelected = false
            requireView().findViewById<TextView>(ViewIds.person_tax_button).isSelected = false
            requireView().findViewById<TextView>(ViewIds.house_loan_button).isSelected = false
            requireView().findViewById<TextView>(ViewIds.age_button).isSelected = false
        }
        else if (module == 1){
            selectedModule = 1
            requireView().findViewById<TextView>(ViewIds.lighting_button).isSelected = false
            requireView().findViewById<TextView>(ViewIds.exchange_rate_button).isSelected = true
            requireView().findViewById<TextView>(ViewIds.person_tax_button).isSelected = false
            requireView().findViewById<TextView>(ViewIds.house_loan_button).isSelected = false
            requireView().findViewById<TextView>(ViewIds.age_button).isSelected = false
        }
        else if (module == 3){
            selectedModule = 3
            requireView().findViewById<TextView>(ViewIds.lighting_button).isSelected = false
            requireView().findViewById<TextView>(ViewIds.exchange_rate_button).isSelected = false
            requireView().findViewById<TextView>(ViewIds.person_tax_button).isSelected = true
            requireView().findViewById<TextView>(ViewIds.house_loan_button).isSelected = false
            requireView().findViewById<TextView>(ViewIds.age_button).isSelected = false
        }
        else if (module == 2){
            selectedModule  =2
            requireView().findViewById<TextView>(ViewIds.lighting_button).isSelected = false
            requireView().findViewById<TextView>(ViewIds.exchange_rate_button).isSelected = false
            requireView().findViewById<TextView>(ViewIds.person_tax_button).isSelected = false
            requireView().findViewById<TextView>(ViewIds.house_loan_button).isSelected = true
            requireView().findViewById<TextView>(ViewIds.age_button).isSelected = false
        }
        else if (module == 4){
            selectedModule  =4
            requireView().findViewById<TextView>(ViewIds.lighting_button).isSelected = false
            requireView().findViewById<TextView>(ViewIds.exchange_rate_button).isSelected = false
            requireView().findViewById<TextView>(ViewIds.person_tax_button).isSelected = false
            requireView().findViewById<TextView>(ViewIds.house_loan_button).isSelected = false
            requireView().findViewById<TextView>(ViewIds.age_button).isSelected = true
        }
    }
    fun enableMessage(){
        messageEnabled = true
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ModuleSettingBinding.inflate(layoutInflater, container, false)

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The dialog and its window exist by onStart; the window's default background is replaced
        // with a transparent one.
        val window = this.dialog!!.window!!
        window.setBackgroundDrawableResource(android.R.color.transparent)
        val params = window.attributes
        // Width is three quarters of the screen width in integer math, multiplying first to keep
        // precision: a width of 1083 gives 3249 / 4 = 812, where dividing first would give 270 * 3
        // = 810.
        params.width = ScreenHelper.getScreenWidth(requireContext()) * 3 / 4
        window.attributes = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        selectedModule = SettingsStore.getInt("main_other_module_key",0)
        updateModuleButtons(selectedModule)
        binding.lightingButton.setOnClickListener { updateModuleButtons(0) }
        binding.exchangeRateButton.setOnClickListener { updateModuleButtons(1) }
        // The personal tax and house loan buttons map to 3 and 2, out of button order, to match
        // the numbering MainOtherFragment uses.
        binding.personTaxButton.setOnClickListener { updateModuleButtons(3) }
        binding.houseLoanButton.setOnClickListener { updateModuleButtons(2) }
        binding.ageButton.setOnClickListener { updateModuleButtons(4) }


        binding.confirmButton.setOnClickListener {
            // MainOtherFragment registers a SettingsStore listener that re-reads this key, so
            // while its view exists the hosted module follows this write.
            SettingsStore.putInt("main_other_module_key", selectedModule)
            dismiss()
        }
        binding.cancelButton.setOnClickListener { dismiss() }
        // This only ever makes the message visible; without enableMessage the view keeps the
        // visibility set by its layout.
        if (messageEnabled){
            binding.messageView.visibility = View.VISIBLE
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
