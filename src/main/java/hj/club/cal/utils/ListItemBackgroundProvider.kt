/*
 * Maps an item index to a background drawable id. For the normal list, 0 to 3 give bg_1 to bg_4
 * and any other index, negatives included, gives bg_5.
 */
package hj.club.cal.utils

import com.finance.mortgagecal.R

object ListItemBackgroundProvider {
    // 返回列表项的背景图片id
    fun getListItemBackground(index: Int): Int {
        return when (index) {
            0 -> R.drawable.list_item_bg_1
            1 -> R.drawable.list_item_bg_2
            2 -> R.drawable.list_item_bg_3
            3 -> R.drawable.list_item_bg_4
            else -> R.drawable.list_item_bg_5
        }
    }

    // 返回选中状态下列表项的背景图片id
    fun getCheckedListItemBackground(index: Int): Int {
        // Here 1 to 4 give checked_bg_2 to checked_bg_5, and every other index, including 0, falls
        // back to checked_bg_1.
        return when (index) {
            1 -> R.drawable.list_item_checked_bg_2
            2 -> R.drawable.list_item_checked_bg_3
            3 -> R.drawable.list_item_checked_bg_4
            4 -> R.drawable.list_item_checked_bg_5
            else -> R.drawable.list_item_checked_bg_1
        }
    }
}
