/*
 * Holds the text body belonging to a prompt and moves it through a Parcel in id, content, promptId
 * order.
 */
package hj.club.cal.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * 提词内容表prompt_content，promptId对应prompt表的id
 */
data class PromptContent(var id: Long, var content: String, var promptId: Long) : Parcelable {
    /**
     * content must be present in the Parcel. A null string there makes !! throw instead of
     * building the object.
     */
    constructor(p: Parcel) : this(p.readLong(), p.readString()!!, p.readLong())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(content)
        dest.writeLong(promptId)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PromptContent> {
            override fun createFromParcel(p: Parcel) = PromptContent(p)
            override fun newArray(size: Int) = arrayOfNulls<PromptContent>(size)
        }
    }
}
