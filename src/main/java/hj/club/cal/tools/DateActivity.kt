package hj.club.cal.tools

import android.os.Bundle
import android.view.View
import hj.club.cal.generated.binding.ActivityDateBinding

class DateActivity : BaseActivity2() {
    lateinit var binding: ActivityDateBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated before setContentView so that its root is the content view and
        // backButton is bound.
        binding = ActivityDateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                finish()
            }
        })
    }
}
