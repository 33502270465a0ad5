/*
 * Looks up the four views that DiscountActivity declares with @BindView inside a given root view
 * and stores them in its fields; unbind clears those fields again. ButterKnife.bind in onCreate is
 * what constructs this class.
 */
package ir.obvevio.passenger.payment.Discount;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.utils.BoldTextView;

public class DiscountActivity_ViewBinding implements Unbinder {
  private DiscountActivity target;

  public DiscountActivity_ViewBinding(DiscountActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or if the view has a different type,
    // so a layout change shows up as soon as the screen opens.
    target.discount_code_edittext = Utils.findRequiredViewAsType(source, R.id.discount_code_edittext, "field 'discount_code_edittext'", EditText.class);
    target.discount_page_send_btn = Utils.findRequiredViewAsType(source, R.id.discount_page_send_btn, "field 'discount_page_send_btn'", RelativeLayout.class);
    target.ab_title = Utils.findRequiredViewAsType(source, R.id.ab_title, "field 'ab_title'", BoldTextView.class);
    target.ab_drawer_icon = Utils.findRequiredViewAsType(source, R.id.ab_drawer_icon, "field 'ab_drawer_icon'", ImageView.class);
  }

  @Override
  public void unbind() {
    DiscountActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.discount_code_edittext = null;
    target.discount_page_send_btn = null;
    target.ab_title = null;
    target.ab_drawer_icon = null;
  }
}
