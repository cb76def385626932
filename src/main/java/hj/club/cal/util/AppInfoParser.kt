package hj.club.cal.util

import org.json.JSONObject

/**
 * Reads the app name and privacy link from the download info the ad SDK hands over; null when
 * the text cannot be read.
 */
object AppInfoParser {
    class AppInfo(val name: String, val privacyUrl: String)

    /**
     * A null input fails at json!! and, like a missing key or bad text, ends in null.
     */
    fun parse(json: String?): AppInfo? {
        return try {
            val data = JSONObject(json!!).getJSONObject("data")
            AppInfo(data.getString("appName"), data.getString("privacyAgreement"))
        } catch (e: Exception) {
            null
        }
    }
}
