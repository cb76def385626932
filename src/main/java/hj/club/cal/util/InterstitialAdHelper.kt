/*
 * Loads and shows full-screen interstitial ads through the com.qq.e ad SDK. Callers take the one
 * shared instance from getInstance and call loadAd with a host activity. loadAd picks a placement
 * id from two SharedPrefs values, builds the ad with its listeners and starts loading. When the ad
 * arrives, its listener installs a download-confirmation dialog and shows the ad at once. If no ad
 * is returned, onNoAD hands over to loadFallbackAd, which repeats the same flow with a fixed
 * placement id and goes no further. The shown flag is shared by both loads and all listeners, and
 * it turns either load into a no-op while an ad is on screen.
 */
package hj.club.cal.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.qq.e.ads.cfg.VideoOption
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener
import com.qq.e.comm.util.AdError

import hj.club.cal.tools.DownloadDialogFragment

import java.text.SimpleDateFormat

class InterstitialAdHelper {
    private val fallbackPlacementId = "YOUR_FALLBACK_PLACEMENT_ID"
    private val firstStartPlacementId = "YOUR_FIRST_START_PLACEMENT_ID";
    private val defaultPlacementId = "YOUR_DEFAULT_PLACEMENT_ID"
    /**
     * Holds the most recently built ad, and both load methods overwrite it. Listeners read this
     * field rather than a local, so a newer load replaces the ad that an older listener would show
     * or destroy.
     */
    private var ad: UnifiedInterstitialAD? = null
    private var activity: AppCompatActivity? = null
    /**
     * Becomes true on exposure and is reset on close, click, render or video failure and no-fill;
     * while it is true, both load methods return immediately.
     */
    private var shown = false
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Runs on the main looper; a message whose what is 1 reloads using the activity field if it is
     * set, and any other code is ignored.
     */
    private val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> if (activity != null) {
                    loadAd(activity!!)
                }
            }
        }
    }
    fun loadAd(activity: AppCompatActivity) {
        if (shown) {
            return
        }

        var placementId = defaultPlacementId

        // Only a stored zero triggers the write, so the first call records the current time as the
        // reference and every later call reuses that stored value.
        var lastAdTime = SharedPrefs.getLongOr("no_ks_ad_time", 0L)
        if(lastAdTime==0L){
            lastAdTime=System.currentTimeMillis()
            SharedPrefs.putLong("no_ks_ad_time",lastAdTime)
        }
        val firstStart = SharedPrefs.getBoolean("is_first_start")
        // If is_first_start reads false, the first-start placement is used. Otherwise it is used
        // only once more than 43,200,000 ms have passed since the reference time: stored at t, a
        // call at t + 46,800,000 (13 h) writes the flag false, so later calls take this first
        // branch. Calls within 12 h keep the default id.
        if (!firstStart){
            placementId = firstStartPlacementId
        } else{
            val current = System.currentTimeMillis()
            // after 12 hours the first-start flag is cleared
            if(current - lastAdTime >12*60*60*1000){
                SharedPrefs.putBoolean("is_first_start",false)
                placementId = firstStartPlacementId
            }
        }


        ad = UnifiedInterstitialAD(activity, placementId,
            object : UnifiedInterstitialADListener {
                override fun onADReceive() {
                    Log.e("999999", "qq onADReceive")
                    if (ad != null) {
                        // The SDK's download info and callback go to a non-cancelable
                        // DownloadDialogFragment, so the user has to answer it. The dialog is
                        // attached to the activity given to loadAd, not the confirmActivity the
                        // SDK passes. Any exception while showing it is replaced by a short toast.
                        ad!!.setDownloadConfirmListener { confirmActivity, styleId, downloadInfo, listener ->
                            try {
                                val fragment = DownloadDialogFragment()
                                fragment.isCancelable = false
                                Log.e("999999", "p2=" + downloadInfo)
                                fragment.setParams(downloadInfo, listener)
                                fragment.show(activity.supportFragmentManager, "")
                            } catch (e: Exception) {
                                Toast.makeText(activity, "网络错误，下载失败", Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                        // The ad is shown as soon as it is received, without waiting for
                        // onRenderSuccess or onVideoCached.
                        ad!!.show()

                    }
                }

                override fun onVideoCached() {
                }

                // A no-fill on this placement starts the fallback placement, which replaces the ad
                // field with a new object.
                override fun onNoAD(adError: AdError?) {
                    Log.e("999999", "qq AdError=" + adError?.errorMsg)
                    loadFallbackAd(activity)
                    shown = false
                }

                override fun onRenderSuccess() {
                    Log.e("999999", "qq onRenderSuccess")
                }

                override fun onRenderFail() {
                    shown = false
                }

                override fun onADExposure() {
                    Log.e("999999", "qq onADExposure")
                    shown = true
                }

                // A click destroys and clears the ad, so the next load builds a new one; shown is
                // cleared as well.
                override fun onADClicked() {
                    if (ad != null) {
                        ad!!.destroy()
                        ad = null
                    }
                    shown = false
                }

                override fun onADLeftApplication() {
                }

                override fun onADClosed() {
                    shown = false
                }

                override fun onADOpened() {
                }
            })
        // Video plays muted both in the interstitial and in its detail page.
        val videoOption = VideoOption.Builder()
            .setAutoPlayMuted(true)
            .setDetailPageMuted(true)
            .build()
        ad!!.setVideoOption(videoOption)
        ad!!.setMediaListener(object : UnifiedInterstitialMediaListener {
            override fun onVideoPageOpen() {
                Log.e("999999", "qq onVideoPageOpen")
            }

            override fun onVideoPageClose() {
                Log.e("999999", "qq onVideoPageClose")
            }

            override fun onVideoReady(l: Long) {
            }

            override fun onVideoLoading() {
                Log.e("999999", "qq onVideoLoading")
            }

            override fun onVideoError(adError: AdError?) {
                shown = false
                Log.e("999999", "onVideoError=" + adError!!.errorMsg)
            }

            override fun onVideoInit() {
                Log.e("999999", "qq onVideoInit")
            }

            override fun onVideoPause() {
                Log.e("999999", "qq onVideoPause")
            }

            override fun onVideoComplete() {
                Log.e("999999", "qq onVideoComplete")
            }

            override fun onVideoStart() {
                Log.e("999999", "qq onVideoStart")
            }
        })
        // Loading is asynchronous and results arrive only through the listeners, so the video
        // option and media listener are attached before this call.
        ad!!.loadAD() //加载广告


    }


    /**
     * Follows the same flow as loadAd but always uses the fixed fallback placement and reads no
     * prefs. On no-fill it only clears shown, so each loadAd leads to at most one fallback
     * attempt.
     */
    fun loadFallbackAd(activity: AppCompatActivity) {
        if (shown) {
            return
        }


        ad = UnifiedInterstitialAD(activity, fallbackPlacementId,
            object : UnifiedInterstitialADListener {
                override fun onADReceive() {
                    if (ad != null) {
                        ad!!.setDownloadConfirmListener { confirmActivity, styleId, downloadInfo, listener ->
                            try {
                                val fragment = DownloadDialogFragment()
                                fragment.isCancelable = false
                                fragment.setParams(downloadInfo, listener)
                                fragment.show(activity.supportFragmentManager, "")
                            } catch (e: Exception) {
                                Toast.makeText(activity, "网络错误，下载失败", Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                        ad!!.show()

                    }
                }

                override fun onVideoCached() {
                }

                override fun onNoAD(adError: AdError?) {
                    shown = false
                }

                override fun onRenderSuccess() {
                    Log.e("999999", "qq onRenderSuccess")
                }

                override fun onRenderFail() {

                }

                override fun onADExposure() {
                    Log.e("999999", "qq onADExposure")

                    shown = true
                }

                override fun onADClicked() {
                    if (ad != null) {
                        ad!!.destroy()
                        ad = null
                    }
                    shown = false
                }

                override fun onADLeftApplication() {
                }

                override fun onADClosed() {
                    // Unlike the primary listener, closing here also destroys the ad, though the
                    // field still references it until the next load.
                    ad?.destroy()
                    shown = false
                }

                override fun onADOpened() {
                }
            })
        val videoOption = VideoOption.Builder()
            .setAutoPlayMuted(true)
            .setDetailPageMuted(true)
            .build()
        ad!!.setVideoOption(videoOption)
        ad!!.setMediaListener(object : UnifiedInterstitialMediaListener {
            override fun onVideoPageOpen() {
                Log.e("999999", "qq onVideoPageOpen")
            }

            override fun onVideoPageClose() {
                Log.e("999999", "qq onVideoPageClose")
            }

            override fun onVideoReady(l: Long) {
            }

            override fun onVideoLoading() {
                Log.e("999999", "qq onVideoLoading")
            }

            override fun onVideoError(adError: AdError?) {
                shown = false
                Log.e("999999", "onVideoError=" + adError!!.errorMsg)
            }

            override fun onVideoInit() {
                Log.e("999999", "qq onVideoInit")
            }

            override fun onVideoPause() {
                Log.e("999999", "qq onVideoPause")
            }

            override fun onVideoComplete() {
                Log.e("999999", "qq onVideoComplete")
            }

            override fun onVideoStart() {
                Log.e("999999", "qq onVideoStart")
            }
        })
        ad!!.loadAD() //加载广告


    }

    /**
     * The shared instance is created lazily on the first getInstance call. The class-object lock
     * plus the second null check keep two threads from both creating it.
     */
    companion object {
        private var instance: InterstitialAdHelper? = null
        fun getInstance(): InterstitialAdHelper {
            if (instance == null) {
                synchronized(InterstitialAdHelper::class.java) {
                    if (instance == null) {
                        instance = InterstitialAdHelper()
                    }
                }
            }
            return instance!!
        }
    }

}
