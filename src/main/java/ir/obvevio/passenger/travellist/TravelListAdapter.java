/*
 * Shows the passenger's past trips as RecyclerView rows, each with a static route map, driver
 * photo, date and cost, and opens a detail screen when a row is tapped. Each constructor call
 * starts a TravelListLoader request for one page of ten trips. The loader appends results through
 * addTravel and then refreshes whichever adapter the fragment's RecyclerView currently holds. The
 * trip list is static, so every adapter instance reads and writes the same list, and constructing
 * with page 1 clears it before the request starts. Empty responses go to checkEndOfList, which
 * chooses between the empty view and the end-of-list state.
 */
package ir.obvevio.passenger.travellist;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.TravelInfo.TravelInfoFragment;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.utils.BoldTextView;
import ir.obvevio.passenger.utils.RialTextView;

import java.util.ArrayList;

public class TravelListAdapter extends RecyclerView.Adapter {
    /**
     * Shared by all instances: rows fetched by an adapter that was created only to request a later
     * page still appear in the attached adapter, because both read this one list.
     */
    private static ArrayList<TravelsResponse.Travel> travels = new ArrayList<>();
    Picasso picasso;
    /**
     * Reused scratch slot for the row being bound, so it always holds whichever row was bound
     * last.
     */
    private TravelsResponse.Travel currentTravel;
    private DrawerActivity activity;
    private TravelListFragment fragment;
    private int page;

    public TravelListAdapter(DrawerActivity activity, TravelListFragment fragment, RecyclerView recyclerView, String page) {
        this.activity = activity;
        picasso = fragment.picasso;
        this.fragment = fragment;
        // page must be a decimal string; a non-numeric value throws NumberFormatException here,
        // before any request is made.
        this.page = Integer.parseInt(page);
        // Clearing only on page 1 makes a refresh start from an empty list, while later pages
        // append to what is already shown.
        if (this.page == 1)
            travels.clear();
        // The loader is not kept, because its constructor sends the request and it reports back
        // through addTravel and checkEndOfList.
        new TravelListLoader(fragment, this, "10", page, activity);
    }

    @Override
    public TravelHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowItem =
                LayoutInflater.from(parent.getContext()).
                        inflate(R.layout.travel_list_row, parent, false);
        return new TravelHolder(rowItem);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever creates TravelHolder.
        TravelListAdapter.TravelHolder holder = (TravelListAdapter.TravelHolder) viewHolder;
        bindHolder(holder, position);

    }

    /**
     * Called when a page comes back empty. If no trips are loaded at all, the fragment shows its
     * empty text; otherwise a fixed message is shown and bottom paging is disabled through
     * onEndOfList.
     */
    public void checkEndOfList() {
        if (travels.isEmpty()) {
            fragment.setEmptyVisible(true);
            fragment.showEmpty();

        } else {
            ucabApplication.getInstance().showMessage("به انتهای لیست رسیده ایم.", activity);
            fragment.onEndOfList();

        }
    }

    private void bindHolder(TravelListAdapter.TravelHolder holder, int position) {

        currentTravel = travels.get(position);

        // Date and time are joined with a fixed label between them, the same format the detail
        // Bundle uses.
        holder.dateTimeText.setText(currentTravel.getReadableDate() + " ساعت " + currentTravel.getTime());
        // getCost returns the cost as a string, which the RialTextView formats before a fixed
        // currency suffix is appended.
        holder.costText.setText(holder.costText.formatAmount(currentTravel.getCost()) + " تومان");
        // The avatar path is relative to the app's server URL, and the placeholder shows while the
        // image loads.
        picasso.load(ucabApplication.serverUrl + "/" + currentTravel.getDriverAvatar())
                .fit().centerCrop().config(Bitmap.Config.RGB_565)
                .placeholder(R.drawable.customer)
                .into(holder.driverImage);
        // Builds a static map URL with a pickup marker at the source coordinates and a drop-off
        // marker at the destination; RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888,
        // since the map needs no alpha.
        picasso.load(activity.getString(R.string.maps_api_url) + "/maps/api/staticmap?size=512x200&maptype=roadmap" +
                "&markers=size:mid|icon:" + activity.getString(R.string.server_url) + "/public/icons/pickup.png|"
                + currentTravel.getSourceLat() + "," + currentTravel.getSourceLng()
                + "&markers=icon:" + activity.getString(R.string.server_url) + "/public/icons/dropoff.png|"
                + currentTravel.getDestinationLat() + "," + currentTravel.getDestinationLng()
                +"&key=YOUR_GOOGLE_MAPS_API_KEY")
                .fit().centerCrop().config(Bitmap.Config.RGB_565)
                .into(holder.mapImage);


    }

    /**
     * Runs once per trip in a response, so onTravelsLoaded fires for each row, while the loader
     * calls notifyDataSetChanged only after the whole page is added.
     */
    public void addTravel(TravelsResponse.Travel travel) {
        travels.add(travel);
        fragment.onTravelsLoaded();
    }

    @Override
    public int getItemCount() {
        return travels.size();
    }


    /**
     * Holds the row views and packs the tapped trip into a Bundle for TravelInfoFragment.
     */
    public class TravelHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView mapImage, driverImage;
        private BoldTextView dateTimeText;
        private RialTextView costText;

        TravelHolder(View itemView) {
            super(itemView);

            mapImage = (ImageView) itemView.findViewById(R.id.tlr_map_img);
            driverImage = (ImageView) itemView.findViewById(R.id.tlr_driver_img);

            dateTimeText = (BoldTextView) itemView.findViewById(R.id.tlr_date_time_txt);
            costText = (RialTextView) itemView.findViewById(R.id.tlr_cost_txt);

            // The whole row is the click target.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {

            Bundle data = new Bundle();
            // Every value is read from the shared list at getAdapterPosition, so the data matches
            // the row's current position rather than the position it was bound at.
            data.putString("sourceLan",travels.get(getAdapterPosition()).getSourceLng());
            data.putString("driver_avatar", travels.get(getAdapterPosition()).getDriverAvatar());
            data.putString("map_image", activity.getString(R.string.maps_api_url) + "/maps/api/staticmap?size=512x256&maptype=roadmap" +
                    "&markers=size:mid|icon:" + activity.getString(R.string.server_url) + "/public/icons/pickup.png|"
                    + travels.get(getAdapterPosition()).getSourceLat() + "," + travels.get(getAdapterPosition()).getSourceLng()
                    + "&markers=icon:" + activity.getString(R.string.server_url) + "/public/icons/dropoff.png|"
                    + travels.get(getAdapterPosition()).getDestinationLat() + "," + travels.get(getAdapterPosition()).getDestinationLng()
                    +"&key=YOUR_GOOGLE_MAPS_API_KEY");
            data.putString("sourceLat", travels.get(getAdapterPosition()).getSourceLat());
            data.putString("date_time", travels.get(getAdapterPosition()).getReadableDate() + " ساعت " +
                    travels.get(getAdapterPosition()).getTime());
            data.putString("driver_name", "سفر شماره "+travels.get(getAdapterPosition()).getTravelCode() + " با " +
                    travels.get(getAdapterPosition()).getDriverName());
            data.putString("source_place", travels.get(getAdapterPosition()).getSourcePlace());
            data.putString("Destination_place", travels.get(getAdapterPosition()).getDestinationPlace());
            data.putString("Destination_lat", travels.get(getAdapterPosition()).getDestinationLat());
            data.putString("Destination_lan",travels.get(getAdapterPosition()).getDestinationLng());
            data.putString("pay_type", travels.get(getAdapterPosition()).getPaymentType());

            Log.e("rate", "" + travels.get(getAdapterPosition()).getRate()+travels.get(getAdapterPosition()).getState().equals("finish_commented"));

            // The rate key is added only for trips in state finish_commented, and getState must be
            // non-null for this check.
            if (travels.get(getAdapterPosition()).getState().equals("finish_commented")) {
                data.putString("rate", travels.get(getAdapterPosition()).getRate() + "");
            }
            data.putString("discount_amount",travels.get(getAdapterPosition()).getDiscountAmount());
            data.putString("cost", travels.get(getAdapterPosition()).getCost());
            // total_value is cost minus discount as integers, so cost 15000 and discount 3000 give
            // 12000; Integer.valueOf throws NumberFormatException when the discount is null or not
            // a whole number.
            data.putString("total_value",""+(Integer.valueOf(travels.get(getAdapterPosition()).getCost())- Integer.valueOf(travels.get(getAdapterPosition()).getDiscountAmount())));


            // Hands the Bundle to a new TravelInfoFragment shown under the tag travel_info.
            activity.showFragment(new TravelInfoFragment(), "travel_info", true, data);

        }
    }
}
