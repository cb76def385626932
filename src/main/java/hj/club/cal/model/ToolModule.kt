/*
 * Holds a tool entry with value equality over its title, icon and intent, and a hash built from
 * the same three fields.
 */
package hj.club.cal.model

import android.content.Intent

class ToolModule(
    val title: String,
    val icon: Int,
    val intent: Intent
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ToolModule) return false

        return title == other.title
                && icon == other.icon
                && intent == other.intent
    }

    /**
     * Combines the fields with the factor 31, in the same order as equals compares them, so equal
     * objects produce equal hashes.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + icon
        result = 31 * result + intent.hashCode()
        return result
    }

    override fun toString(): String {
        return "ToolModule(title=$title, icon=$icon, intent=$intent)"
    }

}
