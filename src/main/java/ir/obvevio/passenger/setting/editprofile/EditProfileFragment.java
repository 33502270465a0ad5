/*
 * Shows and submits the customer's name and email and lets the customer replace the avatar.
 * onCreateView finds the views and loads the stored avatar. When online, it fills the form either
 * from the fragment arguments or from the presenter's getUserInfo. The confirm button validates
 * the email and calls updateProfile, which sends the profile map through changeUserInfo. Tapping
 * the avatar opens a one-photo picker, the picked photo goes to the crop screen, and a crop result
 * makes the presenter upload the image held in BitmapHolder.
 */
package ir.obvevio.passenger.setting.editprofile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.google.gson.JsonObject;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.api.Logger;
import ir.obvevio.passenger.utils.BaseFragment;
import ir.obvevio.passenger.utils.BitmapHolder;
import ir.obvevio.passenger.utils.BoldTextView;
import ir.obvevio.passenger.utils.Components.ProgressDialog;
import ir.obvevio.passenger.utils.Components.RadialProgressView;
import ir.obvevio.passenger.utils.CropImage;
import ir.obvevio.passenger.utils.EmailValidator;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen for editing the customer's name, email and avatar. onAttach injects prefs, picasso and
 * presenter, so nothing may touch them before that.
 */
public class EditProfileFragment extends BaseFragment implements View.OnClickListener {
    //DI
    AppPreferences prefs;
    Picasso picasso;
    EditProfilePresenter presenter;
    /**
     * Both start empty and are overwritten by loadProfile, either from the arguments or from the
     * server reply.
     */
    String name="";
    String email="";
    /**
     * Set in loadProfile; a non-null bundle means name and email are already supplied, so no
     * request is made.
     */
    Bundle arguments;
    private RadialProgressView progressView;
    RelativeLayout contentLayout;
    private RelativeLayout networkLayout;
    private ImageView avatarImage;
    private ImageView uploadButton;
    private RelativeLayout confirmButton;
    private AppCompatEditText nameEdit, emailEdit;

    /**
     * Needs progressView and the edit fields already bound, because a connected device starts
     * loadProfile at once. Offline, nothing loads until the network layout is tapped while a
     * connection is present; a tap while still offline does nothing.
     */
    private void bindNetworkLayout(View view) {
        networkLayout = (RelativeLayout) view.findViewById(R.id.relative_network);
        if (ucabApplication.getInstance().getNetworkChecker().isConnected()) {
            networkLayout.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);
            loadProfile();
        }
        networkLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (ucabApplication.getInstance().getNetworkChecker().isConnected()) {
                    networkLayout.setVisibility(View.GONE);
                    progressView.setVisibility(View.VISIBLE);
                    loadProfile();
                }
            }
        });
    }




    /**
     * The request carries the id and token from prefs, the given name and email, and empty strings
     * for every other profile field. Offline, only the no-connection message is shown.
     */
    private void updateProfile(String u_state,String u_name,String u_family,String u_email) {
        if (ucabApplication.getInstance().getNetworkChecker().isConnected()) {
            // The dialog is dismissed in both callbacks, so it closes on success, on server
            // refusal and on network error alike.
            ProgressDialog dialog = new ProgressDialog(getActivity(),1);
            dialog.show();


            Map<String,String> map = new HashMap<>();
            map.put("customer_id",prefs.getId());
            map.put("name",u_name);
            map.put("family","");
            map.put("address","");
            map.put("email",u_email);
            map.put("birthday","");
            map.put("sex","");
            map.put("blood_group","");
            map.put("emergency_phone_number","");
            map.put("token",prefs.getToken());

            presenter.changeUserInfo(map, new Logger() {
                @Override
                public void logMessage(String errorMessage) {
                    dialog.dismiss();
                    ucabApplication.getInstance().showMessage(errorMessage,getActivity());
                }

                @Override
                public void logObjects(Object... objects) {
                    dialog.dismiss();

                    // Only the name is written back to prefs; the email is kept on the server
                    // alone.
                    prefs.setName(u_name);


                    ucabApplication.getInstance().showMessage("تغییرات با موفقیت اعمال شد",getActivity());
                }
            });


        } else
            ucabApplication.getInstance().showMessage(getResources().getString(R.string.err_internet_no_connection), getActivity());
    }




    /**
     * Arguments take precedence: with a bundle the form is filled from it and shown without any
     * request. Otherwise a connected device asks the presenter, and an offline one shows the retry
     * layout with the no-connection message.
     */
    private void loadProfile() {
        arguments = getArguments();
        if(arguments!=null){
            name=arguments.getString("name");
            email=arguments.getString("email");

            nameEdit.setText(name);
            emailEdit.setText(email);

            progressView.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);

        }else if (ucabApplication.getInstance().getNetworkChecker().isConnected()) {
            presenter.getUserInfo(new Logger() {
                @Override
                public void logMessage(String errorMessage) {
                    // A failed fetch hides the spinner and shows the retry layout, whose tap calls
                    // loadProfile again.
                    showNetworkError();
                    ucabApplication.getInstance().showMessage("خطایی رخ داده است",getActivity());
                }

                @Override
                public void logObjects(Object... objects) {
                    progressView.setVisibility(View.GONE);
                    // getUserInfo passes the non-null result element as the only argument; the
                    // reply must contain string name and email fields.
                    JsonObject object= (JsonObject) objects[0];

                    name=object.get("name").getAsString();
                    email=object.get("email").getAsString();

                    nameEdit.setText(name);
                    emailEdit.setText(email);

                    contentLayout.setVisibility(View.VISIBLE);

                }
            });
        }else {
            showNetworkError();
            ucabApplication.getInstance().showMessage(getResources().getString(R.string.err_internet_no_connection),
                    getActivity());
        }
    }
    @Override
    public void refreshContent() {
        super.refreshContent();
        // With arguments present, the action bar gets a title, a relabelled edit button and both
        // action-bar views shown; without them only a different title is set. Navigation items are
        // refreshed in both cases.
        if(getArguments()!=null) {
            ((DrawerActivity) getActivity()).setTitleText("حساب کاربری");
            ((BoldTextView) getActivity().findViewById(R.id.av_edit_profile_btn_txt)).setText("ویرایش");
            getActivity().findViewById(R.id.actionbar_rel_content).setVisibility(View.VISIBLE);
            getActivity().findViewById(R.id.ab_edit_profile_btn).setVisibility(View.VISIBLE);
        }else
            ((DrawerActivity) getActivity()).setTitleText("تنظیمات");
        ((DrawerActivity) getActivity()).getNavigationHelper().refreshItems();
    }

    void showNetworkError(){
        // Hides the spinner but leaves contentLayout as it was.
        progressView.setVisibility(View.GONE);
        networkLayout.setVisibility(View.VISIBLE);
    }


    @Override
    public void setupActionBar() {
        super.setupActionBar();
        ((DrawerActivity) getActivity()).setTitleText("ویرایش اطلاعات");
        getActivity().findViewById(R.id.actionbar_rel_content).setVisibility(View.VISIBLE);
        // Hides the edit-profile button that refreshContent shows when arguments are present.
        getActivity().findViewById(R.id.ab_edit_profile_btn).setVisibility(View.GONE);

    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs once the activity exists, because setupActionBar reaches into the activity's views.
        setupActionBar();
    }

    /**
     * Back on this page (its back-stack entry "edit_info") returns to the page that opened it.
     */
    @Override
    public void goBack() {
        ((DrawerActivity) getActivity()).getNavigationHelper().goBack();
    }



    // Request 10 returns the picked photo, which is sent to the cropper; result code 2 means the cropped image is ready
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 2 differs from RESULT_OK (-1), so the crop result is handled in the else
        // branch below and its request code is never checked.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 10) {
                List<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                Intent cropper = new Intent();
                // setPhotoCount(1) in onClick limits the picker to one photo, so index 0 is the
                // only entry.
                cropper.putExtra("crop", photos.get(0) );
                cropper.putExtra("type", "2");
                cropper.setClass(getActivity(), CropImage.class);
                getActivity().startActivityForResult(cropper, 2);
            }
        } else
            if(resultCode==2){
                if (ucabApplication.getInstance().getNetworkChecker().isConnected()) {
                    // The cropped bitmap is handed over through the static BitmapHolder.image and
                    // cleared right after; uploadPhoto has already encoded it to Base64 by then.
                    presenter.uploadPhoto(picasso,avatarImage, BitmapHolder.image, (DrawerActivity) getActivity());
                    BitmapHolder.image=null;
                }else
                    ucabApplication.getInstance().showMessage("خطا در اتصال به اینترنت",getActivity());
            }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Injection has to happen here, before onCreateView reads prefs and picasso.
        DaggerEditProfileComponent.builder()
                .setModule(new EditProfileModule(this))
                .setComponent(ucabApplication.from(activity).appComponent)
                .build()
                .inject(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ei_avatar_uploader_layout_img:
            case R.id.avatar_uploader_send_btn:
                // Both the avatar image and the upload button open the picker with request code
                // 10, the code onActivityResult matches.
                me.iwf.photopicker.PhotoPicker.builder().setPhotoCount(1).setShowCamera(true).start(getActivity(), 10);
                break;
        }
    }
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view= inflater.inflate(R.layout.editinfo_layout, container, false);
        progressView = (RadialProgressView) view.findViewById(R.id.ei_loding);
        contentLayout=(RelativeLayout)view.findViewById(R.id.content_layout);
        confirmButton = (RelativeLayout) view.findViewById(R.id.ei_confirm_btn);
        nameEdit = (AppCompatEditText) view.findViewById(R.id.ei_edt_name);
        emailEdit = (AppCompatEditText) view.findViewById(R.id.ei_edt_email);
        avatarImage = (ImageView) view.findViewById(R.id.ei_avatar_uploader_layout_img);
        uploadButton = (ImageView) view.findViewById(R.id.avatar_uploader_send_btn);

        // getUserPic must not return null. An empty path leaves the layout's image; any other path
        // is loaded from serverUrl plus "/" plus the path, with the customer placeholder.
        String imagePath = prefs.getUserPic();
        if(!imagePath.equals(""))
            picasso.load(ucabApplication.serverUrl + "/" + imagePath).placeholder(R.drawable.customer).into(avatarImage);

        uploadButton.setOnClickListener(this);
        avatarImage.setOnClickListener(this);

        // Called after every view is found, because it may call loadProfile at once, which writes
        // to the edit fields and layouts.
        bindNetworkLayout(view);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button checks the static connected flag; updateProfile checks the network
                // checker again before sending.
                if(ucabApplication.connected) {
                    // An email that is empty after trimming skips validation and is sent as an
                    // empty string. A non-empty one must pass EmailValidator, or only an error
                    // message is shown.
                    if(emailEdit.getText().toString().trim().equals("")){
                        updateProfile("", nameEdit.getText().toString().trim(), "",emailEdit.getText().toString().trim());
                    }else {
                        EmailValidator emailValidator = new EmailValidator(emailEdit.getText().toString().trim());
                        if (emailValidator.isValidEmail()) {
                            updateProfile("", nameEdit.getText().toString().trim(), "",emailEdit.getText().toString().trim());
                        } else
                            ucabApplication.getInstance().showMessage(getResources().getString(R.string.err_email_is_wrong),getActivity());
                    }
                }else {
                    ucabApplication.getInstance().showMessage(getResources().getString(R.string.err_internet_no_connection),getActivity());
                }
            }
        });

        return view;
    }


    @Override
    public void onResume() {
        super.onResume();
    }
}
