/*
 * Converts between dp and pixels, looks up screen size and status bar height, and picks a text
 * size that fits a string across the screen width. Each call reads the context's display metrics
 * or resources afresh, and the object keeps no state.
 */
package hj.club.cal.util

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.util.DisplayMetrics
import android.view.WindowManager
import android.widget.TextView

object ScreenUtils {
    /**
     * Adding 0.5 before truncation rounds to the nearest pixel: at density 2.75, 10 dp gives 27.5
     * + 0.5 = 28.0, so 28.
     */
    fun dpToPx(context: Context, dp: Int): Int {
        val scale = context.resources.displayMetrics.density
        return (dp * scale + 0.5).toInt()
    }

    fun getScreenHeight(context: Context): Int {
        val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.heightPixels
    }

    fun getScreenWidth(context: Context): Int {
        val windowManager =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }

    /**
     * 计算适应屏幕宽度的文字大小
     *
     * @param textView  文本显示框
     * @param textInfo  要显示的文本
     * @return 适应文本宽度的字体大小
     */
    fun calculateFittingTextSize(
        context: Context,
        textView: TextView,
        textInfo: String
    ): Float {
        // Available width in px: for a 1080 px screen at density 3 with no padding, 1080 - 90 - 20
        // = 970.
        val width = (getScreenWidth(context) - textView.paddingLeft - textView.paddingRight - dpToPx(context,30) - 20
                )
        val textPaint = Paint()
        val bounds = Rect()
        textPaint.setTypeface(textView.getTypeface())
        var textSize = textView.getTextSize()
        textPaint.setTextSize(textSize)
        textPaint.getTextBounds(textInfo, 0, textInfo.length, bounds)
        // The size steps by 1 px per measure. It shrinks until the text fits, or grows until the
        // next step would overflow.
        if (bounds.width() > width) {
            while (bounds.width() > width) {
                textPaint.setTextSize(--textSize)
                textPaint.getTextBounds(textInfo, 0, textInfo.length, bounds)
            }
        } else if (bounds.width() < width) {
            // Empty text has zero bounds, so growth also stops past 45dp, the largest size returned.
            while (bounds.width() < width && pxToDp(context, textSize) <= 45) {
                textPaint.setTextSize(++textSize)
                textPaint.getTextBounds(textInfo, 0, textInfo.length, bounds)
                if (bounds.width() > width) {
                    textSize--
                    break
                }
            }
        }
        // The result is in dp, not the px that getTextSize returned: 48 px at density 3 gives 16,
        // and the value is then clamped to 10..45.
        var result = pxToDp(context, textSize)
        if (result > 45) {
            result = 45F
        } else if (result < 10) {
            result = 10F;
        }
        return result
    }

    /**
     * 获取状态栏高度

     */
    fun getStatusBarHeight(context: Context): Int {
        var statusBarHeight = 0
        val resId: Int =
            context.getResources().getIdentifier("status_bar_height", "dimen", "android")
        // Zero is returned when the platform has no status_bar_height dimen.
        if (resId > 0)
            statusBarHeight = context.getResources().getDimensionPixelSize(resId);

        return statusBarHeight
    }

    /**
     * No rounding is applied, so the fraction is kept: 50 px at density 3 gives 16.666….
     */
    fun pxToDp(context: Context, px: Float): Float {
        val scale = context.resources.displayMetrics.density
        return px / scale;
    }
}
