/*
 * Connects each @BindView field of CommentActivity to its view in the layout and clears the fields
 * again. The constructor looks up every id under the given source view and casts the view to the
 * field's type. unbind nulls the same nine fields and the stored target, so an instance can be
 * unbound only once.
 */
package ir.obvevio.passenger.Comment;

import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.utils.BoldTextView;
import ir.obvevio.passenger.utils.RialTextView;

public class CommentActivity_ViewBinding implements Unbinder {
    private CommentActivity target;

    /**
     * findRequiredViewAsType throws IllegalStateException, naming the field, when an id is missing
     * from the layout or its view has another type. comment_layout must therefore contain all nine
     * ids with matching view classes.
     */
    public CommentActivity_ViewBinding(CommentActivity target, View source) {
        this.target = target;
        target.comment_layout_driver_name = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.comment_layout_driver_name, "field 'comment_layout_driver_name'", BoldTextView.class);
        target.comment_layout_ratingbar_btn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.comment_layout_ratingbar_btn, "field 'comment_layout_ratingbar_btn'", AppCompatRatingBar.class);
        target.comment_layout_driver_img = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.comment_layout_driver_img, "field 'comment_layout_driver_img'", ImageView.class);
        target.comment_layout_send_comment_btn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.comment_layout_send_comment_btn, "field 'comment_layout_send_comment_btn'", RelativeLayout.class);
        target.comment_layout_date = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.comment_layout_date, "field 'comment_layout_date'", BoldTextView.class);
        target.comment_layout_pay_type_txt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.comment_layout_pay_type_txt, "field 'comment_layout_pay_type_txt'", BoldTextView.class);
        target.comment_layout_cost_txt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.comment_layout_cost_txt, "field 'comment_layout_cost_txt'", RialTextView.class);
        target.comment_layout_discount_txt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.comment_layout_discount_txt, "field 'comment_layout_discount_txt'", RialTextView.class);
        target.comment_layout_total_cost_txt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.comment_layout_total_cost_txt, "field 'comment_layout_total_cost_txt'", RialTextView.class);
    }

    @Override
    public void unbind() {
        CommentActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Nulling the fields drops the activity's references to the views so that the views can be
        // garbage collected.
        target.comment_layout_driver_name = null;
        target.comment_layout_ratingbar_btn = null;
        target.comment_layout_driver_img = null;
        target.comment_layout_send_comment_btn = null;
        target.comment_layout_date = null;
        target.comment_layout_pay_type_txt = null;
        target.comment_layout_cost_txt = null;
        target.comment_layout_discount_txt = null;
        target.comment_layout_total_cost_txt = null;
    }
}
