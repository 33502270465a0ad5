/*
 * Connects TravelInfoFragment's twelve view fields to views in an inflated layout and clears them
 * again. The constructor looks up each id in the given root view and casts the result to the
 * field's type. unbind() nulls every field and drops the target, so the fragment's views are only
 * valid between ButterKnife.bind in onCreateView and unbind in onDestroyView.
 */
package ir.obvevio.passenger.TravelInfo;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.utils.BoldTextView;
import ir.obvevio.passenger.utils.RialTextView;

public class TravelInfoFragment_ViewBinding implements Unbinder {
    private TravelInfoFragment target;

    public TravelInfoFragment_ViewBinding(TravelInfoFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the field when the id is
        // missing or the view has another type, so the layout must contain all twelve ids with
        // matching classes.
        target.travel_info_map_img = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.travel_info_map_img, "field 'travel_info_map_img'", ImageView.class);
        target.travel_info_driver_image = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.travel_info_driver_image, "field 'travel_info_driver_image'", ImageView.class);
        target.travel_info_date_time_txt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.travel_info_date_time_txt, "field 'travel_info_date_time_txt'", BoldTextView.class);
        target.travel_info_driver_name_txt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.travel_info_driver_name_txt, "field 'travel_info_driver_name_txt'", BoldTextView.class);
        target.travel_info_source_txt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.travel_info_source_txt, "field 'travel_info_source_txt'", BoldTextView.class);
        target.travel_info_destination_txt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.travel_info_destination_txt, "field 'travel_info_destination_txt'", BoldTextView.class);
        target.travel_info_pay_type_txt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.travel_info_pay_type_txt, "field 'travel_info_pay_type_txt'", BoldTextView.class);
        target.travel_info_cost_txt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.travel_info_cost_txt, "field 'travel_info_cost_txt'", RialTextView.class);
        target.travel_info_discount_txt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.travel_info_discount_txt, "field 'travel_info_discount_txt'", RialTextView.class);
        target.travel_info_total_cost_txt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.travel_info_total_cost_txt, "field 'travel_info_total_cost_txt'", RialTextView.class);
        target.travel_info_rate_txt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.travel_info_rate_txt, "field 'travel_info_rate_txt'", BoldTextView.class);
        target.travel_info_driver_rate_container = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.travel_info_driver_rate_container, "field 'travel_info_driver_rate_container'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        TravelInfoFragment target = this.target;
        // A second unbind() finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so this binding no longer holds the fragment even while it
        // resets the fields.
        this.target = null;

        // Nulling the fields drops the fragment's references to the old view tree after its view
        // is destroyed.
        target.travel_info_map_img = null;
        target.travel_info_driver_image = null;
        target.travel_info_date_time_txt = null;
        target.travel_info_driver_name_txt = null;
        target.travel_info_source_txt = null;
        target.travel_info_destination_txt = null;
        target.travel_info_pay_type_txt = null;
        target.travel_info_cost_txt = null;
        target.travel_info_discount_txt = null;
        target.travel_info_total_cost_txt = null;
        target.travel_info_rate_txt = null;
        target.travel_info_driver_rate_container = null;
    }
}
