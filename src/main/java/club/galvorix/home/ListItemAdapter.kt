/*
 * Renders ListItem rows as an hour-grouped timeline, with ListAdapter diffing through
 * ListItem.diffCallback. onBindViewHolder passes each item, the item before it, both listeners and
 * the two line-mode flags to TimelineViewHolder.bind. bind shows an hour label only where the hour
 * changes, then styles the row by type and check status. Type 0 rows follow two-line mode; all
 * other types follow single-line mode and can show a checked state.
 */
package club.galvorix.home

import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.StrikethroughSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.finance.mortgagecal.R
import hj.club.cal.binding.ListHomeItemBinding as AdapterListHomeLayoutBinding
import hj.club.cal.entity.ListItem
import hj.club.cal.utils.ListItemBackgroundProvider
import java.text.SimpleDateFormat

class ListItemAdapter
    : ListAdapter<ListItem, ListItemAdapter.TimelineViewHolder>(
    ListItem.diffCallback) {

    interface OnItemClickListener {
        fun onItemClick(listItem: ListItem)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(listItem: ListItem)
    }

    private var itemClickListener: OnItemClickListener? = null
    private var itemLongClickListener: OnItemLongClickListener? = null

    /**
     * 设置为单行模式
     */
    private var singleLineMode = false

    /**
     * 设置为单行模式
     */
    fun setSingleLineMode(enabled: Boolean) {
        // Read only in onBindViewHolder, so rows on screen keep their old line limit until they
        // are bound again; it affects only rows whose type is not 0.
        singleLineMode = enabled
    }

    /**
     * 设置为两行模式
     */
    private var twoLineMode = false

    /**
     * 设置为两行模式
     */
    fun setTwoLineMode(enabled: Boolean) {
        // Like single-line mode, it takes effect on the next bind, but only for rows of type 0.
        twoLineMode = enabled
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.itemClickListener = listener
    }

    fun setOnItemLongClickListener(listener: OnItemLongClickListener) {
        this.itemLongClickListener = listener
    }

    override fun onBindViewHolder(holder: TimelineViewHolder, position: Int) {
        // The previous item is needed to tell whether this row starts a new hour; position 0 has
        // none, so its label is always shown.
        val lastItem = if (position > 0) {
            currentList[position - 1]
        } else {
            null
        }
        val currentItem = currentList[position]
        holder.bind(currentItem, lastItem, itemClickListener, itemLongClickListener,
            twoLineMode, singleLineMode)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TimelineViewHolder {
        return TimelineViewHolder(AdapterListHomeLayoutBinding.inflate(LayoutInflater.from(parent.context),
            parent,
            false))
    }

    class TimelineViewHolder(binding: AdapterListHomeLayoutBinding) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Formats only the hour of day, 00 to 23, in the default time zone.
         */
        private val timeFormat = SimpleDateFormat("HH")
        private var binding: AdapterListHomeLayoutBinding = binding

        fun bind(
            currentItem: ListItem,
            lastItem: ListItem?,
            itemClickListener: OnItemClickListener?,
            itemLongClickListener: OnItemLongClickListener?,
            isTwoLineMode: Boolean,
            isSingleLineMode: Boolean,
        ) {
            val currentItemHour = timeFormat.format(currentItem.createTime)
            // The label is always a whole hour, e.g. an item created at 14:37 shows "14:00".
            binding.timeView.text = "$currentItemHour:00"
            if (lastItem == null) {
                binding.timeView.visibility = View.VISIBLE
                binding.circleView.visibility = View.VISIBLE
            } else {
                val lastItemHour = timeFormat.format(lastItem.createTime)
                // Only the hour strings are compared, so consecutive items in the same hour form
                // one group under the first item's label. INVISIBLE keeps the label's space so the
                // rows stay aligned.
                if (currentItemHour == lastItemHour) {
                    binding.timeView.visibility = View.INVISIBLE
                    binding.circleView.visibility = View.INVISIBLE
                } else {
                    binding.timeView.visibility = View.VISIBLE
                    binding.circleView.visibility = View.VISIBLE
                }
            }
            val unCheckedItemBackground =
                ListItemBackgroundProvider.getListItemBackground(currentItem.bgColor)
            val checkedListItemBackground =
                ListItemBackgroundProvider.getCheckedListItemBackground(currentItem.bgColor)
            // Type 0 rows have no check state: the divider is hidden, the text uses the normal
            // colour, and only two-line mode limits the lines.
            if (currentItem.type == 0) {
                binding.dividerView.visibility = View.GONE
                binding.contentGroup.setBackgroundResource(R.drawable.list_item_cheked_bg)
                binding.contentView.text = currentItem.content
                binding.contentView.setTextColor(binding.root.context.resources.getColor(R.color.middle_black))
                if (isTwoLineMode) {
                    binding.contentView.setMaxLines(2)
                    binding.contentView.ellipsize = TextUtils.TruncateAt.END
                } else {
                    // Int.MAX_VALUE and a null ellipsize undo limits left over from an earlier
                    // bind of this reused holder.
                    binding.contentView.setMaxLines(Int.MAX_VALUE)
                    binding.contentView.ellipsize = null
                }
                binding.contentView.setBackgroundResource(unCheckedItemBackground)
            } else {
                binding.dividerView.visibility = View.VISIBLE
                if (isSingleLineMode) {
                    binding.contentView.setMaxLines(1)
                    binding.contentView.ellipsize = TextUtils.TruncateAt.END
                } else {
                    binding.contentView.setMaxLines(Int.MAX_VALUE)
                    binding.contentView.ellipsize = null
                }
                // A checkStatus of 0 is drawn unchecked; any other value gets grey, struck-through
                // text and the checked backgrounds.
                if (currentItem.checkStatus == 0) {
                    binding.contentView.setTextColor(binding.root.context.resources.getColor(R.color.middle_black))
                    binding.contentGroup.setBackgroundResource(R.drawable.list_item_unchek_bg)
                    binding.contentView.setBackgroundResource(unCheckedItemBackground)
                    binding.contentView.text = currentItem.content
                } else {
                    binding.contentView.setTextColor(binding.root.context.resources.getColor(R.color.gray5))
                    binding.contentGroup.setBackgroundResource(R.drawable.list_item_cheked_bg)
                    binding.contentView.setBackgroundResource(checkedListItemBackground)
                    val content = SpannableString(currentItem.content)
                    // The span runs from 0 to the text length, so it covers the whole content;
                    // empty content gives a zero-length span.
                    content.setSpan(StrikethroughSpan(), 0, content.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    binding.contentView.text = content
                }
            }
            // Listeners are set again on every bind so they capture this bind's item, not the item
            // from an earlier use of the holder.
            binding.contentGroup.setOnClickListener {
                itemClickListener?.onItemClick(currentItem)
            }
            binding.contentGroup.setOnLongClickListener {
                itemLongClickListener?.onItemLongClick(currentItem)
                // Returning true consumes the long press, so no click follows it.
                true
            }
        }
    }
}
