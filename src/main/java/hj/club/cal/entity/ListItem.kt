/*
 * Holds one note or to-do row as a data class and lets it pass through a Parcel. Fields are
 * written and read back in the same fixed order. diffCallback lets list diffing track rows by id
 * and compare them by full value.
 */
package hj.club.cal.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil

/**
 * 记事/待办表list，type：0记事 1待办；checkStatus：1已完成；bgColor：背景色序号0..4
 */
data class ListItem(
    var id: Long,
    var content: String?,
    var pictureUrl: String?,
    var createTime: Long,
    var updateTime: Long,
    var checkStatus: Int,
    var bgColor: Int,
    var type: Int
) : Parcelable {
    /**
     * The read order must mirror writeToParcel. content and pictureUrl may come back as null.
     */
    constructor(p: Parcel) : this(
        p.readLong(), p.readString(), p.readString(), p.readLong(), p.readLong(), p.readInt(), p.readInt(), p.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(content)
        dest.writeString(pictureUrl)
        dest.writeLong(createTime)
        dest.writeLong(updateTime)
        dest.writeInt(checkStatus)
        dest.writeInt(bgColor)
        dest.writeInt(type)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ListItem> {
            override fun createFromParcel(p: Parcel) = ListItem(p)
            override fun newArray(size: Int) = arrayOfNulls<ListItem>(size)
        }

        /**
         * Items match by id alone. Contents match only when all eight properties are equal, so a
         * change to any field, updateTime included, rebinds the row.
         */
        val diffCallback = object : DiffUtil.ItemCallback<ListItem>() {
            override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem) = oldItem == newItem
        }
    }
}
