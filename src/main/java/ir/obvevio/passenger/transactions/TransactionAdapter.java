/*
 * Supplies transaction rows to a RecyclerView from a static list that every adapter instance
 * shares. Each constructor call creates a TransactionListPresenter for one page, passing "10" and
 * the page number as strings. A page number of 1 clears the shared list first, so later pages
 * append to the rows loaded earlier. addItem appends a row and ends the fragment's loading state,
 * and showNoMoreTransactions handles a list that has run out. Each row shows the date, time,
 * amount and a paid or unpaid badge.
 */
package ir.obvevio.passenger.transactions;

import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.utils.BoldTextView;
import ir.obvevio.passenger.utils.RialTextView;

import java.util.ArrayList;

public class TransactionAdapter extends RecyclerView.Adapter {

    // shared between adapter instances; cleared when the first page is requested
    private static ArrayList<TransactionListResponse.Transaction> items = new ArrayList<>();
    /**
     * Set in bindItem and holds only the row that was drawn last.
     */
    private TransactionListResponse.Transaction lastBoundItem;
    private TransactionListFragment fragment;

    public TransactionAdapter(TransactionListFragment fragment, String currentPage) {
        this.fragment = fragment;
        // parseInt throws NumberFormatException for a non-numeric page string. Page "1" empties
        // the shared list, so a fresh load does not append to old rows.
        if (Integer.parseInt(currentPage) == 1)
            items.clear();

        // The presenter is created for its side effects, and no reference to it is kept here.
        new TransactionListPresenter(fragment,this, "10", "" + currentPage);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public TransactionViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.transaction_list_row, parent, false);
        return new TransactionViewHolder(view);
    }

    public class TransactionViewHolder extends RecyclerView.ViewHolder {
        private final BoldTextView dateText;
        private final BoldTextView timeText;
        private final RialTextView descriptionText;
        private final BoldTextView statusText;
        private final RelativeLayout statusLayout;

        TransactionViewHolder(View view) {
            super(view);
            dateText = (BoldTextView) view.findViewById(R.id.row_transaction_date);
            timeText = (BoldTextView) view.findViewById(R.id.row_transaction_time);
            descriptionText =
                    (RialTextView) view.findViewById(R.id.row_transaction_description);
            statusText = (BoldTextView) view.findViewById(R.id.row_transaction_wallet_state);
            statusLayout = (RelativeLayout) view.findViewById(R.id.row_transaction_wallet_state_lay);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((TransactionViewHolder) holder, position);
    }

    /**
     * Does nothing once the fragment has no activity. An empty shared list means the first page
     * returned nothing, so the empty view is shown; otherwise the application shows a message
     * instead. Both paths call hideLoadingFailed, which disables pull-to-refresh, so no further
     * pages are requested.
     */
    public void showNoMoreTransactions(){
        if (fragment.getActivity() != null) {
            if (items.isEmpty()) {
                fragment.showEmpty();
                fragment.hideLoadingFailed();
            } else {
                ucabApplication.getInstance().showMessage("دیگر تراکنشی وجود ندارد.",
                        (DrawerActivity) fragment.getActivity());
                fragment.hideLoadingFailed();
            }
        }
    }

    public void bindItem(TransactionViewHolder holder, int position) {
        // position indexes the static list, so it must be below getItemCount when the row is
        // bound.
        lastBoundItem = items.get(position);
        holder.dateText.setText(lastBoundItem.getReadableDate());
        holder.timeText.setText(lastBoundItem.getTime());
        holder.descriptionText.setText("افزایش اعتبار به مبلغ " +
                holder.descriptionText.formatAmount(lastBoundItem.getAmount()) + " تومان");

        if (lastBoundItem.isPaid()) {
            holder.statusText.setText("موفق");
            holder.statusText.setTextColor(ContextCompat.getColor(fragment.getActivity(), R.color.white));

            // mutate gives this row's background its own state, so setting the colour does not
            // recolour other rows that share the same drawable; the cast requires the layout
            // background to be a GradientDrawable.
            holder.statusLayout.getBackground().mutate();
            ((GradientDrawable) holder.statusLayout.getBackground())
                    .setColor(ContextCompat.getColor(fragment.getActivity(),
                            R.color.successfull_transaction_bg_color));
        } else {
            holder.statusText.setText("نا موفق");
            holder.statusText.setTextColor(fragment.getActivity().getResources().getColor(R.color.white));

            holder.statusLayout.getBackground().mutate();
            ((GradientDrawable) holder.statusLayout.getBackground())
                    .setColor(ContextCompat.getColor(fragment.getActivity(), R.color.black));
        }
    }

    /**
     * An item is stored only while the fragment is attached to an activity; a detached fragment
     * drops it.
     */
    public void addItem(TransactionListResponse.Transaction item) {
        if (fragment.getActivity() == null && fragment.getActivity() == null) {

        }else {
            items.add(item);
            fragment.hideLoadingSuccess();
        }
    }

    @Override
    public int getItemCount() {
        // Counts the shared static list, so every adapter instance reports the same size.
        return items.size();
    }
}
