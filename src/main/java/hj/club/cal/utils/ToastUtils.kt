/*
 * Shows the text for a short time as a Toast in the given context.
 */
package hj.club.cal.utils

import android.content.Context
import android.widget.Toast

object ToastUtils {
    @JvmStatic
    fun show(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
