/*
 * Shows the items of the day picked in a calendar. selectDay stores that day and swaps the
 * observed query to it, and each result refills the list and the note and to-do counts. Tapping an
 * item or the add button opens the edit screen with request code 1, and its result moves the
 * calendar to the saved item's day. A long press on a to-do flips its done state in the database,
 * and the settings dialog reapplies the two display flags.
 */
package club.galvorix.home

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.haibin.calendarview.CalendarView
import hj.club.cal.binding.HomeListBinding
import hj.club.cal.db.CalDatabase
import hj.club.cal.entity.ListItem
import hj.club.cal.util.SharedPrefs
import java.text.SimpleDateFormat
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * List tab: the calendar picks a day, whose notes and to-dos show as a timeline.
 */
class ListHomeFragment : Fragment() {

    lateinit var binding: HomeListBinding
    private val adapter = ListItemAdapter()
    /**
     * The query for the selected day, kept so its observers can be removed when another day is
     * picked.
     */
    private var listItems: LiveData<List<ListItem>>? = null
    /**
     * Set by selectDay; the add button reads it with !!, so a day must have been selected first.
     */
    private var selectedCalendar: com.haibin.calendarview.Calendar? = null
    private val dateFormat = SimpleDateFormat("yyyy年MM月dd日")

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = HomeListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.dataRecyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.dataRecyclerView.adapter = adapter
        // Applied before any rows bind, so the first binding already uses the saved flags.
        applyDisplayMode()
        adapter.setOnItemClickListener(object : ListItemAdapter.OnItemClickListener {
            override fun onItemClick(listItem: ListItem) {
                val intent = Intent(requireContext(), ListItemEditActivity::class.java)
                intent.putExtra("list_item", listItem)
                // Request code 1 is the one onActivityResult checks for.
                startActivityForResult(intent, 1)
            }
        })
        // Only to-dos toggle between done and not done.
        adapter.setOnItemLongClickListener(object : ListItemAdapter.OnItemLongClickListener {
            override fun onItemLongClick(listItem: ListItem) {
                if (listItem.type == 1) {
                    // The copy is written instead of changing the shown item.
                    val item = listItem.copy(checkStatus = if (listItem.checkStatus == 0) 1 else 0)
                    // The write runs on the IO dispatcher, off the main thread.
                    lifecycleScope.launch(Dispatchers.IO) {
                        CalDatabase.getInstance().listDao().update(item)
                    }
                }
            }
        })
        binding.calendarView.setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
            override fun onCalendarSelect(calendar: com.haibin.calendarview.Calendar, isClick: Boolean) {
                selectDay(calendar)
            }
        })
        binding.todayButton.setOnClickListener { binding.calendarView.scrollToCurrent() }
        binding.addNewButton.setOnClickListener {
            // A new item gets the selected day at the current time of day.
            val time = Calendar.getInstance()
            // This calendar's month counts from 1 while java.util.Calendar counts from 0, hence
            // the minus 1.
            time.set(selectedCalendar!!.year, selectedCalendar!!.month - 1, selectedCalendar!!.day)
            val intent = Intent(requireContext(), ListItemEditActivity::class.java)
            intent.putExtra("choose_time", time.timeInMillis)
            startActivityForResult(intent, 1)
        }
        binding.settingButton.setOnClickListener {
            val dialog = ConfirmDialog()
            dialog.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
                override fun onConfirm() {
                    // The flags are read again and every row rebound, because the settings may
                    // have changed them.
                    applyDisplayMode()
                    adapter.notifyDataSetChanged()
                }
            })
            dialog.show(childFragmentManager, "settings")
        }
        binding.calendarView.scrollToCurrent()
    }

    private fun applyDisplayMode() {
        adapter.setTwoLineMode(SharedPrefs.getBoolean("list_item_text_hide_key"))
        adapter.setSingleLineMode(SharedPrefs.getBoolean("list_item_check_hide_key"))
    }

    private fun selectDay(calendar: com.haibin.calendarview.Calendar) {
        selectedCalendar = calendar
        val start = calendar.timeInMillis
        binding.timeView.text = dateFormat.format(start)
        val end = Calendar.getInstance()
        end.timeInMillis = start
        end.add(Calendar.DAY_OF_MONTH, 1)
        // Without this the previous day's query would keep refilling the list.
        listItems?.removeObservers(viewLifecycleOwner)
        // Adding one calendar day and subtracting 1 ms covers the day up to just before the same
        // time next day.
        listItems = CalDatabase.getInstance().listDao().getListItemsByTime(start, end.timeInMillis - 1)
        listItems!!.observe(viewLifecycleOwner) { items ->
            // Hour labels depend on the row above, so every row is bound again.
            adapter.submitList(items) { adapter.notifyDataSetChanged() }
            binding.noDataView.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
            // Type 0 items are counted as notes and type 1 as to-dos.
            binding.textCountView.text = "记事：" + items.count { it.type == 0 }
            binding.checkCountView.text = "待办：" + items.count { it.type == 1 }
        }
    }

    // The edit screen returns the saved item's time; the calendar then selects that day.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            val time = Calendar.getInstance()
            // A missing extra falls back to now, so the calendar moves to today.
            time.timeInMillis = data.getLongExtra("updateTime", time.timeInMillis)
            // Converted back to the calendar's 1-based month.
            binding.calendarView.scrollToCalendar(time.get(Calendar.YEAR), time.get(Calendar.MONTH) + 1,
                time.get(Calendar.DAY_OF_MONTH))
        }
    }
}
