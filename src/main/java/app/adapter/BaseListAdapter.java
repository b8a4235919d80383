/*
 * Base RecyclerView adapter over a plain List. Subclasses build row holders in
 * createItemViewHolder and may pick a view type per item with getViewType. Binding hands each item
 * to BaseViewHolder.bind, wires a whole-row tap to the registered listener, then calls the
 * bindItem hook for extra per-row work.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseListAdapter extends RecyclerView.Adapter {

    /**
     * Callback for a row tap; it receives the list element bound to that row.
     */
    public static abstract class OnItemClickListener {
        public abstract void onItemClick(Object item);
    }

    private List items;
    private OnItemClickListener listener;

    public BaseListAdapter(List items) {
        this.items = items;
    }

    public void setItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list or a position past its end falls back to type 0.
        return items != null && position < items.size() ? getViewType(items.get(position)) : 0;
    }

    /**
     * Hook for subclasses; the default puts every item in view type 0.
     */
    public int getViewType(Object item) {
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items == null || position >= items.size()) {
            return;
        }
        // The item is final so the click listener created below captures this row's element. The
        // listener is replaced on every bind, so a recycled holder reports its new item.
        final Object item = items.get(position);
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).bind(item);
            if (listener != null) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onItemClick(item);
                    }
                });
            }
        }
        // Runs for any holder type, including holders that are not BaseViewHolder, after the
        // built-in bind.
        bindItem(holder, item);
    }

    public void bindItem(RecyclerView.ViewHolder holder, Object item) {}

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);
}
