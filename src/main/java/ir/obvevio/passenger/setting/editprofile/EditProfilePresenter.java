/*
 * Sends profile requests for the edit screen. uploadPhoto posts a Base64 avatar and loads the
 * returned image, getUserInfo fetches the profile, and changeUserInfo submits a map the caller
 * builds. Each request runs on the io scheduler, and its callbacks run on the Android main thread.
 * prefs supply the id and token for the first two and receive the new avatar path; the fragment is
 * used only for string resources.
 */
package ir.obvevio.passenger.setting.editprofile;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.google.gson.JsonObject;

import ir.obvevio.passenger.Drawer.DrawerActivity;
import ir.obvevio.passenger.R;
import ir.obvevio.passenger.api.ApiService;
import ir.obvevio.passenger.api.Logger;
import ir.obvevio.passenger.application.ucabApplication;
import ir.obvevio.passenger.model.ResultResponse;
import ir.obvevio.passenger.storage.AppPreferences;
import ir.obvevio.passenger.utils.Components.ProgressDialog;
import ir.obvevio.passenger.utils.ImageUtils;
import ir.obvevio.passenger.utils.RequestManager;
import ir.obvevio.passenger.utils.ResponseObserver;

import java.util.HashMap;
import java.util.Map;

/**
 * Presenter for profile edits. Every request is registered with the RequestManager under a fixed name,
 * and results reach the caller through a Logger or direct UI updates.
 */
public class EditProfilePresenter {
    public ApiService repository;
    AppPreferences prefs;
    EditProfileFragment fragment;
    /**
     * Taken from the application singleton when the presenter is built, so the application must
     * already be created.
     */
    RequestManager subscriptions = ucabApplication.getInstance().getRequestManager();
    EditProfilePresenter(EditProfileFragment fragment, ApiService repository, AppPreferences prefs) {
        this.fragment = fragment;
        this.repository = repository;
        this.prefs = prefs;
    }

    /**
     * The bitmap is encoded to Base64 on the calling thread before the request starts, so the
     * caller may drop its reference once this returns. The dialog is dismissed on each outcome: a
     * false result, an image load success or failure, and a network error.
     */
    public void uploadPhoto(Picasso picasso,ImageView imageView,Bitmap bitmap,DrawerActivity activity) {
        ProgressDialog dialog=new ProgressDialog(activity,1);
        Map<String, String> map = new HashMap<>();
        map.put("customer_id", prefs.getId());
        map.put("token", prefs.getToken());
        map.put("image", ImageUtils.toBase64(bitmap));
        dialog.show();
        subscriptions.add("upload_photo_request",repository.updateAvatar(map)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new ResponseObserver<ResultResponse.ElementResult>() {
                    @Override
                    public void onNext(ResultResponse.ElementResult objectResult) {
                        // Both the result element and its boolean result field must be present; on
                        // true, the avatar field holds the path to show.
                        if (objectResult.getResult().get("result").getAsBoolean()) {
                            JsonObject object=objectResult.getResult();
                            // The path is saved before the image loads, so prefs hold it even if
                            // the load below fails.
                            prefs.setUserPic(object.get("avatar").getAsString());
                            // fit() sizes the image to the view, and RGB_565 uses two bytes per
                            // pixel instead of four for ARGB_8888. The success message waits until
                            // the image is shown.
                            picasso.load(ucabApplication.serverUrl + '/' + object.get("avatar").getAsString()).fit().centerCrop().config(Bitmap.Config.RGB_565).into(imageView, new com.squareup.picasso.Callback() {
                                @Override
                                public void onSuccess() {
                                    ucabApplication.getInstance().showMessage("عکس  شما ارسال شد",activity);
                                    dialog.dismiss();
                                    picasso.cancelRequest(imageView);
                                }

                                @Override
                                public void onError() {
                                    dialog.dismiss();
                                    ucabApplication.getInstance().showMessage("مشکل در ارسال مجدد تلاش کنید",activity);
                                    picasso.cancelRequest(imageView);
                                }
                            });
                        } else {
                            dialog.dismiss();
                            ucabApplication.getInstance().showMessage("مشکل در ارسال مجدد تلاش کنید", activity);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dialog.dismiss();
                        ucabApplication.getInstance().showMessage("مشکل در ارسال مجدد تلاش کنید", activity);
                    }

                    @Override
                    public void onComplete() {
                    }
                })
        );
    }





    /**
     * Same request and callback as UserInfoPresenter.loadUserInfo, also registered as
     * get_user_info. onNext skips a null result element, so logObjects receives a non-null
     * JsonObject as its only argument.
     */
    public void getUserInfo(Logger callback) {
        Map<String, String> map = new HashMap<>();
        map.put("customer_id", prefs.getId());
        map.put("token", prefs.getToken());
        subscriptions.add("get_user_info", repository.getInfo(map)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new ResponseObserver<ResultResponse.ElementResult>(){
                    @Override
                    public void onNext(ResultResponse.ElementResult objectResult) {
                        if (objectResult.getResult() != null) {
                            callback.logObjects(objectResult.getResult());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // The throwable is not passed on; the caller gets only the fixed text.
                        callback.logMessage("خطا در برقراری اتصال.لطفا مجددا تلاش فرمایید");
                    }

                    @Override
                    public void onComplete() { }
                })
        );
    }


    /**
     * The caller builds the whole form map, id and token included; this method adds nothing to it.
     */
    public void changeUserInfo(Map<String,String> map,Logger callback){
        subscriptions.add("change_user_info",repository.updateInfo(map)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribeWith(new ResponseObserver<ResultResponse.BooleanResult>() {
                    @Override
                    public void onNext(ResultResponse.BooleanResult response) {
                        if (response.isResult()) {
                            // Success calls logObjects with no arguments, so callers must not read
                            // objects.
                            callback.logObjects();
                        } else
                            callback.logMessage(fragment.getResources().getString(R.string.err_server));
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        callback.logMessage("خطا در برقراری اتصال.لطفا مجددا تلاش فرمایید");
                    }

                    @Override
                    public void onComplete() {
                    }
                })
        );
    }


}
