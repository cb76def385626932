/*
 * Shows the tools screen: a settings button that opens SettingActivity and a three-column grid of
 * tool entries. The tool list comes from ToolMenuBuilder, and tapping an entry starts whatever
 * Intent that ToolModule carries. onCreateView inflates the binding, and onViewCreated then wires
 * the button and the adapter. mHandler updates the ad container on the main thread, so it relies
 * on the binding already existing.
 */
package club.galvorix.home

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import hj.club.cal.adapter.ToolAdapter
import hj.club.cal.binding.FragmentToolsBinding
import hj.club.cal.model.ToolModule
import hj.club.cal.tools.SettingActivity
import hj.club.cal.util.ToolMenuBuilder

class ToolsFragment : Fragment() {

    /**
     * Assigned in onCreateView; any access before that, including from mHandler, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: FragmentToolsBinding
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Only message code 1 is acted on; every other code is ignored.
            when (msg.what) {
                1 -> {
                    binding.customAdContainer.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentToolsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.settingButton.setOnClickListener {
            val intent = Intent(context, SettingActivity::class.java)
            startActivity(intent)
        }
        // Span count 3 lays the tools out in rows of three.
        val layoutManager = GridLayoutManager(activity, 3)
        val adapter = ToolAdapter()
        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = layoutManager
        // requireActivity is safe to call here because the fragment is attached by onViewCreated;
        // toMutableList hands setTools a MutableList.
        adapter.setTools(ToolMenuBuilder.buildToolList(requireActivity()).toMutableList())
        adapter.setOnToolItemClickListener(object : ToolAdapter.OnToolItemClickListener {
            override fun onToolItemClick(toolModule: ToolModule) {
                // Each tool supplies its own Intent, so the fragment needs no per-tool logic.
                startActivity(toolModule.intent)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
