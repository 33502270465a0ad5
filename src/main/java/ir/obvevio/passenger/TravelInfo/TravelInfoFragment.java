/*
 * Shows the details of one trip inside DrawerActivity: a route map image, the driver's avatar,
 * name and rating, the pickup and drop-off places, the payment type and three amounts. onAttach
 * builds a TravelInfoComponent and injects session, routeLoader and picasso, and onCreateView
 * inflates the layout and binds the views. onActivityCreated then fills every view from the
 * argument Bundle and starts RouteLoader, which later calls loadMapImage on the main thread.
 * onDestroyView cancels that request before unbinding. The host activity must be a DrawerActivity,
 * because several callbacks cast it to one.
 */
package ir.obvevio.passenger.TravelInfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.squareup.picasso.Picasso;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.Map.TravelLocationViewer.TravelLocationViewerActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.BaseFragment;
import ir.obvevio.passenger.utils.BoldTextView;
import ir.obvevio.passenger.utils.RialTextView;

public class TravelInfoFragment extends BaseFragment {

    AppPreferences session;
    RouteLoader routeLoader;
    Picasso picasso;
    private DrawerActivity drawerActivity;
    private Unbinder unbinder;
    /**
     * These view fields are assigned by TravelInfoFragment_ViewBinding from the show_travel_info
     * layout and set back to null on unbind, so they are only usable between onCreateView and
     * onDestroyView.
     */
    @BindView(R.id.travel_info_map_img)
    ImageView travel_info_map_img;
    @BindView(R.id.travel_info_driver_image)
    ImageView travel_info_driver_image;
    @BindView(R.id.travel_info_date_time_txt)
    BoldTextView travel_info_date_time_txt;
    @BindView(R.id.travel_info_driver_name_txt)
    BoldTextView travel_info_driver_name_txt;
    @BindView(R.id.travel_info_source_txt)
    BoldTextView travel_info_source_txt;
    @BindView(R.id.travel_info_destination_txt)
    BoldTextView travel_info_destination_txt;
    @BindView(R.id.travel_info_pay_type_txt)
    BoldTextView travel_info_pay_type_txt;
    @BindView(R.id.travel_info_cost_txt)
    RialTextView travel_info_cost_txt;
    @BindView(R.id.travel_info_discount_txt)
    RialTextView travel_info_discount_txt;
    @BindView(R.id.travel_info_total_cost_txt)
    RialTextView travel_info_total_cost_txt;
    @BindView(R.id.travel_info_rate_txt)
    BoldTextView travel_info_rate_txt;
    @BindView(R.id.travel_info_driver_rate_container)
    RelativeLayout travel_info_driver_rate_container;

    /**
     * Sets the drawer title text and asks the activity's navigation helper to go back.
     */
    @Override
    public void onBackPressed() {
        ((DrawerActivity) getActivity()).setTitleText("لیست سفرها");
        ((DrawerActivity) getActivity()).getNavigationHelper().goBack();
    }

    /**
     * Called by RouteLoader with the static map URL. RGB_565 uses two bytes per pixel instead of
     * four, halving the decoded bitmap's memory, and fit with centerCrop scales the image to the
     * view's size.
     */
    public void loadMapImage(String mapUrl) {
        picasso.load(mapUrl)
                .fit()
                .centerCrop()
                .config(Bitmap.Config.RGB_565)
                .into(travel_info_map_img);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ((DrawerActivity) getActivity()).setTitleText("اطلاعات سفر");
        // Without arguments, every view keeps its layout content and no route is requested.
        Bundle b = getArguments();
        if (b != null) {
            // The avatar path is appended to serverUrl after a slash; for example, uploads/a.jpg
            // becomes serverUrl/uploads/a.jpg. The customer drawable shows until the image loads.
            picasso.load(ucabApplication.serverUrl + "/" + b.getString("driver_avatar"))
                    .fit()
                    .centerCrop()
                    .config(Bitmap.Config.RGB_565)
                    .placeholder(R.drawable.customer)
                    .into(travel_info_driver_image);
            // Bundle keys are read exactly as written here, including their mixed case, so the
            // sender must use the same spellings.
            routeLoader.loadRoute(b.getString("sourceLat"), b.getString("sourceLan"), b.getString("Destination_lat"), b.getString("Destination_lan"));
            travel_info_date_time_txt.setText(b.getString("date_time"));
            travel_info_driver_name_txt.setText(b.getString("driver_name"));
            travel_info_source_txt.setText(b.getString("source_place"));
            // getString with a default returns "0" when the key is absent, so a missing or "0"
            // rate hides the rating row; a rate of 4 shows "4 از ۵".
            if (b.getString("rate", "0") != null && !b.getString("rate", "0").equals("0"))
                travel_info_rate_txt.setText(b.getString("rate") + " از ۵");
            else
                travel_info_driver_rate_container.setVisibility(View.GONE);
            travel_info_destination_txt.setText(b.getString("Destination_place"));
            // Only the value wallet, in any letter case, selects the first text; any other value
            // selects the second.
            travel_info_pay_type_txt.setText(b.getString("pay_type").equalsIgnoreCase("wallet") ? "پرداخت اعتباری با اپ نمونه" : "پرداخت نقدی با اپ نمونه");
            // Each amount string goes through the view's own formatAmount before the unit suffix
            // is appended.
            travel_info_cost_txt.setText(travel_info_cost_txt.formatAmount(b.getString("cost")) + " تومان");
            travel_info_discount_txt.setText(travel_info_discount_txt.formatAmount(b.getString("discount_amount")) + " تومان");
            travel_info_total_cost_txt.setText(travel_info_total_cost_txt.formatAmount(b.getString("total_value")) + " تومان");
            // Tapping the route map opens the trip on a live map.
            travel_info_map_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The live map screen receives the destination under DestinationLat and
                    // DestinationLan, not the Destination_lat and Destination_lan keys this
                    // fragment reads.
                    startActivity(new Intent(getActivity(), TravelLocationViewerActivity.class)
                            .putExtra("sourceLat", b.getString("sourceLat")).putExtra("sourceLan", b.getString("sourceLan"))
                            .putExtra("DestinationLat", b.getString("Destination_lat")).putExtra("DestinationLan", b.getString("Destination_lan")));
                }
            });
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        drawerActivity = (DrawerActivity) activity;
        // Injection runs in onAttach so that session, routeLoader and picasso are set before
        // onActivityCreated uses them.
        TravelInfoInjector injector = TravelInfoComponent
                .builder()
                .fragmentModule(new TravelInfoFragmentModule(this))
                .appComponent(ucabApplication.from(activity).appComponent)
                .build();
        injector.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.show_travel_info, container, false);
        // The Unbinder is kept so onDestroyView can clear the view fields.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A directions reply after this would load into the unbound image view.
        ucabApplication.getInstance().cancelRequest("route_request");
        // Runs after the cancel above; a second unbind on the same binding throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onResume() {
        // The title is set again on every resume, so it is restored whenever this fragment returns
        // to the foreground.
        super.onResume();
        ((DrawerActivity) getActivity()).setTitleText("اطلاعات سفر");
    }
}
