/*
 * Hosts the lighting screen and forwards coordinates returned by another activity to the embedded
 * LightingCalFragment.
 */
package hj.club.cal.tools

import android.content.Intent
import android.os.Bundle
import hj.club.cal.generated.ViewIds
import hj.club.cal.binding.ActivityLightingBinding

class LightingActivity : BaseActivity2() {
    lateinit var binding: ActivityLightingBinding

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 11 paired with result code 12 is handled here; data must be non-null
        // because of the !! unwrap, missing extras become 0.0, and both values reach the fragment
        // as two-decimal strings, longitude first.
        if(requestCode == 11 && resultCode == 12){
            val latitude = data!!.getDoubleExtra("latitude",0.0)
            val longitude= data.getDoubleExtra("longitude",0.0)
            val calFragment = supportFragmentManager
                .findFragmentById(ViewIds.lightingCalFragment) as LightingCalFragment
            calFragment.setCoordinates(String.format("%.2f",longitude), String.format("%.2f",latitude))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLightingBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.backButton.setOnClickListener {
            finish()
        }
    }
}
