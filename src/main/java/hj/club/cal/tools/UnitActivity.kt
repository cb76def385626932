/*
 * Shows a screen titled from the "title" extra, whose body is a UnitFragment declared in the
 * layout. That fragment is configured from the "config" string extra.
 */
package hj.club.cal.tools

import android.os.Bundle
import android.view.View
import hj.club.cal.generated.ViewIds
import hj.club.cal.binding.UnitBinding

class UnitActivity : BaseActivity2() {

    lateinit var binding: UnitBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UnitBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val title = intent.getStringExtra("title")
        val config = intent.getStringExtra("config")

        binding.backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        binding.titleView.text = title

        // The fragment is found by ViewIds.unit_view and cast directly. If the "config" extra is
        // absent, the !! throws NullPointerException before loadConfig runs.
        val unitFragment = supportFragmentManager.findFragmentById(ViewIds.unit_view) as UnitFragment
        unitFragment.loadConfig(config!!)

    }
}
