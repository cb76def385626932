/*
 * Holds a prompt entry with id, time, title and desc, and moves it through a Parcel. A list can
 * diff entries by id and by full value.
 */
package hj.club.cal.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil

/**
 * 提词表prompt，desc为内容的前20个字
 */
data class Prompt(var id: Long, var time: Long, var title: String, var desc: String) : Parcelable {
    /**
     * title and desc are non-null here, so a Parcel holding a null string for either throws a
     * NullPointerException through !!.
     */
    constructor(p: Parcel) : this(p.readLong(), p.readLong(), p.readString()!!, p.readString()!!)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(time)
        dest.writeString(title)
        dest.writeString(desc)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Prompt> {
            override fun createFromParcel(p: Parcel) = Prompt(p)
            override fun newArray(size: Int) = arrayOfNulls<Prompt>(size)
        }

        /**
         * Each call builds a new callback object. Items match by id, and contents match by
         * equality of all four properties.
         */
        fun itemCallback() = object : DiffUtil.ItemCallback<Prompt>() {
            override fun areItemsTheSame(oldItem: Prompt, newItem: Prompt) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Prompt, newItem: Prompt) = oldItem == newItem
        }
    }
}
