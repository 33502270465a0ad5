package ir.obvevio.passenger.setting.editprofile;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.b.a.t;
import com.google.a.m;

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
 * Presenter for profile edits. Every request is registered with the tracker under a fixed name,
 * and results reach the caller through a Logger or direct UI updates.
 */
public class EditProfilePresenter {
    public ApiService repository;
    AppPreferences prefs;
    EditProfileFragment fragment;
    RequestManager api = ucabApplication.getInstance().getTracker();
    EditProfilePresenter(EditProfileFragment fragment, ApiService repository, AppPreferences prefs) {
        this.fragment = fragment;
        this.repository = repository;
        this.prefs = prefs;
    }

    /**
     * Sends the bitmap Base64-encoded along with customer_id and token. The dialog is shown before
     * the request. Every outcome dismisses it: server refusal, network error, image load success
     * or image load failure.
     */
    public void uploadPhoto(t picasso,ImageView imageView,Bitmap bitmap,DrawerActivity activity) {
        ProgressDialog dialog=new ProgressDialog(activity,1);
        Map<String, String> map = new HashMap<>();
        map.put("customer_id", prefs.getId());
        map.put("token", prefs.getToken());
        map.put("image", ImageUtils.toBase64(bitmap));
        dialog.show();
        api.addRequest("upload_photo_request",repository.updateAvatar(map)
                .a(b.a.a.b.a_2.a())
                .b(b.a.g.a_2.a())
                .c(new ResponseObserver<ResultResponse.ElementResult>() {
                    @Override
                    public void onNext(ResultResponse.ElementResult objectResult) {
                        // Only a true "result" flag stores and shows the new avatar. Any other
                        // value shows the failure message.
                        if (objectResult.getResult().a("result").g()) {
                            m object=objectResult.getResult();
                            // The path is saved before the image loads, so prefs point at the new
                            // avatar even if displaying it fails.
                            prefs.setUserPic(object.a("avatar").c());
                            // The URL is serverUrl, '/', then the returned avatar path, the same
                            // form onCreateView uses.
                            picasso.a(ucabApplication.serverUrl + '/' + object.a("avatar").c()).a().c().a(Bitmap.Config.RGB_565).a(imageView, new com.b.a.e_2() {
                                @Override
                                public void a() {
                                    ucabApplication.getInstance().showMessage("عکس  شما ارسال شد",activity);
                                    dialog.dismiss();
                                    picasso.a(imageView);
                                }

                                @Override
                                public void b() {
                                    dialog.dismiss();
                                    ucabApplication.getInstance().showMessage("مشکل در ارسال مجدد تلاش کنید",activity);
                                    picasso.a(imageView);
                                }
                            });
                        } else {
                            dialog.dismiss();
                            ucabApplication.getInstance().showMessage("مشکل در ارسال مجدد تلاش کنید", activity);
                        }
                    }

                    @Override
                    public void onError(Throwable errorMessage) {
                        dialog.dismiss();
                        ucabApplication.getInstance().showMessage("مشکل در ارسال مجدد تلاش کنید", activity);
                    }

                    @Override
                    public void onCompleted() {
                    }
                })
        );
    }





    /**
     * Same request and handling as UserInfoPresenter.loadUserInfo. A null result is dropped
     * without a callback, and errors become one fixed message.
     */
    public void getUserInfo(Logger callback) {
        Map<String, String> map = new HashMap<>();
        map.put("customer_id", prefs.getId());
        map.put("token", prefs.getToken());
        api.addRequest("get_user_info", repository.getInfo(map)
                .a(b.a.a.b.a_2.a())
                .b(b.a.g.a_2.a())
                .c(new ResponseObserver<ResultResponse.ElementResult>(){
                    @Override
                    public void onNext(ResultResponse.ElementResult objectResult) {
                        if (objectResult.getResult() != null) {
                            callback.logObjects(objectResult.getResult());
                        }
                    }

                    @Override
                    public void onError(Throwable errorMessage) {
                        callback.logMessage("خطا در برقراری اتصال.لطفا مجددا تلاش فرمایید");
                    }

                    @Override
                    public void onCompleted() { }
                })
        );
    }


    /**
     * The caller builds the whole form map, including customer_id and token. A false result reads
     * err_server from the fragment's resources, so the fragment must still be attached when the
     * response arrives.
     */
    public void changeUserInfo(Map<String,String> map,Logger callback){
        api.addRequest("change_user_info",repository.updateInfo(map)
                .a(b.a.a.b.a_2.a())
                .b(b.a.g.a_2.a())
                .c(new ResponseObserver<ResultResponse.BooleanResult>() {
                    @Override
                    public void onNext(ResultResponse.BooleanResult response) {
                        if (response.isResult()) {
                            // Success calls logObjects with no arguments, so callers must not
                            // index objects.
                            callback.logObjects();
                        } else
                            callback.logMessage(fragment.getResources().getString(R.string.err_server));
                    }

                    @Override
                    public void onError(Throwable errorMessage) {
                        callback.logMessage("خطا در برقراری اتصال.لطفا مجددا تلاش فرمایید");
                    }

                    @Override
                    public void onCompleted() {
                    }
                })
        );
    }


}
