package hj.club.cal.activity

import android.os.Bundle
import hj.club.cal.binding.ActivityExchangeRateBinding
import com.finance.mortgagecal.R
import hj.club.cal.tools.BaseActivity2
import hj.club.cal.tools.ExchangeRateFragment

class ExchangeRateActivity : BaseActivity2() {

    lateinit var binding: ActivityExchangeRateBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityExchangeRateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This must run after setContentView, so that content_group already exists in the inflated
        // layout when the fragment is added to it. After a recreation the restored fragment is kept.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(R.id.content_group, ExchangeRateFragment()).commit()
        binding.backButton.setOnClickListener { finish() }
    }
}
