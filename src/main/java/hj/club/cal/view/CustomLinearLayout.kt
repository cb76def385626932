/*
 * Lets CalendarLayout ask whether its scrolling content sits at the top. The answer comes from a
 * RecyclerView child's vertical scroll offset, and is true when there is no such child.
 */
package hj.club.cal.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.haibin.calendarview.CalendarLayout

/**
 * 供CalendarLayout判断内部的RecyclerView是否已滚动到顶部
 */
class CustomLinearLayout(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet), CalendarLayout.CalendarScrollView {
    override fun isScrollToTop(): Boolean {
        if (childCount > 0) {
            var recyclerView: RecyclerView? = null
            for (i in 0 until childCount) {
                val view = getChildAt(i)
                if (view is RecyclerView) {
                    recyclerView = view
                }
            }
            // If several children are RecyclerViews, the last one found decides; an offset of 0
            // means it is scrolled fully up.
            return recyclerView == null || recyclerView.computeVerticalScrollOffset() == 0
        }
        return true
    }
}
