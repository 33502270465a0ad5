/*
 * Shows the summary of a finished trip, taken from the launching Intent's extras, and lets the
 * passenger send a star rating for it. onCreate binds the views, injects presenter, picasso and
 * sessionStore through CommentComponentImpl, fills the labels and loads the driver avatar. The
 * send button calls sendComment, which passes the rating to CommentPresenter.submitRating with a
 * Logger whose two callbacks close the progress dialog. The success callback is the only place in
 * this class that calls finish.
 */
package ir.obvevio.passenger.Comment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatRatingBar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;

import ir.obvevio.passenger.R;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.api.Logger;
import ir.obvevio.passenger.utils.AlertHelper;
import ir.obvevio.passenger.utils.BoldTextView;
import ir.obvevio.passenger.utils.Components.ProgressDialog;
import ir.obvevio.passenger.utils.RialTextView;

import java.util.ArrayList;

public class CommentActivity extends AppCompatActivity {
    @BindView(R.id.comment_layout_driver_name)
    BoldTextView comment_layout_driver_name;
    @BindView(R.id.comment_layout_ratingbar_btn)
    AppCompatRatingBar comment_layout_ratingbar_btn;
    @BindView(R.id.comment_layout_driver_img)
    ImageView comment_layout_driver_img;
    @BindView(R.id.comment_layout_send_comment_btn)
    RelativeLayout comment_layout_send_comment_btn;
    @BindView(R.id.comment_layout_date)
    BoldTextView comment_layout_date;
    @BindView(R.id.comment_layout_pay_type_txt)
    BoldTextView comment_layout_pay_type_txt;
    @BindView(R.id.comment_layout_cost_txt)
    RialTextView comment_layout_cost_txt;
    @BindView(R.id.comment_layout_discount_txt)
    RialTextView comment_layout_discount_txt;
    @BindView(R.id.comment_layout_total_cost_txt)
    RialTextView comment_layout_total_cost_txt;
    AppPreferences sessionStore;
    CommentPresenter presenter;
    Picasso picasso;
    ProgressDialog progressDialog;
    ArrayList items;
    boolean ratingZeroed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_layout);
        // Views must be bound before the setText calls below, and injection must run before
        // picasso.load, because picasso stays null until inject fills it.
        ButterKnife.bind(this);
        CommentComponentImpl.builder().module(new CommentModule(this)).appComponent(ucabApplication.from(this).appComponent).build().inject(this);
        ucabApplication.commentShown = true;
        items = new ArrayList();
        comment_layout_driver_name.setText(getIntent().getStringExtra("driver_name"));
        comment_layout_date.setText(getIntent().getStringExtra("date_time"));
        // Each amount is formatted by RialTextView.formatAmount and then gets the currency word
        // appended. cost and total_cost arrive as strings, while discount_amount is read as an int
        // (0 when absent) and turned into a string before formatting.
        comment_layout_cost_txt.setText(comment_layout_cost_txt.formatAmount(getIntent().getStringExtra("cost")) + " تومان");
        comment_layout_discount_txt.setText(comment_layout_discount_txt.formatAmount(getIntent().getIntExtra("discount_amount", 0) + "") + " تومان");
        // The wallet label is chosen only when pay_type equals "wallet" ignoring case and is_paid
        // is true; for example, pay_type "WALLET" with is_paid false still shows the cash label.
        // The intent must carry pay_type, since equalsIgnoreCase is called on it directly.
        comment_layout_pay_type_txt.setText(getIntent().getStringExtra("pay_type").equalsIgnoreCase("wallet") && getIntent().getBooleanExtra("is_paid", false) ? "پرداخت اعتباری با رایانو" : "پرداخت نقدی");
        comment_layout_total_cost_txt.setText(comment_layout_total_cost_txt.formatAmount(getIntent().getStringExtra("total_cost")) + " تومان");
        // The avatar URL is the server URL, a slash and the driver_avatar extra. RGB_565 uses two
        // bytes per pixel instead of four, and the customer drawable shows until the image
        // arrives.
        picasso.load(ucabApplication.serverUrl + "/" + getIntent().getStringExtra("driver_avatar")).fit().centerCrop().config(Bitmap.Config.RGB_565).placeholder(R.drawable.customer).into(comment_layout_driver_img);
        comment_layout_send_comment_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendComment();
            }
        });
        // Starts at one star, so an untouched bar sends 1.
        comment_layout_ratingbar_btn.setRating(1);
        comment_layout_ratingbar_btn.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating of zero is not allowed; reset it to one.
                if (((int) rating) == 0) {
                    ratingZeroed = true;
                    comment_layout_ratingbar_btn.setRating(1);
                }
            }
        });
        // The dialog is not cancelable, so the user cannot dismiss it while the request is
        // pending; only the Logger callbacks in sendComment close it.
        progressDialog = new ProgressDialog(this, 0).cancelable(false);
        // Status bar colouring needs API 21. The flag lets the window draw the system bar
        // background so that setStatusBarColor takes effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.colorPrimary_1));
        }
    }

    // Back is disabled; the screen closes only after the rating is sent.
    @Override
    public void onBackPressed() {
    }

    private void sendComment() {
        progressDialog.show();
        // Ratings are truncated to whole stars, so 3.5 sends 3. A zero is raised to 1 here as well
        // as in the bar listener.
        presenter.submitRating((int) comment_layout_ratingbar_btn.getRating() == 0 ? 1 : (int) comment_layout_ratingbar_btn.getRating(), new Logger() {

            @Override
            public void logMessage(String message) {
                progressDialog.dismiss();
                ucabApplication.getInstance().showMessage(message, CommentActivity.this);
            }

            @Override
            public void logObjects(Object... result) {
                progressDialog.dismiss();
                ucabApplication.getInstance().showMessage("نظر شما با موفقیت ارسال شد", CommentActivity.this);
                // Result code 3 with an empty Intent tells the launching activity that the rating
                // was sent.
                Intent intent = new Intent();
                setResult(3, intent);
                new AlertHelper(CommentActivity.this).show();
                finish();
            }
        });
    }
}
