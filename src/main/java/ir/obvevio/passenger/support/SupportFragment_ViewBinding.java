/*
 * Binds the support screen's views to the fragment's fields and clears them again. The constructor
 * looks up each of the ten views by id in the inflated source and casts it to the field's type,
 * failing if a view is missing or has another type. unbind nulls the target reference and then
 * every field, so a binding can be cleared only once.
 */
package ir.obvevio.passenger.support;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.wang.avi.AVLoadingIndicatorView;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.utils.BoldTextView;

public class SupportFragment_ViewBinding implements Unbinder {
    private SupportFragment target;

    public SupportFragment_ViewBinding(SupportFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException when the id is absent from source or
        // the view has the wrong type; the quoted field description is used only in that message.
        target.edt_description = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sp_edt_description, "field 'edt_description'", EditText.class);
        target.support_tell_btn = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.support_tell_btn, "field 'support_tell_btn'", RelativeLayout.class);
        target.sp_send_text_layout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sp_send_text_layout, "field 'sp_send_text_layout'", RelativeLayout.class);
        target.sp_choose_item_layout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sp_choose_item_layout, "field 'sp_choose_item_layout'", RelativeLayout.class);
        target.sp_txt_title = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sp_txt_title, "field 'sp_txt_title'", BoldTextView.class);
        target.sp_bottom_btn_txt = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sp_bottom_btn_txt, "field 'sp_bottom_btn_txt'", BoldTextView.class);
        target.sp_list_view = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sp_list_view, "field 'sp_list_view'", ListView.class);
        target.sp_txt_explaination = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.sp_txt_explaination, "field 'sp_txt_explaination'", TextView.class);
        target.relative_network = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.relative_network, "field 'relative_network'", RelativeLayout.class);
        target.support_list_loading = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.support_list_loading, "field 'support_list_loading'", AVLoadingIndicatorView.class);
    }

    @Override
    public void unbind() {
        SupportFragment target = this.target;
        // A second call lands here and throws, because the first call already nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Target is cleared before the fields, so a repeated unbind fails before it touches
        // anything.
        this.target = null;

        target.edt_description = null;
        target.support_tell_btn = null;
        target.sp_send_text_layout = null;
        target.sp_choose_item_layout = null;
        target.sp_txt_title = null;
        target.sp_bottom_btn_txt = null;
        target.sp_list_view = null;
        target.sp_txt_explaination = null;
        target.relative_network = null;
        target.support_list_loading = null;
    }
}
