/*
 * ButterKnife binding for the activity: the constructor fills its five annotated view fields from
 * the given root view, and unbind sets them back to null and drops its reference to the activity.
 */
package ir.obvevio.passenger.favorites.FavoriteActivity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.utils.BoldTextView;

public class FavoriteLocationViewerActivity_ViewBinding implements Unbinder {
    private FavoriteLocationViewerActivity target;

    /**
     * findRequiredViewAsType fails with an error naming the field (the quoted description) if the
     * id is missing from the layout or the view has another type.
     */
    public FavoriteLocationViewerActivity_ViewBinding(FavoriteLocationViewerActivity target, View source) {
        this.target = target;

        target.favorite_layout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.favorite_layout, "field 'favorite_layout'", RelativeLayout.class);
        target.address_popup_txt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.favorite_address_popup_txt, "field 'address_popup_txt'", BoldTextView.class);
        target.actionbar_back_icon = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ab_drawer_icon, "field 'actionbar_back_icon'", ImageView.class);
        target.address_popup = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.favorite_address_popup, "field 'address_popup'", RelativeLayout.class);
        target.favorite_choose_address_btn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.favorite_choose_address_btn, "field 'favorite_choose_address_btn'", RelativeLayout.class);

    }

    /**
     * Can run only once: the first call clears target, so a second call throws
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        FavoriteLocationViewerActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.favorite_layout = null;
        target.address_popup_txt = null;
        target.actionbar_back_icon = null;
        target.address_popup = null;
        target.favorite_choose_address_btn = null;

    }
}
