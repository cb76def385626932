/*
 * Inflates the kinship layout through view binding and returns its root as the fragment's view;
 * binding is lateinit, so reading it before onCreateView runs throws.
 */
package hj.club.cal.tools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import hj.club.cal.binding.KinshipBinding as FragmentKinshipBinding

class KinshipFragment : Fragment() {
    lateinit var binding: FragmentKinshipBinding
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentKinshipBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
