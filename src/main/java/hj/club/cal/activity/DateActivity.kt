package hj.club.cal.activity

import android.os.Bundle
import cal.app.res.ui.binding.DateBinding

class DateActivity : BaseActivity() {

    lateinit var binding: DateBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The back button only finishes this activity and returns to whichever screen opened it.
        binding.backButton.setOnClickListener { finish() }
    }
}
