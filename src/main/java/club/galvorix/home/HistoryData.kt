package club.galvorix.home

import androidx.recyclerview.widget.DiffUtil

/**
 * One history entry: its text and the time it was added, in milliseconds.
 */
data class HistoryData(var text : String, var time : Long) {
    override fun toString(): String {
        return "HistoryData(text=" + text + ", time=" + time + ")"
    }

    companion object{
        val DIFF_CALLBACK: DiffUtil.ItemCallback<HistoryData> =
            object : DiffUtil.ItemCallback<HistoryData>() {
                override fun areContentsTheSame(oldItem: HistoryData, newItem: HistoryData): Boolean {
                    // Data class equality, so both text and time must match for the row to stay
                    // unchanged.
                    return oldItem == newItem
                }

                override fun areItemsTheSame(
                    oldItem: HistoryData,
                    newItem: HistoryData
                ): Boolean {
                    // Identity is the timestamp alone; the text is compared only in
                    // areContentsTheSame.
                    return oldItem.time == newItem.time
                }
            }
    }
}
