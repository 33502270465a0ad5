/*
 * Shows a wallet top-up dialog hosted by either MainActivity or DrawerActivity, and hostType,
 * chosen once from the context's class, decides every cast to the host. The constructor wires
 * every view and listener. The amount field reformats itself on each edit and the preset tiles
 * fill it. The OK button either sends a wallet top-up through the host's request object or, in
 * USSD mode, offers to open the dialer. The dialog hands itself to requestFirstPayment, and the
 * three public callbacks below close both the loading dialog and this dialog.
 */
package ir.obvevio.passenger.payment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.MainPage.MainActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.utils.BoldTextView;
import ir.obvevio.passenger.utils.Components.ProgressDialog;
import ir.obvevio.passenger.utils.LoadingDialog;
import ir.obvevio.passenger.utils.RialTextView;

public class PaymentDialog extends Dialog implements View.OnClickListener {

	/**
	 * The host activity, cast to MainActivity or DrawerActivity according to hostType. The
	 * callbacks do nothing while it is null.
	 */
	private Context ownerContext;
	private InputMethodManager inputMethodManager;
	private EditText costInput;
        private RelativeLayout okButton;
        private ImageView closeButton;
        private final RelativeLayout ussdButton;
        private final RelativeLayout walletButton;
        private final BoldTextView walletButtonText;
        private final BoldTextView ussdButtonText;
        private final RelativeLayout transactionsButton;
        private RialTextView cashText;
        private final RelativeLayout costLayoutOne;
        private final RelativeLayout costLayoutTwo;
        private final RelativeLayout costLayoutThree;

        /**
         * 1 means a MainActivity host and 2 a DrawerActivity host. A context of neither class
         * keeps the default 1.
         */
        int hostType = 1;
        /**
         * Created only when the OK button starts a wallet top-up. The three callbacks dismiss it,
         * so they rely on that click having happened first.
         */
        LoadingDialog loadingDialog;
        /**
         * The dialog opens in wallet mode. The two mode buttons flip this flag, and it decides
         * both the OK branch and whether the preset tiles fill the field.
         */
        boolean walletMode = true;

	/**
	 * Shows the bank-gateway error on the host, then closes the loading dialog and this dialog.
	 */
	public void onBankConnectionFailed() {

		if (ownerContext != null) {
			ucabApplication.getInstance().showMessage("خطا در اتصال به درگاه بانک", (hostType == 1 ? (MainActivity) ownerContext : (DrawerActivity) ownerContext));
			loadingDialog.dismiss();
			dismiss();
		}
	}

	/**
	 * Opens the payment page and stores transactionId on the host activity. The field name
	 * differs per host.
	 */
	public void onPaymentRedirect(String redirectUrl, String transactionId) {

		if (ownerContext != null) {

			Intent redirectIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(redirectUrl));
			ownerContext.startActivity(redirectIntent);

			// Each host keeps the pending id in a field of its own, so the cast and the field both
			// follow hostType.
			if (hostType == 1) {
				((MainActivity) ownerContext).pendingRequest = transactionId;
			} else {
				((DrawerActivity) ownerContext).pendingTransactionId = transactionId;
			}

			loadingDialog.dismiss();
			dismiss();
		}
	}

	/**
	 * Same steps as the bank failure, but with the server-connection message.
	 */
	public void onServerConnectionFailed() {

		if (ownerContext != null) {
			ucabApplication.getInstance().showMessage("خطا در برقراری ارتباط با سرور، مجدد تلاش نمایید!", (hostType == 1 ? (MainActivity) ownerContext : (DrawerActivity) ownerContext));
			loadingDialog.dismiss();
			dismiss();
		}
	}

    /**
     * When showUntilDebt is set, the field is prefilled with what the wallet lacks to cover debt.
     * When showTransactions is false, the transactions button is hidden.
     */
    public PaymentDialog (final Context context, int debt, boolean showUntilDebt, boolean showTransactions) {

        super(context);

        if(context instanceof MainActivity){
            hostType = 1 ;
        }
        else if(context instanceof DrawerActivity){
            hostType = 2 ;
        }

		ownerContext = context;

		// Window features must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.payment_dialog);
		// The window spans the full width and wraps its height. setLayout has to come after the
		// content is set.
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		getWindow().setBackgroundDrawable(null);

		inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

		cashText = (RialTextView) findViewById(R.id.pd_cash_txt);
		closeButton = (ImageView) findViewById(R.id.pd_close_btn);
		okButton = (RelativeLayout) findViewById(R.id.pd_ok_btn);
		costInput = (EditText) findViewById(R.id.pd_cost_input);
                ussdButtonText = findViewById(R.id.pd_choose_ussd_btn_txt);
                transactionsButton = (RelativeLayout) findViewById(R.id.pd_transactions_btn);
                walletButtonText = findViewById(R.id.pd_choose_wallet_btn_txt);
                costLayoutOne = findViewById(R.id.pd_choose_cost_lay_one);
                costLayoutTwo = findViewById(R.id.pd_choose_cost_lay_two);
                ussdButton = findViewById(R.id.pd_choose_ussd_btn);
                walletButton = findViewById(R.id.pd_choose_wallet_btn);
                costLayoutThree = findViewById(R.id.pd_choose_cost_lay_three);
                // All three tiles share this class's onClick, which tells them apart by view id.
                costLayoutOne.setOnClickListener(this);
                costLayoutTwo.setOnClickListener(this);
                costLayoutThree.setOnClickListener(this);


        cashText.setText(ucabApplication.getInstance().getPreferences().getWallet()+" تومان");

        if (showTransactions == false) {

			transactionsButton.setVisibility(View.GONE);
		} else {

			transactionsButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
                                    ((MainActivity)context).openDrawerPage("transaction_list", false);
				}
			});
		}

                // USSD mode greys out the balance, locks the amount field and swaps the button
                // styles. A typed amount stays in the field but is not used in this mode.
                ussdButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

                                    cashText.setTextColor(Color.GRAY);
                                    costInput.setEnabled(false);
                                    ussdButton.setBackgroundResource(R.drawable.pay_dialog_ussd_pressed_bg); 
                                    walletButton.setBackgroundResource(R.drawable.pay_dialog_wallet_normal_bg);
                                    walletButtonText.setTextColor(Color.BLACK);
                                    ussdButtonText.setTextColor(Color.WHITE);
                                    walletButtonText.setTextColor(ContextCompat.getColor(getContext(), R.color.common_layout_background2));
                                    walletMode = false ;
                                    
				}
			});
                // Wallet mode reverses every change the USSD button makes and unlocks the field
                // again.
                walletButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

                                    cashText.setTextColor(Color.BLACK);
                                    costInput.setEnabled(true);
                                    ussdButton.setBackgroundResource(R.drawable.pay_dialog_ussd_normal_bg);
                                    walletButton.setBackgroundResource(R.drawable.pay_dialog_wallet_pressed_bg);
                                    walletButtonText.setTextColor(Color.WHITE);
                                    ussdButtonText.setTextColor(Color.BLACK);
                                    ussdButtonText.setTextColor(ContextCompat.getColor(getContext(), R.color.common_layout_background2));
                                       walletMode = true ;

                                }
			});

		costInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// setText below would call this watcher again. It is detached first and
				// re-attached only after the new text and cursor are in place.
				costInput.removeTextChangedListener(this);

				// Longer input is cut to its first nine characters.
				CharSequence trimmed = (s.toString().replaceAll(",", "").length() > 9) ? (s.toString().replaceAll(",", "").substring(0, 9)) : s;
				// Commas are stripped, the value is formatted by the shared RialTextView, and the
				// result is copied back into the field. Example: typing a tenth digit to reach
				// 1234567890 leaves 123456789.
				ucabApplication.getInstance().getRialTextView().setText(trimmed.toString().replaceAll(",", ""));
				costInput.setText(ucabApplication.getInstance().getRialTextView().getText().toString());

				// The cursor is moved to the end only while the formatted text is at most 11
				// characters long.
				if (ucabApplication.getInstance().getRialTextView().getText().toString().length() <= 11)
					costInput.setSelection(ucabApplication.getInstance().getRialTextView().getText().toString().length());

				costInput.addTextChangedListener(this);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		// Example: a debt of 30000 and a wallet of 12000 prefill 18000. A zero or negative need
		// leaves the field empty. The prefill passes through the watcher like typed input.
		if (showUntilDebt == true) {

			int need = debt - ucabApplication.getInstance().getPreferences().getWallet();
			if (need > 0) costInput.setText(String.valueOf(need));
		}

		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

                final ProgressDialog dialog;
                // Hides the keyboard before any message or dialog shows.
                if (inputMethodManager.isActive())
					inputMethodManager.hideSoftInputFromWindow(costInput.getWindowToken(), 0);

                    if(walletMode){
                        // Commas are removed before the empty check and the parse. The watcher
                        // caps the value at nine digits, so it stays at or below 999,999,999 and
                        // fits an int. Example: 999 falls through to the minimum-amount message,
                        // and 1000 goes on to the request.
                        if (costInput.getText().toString().replaceAll(",", "").equals("")) {
                            ucabApplication.getInstance().showMessage("مبلغ مورد نظر جهت افزایش اعتبار را وارد نمایید.", (hostType == 1 ? (MainActivity) context : (DrawerActivity) context));
                        } else if (Integer.parseInt(costInput.getText().toString().replaceAll(",", "")) >= 1000) {


                            // With no network, no request is sent and this dialog stays open.
                            if (ucabApplication.getInstance().getNetworkChecker().isNetworkAvailable()) {
                                
                                // This dialog closes before the loading dialog shows. The request
                                // still receives this instance, so its callbacks can later dismiss
                                // loadingDialog.
                                cancel();
                                loadingDialog = new LoadingDialog(context);
                                loadingDialog.show();

                                // MainActivity sends the amount through getMainPageRequests() and
                                // DrawerActivity through getPresenter(). Both get the comma-free
                                // amount as an Integer.
                                if (hostType == 1)
                                    ((MainActivity) context).getMainPageRequests().requestFirstPayment(PaymentDialog.this, Integer.valueOf(costInput.getText().toString().replaceAll(",", "")));
                                else
                                    ((DrawerActivity) context).getPresenter().requestFirstPayment(PaymentDialog.this, Integer.valueOf(costInput.getText().toString().replaceAll(",", "")));

                            } else {
                                ucabApplication.getInstance().showMessage("خطا در اتصال به اینترنت", (hostType == 1 ? (MainActivity) context : (DrawerActivity) context));
                            }

                        } else {

                            // The shared RialTextView formats the minimum the same way the field
                            // is formatted. The watcher rewrites this view before reading it
                            // again, so this text does not leak into the field.
                            ucabApplication.getInstance().getRialTextView().setText("1000");
                            ucabApplication.getInstance().showMessage("حداقل مبلغ افزایش اعتبار " + ucabApplication.getInstance().getRialTextView().getText() + " تومان می باشد!", (hostType == 1 ? (MainActivity) context : (DrawerActivity) context));
                        }
                    }else{

                        // The confirmation names the phone number stored in preferences. dialog is
                        // assigned only in this branch.
                        dialog = new ProgressDialog(getContext(),getContext().getString(R.string.app_name),
                                "برای استفاده از روش پرداخت ussd، تنها با شماره "+ucabApplication.getInstance().getPreferences().getPhoneNumberEnteredForCode()+" پرداخت کنید"
                                ,"بله","انصراف");
                        dialog.setOnConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String ussd = "*788*97*00000";
                                // A raw '#' would start a URI fragment and be cut off the dialed
                                // string, so it is percent-encoded. ACTION_DIAL opens the dialer
                                // prefilled and does not place the call.
                                ussd += Uri.encode("#");
                                context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ussd)));
                            }
                        });
                        // Cancel only closes the confirmation and leaves the payment dialog as it
                        // is.
                        dialog.setOnCancelClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }

			}
		});

		// Hides the keyboard first so it does not stay up after the dialog is gone.
		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (inputMethodManager.isActive())
					inputMethodManager.hideSoftInputFromWindow(costInput.getWindowToken(), 0);

				dismiss();
			}
		});
	}

	/**
	 * Only delegates. The OK button calls it to close the dialog before a top-up request.
	 */
	@Override
	public void cancel() {

		super.cancel();
	}

    /**
     * Presets apply only in wallet mode, and in USSD mode a tap does nothing. The new text goes
     * through the amount watcher like typed input.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.pd_choose_cost_lay_one: {

                if (walletMode)
                    costInput.setText("20000");
                break;
            }
            case R.id.pd_choose_cost_lay_two: {

                if (walletMode)
                    costInput.setText("50000");
                break;
            }
            case R.id.pd_choose_cost_lay_three: {

                if (walletMode)
                    costInput.setText("100000");
                break;
            }
        }
    }
}
