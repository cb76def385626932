/*
 * Provides a TextureView that runs a portrait preview from camera 0 for as long as its surface
 * exists. Construction registers the view as its own SurfaceTextureListener. When the surface
 * becomes available, openCamera opens the camera, picks a preview size matching the surface, binds
 * the texture and starts the preview; when the surface is destroyed, the camera is released. The
 * camera field is the one shared handle, and releaseCamera resets it to null so the next open
 * starts fresh.
 */
package hj.club.cal.tools

import android.content.Context
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.os.Handler
import android.util.Log
import android.view.TextureView

import java.io.IOException

import kotlin.math.abs

class ProtractorCamera(context: Context) : TextureView(context),
    TextureView.SurfaceTextureListener {

    private var camera: Camera? = null

    /**
     * Created on the thread that builds the view, so the delayed restart in openCamera runs on
     * that thread's looper.
     */
    private val handler = Handler()

    init {
        surfaceTextureListener = this
    }

    /**
     * Switches to continuous video focus only when the camera lists it among its supported modes;
     * otherwise the parameters are written back unchanged. With no camera open it does nothing.
     */
    private fun applyContinuousFocus() {
        var parameters: Camera.Parameters? = null
        if (camera != null) {
            parameters = camera!!.parameters
        }
        if (parameters?.supportedFocusModes != null) {
            for (focus in parameters.supportedFocusModes!!) {
                if (focus.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                    parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
                }
            }
        }
        if (camera != null && parameters != null) {
            camera!!.parameters = parameters
        }
    }

    private fun applyRotation() {
        if (camera == null) {
            return
        }
        val parameters = camera!!.parameters
        // Sets the rotation key, the same one Camera.Parameters.setRotation writes; it applies to
        // captured pictures, while setDisplayOrientation turns the on-screen preview.
        parameters.set("rotation", 270)
        camera!!.parameters = parameters
    }

    /**
     * Orientation, focus and rotation are applied before startPreview; any exception from these
     * steps is printed and swallowed, so a failed start leaves the camera open but without a
     * preview.
     */
    private fun startPreviewSafely() {
        try {
            camera!!.setDisplayOrientation(90)
            applyContinuousFocus()
            applyRotation()
            camera!!.startPreview()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns a size with exactly w*h pixels if one exists, otherwise the size whose height/width
     * is closest to w/h, turning each size to portrait to match the view. For a 1000x2000 view no
     * area matches, reqRatio is 0.5, and 1920x1080 (0.5625) beats 1280x960 (0.75). Ties keep the
     * earlier size; an empty list gives null.
     */
    protected fun findBestPreviewSize(w: Int, h: Int): Camera.Size? {
        val supportedPreviewSizes: List<Camera.Size> =
            camera!!.parameters.supportedPreviewSizes
        for (size in supportedPreviewSizes) {
            if (size.width * size.height == w * h) {
                return size
            }
        }
        var deltaRatioMin = Float.MAX_VALUE
        var deltaRatio: Float
        var bestSize: Camera.Size? = null
        val reqRatio = w.toFloat() / h
        Log.i("MirrorOne", "----reqRatio = $reqRatio")
        for (currentSize in supportedPreviewSizes) {
            deltaRatio = abs(reqRatio - currentSize.height.toFloat() / currentSize.width)
            if (deltaRatio < deltaRatioMin) {
                deltaRatioMin = deltaRatio
                bestSize = currentSize
                Log.i("MirrorOne", "----deltaRatioMin = $deltaRatioMin")
            }
        }
        return bestSize
    }

    fun openCamera(surface: SurfaceTexture?, surfaceWidth: Int, surfaceHeight: Int) {
        if (camera == null) {
            val numOfCameras = Camera.getNumberOfCameras()
            try {
                // Camera id 0 is opened and the size is chosen from the surface dimensions before
                // the texture is bound; a null size leaves the camera's default preview size.
                camera = Camera.open(0)
                Log.i("MirrorOne", "initCamera")
                val bestSize = findBestPreviewSize(surfaceWidth, surfaceHeight)
                if (bestSize != null) {
                    val parameters = camera!!.parameters
                    parameters.setPreviewSize(bestSize.width, bestSize.height)
                    camera!!.parameters = parameters
                }
                try {
                    camera!!.setPreviewTexture(surface)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
                startPreviewSafely()
                Log.i("", "--init--")
                // 160 ms later the preview is started again if the camera is still open; a release
                // in between turns this into a no-op.
                handler.postDelayed({
                    if (camera != null) {
                        camera!!.startPreview()
                        setPreView(true)
                    }
                }, 160)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // An already open camera is released first, so the recursive call takes the null
            // branch and opens it once more.
            releaseCamera()
            openCamera(surface, surfaceWidth, surfaceHeight)
        }
    }

    fun releaseCamera() {
        if (camera != null) {
            camera!!.stopPreview()
            camera!!.release()
            camera = null
        }
    }

    fun setPreView(preview: Boolean) {}

    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        openCamera(surface, width, height)
        Log.i("MirrorOne", "onSurfaceTextureAvailable")
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {
        Log.i("MirrorOne", "onSurfaceTextureSizeChanged")
    }

    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        releaseCamera()
        Log.i("MirrorOne", "onSurfaceTextureDestroyed")
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false
    }

    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {
        Log.i("MirrorOne", "onSurfaceTextureUpdated")
    }
}
