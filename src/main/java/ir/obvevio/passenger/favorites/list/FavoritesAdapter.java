/*
 * Shows the customer's favorite addresses in a RecyclerView and lets the user delete one after a
 * confirmation dialog. When the fragment was opened from search, tapping a row returns that
 * address to the calling activity. Rows live in a static list that every adapter instance shares;
 * the constructor empties it and starts a FavoriteListLoader, which fills it through addItem and
 * checkEmpty. Deletion goes through fragment.favoriteRemover, and a row leaves the list only after
 * the server confirms. addFavorite appends a place added elsewhere and refreshes the list at once.
 */
package ir.obvevio.passenger.favorites.list;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.MainPage.MainActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.api.Logger;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.utils.FavoriteAddress;

import java.util.ArrayList;

public class FavoritesAdapter extends RecyclerView.Adapter {

    /**
     * Overwritten on every bind and read only within that same bind.
     */
    private FavoriteAddress lastBoundItem;
    /**
     * Static, so every adapter instance sees the same rows; creating a new adapter clears whatever
     * an earlier one loaded.
     */
    static private ArrayList<FavoriteAddress> items = new ArrayList<FavoriteAddress>();
    private MainActivity activity;
    private FavoriteListFragment fragment;


    public FavoritesAdapter(FavoriteListFragment fragment) {
        this.fragment = fragment;
        items.clear();
        new FavoriteListLoader(this.fragment, this);
    }

    public FavoriteViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.favorite_list_row, parent, false);
        return new FavoriteViewHolder(view);
    }

    /**
     * Does nothing when the fragment is detached. With no rows it shows the fragment's empty
     * layout; otherwise it shows a message through the application, casting the host to
     * DrawerActivity, so the host activity must be a DrawerActivity.
     */
    public void checkEmpty() {
        if (fragment != null && fragment.getActivity() != null) {
            if (items.isEmpty())
                fragment.showEmptyLayout();
            else
                ucabApplication.getInstance().showMessage("علاقه مندی وجود ندارد", (DrawerActivity) fragment.getActivity());
        }
    }

    public void bindViewHolder(FavoriteViewHolder holder, final int position) {
        lastBoundItem = items.get(position);
        holder.addressText.setText(lastBoundItem.address);
        // When activity is set the remove button is hidden; otherwise a new listener replaces the
        // one from the holder's previous bind.
        if (activity != null)
            holder.removeButton.setVisibility(View.GONE);
        else holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh confirmation dialog is built on every tap of the remove button.
                final Dialog dialog = new Dialog(fragment.getContext());
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.getWindow().getDecorView().setBackgroundResource(android.R.color.transparent);
                dialog.setContentView(R.layout.question_travel_dialog);
                dialog.setCancelable(true);
                TextView message_txt = (TextView) dialog.findViewById(R.id.qtd_message_txt);
                TextView title = (TextView) dialog.findViewById(R.id.qtd_title);
                AppCompatButton ok = (AppCompatButton) dialog.findViewById(R.id.qtd_ok);

                AppCompatButton cancel = (AppCompatButton) dialog.findViewById(R.id.qtd_cancel);
                message_txt.setText("آیا مطمئن هستید؟");
                title.setText("حذف آدرس منتخب");

                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a network only a message is shown and no request is sent; the
                        // dialog is dismissed in both cases.
                        if (ucabApplication.getInstance().getNetworkChecker().isNetworkAvailable()) {
                            // The position captured at bind time picks the row whose placeId is
                            // sent to the server; that row, wherever it is by then, goes on success.
                            final FavoriteAddress removed = items.get(position);
                            fragment.favoriteRemover.removeFavorite(removed.placeId, new Logger() {

                                @Override
                                public void logMessage(String message) {
                                    ucabApplication.getInstance().showMessage(message, fragment.getActivity());
                                }

                                @Override
                                public void logObjects(Object... object) {
                                    items.remove(removed);
                                    FavoritesAdapter.this.notifyDataSetChanged();
                                }
                            });
                        } else ucabApplication.getInstance().showMessage("اتصال به اینترنت برقرار نیست", fragment.getActivity());
                        // The confirmation dialog closes right after the request is sent, without
                        // waiting for the reply; the remover's progress dialog covers the wait.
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
        });
    }

    public void addItem(FavoriteAddress item) {
        // While the fragment is attached, onLoadFinished runs once per added item, so loading
        // three places calls it three times. A detached fragment still gets the item stored.
        if (fragment != null && fragment.getActivity() != null) {
            items.add(item);
            fragment.onLoadFinished();
        } else
            items.add(item);
    }

    /**
     * Parameters come in a different order from the FavoriteAddress constructor: id goes last and
     * address goes first.
     */
    public void addFavorite(String id, double lat, double lan, String address) {
        FavoriteAddress favoriteAddress = new FavoriteAddress(address, lat, lan, id);
        items.add(favoriteAddress);
        notifyDataSetChanged();
        // The list is made visible because it now holds at least this one row.
        if (fragment != null)
            fragment.setListVisible(true);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindViewHolder((FavoriteViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return inflateViewHolder(viewGroup, viewType);
    }

    public class FavoriteViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView addressText;
        private final ImageView removeButton;

        FavoriteViewHolder(View view) {
            super(view);
            addressText = (TextView) view.findViewById(R.id.favorite_list_row_address);
            removeButton = (ImageView) view.findViewById(R.id.favorite_list_row_remove_btn);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Taps act only in search mode. The row at its current adapter position is returned
            // with result code 4 as "address", "place_lat", "place_lan" and "place_id" extras, and
            // then the drawer activity finishes.
            if (fragment != null && fragment.fromSearch) {
                Intent i = new Intent();
                i.putExtra("address", items.get(getAdapterPosition()).address);
                i.putExtra("place_lat", items.get(getAdapterPosition()).latitude);
                i.putExtra("place_lan", items.get(getAdapterPosition()).longitude);
                i.putExtra("place_id", items.get(getAdapterPosition()).placeId);
                fragment.drawerActivity.setResult(4, i);
                fragment.drawerActivity.finish();
            }
        }
    }

}
