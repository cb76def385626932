/*
 * Accounting table operations: insert returning the row id, update, delete, the largest id, and
 * two time-range queries as LiveData.
 */
package hj.club.cal.dao

import androidx.lifecycle.LiveData
import hj.club.cal.entity.Accounting

interface AccountDao {
    fun insert(accounting: Accounting): Long
    fun update(accounting: Accounting)
    fun delete(accounting: Accounting)
    fun getLatestId(): Long?
    // 某类型(0支出 1收入)在时间范围内的记录，按金额降序
    fun getAccountingsByTypeAndTime(type: Int, start: Long, end: Long): LiveData<List<Accounting>>
    // 时间范围内的全部记录，按时间降序
    fun getAccountingsByTime(start: Long, end: Long): LiveData<List<Accounting>>
}
