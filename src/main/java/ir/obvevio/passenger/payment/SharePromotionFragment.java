/*
 * Shows the user's invite code and lets them share a fixed invitation message that carries it.
 * onCreateView binds the views with ButterKnife, reads the code from AppPreferences and builds
 * shareText. Each of the four buttons sends that text as a plain-text ACTION_SEND intent: three
 * are aimed at one app package each, and the last goes through the system chooser. onResume
 * cancels pending requests and sets the title on the host, which must be a DrawerActivity.
 * onDestroyView releases the bindings.
 */
package ir.obvevio.passenger.payment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.BaseFragment;
import ir.obvevio.passenger.utils.BoldTextView;

public class SharePromotionFragment extends BaseFragment {

    /**
     * Holds the binding returned by ButterKnife.bind. It is released exactly once, in
     * onDestroyView.
     */
    private Unbinder unbinder;
    AppPreferences appPreferences;
    /**
     * Null until onCreateView builds it. Every share button sends this same text.
     */
    String shareText;
    @BindView(R.id.share_code)
    BoldTextView share_code;
    @BindView(R.id.whats_app_share_btn)
    ImageView whats_app_share_btn;
    @BindView(R.id.telegram_share_btn)
    ImageView telegram_share_btn;
    @BindView(R.id.sms_share_btn)
    ImageView sms_share_btn;
    @BindView(R.id.all_share_btn)
    ImageView all_share_btn;

    @Override
    public void refresh() {
        super.refresh();
    }

    /**
     * One handler serves all four ids, and the generated binding forwards each button's clicks
     * here.
     */
    @OnClick({R.id.whats_app_share_btn ,R.id.telegram_share_btn , R.id.sms_share_btn , R.id.all_share_btn })
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.whats_app_share_btn : {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,"سفرینو");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.setType("text/plain");
                // setPackage sends the intent straight to that single package instead of letting
                // the user pick an app.
                shareIntent.setPackage("com.whatsapp");
                getActivity().startActivity(shareIntent);
                break;
            }
            case R.id.telegram_share_btn : {

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,"سفرینو");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.setType("text/plain");
                shareIntent.setPackage("org.telegram.messenger");
                getActivity().startActivity(shareIntent);
                break;
            }
            case R.id.sms_share_btn : {
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,"سفرینو");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.setType("text/plain");
                shareIntent.setPackage("com.android.mms");
                getActivity().startActivity(shareIntent);
                break;
            }
            case R.id.all_share_btn : {

                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT,"سفرینو");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
                shareIntent.setType("text/plain");
                // No package is set here, so the chooser lists every app that accepts text/plain.
                getActivity().startActivity(Intent.createChooser(shareIntent, "اشتراک گذاری با"));

                break;
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.share_promotion_layout, container, false);

        unbinder = ButterKnife.bind(this, rootView);
        appPreferences = new AppPreferences(getActivity());
        // The invite code is placed in the middle of the message. The same code is also shown on
        // screen in share_code.
        shareText ="سلام." + "\n" + "من از نرم افزار سفرینو برای درخواست تاکسی استفاده می کنم. با وارد کردن کد دعوت "
                                + ""+appPreferences.getInviteCode()+"" +" در نرم افزار سفرینو میتونی ۵۰۰۰ تومن اعتبار رایگان دریافت کنی."+ "\n" + "لینک دانلود نرم افزار سفرینو:"+ "\n" +"http://www.taxi-app.example";
        share_code.setText(appPreferences.getInviteCode());
        return rootView;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is torn down by now, so the binding nulls the bound fields and detaches their
        // listeners. A second unbind would throw.
        unbinder.unbind();
    }

    /**
     * Runs on every return to this screen. The title call casts the host to DrawerActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Three requests are cancelled on every resume, not one.
        ucabApplication.getInstance().cancelRequest("get_Around_taxies");
        ucabApplication.getInstance().cancelRequest("costreq");
        ucabApplication.getInstance().cancelRequest("centermarkeraddress");

        ((DrawerActivity)getActivity()).setTitleText("سفر رایگان");
    }

}
