/*
 * Shows saved history entries in a RecyclerView and lets the user delete one by long-pressing its
 * row. Each HistoryRecord splits a stored string into display text and a formatted time, which the
 * adapter binds to row views. A long press opens a confirmation dialog. Confirming removes the
 * entry from the stored "history" list in SharedPrefs and from the in-memory list, then redraws
 * all rows. Shown rows are treated as the stored list in reverse order, so a row index is mapped
 * from the end of the stored list.
 */
package hj.club.cal.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.finance.mortgagecal.R;

import hj.club.cal.util.ScreenUtils;
import hj.club.cal.util.SharedPrefs;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> {

    /**
     * Held by reference as passed in, so removals made by the delete dialog also change the
     * caller's list.
     */
    private List<HistoryRecord> records;
    private Context context;

    public HistoryAdapter(Context context, List<HistoryRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_history_layout, parent, false);

        HistoryViewHolder viewHolder = new HistoryViewHolder(itemView);
        viewHolder.rootLayout = itemView.findViewById(R.id.root);
        viewHolder.textView = itemView.findViewById(R.id.text);
        viewHolder.timeView = itemView.findViewById(R.id.time);
        return viewHolder;
    }

    /**
     * Builds and shows a confirmation for the row at index; nothing is removed until the confirm
     * button is pressed.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void showDeleteDialog(int index) {
        View customView = LayoutInflater.from(context).inflate(R.layout.delete_alert, null);
        TextView confirm = customView.findViewById(R.id.confirm);
        TextView cancel = customView.findViewById(R.id.cancel);
        TextView title = customView.findViewById(R.id.title);
        TextView text = customView.findViewById(R.id.text);
        title.setText("删除");
        text.setText("是否删除此条记录，删除后无法恢复！");
        Dialog dialog = new Dialog(context, R.style.dialog_Transparent);
        // Touches outside the dialog do not dismiss it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(customView);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Integer math multiplies before dividing, so a 1080 px wide screen gives 1080 * 7 / 8 =
        // 945 px.
        params.width = ScreenUtils.INSTANCE.getScreenWidth(context) * 7 / 8;
        dialog.getWindow().setAttributes(params);
        // A transparent window background lets only the inflated layout's own background show.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must run before records.remove, because removeFromHistory compares the shown
                // list's size with the stored list's size; after the removal they would differ and
                // storage would be left unchanged.
                removeFromHistory(records, index);
                records.remove(index);
                // Rebinding every row also refreshes the positions captured by the long-click
                // listeners, which are out of date after a removal.
                notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        dialog.show();
    }

    /**
     * Removes only when both lists have the same length; otherwise the stored list is written back
     * unchanged. Row 0 maps to the last stored entry: with 3 entries, index 0 removes history[2]
     * and index 2 removes history[0].
     */
    private void removeFromHistory(List<HistoryRecord> shownRecords, int index) {
        List<String> history = SharedPrefs.getStringList("history");
        if (shownRecords.size() == history.size()) {
            history.remove(shownRecords.size() - 1 - index);
        }
        SharedPrefs.putStringList("history", history);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        holder.rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDeleteDialog(position);
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
        // Line breaks are stripped so each entry renders as one line of text.
        holder.textView.setText(records.get(position).text.replaceAll("\n", ""));
        // time is empty when the stored string had no valid timestamp, and the view is then hidden
        // rather than left blank.
        if (TextUtils.isEmpty(records.get(position).time)) {
            holder.timeView.setVisibility(View.GONE);
        } else {
            holder.timeView.setVisibility(View.VISIBLE);
            holder.timeView.setText(records.get(position).time);
        }
    }

    /**
     * Replaces the list without notifying; the RecyclerView shows the new data only after a notify
     * call.
     */
    public void setRecords(List<HistoryRecord> records) {
        this.records = records;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be shown before any records are set.
        if (records==null||records.size()<1)
        {
            return 0;
        }
        return records.size();
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {
        TextView textView;
        TextView timeView;
        LinearLayout rootLayout;

        @SuppressLint("WrongViewCast")
        public HistoryViewHolder(View itemView) {
            super(itemView);

        }
    }

    public static class HistoryRecord {
        String text;
        String time;

        // Parses an entry of the form "text&timestamp"
        public HistoryRecord(String str) {
            // A string with no '&' yields a single part, so parts[1] throws and the catch leaves
            // time empty.
            String[] parts = str.split("&");
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            text = parts[0];
            try {
                // parts[1] is read as epoch milliseconds and formatted in the device's default
                // time zone; a missing or non-numeric value ends in the catch.
                time = format.format(new Date(Long.valueOf(parts[1])));
            } catch (Exception e) {
                e.printStackTrace();
                time = "";
            }
        }
    }
}
