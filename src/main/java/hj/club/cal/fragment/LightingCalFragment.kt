/*
 * Hosts a lighting calculation view: once the view exists it asks the bound calView to load, and
 * when an activity started with request code 1001 returns result code 1002 it hands the returned
 * longitude and latitude strings to the view with id lightingCalView.
 */
package hj.club.cal.fragment

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import c.a.a.a.ViewIds
import c.a.a.a.c.FragmentLightingCalBinding

import hj.club.cal.view.LightingCalView

class LightingCalFragment : Fragment() {

    lateinit var binding: FragmentLightingCalBinding

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Both strings are null when data is null or the extra is missing; they are forwarded
        // unchanged either way.
        if (requestCode == 1001 && resultCode == 1002) {
            val longitude = data?.getStringExtra("longitude")
            val latitude = data?.getStringExtra("latitude")
            val lightingCalView = requireView().findViewById<LightingCalView>(ViewIds.lightingCalView)
            lightingCalView.setLocation(longitude, latitude)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentLightingCalBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs only after onCreateView has assigned binding, which this call needs.
        binding.calView.load()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
