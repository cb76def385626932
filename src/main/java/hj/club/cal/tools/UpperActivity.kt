/*
 * Shows the screen built from UpperBinding; its back button finishes the activity.
 */
package hj.club.cal.tools

import android.os.Bundle
import hj.club.cal.binding.UpperBinding

class UpperActivity : BaseActivity2() {
    lateinit var binding: UpperBinding;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UpperBinding.inflate(layoutInflater)
        setContentView(binding.contentLayout)
        binding.backButton.setOnClickListener { finish() }
    }
}
