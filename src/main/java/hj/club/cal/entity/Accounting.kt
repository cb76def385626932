/*
 * Holds one accounting record as a data class and lets it pass through a Parcel. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them. DIFF_CALLBACK lets
 * list diffing tell a moved or changed record from a new one.
 */
package hj.club.cal.entity

import android.os.Parcel
import android.os.Parcelable
import androidx.recyclerview.widget.DiffUtil

/**
 * 记账表accounting，type：0支出 1收入；categoryIndex为类型列表中的序号(iconId列)，money为value列
 */
data class Accounting(
    var id: Long,
    var money: Double,
    var name: String?,
    var tips: String?,
    var time: Long,
    var updateTime: Long,
    var categoryIndex: Int,
    var type: Int
) : Parcelable {
    /**
     * The read order mirrors writeToParcel field by field. name and tips come back through
     * readString and may be null.
     */
    constructor(p: Parcel) : this(
        p.readLong(), p.readDouble(), p.readString(), p.readString(), p.readLong(), p.readLong(), p.readInt(), p.readInt()
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeDouble(money)
        dest.writeString(name)
        dest.writeString(tips)
        dest.writeLong(time)
        dest.writeLong(updateTime)
        dest.writeInt(categoryIndex)
        dest.writeInt(type)
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Accounting> {
            override fun createFromParcel(p: Parcel) = Accounting(p)
            override fun newArray(size: Int) = arrayOfNulls<Accounting>(size)
        }

        /**
         * Rows count as the same item when their ids match. Their contents count as unchanged only
         * when the data-class equality over all eight properties holds.
         */
        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Accounting>() {
            override fun areItemsTheSame(oldItem: Accounting, newItem: Accounting) = oldItem.id == newItem.id
            override fun areContentsTheSame(oldItem: Accounting, newItem: Accounting) = oldItem == newItem
        }
    }
}
