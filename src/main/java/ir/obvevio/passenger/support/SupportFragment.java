/*
 * Shows a list of support topics and lets the user either dial a support number or send a text
 * message about a chosen topic. onAttach injects the session and presenter. onCreateView binds the
 * views and starts loading the topic list through the presenter, whose Logger callback fills the
 * list and stores the phone number. Tapping a row stores that topic's id and swaps the list for
 * the message form. The bottom button then sends feedback instead of dialing, and back returns
 * from the form to the list.
 */
package ir.obvevio.passenger.support;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.wang.avi.AVLoadingIndicatorView;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.api.Logger;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.BaseFragment;
import ir.obvevio.passenger.utils.BoldTextView;
import ir.obvevio.passenger.utils.Components.ProgressDialog;
import ir.obvevio.passenger.utils.NetworkChecker;

import java.util.ArrayList;

public class SupportFragment extends BaseFragment {

    private Unbinder unbinder;
    SupportAdapter adapter = null;
    private ProgressDialog progressDialog;
    @BindView(R.id.sp_edt_description)
    EditText edt_description;
    @BindView(R.id.support_tell_btn)
    RelativeLayout support_tell_btn;
    @BindView(R.id.sp_send_text_layout)
    RelativeLayout sp_send_text_layout;
    @BindView(R.id.sp_choose_item_layout)
    RelativeLayout sp_choose_item_layout;
    @BindView(R.id.sp_txt_title)
    BoldTextView sp_txt_title;
    @BindView(R.id.sp_bottom_btn_txt)
    BoldTextView sp_bottom_btn_txt;
    @BindView(R.id.sp_list_view)
    ListView sp_list_view;
    @BindView(R.id.sp_txt_explaination)
    TextView sp_txt_explaination;
    @BindView(R.id.relative_network)
    RelativeLayout relative_network;
    @BindView(R.id.support_list_loading)
    AVLoadingIndicatorView support_list_loading;
    /**
     * Holds the _id of the last tapped topic; it stays empty until a row is clicked and is sent as
     * message_id with the feedback.
     */
    private String messageId = "";
    /**
     * Set only by a successful list load, from the second value passed to logObjects.
     */
    String phoneNumber;
    ArrayList supportItems;

    AppPreferences session;

    SupportPresenter presenter;

    /**
     * When the network is unavailable nothing is loaded and the network view keeps its current
     * visibility; the listener is installed in both cases, so the view stays tappable after a
     * successful load too.
     */
    private void checkNetworkAndLoad() {
        if (ucabApplication.getInstance().getNetworkChecker().isNetworkAvailable())
        {
            relative_network.setVisibility(View.GONE);
            support_list_loading.smoothToShow();
            loadSupportList();
        }
        // Retry loading when the network error view is tapped
        relative_network.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ucabApplication.getInstance().getNetworkChecker().isNetworkAvailable())
                {
                    relative_network.setVisibility(View.GONE);
                    support_list_loading.smoothToShow();
                    loadSupportList();
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // In message mode, back restores the list-mode button label and shows the topic list
        // again; in list mode, it hands back handling to DrawerActivity.
        if (sp_send_text_layout.getVisibility() == View.VISIBLE) {
            sp_bottom_btn_txt.setText("تماس با پشتیبانی");

            sp_send_text_layout.setVisibility(View.GONE);
            sp_choose_item_layout.setVisibility(View.VISIBLE);
        }
        else
        {
            ((DrawerActivity)getActivity()).callBaseOnBackPressed();
        }

    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The component is built in onAttach so that session and presenter are set before
        // onCreateView calls the presenter.
        DaggerSupportComponent
                .builder()
                .setSupportFragmentModule(new SupportFragmentModule(this))
                .setAppComponent(ucabApplication.from(activity).appComponent)
                .build()
                .inject(this);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.support_layout, container, false);
        // Binding has to happen before any bound field is used below, and the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);


        // In send mode the button submits the feedback, otherwise it dials support
        support_tell_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible form decides the mode. Sending first checks connectivity, then that
                // the trimmed text is not empty, and shows a string-resource message if either
                // check fails.
                if (sp_send_text_layout.getVisibility() == View.VISIBLE) {
                    NetworkChecker checker = new NetworkChecker(getActivity());
                    if (checker.isConnected()) {
                        if (!edt_description.getText().toString().trim().equals("")) {
                            sendFeedback();
                        } else {
                            ucabApplication.getInstance().showMessage(getResources().getString(R.string.err_text_is_empty), getActivity());
                        }
                    } else {
                        ucabApplication.getInstance().showMessage(getResources().getString(R.string.err_internet_no_connection), getActivity());
                    }
                } else {
                    // Example: a phoneNumber of 123 dials tel:0123, while 0123 is dialed as it is;
                    // only the first character of the trimmed number is checked, but the untrimmed
                    // number is what goes into the URI.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    // Prefix a leading zero when the number lacks one
                    intent.setData(Uri.parse("tel:" + (phoneNumber.trim().substring(0,1).equals("0") ? phoneNumber: ("0"+phoneNumber))));
                    startActivity(intent);
                }
            }
        });
        checkNetworkAndLoad();
        return view;
    }

    private void sendFeedback() {

        // Checks the application-wide connected flag as well as the earlier NetworkChecker test.
        // The dialog is shown before the request, and the presenter dismisses it on both result
        // and error.
        if (ucabApplication.connected) {
            progressDialog = new ProgressDialog(getActivity(),0);
            progressDialog.show();
            // logMessage carries error text to display; logObjects means success, which shows a
            // fixed confirmation and clears the text field.
            presenter.sendFeedback(progressDialog, edt_description.getText().toString(), messageId, new Logger() {
                @Override
                public void logMessage(String message) {
                    ucabApplication.getInstance().showMessage(message, getActivity());
                }

                @Override
                public void logObjects(Object... args) {
                    ucabApplication.getInstance().showMessage("پیام شما با موفقیت ارسال شد و بزودی مورد بررسی قرار می گیرد", getActivity());
                    edt_description.setText("");
                }
            });

        } else {
            ucabApplication.getInstance().showMessage(getResources().getString(R.string.err_internet_no_connection), getActivity());

        }


    }

    private void loadSupportList() {
        // On success the presenter passes the messages JsonArray as args[0] and the phone number
        // as args[1]. Each element is copied into supportItems as a JsonObject, and a new adapter
        // replaces the list's adapter.
        presenter.fetchSupportList(new Logger() {
            @Override
            public void logMessage(String message) {
                // The loader is hidden here on errors; on a result the presenter hides it itself.
                support_list_loading.smoothToHide();
                ucabApplication.getInstance().showMessage(message, getActivity());
            }

            @Override
            public void logObjects(Object... args) {
                JsonArray jsonArray = (JsonArray) args[0];
                phoneNumber = (String) args[1];
                supportItems = new ArrayList();
                for (int i = 0; i < jsonArray.size(); i++) {
                    supportItems.add(jsonArray.get(i).getAsJsonObject());
                }
                adapter = new SupportAdapter(supportItems);
                sp_list_view.setAdapter(adapter);
                // The call button is made visible only here, after phoneNumber has been assigned.
                support_tell_btn.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Nulls every bound view field, so no view may be touched after this point.
        unbinder.unbind();
    }

    /**
     * Backs the topic list with the loaded JSON objects; items is the same list that is handed to
     * the ArrayAdapter constructor.
     */
    class SupportAdapter extends ArrayAdapter<JsonObject> {
        ArrayList items;

        SupportAdapter(ArrayList<JsonObject> arrayList) {
            super(getActivity(), R.layout.support_list_row, arrayList);
            this.items = arrayList;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row is reused when offered, and a new one is inflated only when
            // convertView is null. bindRow runs in both cases, so a reused row gets the new
            // position's text and click listener.
            if (convertView == null) {
                convertView = createRowView(parent);
            }

            bindRow(position, convertView);

            return convertView;
        }

        private View createRowView(ViewGroup parent) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            return inflater.inflate(R.layout.support_list_row, parent, false);
        }


        private void bindRow(final int position, View convertView) {
            BoldTextView txt = (BoldTextView) convertView.findViewById(R.id.support_row_txt);
            JsonObject row = (JsonObject) items.get(position);
            // Each object must have a title here, and the row click also reads _id and
            // explanation.
            txt.setText(row.get("title").getAsString());


            // Selecting a topic switches to the send-message view
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sp_bottom_btn_txt.setText("ارسال");
                    JsonObject jsonObject = (JsonObject) items.get(position);
                    // Stored for sendFeedback, which sends it as message_id.
                    messageId = jsonObject.get("_id").getAsString();
                    sp_txt_title.setText(jsonObject.get("title").getAsString());
                    sp_txt_explaination.setText(jsonObject.get("explanation").getAsString());
                    sp_choose_item_layout.setVisibility(View.GONE);
                    sp_send_text_layout.setVisibility(View.VISIBLE);
                }
            });
        }


    }

    /**
     * Sets the drawer title each time the fragment resumes; like onBackPressed, this relies on the
     * host being a DrawerActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((DrawerActivity) getActivity()).setTitleText("پشتیبانی");
    }
}
