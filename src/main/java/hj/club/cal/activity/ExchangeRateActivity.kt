package hj.club.cal.activity

import android.os.Bundle
import cal.app.res.ui.binding.ExchangeRateBinding
import com.finance.mortgagecal.R
import hj.club.cal.fragment.ExchangeRateFragment

class ExchangeRateActivity : BaseActivity() {

    lateinit var binding: ExchangeRateBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ExchangeRateBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // This must run after setContentView, so that content_group already exists in the inflated
        // layout when the fragment is added to it.
        supportFragmentManager.beginTransaction().add(R.id.content_group, ExchangeRateFragment()).commit()
        binding.backButton.setOnClickListener { finish() }
    }
}
