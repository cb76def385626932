/*
 * Shows a bottom sheet listing quick modules and reports the one the user taps. The caller must
 * pass the list through setModules and the listener through setOnItemClickListener before showing
 * the sheet, since onViewCreated reads both once. A tap forwards the module to the listener, then
 * marks only modules with that index as checked inside the caller's own list, repaints and closes.
 * The caller's list therefore carries the new selection into the next showing.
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
import hj.club.cal.binding.ModuleChangeBinding
import hj.club.cal.model.QuickModule

class ModuleChooserSheet : BottomSheetDialogFragment() {

    private lateinit var binding: ModuleChangeBinding
    private var itemClickListener: OnModuleClickListener? = null
    /**
     * Held by reference, not copied, so the isCheck changes made on a tap land in the caller's
     * objects.
     */
    private var modules: List<QuickModule>? = null

    fun setModules(modules: List<QuickModule>) {
        this.modules = modules
    }

    fun setOnItemClickListener(listener: OnModuleClickListener) {
        this.itemClickListener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = ModuleChangeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // Size the bottom sheet to 7/8 of the screen height
        // The dialog and its window exist by onStart, which is why they are read here and not in
        // onCreateView.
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
        // The integer math multiplies before it divides: a 1920 px tall screen gives 1920 * 7 / 8
        // = 1680 px, and a 1001 px screen gives 7007 / 8 = 875 px.
        val peekHeight = windowsHeight * 7 / 8
        params.height = peekHeight
        behaviorLayout.layoutParams = params
        val bottomSheetBehavior = BottomSheetBehavior.from(behaviorLayout)
        bottomSheetBehavior.peekHeight = peekHeight
        // Because the peek height equals the sheet's own height, the collapsed state already shows
        // the whole sheet.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = ModuleAdapter()
        adapter.setOnItemClickListener(object : ModuleAdapter.ModuleItemClickListener {
            override fun onItemClick(module: QuickModule) {
                itemClickListener?.onModuleClick(module)
                if (!modules.isNullOrEmpty()) {
                    for (item in modules!!) {
                        // Matching is by index: every item sharing the tapped index is checked and
                        // all others are cleared.
                        if (item.index == module.index) {
                            item.isCheck = true
                        } else {
                            item.isCheck = false
                        }
                    }
                }
                // The flags were changed on items the adapter already holds rather than through a
                // new list, so a full rebind is requested to repaint the check marks.
                adapter.notifyDataSetChanged()
                dismiss()
            }
        })
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        adapter.submitList(modules)
        // Recreated by the system (e.g. on rotation), the sheet has lost its list and listener, so it closes.
        if (modules == null) dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnModuleClickListener {
        fun onModuleClick(item: QuickModule)
    }
}
