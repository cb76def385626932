/*
 * Shows the tool modules from ToolModuleProvider in a grid and starts an activity when one is
 * tapped, with a separate button that opens SettingActivity. The age tool is identified by its
 * display name and routed by the first_age setting; every other tool starts the intent it carries.
 */
package hj.club.cal.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.cal.ui.main.databinding.ToolsBinding

import com.finance.mortgagecal.R

import hj.club.cal.activity.AgeActivity
import hj.club.cal.activity.AgeResultActivity
import hj.club.cal.activity.SettingActivity
import hj.club.cal.adapter.ToolsAdapter
import hj.club.cal.util.SettingsStore
import hj.club.cal.util.ToolModuleProvider
import hj.club.cal.model.ToolModule

class ToolsFragment : Fragment() {

    lateinit var binding: ToolsBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ToolsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.settingButton.setOnClickListener {
            val intent = Intent(context, SettingActivity::class.java)
            this@ToolsFragment.startActivity(intent)
        }
        // A span count of 3 lays the tool items out three per row.
        val gridLayoutManager = GridLayoutManager(activity, 3)
        val toolAdapter = ToolsAdapter()
        binding.recyclerView.adapter = toolAdapter
        binding.recyclerView.layoutManager = gridLayoutManager
        toolAdapter.setItems(ToolModuleProvider.getToolModules(requireActivity()))
        toolAdapter.setOnToolClickListener(object : ToolsAdapter.OnToolClickListener {
            override fun onToolClick(toolModule: ToolModule) {
                val resources = requireContext().resources
                // Because the match is on the localized name, the age tool is found only when its
                // name equals the item_age string in the current resources.
                if (toolModule.name == resources.getString(R.string.item_age)) {
                    val intent: Intent? =
                        if (SettingsStore.getInt("first_age") == 0) {
                        Intent(context, AgeActivity::class.java)
                    } else {
                        Intent(context, AgeResultActivity::class.java)
                    }
                    this@ToolsFragment.startActivity(intent)
                } else {
                    this@ToolsFragment.startActivity(toolModule.intent)
                }
            }
        })

    }
    override fun onDestroyView() {
        super.onDestroyView()

    }
}
