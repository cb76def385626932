/*
 * Hosts the age tool's navigation graph and picks its first screen: the birthday picker fragment
 * when no birthday is stored, otherwise the result fragment. Both the back button and system back
 * finish it.
 */
package hj.club.cal.tools

import android.os.Bundle
import android.view.View
import androidx.navigation.Navigation
import com.finance.mortgagecal.R
import hj.club.cal.binding.AgeActivityBinding
import hj.club.cal.util.SharedPrefs

class AgeActivity : BaseActivity2() {
    lateinit var binding: AgeActivityBinding
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AgeActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                finish()
            }
        })

        // A stored value of 0L means no birthday was saved; AgeFragment writes this key when a
        // past date is picked.
        if (SharedPrefs.getLong("birthday") == 0L) {
            //没有保存生日
            Navigation.findNavController(this, R.id.nav_host_fragment).navigate(R.id.fragment_age)
        } else {
            //有保存结果
            Navigation.findNavController(this, R.id.nav_host_fragment).navigate(R.id.fragment_age_result)
        }
    }


}
