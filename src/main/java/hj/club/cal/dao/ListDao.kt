/*
 * Declares the reads and writes for ListItem rows, including the highest id and a time-ranged
 * observable list.
 */
package hj.club.cal.dao

import androidx.lifecycle.LiveData
import hj.club.cal.entity.ListItem

interface ListDao {
    fun insert(item: ListItem): Long
    fun update(item: ListItem)
    fun delete(item: ListItem)
    fun getLatestId(): Long?
    // createtime在[start, end]内，按时间升序
    fun getListItemsByTime(start: Long, end: Long): LiveData<List<ListItem>>
}
