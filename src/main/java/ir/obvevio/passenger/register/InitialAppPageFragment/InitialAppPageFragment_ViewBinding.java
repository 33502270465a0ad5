/*
 * Binds InitialAppPageFragment's two buttons from its inflated layout and routes their clicks to
 * the fragment's onClick; unbind reverses both. The constructor handles each button in the same
 * order: find the view, cast it into the field, remember it, then attach a listener. The
 * remembered views let unbind remove the listeners after the fragment's fields are cleared.
 */
package ir.obvevio.passenger.register.InitialAppPageFragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ir.obvevio.passenger.R;

public class InitialAppPageFragment_ViewBinding implements Unbinder {
  private InitialAppPageFragment target;

  private View viewIntroLoginBtn;

  private View viewIntroRegisterBtn;

  public InitialAppPageFragment_ViewBinding(final InitialAppPageFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing, and castView throws if the view is not a
    // RelativeLayout. The message names the field and method for that error.
    view = Utils.findRequiredView(source, R.id.intro_login_btn, "field 'intro_login_btn' and method 'onClick'");
    target.intro_login_btn = Utils.castView(view, R.id.intro_login_btn, "field 'intro_login_btn'", RelativeLayout.class);
    viewIntroLoginBtn = view;
    // ButterKnife's DebouncingOnClickListener ignores taps that arrive before it re-enables after
    // a handled click, so rapid repeats do not call onClick again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.intro_register_btn, "field 'intro_register_btn' and method 'onClick'");
    target.intro_register_btn = Utils.castView(view, R.id.intro_register_btn, "field 'intro_register_btn'", RelativeLayout.class);
    viewIntroRegisterBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    InitialAppPageFragment target = this.target;
    // Clearing target first makes a second unbind throw rather than touch listeners that were
    // already removed.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.intro_login_btn = null;
    target.intro_register_btn = null;

    // Removing the listeners stops a late click from calling onClick on the fragment after its
    // view is destroyed.
    viewIntroLoginBtn.setOnClickListener(null);
    viewIntroLoginBtn = null;
    viewIntroRegisterBtn.setOnClickListener(null);
    viewIntroRegisterBtn = null;
  }
}
