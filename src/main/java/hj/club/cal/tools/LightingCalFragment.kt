/*
 * Checks that six numeric fields parse, turns latitude into a sun angle and compares building
 * heights against the spacing, then hands the results to LightingCalResultActivity as string and
 * boolean extras. Latitude and longitude can also be filled from a picker whose list comes from a
 * bundled text asset, read lazily on first use. The binding is created in onCreateView and the
 * click listeners are attached in onViewCreated, so neither calculate nor the picker can run
 * before the views exist.
 */
package hj.club.cal.tools

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import hj.club.cal.binding.LightingCalBinding as FragmentLightingCalBinding
import club.galvorix.home.LocationPickerFragment
import hj.club.cal.util.CurrencyUtils
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlin.math.ceil
import kotlin.math.tan

class LightingCalFragment : Fragment(){

    /**
     * Null until the picker is first opened; loadLocations replaces it with a fresh list, one
     * entry per asset line.
     */
    private var locations: MutableList<String>? = null
    lateinit var binding: FragmentLightingCalBinding

    private fun calculate(){
        // Longitude is not required here because only latitude enters the formula. An empty field,
        // or text that is not a number such as ".", stops the calculation with a toast.
        if (binding.latitudeView.text.toString().toDoubleOrNull() == null ||
            binding.betweenView.text.toString().toDoubleOrNull() == null ||
            binding.ourHeightView.text.toString().toDoubleOrNull() == null ||
            binding.ourStoreyView.text.toString().toDoubleOrNull() == null ||
            binding.sunHeightView.text.toString().toDoubleOrNull() == null ||
            binding.sunStoreyView.text.toString().toDoubleOrNull() == null){
            // The toast asks the user to check that the data is complete.
            Toast.makeText(requireActivity(),"请验证数据的完整性",Toast.LENGTH_SHORT).show()
            return
        }

        val latitude = binding.latitudeView.text.toString().toDouble()
        val between = binding.betweenView.text.toString().toDouble()
        val ourHeight = binding.ourHeightView.text.toString().toDouble()
        val ourStorey = binding.ourStoreyView.text.toString().toDouble()
        val sunHeight = binding.sunHeightView.text.toString().toDouble()
        val sunStorey = binding.sunStoreyView.text.toString().toDouble()

        // Example: latitude 30 gives 36.5 degrees and a tan of about 0.740. At latitude 66.5 the
        // tan is 0, and above it the tan is negative, which flips the signs of the results below.
        val angle = Math.toRadians(66.5 - latitude)
        val tan = tan(angle)
        // Each total height is the per-storey height times the storey count, e.g. 3 × 20 = 60 for
        // the other building and 3 × 2 = 6 for ours.
        val sunBottomHeight = sunHeight * sunStorey
        val ourBottomHeight = ourStorey * ourHeight
        //所需的楼间距
        val betweenResult = (sunBottomHeight - ourBottomHeight) / between
        // This is the spacing at which the tan would exactly cover the height difference, e.g. 54
        // / 0.740 ≈ 72.97.
        val newBetween = (sunBottomHeight - ourBottomHeight) / tan
        //保持原有楼间距时的楼层
        val ourLayer = ceil((sunBottomHeight - tan * between) / ourHeight)

        val intent = Intent(requireContext(),LightingCalResultActivity::class.java)
        intent.putExtra("between",between.toString())
        // The new spacing is sent as text with two decimals, e.g. "72.97"; the result screen only
        // reads these extras as strings.
        intent.putExtra("between_new",String.format("%.2f",newBetween))
        // Fractional storey inputs are rounded up before display, so 5.2 is sent as "6".
        intent.putExtra("ourStorey",ceil(ourStorey).toInt().toString())
        intent.putExtra("ourStorey_new",ourLayer.toInt().toString())
        intent.putExtra("sunStorey",ceil(sunStorey).toInt().toString())

        // When our total height is strictly higher, both flags are set and the tan test is
        // skipped. Equal heights fall through to the else branch with a ratio of 0.
        if (ourBottomHeight > sunBottomHeight){
            //本楼高度高于对楼
            intent.putExtra("isVerySunshine",true)
            intent.putExtra("isSunshine",true)
        }else{
            // For a positive spacing, tan >= ratio holds exactly when the current spacing is at
            // least newBetween. In the example, 0.740 < 1.08, so isSunshine is false.
            if (tan >= betweenResult){
                //原间距是否大于最小间距值
                intent.putExtra("isSunshine",true)
            }else{
                intent.putExtra("isSunshine",false)
            }
        }

        startActivity(intent)
    }

    /**
     * Each call starts a new list. An IOException part-way through keeps the lines read so far.
     * The asset name is built by CurrencyUtils from the base name.
     */
    private fun loadLocations(){
        locations = mutableListOf()
        try{
            val fileName = CurrencyUtils.toTextFileName(requireContext(),"longitude_latitude")
            val inputStream = requireContext().assets.open(fileName)
            val buffReader = BufferedReader(InputStreamReader(inputStream))
            var line: String? = null
            while(true){
                line = buffReader.readLine()
                if (line == null){
                    break
                }
                locations!!.add(line)
            }
        }catch (e: IOException){
            e.printStackTrace()
        }
    }

    private fun showLocationPicker(){
        // The asset is only reread while the list is null or empty, so a load that yielded nothing
        // is retried on the next click.
        if (locations.isNullOrEmpty()){
            loadLocations()
        }

        val locationPicker = LocationPickerFragment()
        // The !! holds because loadLocations always assigns a list before it can fail.
        locationPicker.setLocations(locations!!)
        locationPicker.setOnLocationSelectedListener(object :LocationPickerFragment.OnLocationSelectedListener{
            override fun onLocationSelected(latitude: String, longitude: String) {
                // Named arguments keep latitude and longitude in place even though setCoordinates
                // takes longitude first.
                setCoordinates(longitude = longitude, latitude = latitude)
            }
        })
        locationPicker.show(childFragmentManager,"lighting_choose")
    }

    /**
     * Moving the selection to the text length puts the cursor after the inserted coordinate.
     */
    fun setCoordinates(longitude: String,latitude: String){
        binding.longitudeView.setText(longitude)
        binding.longitudeView.setSelection(binding.longitudeView.text.length)
        binding.latitudeView.setText(latitude)
        binding.latitudeView.setSelection(binding.latitudeView.text.length)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This assignment initialises the lateinit binding. Touching binding before onCreateView
        // would throw.
        binding = FragmentLightingCalBinding.inflate(inflater,container,false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.locationButton.setOnClickListener{showLocationPicker()}
        binding.calculate.setOnClickListener{calculate()}
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
