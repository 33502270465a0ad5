/*
 * Connects SharePromotionFragment's annotated fields and its click handler to the inflated view.
 * The constructor looks up each required view by id, casts it into the fragment's field, keeps its
 * own reference and attaches a debouncing listener that forwards clicks to the fragment's onClick.
 * unbind reverses this once: it nulls the fragment's fields, then detaches and drops every
 * listener.
 */
package ir.obvevio.passenger.payment;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.utils.BoldTextView;

public class SharePromotionFragment_ViewBinding implements Unbinder {
  /**
   * Stays non-null until unbind, and setting it to null marks the bindings as cleared.
   */
  private SharePromotionFragment target;

  /**
   * These view references are kept separately so unbind can still reach the views after the
   * fragment's fields are nulled.
   */
  private View whatsAppShareView;

  private View telegramShareView;

  private View smsShareView;

  private View allShareView;

  public SharePromotionFragment_ViewBinding(final SharePromotionFragment target, View source) {
    this.target = target;

    View view;
    // share_code has no click handler, so it is only looked up and cast. The quoted text names the
    // field in the error raised when the id is missing from the layout.
    target.share_code = Utils.findRequiredViewAsType(source, R.id.share_code, "field 'share_code'", BoldTextView.class);
    view = Utils.findRequiredView(source, R.id.whats_app_share_btn, "field 'whats_app_share_btn' and method 'onClick'");
    target.whats_app_share_btn = Utils.castView(view, R.id.whats_app_share_btn, "field 'whats_app_share_btn'", ImageView.class);
    whatsAppShareView = view;
    // The debouncing listener suppresses rapid repeated clicks before it calls the fragment.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.telegram_share_btn, "field 'telegram_share_btn' and method 'onClick'");
    target.telegram_share_btn = Utils.castView(view, R.id.telegram_share_btn, "field 'telegram_share_btn'", ImageView.class);
    telegramShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.sms_share_btn, "field 'sms_share_btn' and method 'onClick'");
    target.sms_share_btn = Utils.castView(view, R.id.sms_share_btn, "field 'sms_share_btn'", ImageView.class);
    smsShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_share_btn, "field 'all_share_btn' and method 'onClick'");
    target.all_share_btn = Utils.castView(view, R.id.all_share_btn, "field 'all_share_btn'", ImageView.class);
    allShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SharePromotionFragment target = this.target;
    // A second call throws, because target was nulled by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.share_code = null;
    target.whats_app_share_btn = null;
    target.telegram_share_btn = null;
    target.sms_share_btn = null;
    target.all_share_btn = null;

    // Each listener is removed through the saved view reference, which also lets the listener and
    // the fragment it points to be collected.
    whatsAppShareView.setOnClickListener(null);
    whatsAppShareView = null;
    telegramShareView.setOnClickListener(null);
    telegramShareView = null;
    smsShareView.setOnClickListener(null);
    smsShareView = null;
    allShareView.setOnClickListener(null);
    allShareView = null;
  }
}
