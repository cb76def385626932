/*
 * Shows a fixed layout with no state, listeners or logic, and MainOtherFragment swaps it in when
 * the module key is 3. The lifecycle overrides only call through to the superclass.
 */
package hj.club.cal.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.finance.mortgagecal.R

class PersonTaxFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bu, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
