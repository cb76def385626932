/*
 * Shows the date screen through its generated view binding, with a back button that finishes the
 * activity.
 */
package hj.club.cal.tools

import android.os.Bundle
import android.view.View
import hj.club.cal.binding.DateActivityBinding

class DateActivity : BaseActivity2() {
    lateinit var binding: DateActivityBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // binding is assigned before setContentView, and the root it inflates becomes the content
        // view.
        binding = DateActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                finish()
            }
        })
    }
}
