/*
 * Shows the kinship screen from a view-binding layout; its back button only finishes the activity,
 * and no other logic is attached.
 */
package hj.club.cal.tools

import android.os.Bundle
import hj.club.cal.binding.ActivityKinshipBinding

class KinshipActivity : BaseActivity2() {
    lateinit var binding: ActivityKinshipBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityKinshipBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backButton.setOnClickListener {
            finish()
        }
    }
}
