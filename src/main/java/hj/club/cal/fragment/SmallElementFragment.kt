/*
 * Inflates its view binding in onCreateView, stores it in binding and returns its root; no view is
 * wired to any behaviour, and the other overrides only call the superclass. Because binding is
 * lateinit, reading it before onCreateView throws.
 */
package hj.club.cal.fragment

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import app.cal.ui.main.databinding.SmallElementBinding

class SmallElementFragment : Fragment() {

    lateinit var binding: SmallElementBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SmallElementBinding.inflate(layoutInflater, container, false)
        return binding.root
    }


    override fun onDestroyView() {
        super.onDestroyView()

    }

}
