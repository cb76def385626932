/*
 * Shows a live preview from the camera with id 0 inside a TextureView. When the view's surface
 * becomes available the camera is opened, given the listed preview size that best fits the view,
 * attached to the surface texture and started; a second startPreview is posted to the main thread
 * 160 ms later and sets previewReady. The camera is released when the surface is destroyed, and
 * opening while one is held releases it first.
 */
package hj.club.cal.utils;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.TextureView;

import java.io.IOException;
import java.util.List;

public class ProtractorCamera extends TextureView implements TextureView.SurfaceTextureListener{
    /**
     * Held between openCamera and releaseCamera; null means no camera is open, which the helpers
     * check.
     */
    private Camera camera = null;
    /**
     * Set true only by the delayed preview restart in openCamera.
     */
    private boolean  previewReady;
    /**
     * Bound to the main looper, so the delayed runnable runs on the UI thread.
     */
    private Handler  handler = new Handler(Looper.getMainLooper());
    /**
     * 构造函数
     * @param context
     */
    public ProtractorCamera(Context context) {
        super(context);
        // The view listens to its own surface events, which drive opening and releasing the
        // camera.
        this.setSurfaceTextureListener(this);
    }

    /**
     * 设置连续对焦
     */
    private void setContinuousFocus(){
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        if(focusModes != null){
            // Any supported mode containing continuous-video selects that mode; if none does, the
            // focus mode stays as it was, though the parameters are still written back.
            for (String mode : focusModes)
            {
                if (mode.contains("continuous-video")) {
                    parameters.setFocusMode("continuous-video");
                }
            }
        }
        camera.setParameters(parameters);
    }

    /**
     * 设置图像显示方向
     */
    private void setCameraRotation(){
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // The rotation key is the one set by Camera.Parameters.setRotation, which affects captured
        // pictures, not the preview orientation set by setDisplayOrientation.
        parameters.set("rotation", 270);
        camera.setParameters(parameters);
    }

    /**
     * 设置预览参数并开始预览
     */
    private void startCameraPreview(){
        // Called by openCamera after the texture is attached; any exception is caught and printed.
        try {
            //顺时针旋转90度
            camera.setDisplayOrientation(90);
            setContinuousFocus();
            setCameraRotation();
            camera.startPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires an open camera. Returns the first size whose pixel count equals the request, e.g.
     * 1920x1080 for a 1080x1920 view; otherwise compares the request's width/height with each
     * size's height/width and keeps the first size with the smallest gap, so 1080x1920 (0.5625)
     * matches 1280x720. Returns null when no sizes are listed.
     */
    protected Camera.Size chooseBestPreviewSize(int reqWidth, int reqHeight) {

        Camera.Size bestSize = null;
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        for (Camera.Size size : sizes) {
            if (size.width * size.height == reqWidth * reqHeight) {
                bestSize = size;
                return bestSize;
            }
        }
        float reqRatio = ((float) reqWidth) / ((float) reqHeight);
        Log.i("MirrorOne", "----reqRatio = "+reqRatio);
        float curRatio, deltaRatio;
        float deltaRatioMin = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            curRatio = ((float) size.height) / ((float) size.width);
            deltaRatio = Math.abs(reqRatio - curRatio);
            if (deltaRatio < deltaRatioMin) {
                Log.i("MirrorOne", "----deltaRatioMin = "+deltaRatio);
                deltaRatioMin = deltaRatio;
                bestSize = size;
            }
        }
        return bestSize;
    }

    public void openCamera(SurfaceTexture surface, int width, int height){
        if (camera == null) {
            int numCams = Camera.getNumberOfCameras();
            int cameraId = 0;
            try {
                camera = Camera.open(cameraId);
                Log.i("MirrorOne", "initCamera");
                Camera.Size best = chooseBestPreviewSize(width, height);
                // A null size keeps the camera's default preview size.
                if (best != null) {
                    Camera.Parameters params = camera.getParameters();
                    params.setPreviewSize(best.width, best.height);
                    camera.setParameters(params);
                }
                try {
                    camera.setPreviewTexture(surface);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                startCameraPreview();
                Log.i("", "--init--");
                // The null check covers a release that happened during the delay.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (camera != null) {
                            camera.startPreview();
                            previewReady = true;
                        }
                    }
                }, 160);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // After release camera is null, so the call below opens a fresh camera without
            // recursing again.
            releaseCamera();
            openCamera(surface,width,height);
        }

    }

    public void releaseCamera(){
        // Does nothing when no camera is held; otherwise stops the preview, releases it and clears
        // the field so openCamera can open again.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The surface's size is the request passed to chooseBestPreviewSize.
        openCamera(surface,width,height);
        Log.i("MirrorOne", "onSurfaceTextureAvailable");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        Log.i("MirrorOne", "onSurfaceTextureSizeChanged");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        releaseCamera();
        Log.i("MirrorOne", "onSurfaceTextureDestroyed");
        // Returning false tells TextureView not to release the SurfaceTexture itself.
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        Log.i("MirrorOne", "onSurfaceTextureUpdated");

    }
}
