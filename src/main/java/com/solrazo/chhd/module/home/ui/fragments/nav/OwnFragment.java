/*
 * Profile screen for the logged-in doctor: it shows the cached user's photo, name, title and
 * summary numbers, opens several activities, handles logout and lets the user replace the head
 * photo. Replacing the photo runs in stages. The action sheet starts a camera or gallery pick with
 * cropping, onActivityResult takes the cropped file, and upLoadImg puts it into object storage. On
 * upload success the presenter sends the new URL to the server, and when the server accepts it
 * showChangeHeadPhotoSuccess updates the view and the cached user and broadcasts the URL. initData
 * expects a current user to exist.
 */
package com.solrazo.chhd.module.home.ui.fragments.nav;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.p.lib.app.BaseApplication;
import com.p.lib.app.fragments.BaseCloseFragment;
import com.p.lib.entity.DoctorEntity;
import com.p.lib.im.preference.Preferences;
import com.p.lib.util.GlideLoadUtils;
import com.p.lib.widget.dialog.ActionSheetDialog;
import com.p.lib.widget.imageview.OvalImageView;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.im.helper.LogoutHelper;
import com.solrazo.chhd.module.home.mvp.model.OwnModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.OwnContract;
import com.solrazo.chhd.module.home.mvp.presenter.impl.OwnPresenter;
import com.solrazo.chhd.module.home.ui.HomeApplication;
import com.solrazo.chhd.module.home.ui.activitys.BillActivity;
import com.solrazo.chhd.module.home.ui.activitys.EvaluateActivity;
import com.solrazo.chhd.module.home.ui.activitys.HistoryRecipeActivity;
import com.solrazo.chhd.module.home.ui.activitys.IntroDescribeActivity;
import com.solrazo.chhd.module.home.ui.activitys.ServicePriceActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

@Route(path = "/home/fragment/OwnFragment")
public class OwnFragment extends BaseCloseFragment<OwnPresenter> implements View.OnClickListener,OwnContract.OwnView {
    private static final String  TAG = OwnFragment.class.getSimpleName();
    private LinearLayout ll_history_recipe,ll_service_price,ll_order,ll_patient_evaluate,ll_personal_data,ll_logout;
    private OvalImageView iv_head;
    private TextView tv_name,tv_name_title,tv_inquiry_count,tv_score;
    /**
     * Written by the upload callbacks; headUrl holds the public URL built for the most recently
     * uploaded photo.
     */
    private String headUrl = "";
    private boolean isUploadSuccess = false;

    private ActionSheetDialog actionSheetDialog = null;

    @Override
    protected OwnPresenter createPresenter() {
        return new OwnPresenter(new OwnModel(),this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_own;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("TAG", TAG+"----onResume()");
        if(isLazyLoaded){

        }
    }

    @Override
    protected void initView() {
        super.initView();
        ll_history_recipe = findViewById(R.id.ll_history_recipe);
        ll_service_price = findViewById(R.id.ll_service_price);
        ll_order = findViewById(R.id.ll_order);
        ll_patient_evaluate = findViewById(R.id.ll_patient_evaluate);
        ll_personal_data = findViewById(R.id.ll_personal_data);
        ll_logout = findViewById(R.id.ll_logout);

        iv_head = findViewById(R.id.iv_head);
        tv_name = findViewById(R.id.tv_name);
        tv_name_title = findViewById(R.id.tv_name_title);
        tv_inquiry_count = findViewById(R.id.tv_inquiry_count);
        tv_score = findViewById(R.id.tv_score);

        initData();
    }

    private void initData() {
        // Read straight from the cached user with no null check, so a user must be set before this
        // view is built.
        DoctorEntity doctorEntity = HomeApplication.getCurrentUser();
        GlideLoadUtils.getInstance().glideLoad(mContext, doctorEntity.getHeadPhoto(), iv_head);
        tv_name.setText(doctorEntity.getUserName());
        tv_name_title.setText(doctorEntity.getTitle());
        // Without summary data the count and score views keep whatever text the layout gives them.
        if (null != doctorEntity.getdUserSynthesize()){
            // Concatenating with an empty string turns the value into text, so a numeric value is
            // displayed rather than being passed to setText as a resource id.
            tv_inquiry_count.setText(""+doctorEntity.getdUserSynthesize().getInquiryCount());
            tv_score.setText(""+doctorEntity.getdUserSynthesize().getScore());
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        ll_service_price.setOnClickListener(this);
        ll_history_recipe.setOnClickListener(this);
        ll_order.setOnClickListener(this);
        ll_patient_evaluate.setOnClickListener(this);
        ll_personal_data.setOnClickListener(this);
        ll_logout.setOnClickListener(this);

        iv_head.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_service_price) {
            startActivity(new Intent(mContext,ServicePriceActivity.class));
        } else if (id == R.id.iv_head) {
            // A new sheet is built on every tap. Both items start a pick with request code 188, a
            // square crop and compression, and the chosen image comes back through
            // onActivityResult.
            actionSheetDialog = new ActionSheetDialog(mContext).builder();
            actionSheetDialog.addSheetItem("相机", ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            PictureSelector.create(OwnFragment.this)
                                    .openCamera(PictureMimeType.ofImage())
                                    .enableCrop(true)// 是否裁剪 true or false
                                    .compress(true)// 是否压缩 true or false
                                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                    .forResult(188);

                        }
                    });
            actionSheetDialog.addSheetItem("从相册选取", ActionSheetDialog.SheetItemColor.Black,
                    new ActionSheetDialog.OnSheetItemClickListener() {
                        @Override
                        public void onClick(int which) {
                            PictureSelector.create(OwnFragment.this)
                                    .openGallery(PictureMimeType.ofImage())
                                    .selectionMode(1)
                                    .enableCrop(true)// 是否裁剪 true or false
                                    .compress(true)// 是否压缩 true or false
                                    .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                                    .forResult(188);

                        }
                    });
            actionSheetDialog.show();
        } else if (id == R.id.ll_history_recipe) {
            startActivity(new Intent(mContext,HistoryRecipeActivity.class));
        } else if (id == R.id.ll_order) {
            startActivity(new Intent(mContext,BillActivity.class));
        } else if (id == R.id.ll_patient_evaluate) {
            startActivity(new Intent(mContext, EvaluateActivity.class));
        } else if (id == R.id.ll_personal_data) {
            startActivity(new Intent(mContext, IntroDescribeActivity.class));
        } else if (id == R.id.ll_logout) {
            String path = "/user/activity/LoginActivity";
            // Navigation to the login route comes first; the session is torn down only in
            // onArrival, once the login screen has been reached.
            ARouter.getInstance().build(path).navigation(mContext, new NavCallback() {
                @Override
                public void onArrival(Postcard postcard) {
                    // Clears the cached user and token, the stored token and both IM sessions,
                    // then finishes the host activity so going back does not return to this
                    // screen.
                    HomeApplication.setUser(null);
                    HomeApplication.setToken("");
                    Preferences.saveUserToken("");
                    LogoutHelper.logout();
                    NIMClient.getService(AuthService.class).logout();
                    getActivity().finish();
                }
            });
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks return a different result code and are ignored.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // Cropping is enabled for both the camera and the gallery, so the first item's
                    // cut path is the cropped image, and only that one is uploaded.
                    List<LocalMedia> selectLocalMedia = PictureSelector.obtainMultipleResult(data);
                    //上传服务器
                    upLoadImg(selectLocalMedia.get(0).getCutPath());
                    break;
                default:
                    break;
            }
        }
    }

    public void upLoadImg(String imgPath) {
        Log.d("PutObject", "imgPath :" + imgPath);
        //文件上传完整的路径
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd"); //上传的文件路径
        // The object key is "android/", then the current date as eight digits in year-month-day
        // order, then a random UUID with no separator, then ".jpg". The UUID keeps keys unique for
        // uploads made on the same day.
        final String photoServerPath = "android/" + sDateFormat.format(new Date()) + UUID.randomUUID() + ".jpg";
        // 构造上传请求
        PutObjectRequest put = new PutObjectRequest(BaseApplication.clouds_hospital, photoServerPath,
                imgPath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize,
                                   long totalSize) {
            }
        });
        // The upload runs asynchronously; this method returns right away and the outcome arrives
        // only through the callbacks below.
        HomeApplication.getOss().asyncPutObject(put,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        Log.d("PutObject", "UploadSuccess  上传成功");
                        // The public URL is built from the same object key that was uploaded, so
                        // it points at the new file.
                        headUrl = HomeApplication.getUrl(photoServerPath);
                        isUploadSuccess = true;
                        // The server update comes only after the file exists in storage; when the
                        // server accepts it, the presenter calls showChangeHeadPhotoSuccess.
                        presenter.changeHeadPhoto(HomeApplication.getCurrentUser().getId(),headUrl);
                    }
                    @Override
                    public void onFailure(PutObjectRequest request,
                                          ClientException clientExcepion, ServiceException serviceException) {
                        // On failure the errors are only logged, and the displayed photo and the
                        // server record stay as they were.
                        isUploadSuccess = false;
                        // 请求异常
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                        }
                    }
                });
    }

    @Override
    public void showChangeHeadPhotoSuccess(String url) {
        // Runs after the server has accepted the new URL. The cached user is updated so later
        // reads of getCurrentUser see the new photo.
        GlideLoadUtils.getInstance().glideLoad(mContext, url, iv_head);

        DoctorEntity user = HomeApplication.getCurrentUser();
        user.setHeadPhoto(url);
        HomeApplication.setUser(user);

        // Sent with the context's global sendBroadcast rather than the local broadcast manager
        // used elsewhere, so only receivers registered through a Context get it; the new URL
        // travels in the "headUrl" extra.
        Intent intent = new Intent(HomeApplication.ACTION_UPDATE_HEAD);
        intent.putExtra("headUrl",url);
        mContext.sendBroadcast(intent);
    }
}
