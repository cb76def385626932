/*
 * Shows exchange rates as a clickable list, each row labelled with the rate's name and code, and
 * reports the tapped ExchangeRate to the registered OnItemSelectListener. setItems copies the
 * given items into the adapter's own list and redraws every row.
 */
package hj.club.cal.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import hj.club.cal.model.ExchangeRate;
import hj.club.cal.binding.RatesAdapterBinding;

import java.util.ArrayList;
import java.util.List;

public class SelectableListAdapter extends RecyclerView.Adapter<SelectableListAdapter.ItemViewHolder> {
    private List<ExchangeRate> items = new ArrayList<>();
    /**
     * Overwritten by each onCreateViewHolder; each holder keeps the views from the binding it was
     * built with.
     */
    private RatesAdapterBinding binding;
    private OnItemSelectListener listener;

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        binding = RatesAdapterBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ItemViewHolder(binding);
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(ExchangeRate item);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout rootView;
        private TextView textView;

        public ItemViewHolder(RatesAdapterBinding binding) {
            super(binding.getRoot());
            this.textView = binding.rateNameView;
            this.rootView = binding.layout;
        }

    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        ExchangeRate item = items.get(position);
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before any row is tapped, since it is called without a
                // null check.
                listener.onItemSelected(item);
            }
        });
        holder.textView.setText(item.getName() + " " + item.getCode());
    }

    /**
     * Clears and then copies, so later changes to the caller's list do not reach the adapter.
     */
    public void setItems(List<ExchangeRate> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
