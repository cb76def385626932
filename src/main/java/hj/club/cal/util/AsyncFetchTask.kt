package hj.club.cal.util

import android.os.AsyncTask
import java.net.URL

/**
 * Fetches the text at the given URL off the main thread; "" when the fetch fails.
 */
abstract class AsyncFetchTask : AsyncTask<String, Void, String>() {
    /**
     * Only params[0] is fetched; any further URLs are ignored.
     */
    override fun doInBackground(vararg params: String): String {
        return try {
            URL(params[0]).readText()
        } catch (e: Exception) {
            ""
        }
    }
}
