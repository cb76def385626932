/*
 * Shows the exchange-rate screen from its generated binding; the only behaviour wired here is the
 * back button, which finishes the activity.
 */
package hj.club.cal.tools

import android.os.Bundle
import hj.club.cal.binding.ActivityExchangeRateBinding

class ExchangeRateActivity : BaseActivity2() {
    lateinit var binding: ActivityExchangeRateBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExchangeRateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backButton.setOnClickListener { finish() }
    }
}
