/*
 * Base RecyclerView row holder that keeps the row's item and, when an ItemClickListener is given,
 * reports each click on the row with that item and its adapter position.
 */
package app.ui;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import free.superb.vpn.master.proxy.unblock.util.ItemClickListener;

public abstract class BaseViewHolder<T> extends RecyclerView.ViewHolder {

    protected Context context;
    protected T item;
    private ItemClickListener<T> listener;
    private boolean clickable = true;

    public BaseViewHolder(View itemView, ItemClickListener<T> listener) {
        super(itemView);
        this.context = itemView.getContext();
        this.listener = listener;
        // clickable still holds its initial true here, so the handler is installed exactly when a
        // listener is given.
        if (clickable && listener != null) {
            itemView.setOnClickListener(v -> {
                // item is set only if the subclass's bind stores it, so clicks on a row whose item
                // is still null are ignored.
                if (item != null) {
                    onItemClicked();
                }
            });
        }
    }

    protected void onItemClicked() {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) when the row no longer maps to
        // an adapter position, and that value is passed on unchanged.
        listener.onItemClick(item, getAdapterPosition());
    }

    protected abstract void bind(T item);

    protected String getString(int resId, Object... objects) {
        return context.getString(resId, objects);
    }

    protected <V extends View> V findView(int resId) {
        return itemView.findViewById(resId);
    }
}
