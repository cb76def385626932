/*
 * Hosts the home screen's other-module area. It restores the last chosen quick module from
 * preferences, navigates the nested host to that module's screen, and lets the user switch modules
 * through a bottom sheet. onViewCreated builds the module list once per view and shares that same
 * list with every sheet it opens, so check marks set in the sheet persist while the view lives. A
 * choice is saved under main_other_module_new_key before navigateToModule runs; that method sets
 * the visible title and picks the destination from the module's index.
 */
package club.galvorix.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.finance.mortgagecal.R
import hj.club.cal.generated.ViewIds
import hj.club.cal.binding.MainOtherBinding
import hj.club.cal.model.QuickModule
import hj.club.cal.util.CurrencyUtils
import hj.club.cal.util.SharedPrefs

class OtherModuleFragment : Fragment() {

    /**
     * Assigned in onCreateView; because it is lateinit, reading it earlier throws.
     */
    lateinit var binding: MainOtherBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = MainOtherBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Rebuilt on every view creation, so check state from an earlier view instance is dropped
        // and restored from preferences below.
        val modules = ModuleProvider.buildModules(requireContext())
        var selected: QuickModule? = null

        binding.moduleButton.setOnClickListener {
            // Each press builds a new sheet, shown on the activity's fragment manager under the
            // tag module_change.
            ModuleChooserSheet().apply {
                setModules(modules)
                setOnItemClickListener(object : ModuleChooserSheet.OnModuleClickListener {
                    override fun onModuleClick(quickModule: QuickModule) {
                        // Saved first, so the next view creation reopens this module.
                        SharedPrefs.putInt("main_other_module_new_key", quickModule.index)
                        navigateToModule(quickModule)
                    }
                })
            }.show(requireActivity().supportFragmentManager, "module_change")
        }

        // If the stored value matches no module's index, selected stays null and the first module,
        // index 0, is opened.
        val index = SharedPrefs.getInt("main_other_module_new_key")

        // Mark the last chosen module as checked
        for (module in modules) {
            if (module.index == index) {
                module.isCheck = true
                selected = module
            } else {
                module.isCheck = false
            }
        }

        if (selected != null) {
            navigateToModule(selected)
        } else {
            navigateToModule(modules[0])
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun navigateToModule(module: QuickModule) {
        // Uses requireView, so this must run only while the fragment's view exists; the title is
        // set even when the index matches no branch below.
        val moduleTitle = requireView().findViewById<TextView>(ViewIds.otherModuleTitleView)
        moduleTitle.text = module.title
        // There is no else branch: an index outside 0..14 updates the title but navigates nowhere.
        when (module.index) {
            0 -> Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                .navigate(R.id.fragment_prompt)

            1 -> Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                .navigate(R.id.fragment_lighting)

            2 -> Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                .navigate(R.id.fragment_rate)

            3 -> Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                .navigate(R.id.fragment_house)

            4 -> Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                .navigate(R.id.fragment_tax)

            5 -> {
                // A stored birthday of 0 leads to the entry screen; any other value goes straight
                // to the result screen.
                if (SharedPrefs.getLong("birthday") == 0L) {
                    Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                        .navigate(R.id.fragment_age)
                } else {
                    Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                        .navigate(R.id.fragment_age_result)
                }
            }

            6 -> Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                .navigate(R.id.fragment_kinship)

            7 -> Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                .navigate(R.id.fragment_upper)

            8 -> Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                .navigate(R.id.fragment_date)

            9 -> {
                // Indexes 9 to 14 differ only in the config name passed to
                // CurrencyUtils.toTextFileName and in the destination; the resulting string
                // reaches the destination under the key config.
                val bundle = Bundle()
                bundle.putString(
                    "config",
                    CurrencyUtils.toTextFileName(requireContext(), "mj_config")
                )
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                    .navigate(R.id.fragment_area, bundle)
            }

            10 -> {
                val bundle = Bundle()
                bundle.putString(
                    "config",
                    CurrencyUtils.toTextFileName(requireContext(), "tj_config")
                )
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                    .navigate(R.id.fragment_volume, bundle)
            }

            11 -> {
                val bundle = Bundle()
                bundle.putString(
                    "config",
                    CurrencyUtils.toTextFileName(requireContext(), "dl_config")
                )
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                    .navigate(R.id.fragment_power, bundle)
            }

            12 -> {
                val bundle = Bundle()
                bundle.putString(
                    "config",
                    CurrencyUtils.toTextFileName(requireContext(), "sd_config")
                )
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                    .navigate(R.id.fragment_speed, bundle)
            }

            13 -> {
                val bundle = Bundle()
                bundle.putString(
                    "config",
                    CurrencyUtils.toTextFileName(requireContext(), "cd_config")
                )
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                    .navigate(R.id.fragment_length, bundle)
            }

            14 -> {
                val bundle = Bundle()
                bundle.putString(
                    "config",
                    CurrencyUtils.toTextFileName(requireContext(), "zl_config")
                )
                Navigation.findNavController(requireActivity(), R.id.nav_host_fragment)
                    .navigate(R.id.fragment_storage, bundle)
            }
        }
    }
}
