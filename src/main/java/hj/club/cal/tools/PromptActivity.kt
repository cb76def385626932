/*
 * Shows a screen inflated from a generated PromptBinding, whose back button only finishes the
 * activity.
 */
package hj.club.cal.tools

import android.os.Bundle
import android.view.View

import hj.club.cal.binding.PromptBinding

class PromptActivity : BaseActivity2() {
    /**
     * It is assigned in onCreate before setContentView, and reading it before that assignment
     * throws.
     */
    lateinit var binding: PromptBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = PromptBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
    }
}
