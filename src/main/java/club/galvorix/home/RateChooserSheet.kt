/*
 * Shows a bottom sheet listing exchange rates and hands the tapped one back to the caller. Rates
 * and listener must be set through setRates and setOnItemClickListener before the sheet is shown,
 * because onViewCreated reads them once to fill a SelectableListAdapter. Unlike the module sheet,
 * it keeps no selection state of its own: a tap only forwards the rate and closes the sheet.
 */
package club.galvorix.home

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import com.finance.mortgagecal.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import hj.club.cal.adapter.SelectableListAdapter
import hj.club.cal.binding.RateChooseBinding
import hj.club.cal.model.ExchangeRate

class RateChooserSheet : BottomSheetDialogFragment() {

    private lateinit var binding: RateChooseBinding
    private var itemClickListener: OnRateClickListener? = null
    /**
     * Null until setRates is called, and null again after the system recreates the sheet.
     */
    private var rates: List<ExchangeRate>? = null

    fun setRates(rates: List<ExchangeRate>) {
        this.rates = rates
    }

    fun setOnItemClickListener(listener: OnRateClickListener) {
        this.itemClickListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RateChooseBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // Size the bottom sheet to 7/8 of the screen height
        // The dialog and its window exist by onStart, which is why they are read here.
        val behaviorWindow = dialog!!.window
        val windowManager = requireActivity().windowManager
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        val windowsHeight = metrics.heightPixels
        val behaviorLayout =
            behaviorWindow!!.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
        behaviorLayout.setBackgroundResource(R.color.transparent)
        val params = behaviorLayout.layoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        // For a 2400 px tall screen this gives 2400 * 7 / 8 = 2100 px. With the peek height equal
        // to the sheet's height, the collapsed state shows the whole sheet.
        val peekHeight = windowsHeight * 7 / 8
        params.height = peekHeight
        behaviorLayout.layoutParams = params
        val bottomSheetBehavior = BottomSheetBehavior.from(behaviorLayout)
        bottomSheetBehavior.peekHeight = peekHeight
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = SelectableListAdapter()
        adapter.setOnItemSelectListener(object : SelectableListAdapter.OnItemSelectListener {
            override fun onItemSelected(item: ExchangeRate) {
                // The listener runs before dismiss, so the caller receives the rate while the
                // sheet is still attached; with no listener set, a tap only closes the sheet.
                itemClickListener?.onRateClick(item)
                dismiss()
            }
        })
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        // Called before the null check, so after recreation the adapter is handed null before the
        // sheet closes.
        adapter.setItems(rates)
        // Recreated by the system (e.g. on rotation), the sheet has lost its list and listener, so it closes.
        if (rates == null) dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnRateClickListener {
        fun onRateClick(item: ExchangeRate)
    }
}
