/*
 * Shows the DateActivityBinding layout on a BaseActivity2 screen, with a back button that finishes
 * the activity.
 */
package hj.club.cal.activity

import android.os.Bundle
import hj.club.cal.binding.DateActivityBinding
import hj.club.cal.tools.BaseActivity2

class DateActivity : BaseActivity2() {

    lateinit var binding: DateActivityBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DateActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.backButton.setOnClickListener { finish() }
    }
}
