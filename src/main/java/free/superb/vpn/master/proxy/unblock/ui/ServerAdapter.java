/*
 * Backs a RecyclerView list of Server rows, with selection kept as a flag on each Server rather
 * than in the adapter. The select and clear methods change that flag and call notifyItemChanged
 * for the affected row, so bind redraws the selection icon from it. The click listener is handed
 * to each ServerViewHolder when its row is created, and bind colours a status circle by ping,
 * replaces one country name and loads a round flag image.
 */
package free.superb.vpn.master.proxy.unblock.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import free.superb.vpn.master.proxy.unblock.R;
import free.superb.vpn.master.proxy.unblock.data.Server;
import free.superb.vpn.master.proxy.unblock.util.CircleTransformation;
import free.superb.vpn.master.proxy.unblock.util.ItemClickListener;

import app.ui.BaseListAdapter;
import app.ui.BaseViewHolder;

/**
 * Selection lives on each Server item, and notifyItemChanged(position) is called for every row whose selection
 * changes.
 */
public class ServerAdapter extends BaseListAdapter<Server, ServerAdapter.ServerViewHolder> {
    /**
     * Passed to each view holder when it is created, so it must be set before the first rows are
     * built; holders created earlier keep the value they were given.
     */
    private ItemClickListener<Server> listener;

    void clearSelection() {

        if (items == null || items.isEmpty()) return;

        // Stops at the first selected item, so it relies on at most one item being selected at a
        // time.
        for (int i = 0; i < items.size(); i++) {

            Server server = items.get(i);

            if (server.isSelected()) {
                server.setSelected(false);
                notifyItemChanged(i);
                break;
            }
        }
    }

    @Override
    public ServerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ServerViewHolder(LayoutInflater.from(parent.getContext()).inflate(
                R.layout.design_server,
                parent,
                false
        ), listener);
    }

    /**
     * Position must lie between 0 and size-1; an earlier selection is left as it is.
     */
    void selectPosition(int position) {

        if (items == null || items.isEmpty()) return;
        items.get(position).setSelected(true);
        notifyItemChanged(position);
    }

    /**
     * The first match wins and later duplicates stay unselected.
     */
    void selectByHostName(String hostName) {

        if (items == null || items.isEmpty()) return;

        for (int i = 0; i < items.size(); i++) {

            Server server = items.get(i);

            // Comparison uses String.equals, so case must match exactly; a null hostName argument
            // matches nothing.
            if (server.getHostName().equals(hostName)) {
                server.setSelected(true);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * An earlier selection is not cleared, so call clearSelection first when switching. Returns the
     * selected server, or null when there is none.
     */
    Server selectFirst() {

        if (items == null || items.isEmpty()) return null;

        Server server = items.get(0);
        server.setSelected(true);
        notifyItemChanged(0);
        return server;
    }

    void setOnItemClickListener(ItemClickListener<Server> listener) {
        this.listener = listener;
    }

    public static class ServerViewHolder extends BaseViewHolder<Server> {
        private ImageView flagImage;
        private TextView countryName;
        private TextView serversCount;
        private ImageView selectionIcon;
        private ImageView statusCircle;

        ServerViewHolder(View itemView, ItemClickListener<Server> itemClickListener) {
            super(itemView, itemClickListener);
            flagImage = findView(R.id.imageButton);
            countryName = findView(R.id.textView3);
            selectionIcon = findView(R.id.imageView);
            statusCircle = findView(R.id.textView5);
            serversCount = findView(R.id.textView4);
        }

        @Override
        protected void bind(Server serverItem) {
            this.item = serverItem;
            serversCount.setText(getString(R.string.servers_count, serverItem.getTotalServers()));
            // Live ping thresholds are below 350 green, 350 to 499 yellow, and 500 or more red;
            // for example 200 is green, 420 is yellow, and the parser's starting value of 10000 is
            // red.
            if (serverItem.getLivePing() < 350) {
                statusCircle.setBackgroundResource(R.drawable.circle_green);
            } else if (serverItem.getLivePing() >= 350 && serverItem.getLivePing() < 500) {
                statusCircle.setBackgroundResource(R.drawable.circle_yellow);
            } else {
                statusCircle.setBackgroundResource(R.drawable.circle_red);
            }


            // Any long country name containing "federation" in any case, such as "Russian
            // Federation", is shown as "Russia"; other names are shown unchanged.
            countryName.setText(serverItem.getCountryLong().toLowerCase().contains("federation") ? "Russia" : serverItem.getCountryLong());
            selectionIcon.setSelected(serverItem.isSelected());


            // The flag URL is the flags_url string resource filled with the lower-cased short
            // country code, so "DE" becomes "de"; the image is cropped to a circle, and the globe
            // drawable is shown until it loads.
            RequestCreator requestCreator = Picasso.get().load(getString(R.string.flags_url, serverItem.getCountryShort().toLowerCase()));
            requestCreator.transform(new CircleTransformation());
            requestCreator.placeholder(R.drawable.globe);
            requestCreator.into(flagImage);

        }
    }
}
