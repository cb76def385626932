/*
 * Shows a fixed layout with no logic of its own: it inflates R.layout.bq for the given container
 * without attaching it, and its lifecycle overrides only call the superclass.
 */
package hj.club.cal.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.finance.mortgagecal.R

class HouseLoanFragment : Fragment() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.bq, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
