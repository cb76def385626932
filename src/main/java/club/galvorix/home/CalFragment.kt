package club.galvorix.home

import android.os.Bundle
import android.view.View
import com.finance.mortgagecal.R
import hj.club.cal.fragment.KxFragment

/**
 * Standard calculator: the scientific keypad without its three function rows, leaving 0-9, ., %,
 * + − × ÷, C, ⌫ and =.
 */
class CalFragment : KxFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The parent row of each function key is hidden, so the whole row disappears, not just the
        // key.
        for (id in intArrayOf(R.id.sin, R.id.cot, R.id.factorial)) (view.findViewById<View>(id).parent as View).visibility = View.GONE
    }

    /**
     * Returns an empty string while there is no result.
     */
    fun getResult(): String = resultText ?: ""

    fun setResult(s: String) {
        strPendingInput = s
    }
}
