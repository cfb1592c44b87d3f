/*
 * Callback that receives a clicked list item together with its position in the list.
 */
package free.superb.vpn.master.proxy.unblock.util;

public interface ItemClickListener<T> {
    void onItemClick(T item, int position);
}
