/*
 * Saves history entries in shared preferences as one string and reads them back as HistoryData
 * objects. addHistory only appends to the caller's list. Nothing is stored until the caller passes
 * that list to saveHistory.
 */
package club.galvorix.home

import hj.club.cal.util.SharedPrefs

object HistoryRepository {
    fun loadHistory() : List<HistoryData>{
        // Each stored element is read as text, then "&", then a time in milliseconds.
        val stringList = SharedPrefs.getStringList("history")

        val list = mutableListOf<HistoryData>()
        stringList.forEach {
            val split = it.split("&")
            // An element without "&" or with a non-numeric time throws here. It is logged and
            // skipped, so the other entries still load.
            val data = try { HistoryData(split[0], split[1].toLong()) }catch (e:Exception){
                e.printStackTrace()
                null
            }?:return@forEach

            list.add(data)
        }

        return list
    }

    fun saveHistory(historyList : List<HistoryData>){
        // An empty list returns early and leaves the previously stored value in place.
        if(historyList.isEmpty()) return

        // at most the newest 100 entries are stored
        var curStr:String = ""

        // With 150 entries the loop starts at index 50 and keeps the last 100. Each entry is
        // written as text, "&", time, then "#".
        for (i in maxOf(0, historyList.size - 100) until historyList.size){
            curStr += historyList[i].text +
                "&" + historyList[i].time +
                "#"
        }

        SharedPrefs.putString("history", curStr)
    }

    // 添加历史记录
    fun addHistory(text : String, lastHistoryList:MutableList<HistoryData>){
        lastHistoryList.add(
            HistoryData(
            text = text,
            time = System.currentTimeMillis()
        )
        )
    }
}
