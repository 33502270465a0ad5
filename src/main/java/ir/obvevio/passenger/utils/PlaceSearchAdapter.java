/*
 * Turns a list of FavoriteAddress into rows that show only the address, reusing recycled rows.
 * Each row's click listener holds its own place and calls onPlaceSelected on the adapter's
 * context. That context must be a MainActivity or a FavoriteLocationViewerActivity; with any other
 * context a click does nothing.
 */
package ir.obvevio.passenger.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import ir.obvevio.passenger.MainPage.MainActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.favorites.FavoriteActivity.FavoriteLocationViewerActivity;

import java.util.ArrayList;

/**
 * Rows of place search results. A tap on a row hands the place to the host activity's
 * onPlaceSelected.
 */
public class PlaceSearchAdapter extends ArrayAdapter<FavoriteAddress> {

    private final Context context;
    private final int rowLayout;

    public PlaceSearchAdapter(Context context, int rowLayout, ArrayList<FavoriteAddress> places) {
        super(context, rowLayout, places);
        this.context = context;
        this.rowLayout = rowLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        // A new row is inflated only when no recycled one is passed in; a recycled row keeps its
        // views, so its text and listener are set again below.
        if (row == null)
            row = LayoutInflater.from(context).inflate(rowLayout, parent, false);
        final FavoriteAddress place = getItem(position);
        ((BoldTextView) row.findViewById(R.id.search_row_txt)).setText(place.address);
        // A new listener on every bind replaces the one from the row's earlier position, so a
        // recycled row never reports an old place.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type check sends the same four values to whichever of the two activities
                // hosts the list.
                if (context instanceof MainActivity)
                    ((MainActivity) context).onPlaceSelected(place.address, place.latitude, place.longitude, place.placeId);
                else if (context instanceof FavoriteLocationViewerActivity)
                    ((FavoriteLocationViewerActivity) context).onPlaceSelected(place.address, place.latitude, place.longitude, place.placeId);
            }
        });
        return row;
    }
}
