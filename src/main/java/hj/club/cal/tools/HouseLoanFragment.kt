/*
 * Supplies a fragment whose whole content is the fragment_house_loan layout, with no state,
 * listeners or lifecycle work beyond the defaults.
 */
package hj.club.cal.tools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.finance.mortgagecal.R

class HouseLoanFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    /**
     * The container supplies only layout parameters; attachToRoot false leaves adding the view to
     * the fragment manager.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_house_loan, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
