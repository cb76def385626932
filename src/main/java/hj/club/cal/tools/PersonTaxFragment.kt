/*
 * Shows the fragment_person_tax layout and has no logic or state of its own.
 */
package hj.club.cal.tools

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.finance.mortgagecal.R

/**
 * 个人所得税
 * */
class PersonTaxFragment: Fragment(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_person_tax,container,false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
