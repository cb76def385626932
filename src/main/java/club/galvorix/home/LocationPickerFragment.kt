/*
 * Lets the user choose a latitude and longitude pair from a bottom sheet, either by tapping a row
 * of LocationAdapter filled from setLocations or through a button that reads the device's last
 * known position. Both routes call OnLocationSelectedListener.onLocationSelected with strings and
 * then dismiss. onStart sizes the sheet to seven eighths of the screen height and collapses it at
 * that peek height. onViewCreated wires the button's permission flow, sets up the adapter and
 * loads the list.
 */
package club.galvorix.home

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import com.google.android.material.R
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.permission.request.PermissionCallback
import com.permission.request.PermissionRequest
import hj.club.cal.adapter.LocationAdapter
import hj.club.cal.binding.LightingChooseBinding
import hj.club.cal.tools.TipsDialogFragment

/**
 * Bottom sheet offering a list of saved locations. setLocations must be called before the view is
 * created; a sheet recreated by the system without it (e.g. on rotation) is dismissed.
 */
class LocationPickerFragment : BottomSheetDialogFragment() {

    interface OnLocationSelectedListener {
        fun onLocationSelected(
            latitude: String,
            longitude: String,
        )
    }

    private lateinit var binding: LightingChooseBinding
    /**
     * If no listener is set, a selection only dismisses the sheet.
     */
    private var listener: OnLocationSelectedListener? = null
    /**
     * Null until setLocations is called; it is read once at the end of onViewCreated.
     */
    private var locations: List<String>? = null

    private fun deliverLocation() {
        // Null means no enabled provider had a fix, or a lookup threw.
        val location = findLastKnownLocation()
        if (location != null) {
            // Rounded to two decimals using the default locale, e.g. 116.404 becomes "116.40"; the
            // decimal separator follows that locale.
            val longitudeStr = "%.2f".format(location.longitude)
            val latitudeStr = "%.2f".format(location.latitude)
            // Latitude is passed first, as the interface declares, even though longitude is
            // formatted first.
            listener?.onLocationSelected(latitudeStr, longitudeStr)
            dismiss()
        } else {
            // With no fix the sheet stays open, so the user can still pick from the list.
            Toast.makeText(requireContext(), "未获取到位置坐标", Toast.LENGTH_SHORT).show()
        }
    }

    private fun findLastKnownLocation(): Location? {
        var bestLocation: Location? = null
        // Any exception, such as a SecurityException without location permission, is swallowed,
        // and the best fix found before it is returned.
        try {
            val locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // true limits the result to enabled providers.
            val providers = locationManager.getProviders(true)
            for (provider in providers) {
                val location = locationManager.getLastKnownLocation(provider)
                if (location != null) {
                    // A lower accuracy value means a smaller error radius, so a 12 m fix replaces
                    // a 30 m one; the first non-null fix is taken when nothing has been chosen
                    // yet.
                    if (bestLocation == null || location.accuracy < bestLocation.accuracy) {
                        bestLocation = location
                    }
                }
            }
        } catch (e: Exception) {
        }
        return bestLocation
    }

    fun setLocations(locations: List<String>) {
        this.locations = locations
    }

    fun setOnLocationSelectedListener(listener: OnLocationSelectedListener) {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = LightingChooseBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after the dialog and its window exist, which these non-null assertions rely
        // on.
        val window = dialog!!.window
        val metrics = DisplayMetrics()
        requireActivity().windowManager.defaultDisplay.getMetrics(metrics)
        val screenHeight = metrics.heightPixels

        // design_bottom_sheet is the Material library's sheet container, which is why R here is
        // the Material R; app resources use the fully qualified app R.
        val bottomSheet = window!!.findViewById<FrameLayout>(R.id.design_bottom_sheet)
        bottomSheet.setBackgroundResource(com.finance.mortgagecal.R.color.transparent)
        val behavior = BottomSheetBehavior.from(bottomSheet)
        // E.g. a 2400 px tall screen gives a 2100 px sheet.
        val peekHeight = screenHeight * 7 / 8
        bottomSheet.layoutParams.height = peekHeight
        bottomSheet.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        // Assigning the params back requests a layout pass, so the new height and width take
        // effect.
        bottomSheet.layoutParams = bottomSheet.layoutParams
        behavior.peekHeight = peekHeight
        // The peek height equals the sheet height, so the collapsed state already shows the whole
        // sheet.
        behavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    @SuppressLint("MissingPermission")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.locationButton.setOnClickListener {
            if (PermissionRequest.isGranted(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                deliverLocation()
            } else {
                val dialogFragment = TipsDialogFragment()
                dialogFragment.setTitle("权限设置")
                dialogFragment.setMessage("自动获取坐标需要位置权限，请设置！")
                dialogFragment.setConfirmBackgroundRes(com.finance.mortgagecal.R.drawable.click_button_bg_1)
                dialogFragment.setCancelBackgroundRes(com.finance.mortgagecal.R.drawable.click_button_bg_2)
                // The button set through setConfirmButton only closes the tip; the one set through
                // setCancelButton starts the permission request.
                dialogFragment.setConfirmButton("取消") {
                    dialogFragment.dismiss()
                }
                dialogFragment.setCancelButton("去设置") {
                    dialogFragment.dismiss()
                    //请求定位权限，被永久拒绝时跳转到权限设置页
                    val permissionRequest = PermissionRequest.with(requireContext())
                    permissionRequest.permission(Manifest.permission.ACCESS_FINE_LOCATION)
                    permissionRequest.request(object : PermissionCallback {
                        // 权限已授予
                        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                            // If not every permission was granted, nothing else happens and the
                            // sheet stays open.
                            if (allGranted) {
                                deliverLocation()
                            }
                        }

                        // 权限被拒绝
                        override fun onDenied(permissions: List<String>, doNotAskAgain: Boolean) {
                            if (doNotAskAgain) {
                                PermissionRequest.startPermissionActivity(requireActivity(),
                                    Manifest.permission.ACCESS_FINE_LOCATION)
                            }
                        }
                    })
                }
                // The child fragment manager ties the tip dialog to this sheet.
                dialogFragment.show(childFragmentManager, "permission")
            }
        }
        binding.locationButton.visibility = View.GONE

        val adapter = LocationAdapter(requireContext())
        adapter.setOnItemClickListener(object : LocationAdapter.OnItemClickListener {
            override fun onItemClick(
                latitude: String,
                longitude: String,
            ) {
                // The adapter's strings are passed on unchanged, without the two-decimal rounding
                // that deliverLocation applies.
                listener?.onLocationSelected(latitude, longitude)
                dismiss()
            }
        })
        binding.recyclerView.setAdapter(adapter)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(requireContext(),
            RecyclerView.VERTICAL, false))
        // The listener and adapter are already set by this point; a later setLocations call does
        // not reach the adapter.
        if (locations == null) dismiss() else adapter.updateItems(locations!!)
    }
}
