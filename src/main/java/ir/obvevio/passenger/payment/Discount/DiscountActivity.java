/*
 * Shows a screen where the user types a discount code and, once the server accepts it, returns the
 * code and its value to the activity that started it. onCreate binds the views, injects session
 * and apiService through DiscountInjectorImpl, and wires the back icon and the send button. A send
 * tap hands the code, the place_id extra and the travel_cost extra to a new DiscountCodeChecker.
 * That checker later calls returnDiscountResult on this activity.
 */
package ir.obvevio.passenger.payment.Discount;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.BoldTextView;
import ir.obvevio.passenger.utils.LoadingDialog;

public class DiscountActivity extends Activity {

    /**
     * Both this field and apiService are filled by DiscountActivity_MembersInjector during the
     * inject call in onCreate. They are package-visible so the injector can set them and
     * DiscountCodeChecker can read apiService.
     */
    AppPreferences session;
    ApiService apiService;
    @BindView(R.id.discount_code_edittext)
    EditText discount_code_edittext;
    @BindView(R.id.discount_page_send_btn)
    RelativeLayout discount_page_send_btn;
    @BindView(R.id.ab_title)
    BoldTextView ab_title;

    @BindView(R.id.ab_drawer_icon)
    ImageView ab_drawer_icon;

    /**
     * Only an accepted result ends the screen: the caller gets RESULT_OK with discount_value and
     * the code as it is currently typed in the field. With accepted false nothing happens and the
     * screen stays open.
     */
    public void returnDiscountResult(boolean accepted, int discount_value) {
        if (accepted) {
            Intent data = new Intent();
            data.putExtra("discount_value", discount_value);
            data.putExtra("discount_code", discount_code_edittext.getText().toString());
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.discount_code_layout);
        // Binding must come before the listener setup below, which dereferences the bound views.
        ButterKnife.bind(this);

        // Injection runs before any click can create a DiscountCodeChecker, which takes apiService
        // from this activity.
        DiscountInjectorImpl.builder()
                .discountModule(new DiscountModule(this))
                .appComponent(ucabApplication.from(this).appComponent)
                .build()
                .inject(this);
        ab_title.setText("کد هدیه و تخفیف");
        ab_drawer_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();

            }
        });
        discount_page_send_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only non-blank codes are sent to the server
                if (discount_code_edittext.getText().toString() == null
                        || discount_code_edittext.getText().toString().trim().equalsIgnoreCase("")
                        || !(discount_code_edittext.getText().toString().trim().length() > 0))
                    return;

                LoadingDialog dialog = new LoadingDialog(DiscountActivity.this);
                dialog.show();

                // A missing travel_cost extra is sent as "0", and a missing place_id extra arrives
                // as null. The code itself is passed untrimmed, even though the check above trims
                // it.
                new DiscountCodeChecker(DiscountActivity.this, dialog,
                        discount_code_edittext.getText().toString(),
                        getIntent().getStringExtra("place_id"),
                        "" + getIntent().getIntExtra("travel_cost", 0));
            }
        });
    }
}
