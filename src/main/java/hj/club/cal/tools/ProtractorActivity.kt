/*
 * Shows a protractor screen with a live camera preview behind it once camera access is granted.
 * onCreate wires the back button, checks the camera permission, and then either adds the preview
 * at once or shows a dialog whose settings button starts a permission request; onActivityResult
 * checks again after a return with request code 1025. Every path that gains the permission sets
 * permissionGranted before calling toggleCamera, which adds or removes a ProtractorCamera in the
 * camera container. onCreate then sizes the ProtractorView to a 1:2 width-to-height box that fits
 * the screen, and onDestroy releases any camera still held.
 */
package hj.club.cal.tools

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.Toast

import com.finance.mortgagecal.R

import com.permission.request.PermissionCallback
import com.permission.request.PermissionRequest

import hj.club.cal.view.ProtractorView

class ProtractorActivity : BaseActivity2() {

    private var cameraContainer: FrameLayout? = null
    private var camera: ProtractorCamera? = null
    /**
     * True while a ProtractorCamera sits in cameraContainer; toggleCamera reads it to choose
     * between adding and removing, so it must change together with the view tree.
     */
    private var cameraAdded: Boolean = false
    /**
     * Set only after a permission check or request reports the camera granted; toggleCamera
     * refuses to add a preview while it is false.
     */
    private var permissionGranted: Boolean = false


    /**
     * Closes the dialog and does nothing else, so pressing that button leaves the permission
     * unrequested and the preview absent.
     */
    class ConfirmListener(private val dialog: TipsDialogFragment) :
        TipsDialogFragment.OnConfirmListener {
        override fun onConfirm() {
            dialog.dismiss()
        }
    }

    @Synchronized
    private fun toggleCamera() {
        if (permissionGranted) {
            if (cameraAdded) {
                if (camera != null) {
                    camera!!.releaseCamera()
                }
                cameraContainer!!.removeView(camera)
                cameraAdded = false
            } else {
                camera = ProtractorCamera(this)
                cameraContainer!!.addView(camera)
                cameraAdded = true
            }
        } else {
            Toast.makeText(this, getString(R.string.toast_camera_permission_warn), Toast.LENGTH_SHORT).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a result for request code 1025 triggers a new permission check.
        if (requestCode == 1025) {
            if (PermissionRequest.isGranted(this, Manifest.permission.CAMERA)) {
                permissionGranted = true
                toggleCamera()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_protractor)
        findViewById<FrameLayout>(R.id.back_button).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View) {
                finish()
            }
        })
        cameraContainer = findViewById<FrameLayout>(R.id.camera)
        if (PermissionRequest.isGranted(this, Manifest.permission.CAMERA)) {
            permissionGranted = true
            toggleCamera()
        } else {
            val dialog = TipsDialogFragment()
            dialog.setTitle("权限设置")
            dialog.setMessage("量角器功能完整使用需要相机权限，请设置！")
            dialog.setConfirmBackgroundRes(R.drawable.click_button_bg_1)
            dialog.setCancelBackgroundRes(R.drawable.click_button_bg_2)
            // The button set through setConfirmButton only dismisses; the one set through
            // setCancelButton is the one that starts the permission request.
            dialog.setConfirmButton("取消", ProtractorActivity.ConfirmListener(dialog))
            dialog.setCancelButton("去设置", object : TipsDialogFragment.OnCancelListener {
                override fun onCancel() {
                    dialog.dismiss()
                    val request = PermissionRequest.with(this@ProtractorActivity)
                    request.permission(Manifest.permission.CAMERA)
                    request.request(object : PermissionCallback {
                        override fun onDenied(permissions: MutableList<String>, never: Boolean) {
                            // When never is true the system will no longer prompt, so the user is
                            // sent to a permission screen instead; a plain denial does nothing.
                            if (never) {
                                PermissionRequest.startPermissionActivity(
                                    this@ProtractorActivity,
                                    Manifest.permission.CAMERA
                                )
                            }
                        }

                        override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                            if (all) {
                                // 权限请求成功
                                permissionGranted = true
                                toggleCamera()
                            }
                        }

                    })
                }
            })
            dialog.show(supportFragmentManager, "permission")
        }
        val protractorView = findViewById<ProtractorView>(R.id.protractor_view)
        val params = protractorView.layoutParams  as FrameLayout.LayoutParams
        // Without a WindowManager onCreate returns here, leaving the protractor at its layout
        // size.
        val wm = getSystemService(Context.WINDOW_SERVICE) as WindowManager? ?: return
        val dm = DisplayMetrics()
        wm.defaultDisplay.getMetrics(dm)
        val w: Int = dm.widthPixels
        val h: Int = dm.heightPixels
        // Keeps a 1:2 width-to-height box inside the screen: for 1080x2400, 2160 < 2400 gives
        // 1080x2160; for 1080x1920 the height limits it, giving 960x1920.
        if (w * 2 < h) {
            params.width  = w
            params.height = w * 2
        } else {
            params.width = h / 2
            params.height = h
        }
        protractorView.layoutParams = params

    }

    override fun onDestroy() {
        // Releases the camera even if its surface was not torn down first; releaseCamera does
        // nothing when no camera is open.
        super.onDestroy()
        if (camera != null) {
            camera!!.releaseCamera()
        }
    }
}
