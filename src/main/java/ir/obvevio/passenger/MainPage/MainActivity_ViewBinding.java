/*
 * Connects the views in a MainActivity layout to the activity's fields and later clears them. The
 * constructor looks up each view by resource ID under source and stores it in the matching field.
 * findRequiredViewAsType throws IllegalStateException if the ID is missing or the view cannot be
 * cast to the given class. The quoted field description is used only in that error message. unbind
 * sets every field assigned in the constructor back to null, exactly once.
 */
package ir.obvevio.passenger.MainPage;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.wang.avi.AVLoadingIndicatorView;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.utils.BoldTextView;
import ir.obvevio.passenger.utils.Components.CustomSwitch;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * This holds the activity until unbind runs; null here means the bindings have already been
   * cleared.
   */
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Every lookup is required, so a layout that lacks any of these IDs fails here while the
    // activity is being set up, not later when the field is used.
    target.mf_source_address = Utils.findRequiredViewAsType(source, R.id.mf_source_address, "field 'mf_source_address'", BoldTextView.class);
    target.mf_destination_address = Utils.findRequiredViewAsType(source, R.id.mf_destination_address, "field 'mf_destination_address'", BoldTextView.class);
    target.app_start_loading_layout_try_lay = Utils.findRequiredViewAsType(source, R.id.app_start_loading_layout_try_lay, "field 'app_start_loading_layout_try_lay'", RelativeLayout.class);
    target.app_start_loading_layout = Utils.findRequiredViewAsType(source, R.id.app_start_loading_layout, "field 'app_start_loading_layout'", RelativeLayout.class);
    target.my_location_btn = Utils.findRequiredViewAsType(source, R.id.my_location_btn, "field 'my_location_btn'", RelativeLayout.class);
    target.address_popups = Utils.findRequiredViewAsType(source, R.id.address_popups, "field 'address_popups'", LinearLayout.class);
    target.source_popup = Utils.findRequiredViewAsType(source, R.id.source_popup, "field 'source_popup'", RelativeLayout.class);
    target.request_travel_popup_request_btn = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_request_btn, "field 'request_travel_popup_request_btn'", RelativeLayout.class);
    target.destination_popup = Utils.findRequiredViewAsType(source, R.id.destination_popup, "field 'destination_popup'", RelativeLayout.class);
    // The resource ID and the field name differ here (am_user_phone against drawer_user_phone), so
    // renaming either one means editing this line by hand.
    target.drawer_user_phone = Utils.findRequiredViewAsType(source, R.id.am_user_phone, "field 'drawer_user_phone'", BoldTextView.class);
    target.source_destination_chooser = Utils.findRequiredViewAsType(source, R.id.source_destination_chooser, "field 'source_destination_chooser'", RelativeLayout.class);
    target.source_destination_chooser_marker_img = Utils.findRequiredViewAsType(source, R.id.source_destination_chooser_marker_img, "field 'source_destination_chooser_marker_img'", ImageView.class);
    target.pick_up_loading_near_taxi_number_txt = Utils.findRequiredViewAsType(source, R.id.pick_up_loading_near_taxi_number_txt, "field 'pick_up_loading_near_taxi_number_txt'", BoldTextView.class);
    target.pick_up_loading_near_taxi_number_loading = Utils.findRequiredViewAsType(source, R.id.pick_up_loading_near_taxi_number_loading, "field 'pick_up_loading_near_taxi_number_loading'", AVLoadingIndicatorView.class);
    target.pick_up_loading_near_taxi_number_img = Utils.findRequiredViewAsType(source, R.id.pick_up_loading_near_taxi_number_img, "field 'pick_up_loading_near_taxi_number_img'", ImageView.class);
    target.pick_up_loading_txt = Utils.findRequiredViewAsType(source, R.id.pick_up_loading_txt, "field 'pick_up_loading_txt'", BoldTextView.class);
    target.request_travel_popup_wallet_title = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_wallet_title, "field 'request_travel_popup_wallet_title'", BoldTextView.class);
    target.request_travel_popup = Utils.findRequiredViewAsType(source, R.id.request_travel_popup, "field 'request_travel_popup'", LinearLayout.class);
    target.request_travel_popup_wallet_lay = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_wallet_lay, "field 'request_travel_popup_wallet_lay'", RelativeLayout.class);
    target.request_travel_popup_cost_txt = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_cost_txt, "field 'request_travel_popup_cost_txt'", BoldTextView.class);
    // The ID ends in discount_txt but the field is named discounted_txt; the description string
    // follows the field so that errors name the Java member.
    target.request_travel_popup_discounted_txt = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_discount_txt, "field 'request_travel_popup_discounted_txt'", BoldTextView.class);
    target.request_travel_popup_discount_btn_txt = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_discount_btn_txt, "field 'request_travel_popup_discount_btn_txt'", BoldTextView.class);
    target.request_travel_popup_wallet_txt = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_wallet_txt, "field 'request_travel_popup_wallet_txt'", TextView.class);
    target.request_travel_popup_discount_btn = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_discount_btn, "field 'request_travel_popup_discount_btn'", RelativeLayout.class);
    target.request_travel_popup_more_btn = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_more_btn, "field 'request_travel_popup_more_btn'", RelativeLayout.class);
    target.main_page_layout = Utils.findRequiredViewAsType(source, R.id.main_page_layout, "field 'main_page_layout'", RelativeLayout.class);
    target.drawer_icon = Utils.findRequiredViewAsType(source, R.id.drawer_icon, "field 'drawer_icon'", ImageView.class);
    // The two action bar fields use IDs with the ab_ prefix instead of their field names.
    target.actionbar_cancel_btn = Utils.findRequiredViewAsType(source, R.id.ab_cancel_btn, "field 'actionbar_cancel_btn'", RelativeLayout.class);
    target.actionbar_cancel_btn_txt = Utils.findRequiredViewAsType(source, R.id.ab_cancel_btn_txt, "field 'actionbar_cancel_btn_txt'", BoldTextView.class);
    // The drawer name and the drawer image use am_ IDs, so a search by field name alone will not
    // find them in the layout.
    target.drawer_user_name = Utils.findRequiredViewAsType(source, R.id.am_drawer_name, "field 'drawer_user_name'", TextView.class);
    target.drawer_user_img = Utils.findRequiredViewAsType(source, R.id.am_user_img, "field 'drawer_user_img'", ImageView.class);
    target.drawer_header = Utils.findRequiredViewAsType(source, R.id.drawer_header, "field 'drawer_header'", LinearLayout.class);
    // The DrawerLayout type comes from the support library, so the layout must use that class or a
    // subclass of it, or the cast fails.
    target.mDrawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'mDrawerLayout'", DrawerLayout.class);
    // The plain findRequiredView applies no cast, so this field accepts any View type the layout
    // declares for that ID.
    target.actionbar_below_line = Utils.findRequiredView(source, R.id.action_bar_below_line, "field 'actionbar_below_line'");
    target.app_loading_light_img = Utils.findRequiredViewAsType(source, R.id.app_loading_light_img, "field 'app_loading_light_img'", ImageView.class);
    target.source_popup_search_btn = Utils.findRequiredViewAsType(source, R.id.source_popup_search_btn, "field 'source_popup_search_btn'", ImageView.class);
    target.destination_popup_search_btn = Utils.findRequiredViewAsType(source, R.id.destination_popup_search_btn, "field 'destination_popup_search_btn'", ImageView.class);
    // The cast target is the app's own CustomSwitch, so the layout element for this ID must be
    // that widget or one of its subclasses.
    target.request_travel_popup_choose_pay_type_btn = Utils.findRequiredViewAsType(source, R.id.request_travel_popup_choose_pay_type_btn, "field 'request_travel_popup_choose_pay_type_btn'", CustomSwitch.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field cleared before the views are released, so a
    // second call fails at the check below.
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each reference lets the activity drop its views once the layout is gone; any field
    // added to the constructor must also be nulled in this list.
    target.mf_source_address = null;
    target.mf_destination_address = null;
    target.app_start_loading_layout_try_lay = null;
    target.app_start_loading_layout = null;
    target.my_location_btn = null;
    target.address_popups = null;
    target.source_popup = null;
    target.request_travel_popup_request_btn = null;
    target.destination_popup = null;
    target.drawer_user_phone = null;
    target.source_destination_chooser = null;
    target.source_destination_chooser_marker_img = null;
    target.pick_up_loading_near_taxi_number_txt = null;
    target.pick_up_loading_near_taxi_number_loading = null;
    target.pick_up_loading_near_taxi_number_img = null;
    target.pick_up_loading_txt = null;
    target.request_travel_popup_wallet_title = null;
    target.request_travel_popup = null;
    target.request_travel_popup_wallet_lay = null;
    target.request_travel_popup_cost_txt = null;
    target.request_travel_popup_discounted_txt = null;
    target.request_travel_popup_discount_btn_txt = null;
    target.request_travel_popup_wallet_txt = null;
    target.request_travel_popup_discount_btn = null;
    target.request_travel_popup_more_btn = null;
    target.main_page_layout = null;
    target.drawer_icon = null;
    target.actionbar_cancel_btn = null;
    target.actionbar_cancel_btn_txt = null;
    target.drawer_user_name = null;
    target.drawer_user_img = null;
    target.drawer_header = null;
    target.mDrawerLayout = null;
    target.actionbar_below_line = null;
    target.app_loading_light_img = null;
    target.source_popup_search_btn = null;
    target.destination_popup_search_btn = null;
    // This is the last binding and mirrors the final lookup in the constructor.
    target.request_travel_popup_choose_pay_type_btn = null;
  }
}
