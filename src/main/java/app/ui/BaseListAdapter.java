/*
 * Holds a list of items for a RecyclerView, treats a null list as empty, and binds the item at
 * each position through the holder's BaseViewHolder.bind.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class BaseListAdapter<T, VH extends BaseViewHolder<T>> extends RecyclerView.Adapter {
    protected List<T> items;

    public void setItems(List<T> items) {
        this.items = items;
        // The list is kept as given and every row is rebound, so later changes to that list show
        // only after another setItems or notify call.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items != null) {
            ((BaseViewHolder<T>) holder).bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
}
