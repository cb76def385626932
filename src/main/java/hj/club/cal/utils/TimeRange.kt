/*
 * Holds a start and end time. Both begin at 0, can be set to null, and are never checked against
 * each other.
 */
package hj.club.cal.utils

// 存储时间范围
class TimeRange {
    private var startTime: Long? = 0
    private var endTime: Long? = 0

    fun getEndTime(): Long? {
        return endTime
    }

    fun getStartTime(): Long? {
        return startTime
    }

    fun setEndTime(endTime: Long?) {
        this.endTime = endTime
    }

    fun setStartTime(startTime: Long?) {
        this.startTime = startTime
    }
}
