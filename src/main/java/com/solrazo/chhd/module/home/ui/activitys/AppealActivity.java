/*
 * Lets the user write an appeal, attach up to nine gallery images and upload them to Alibaba Cloud
 * OSS. The image grid adapter and the gallery picker share the selectList field: tapping the add
 * cell opens the picker with request code 188, and onActivityResult puts the picked list into
 * selectList and the adapter. Tapping the Submit label in the custom title bar uploads each picked
 * image from its compressed path, one async request per image. Each upload success appends a URL
 * to upLoadimgs, and that count is compared with selectList.
 */
package com.solrazo.chhd.module.home.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.p.lib.app.BaseApplication;
import com.p.lib.app.activitys.BaseToolbarActivity;
import com.p.lib.mvp.presenter.BasePresenter;
import com.p.lib.util.ToastUtil;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.adapter.ImgAdapter;
import com.solrazo.chhd.module.home.ui.HomeApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 申诉
 */
public class AppealActivity extends BaseToolbarActivity implements View.OnClickListener {
    private static final String TAG = AppealActivity.class.getSimpleName();
    private View mTitleView;
    private LinearLayout rl_title_left;
    private TextView tv_title, tv_info, tv_intro_count;
    private RelativeLayout rl_title_right;
    /**
     * Upper limit on picked images, passed both to the gallery picker and to the adapter, so the
     * two agree.
     */
    private int maxSelectNum = 9;
    /**
     * Current picked images; onActivityResult replaces the list object, so code must read the
     * field again each time rather than keep a copy.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private ImgAdapter adapter;
    private RecyclerView recyclerview;
    private EditText edit_content;
    /**
     * URLs of finished uploads, filled from the OSS success callback in whatever order uploads
     * complete.
     */
    private List<String> upLoadimgs = new ArrayList<>();

    /**
     * Called by the adapter's add cell; passing selectList as selectionMedia pre-checks the images
     * already chosen, and the request code 188 must match the case in onActivityResult.
     */
    private ImgAdapter.onAddPicClickListener onAddPicClickListener = new ImgAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            //进入相册
            PictureSelector.create(AppealActivity.this)
                    .openGallery(PictureMimeType.ofImage())//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .maxSelectNum(maxSelectNum)// 最大图片选择数量 int
                    .minSelectNum(1)// 最小选择数量 int
                    .previewImage(false)// 是否可预览图片 true or false
                    .compress(true)// 是否压缩 true or false
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .selectionMedia(selectList)
                    .forResult(188);//结果回调onActivityResult code
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The title view is inflated before super.onCreate because initView looks up its children
        // through mTitleView, which must be non-null if the base class builds the views during
        // super.onCreate.
        mTitleView = View.inflate(this, R.layout.view_title, null);
        super.onCreate(savedInstanceState);
        getToolBarX().setCustomView(mTitleView);
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_appeal;
    }

    @Override
    protected void initView() {
        super.initView();
        rl_title_left = mTitleView.findViewById(R.id.rl_title_left);
        tv_title = mTitleView.findViewById(R.id.tv_title);
        tv_title.setText("申诉");
        rl_title_right = mTitleView.findViewById(R.id.rl_title_right);
        rl_title_right.setVisibility(View.VISIBLE);
        tv_info = mTitleView.findViewById(R.id.tv_info);
        tv_info.setText("提交");
        tv_info.setBackground(getResources().getDrawable(R.drawable.tv_finish_shape));
        edit_content = findViewById(R.id.edit_content);
        tv_intro_count = findViewById(R.id.tv_intro_count);
        recyclerview = findViewById(R.id.recyclerview);
        // Three columns, so the nine-image maximum fills at most three rows.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        recyclerview.setLayoutManager(manager);
        // The adapter is handed the same list object as selectList here; after a new gallery
        // result it is given the new list again in onActivityResult.
        adapter = new ImgAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void setListener() {
        super.setListener();
        rl_title_left.setOnClickListener(this);
        tv_info.setOnClickListener(this);
        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current character count after every edit, e.g. 12 after typing twelve
                // characters.
                tv_intro_count.setText(String.valueOf(s.length()));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One listener serves both the back area, which closes the screen, and the Submit label.
        if (v.getId() == R.id.rl_title_left) {
            finish();
        } else if (v.getId() == R.id.tv_info) {
            //判断字数是否达到上限
            if (edit_content.getText().length() >= 200) {
                ToastUtil.showShort(getContext(), "字数已达上限");
            }
            if (selectList.size()==0){

            }else {
                // Uses the compressed path because the picker was started with compress(true), so
                // each image uploads from its compressed path.
                for (int i =0;i<selectList.size();i++){
                    upLoadImg(selectList.get(i).getCompressPath());
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果回调
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188: //选择图片回调
                    // The new list holds the full selection, including pre-selected images, so it
                    // replaces the old list instead of being appended to it.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    adapter.setList(selectList);
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * 上传图片至阿里云
     **/
    public void upLoadImg(String imgPath) {
        Log.d("PutObject", "imgPath :" + imgPath);
        // The object key is "android/" followed by eight date digits, a 36-character random UUID
        // and ".jpg", so two uploads on the same day still get different keys.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        final String photoServerPath = "android/" + sdf.format(new Date()) + UUID.randomUUID() + ".jpg";//阿里云上存放图片的路径
        //创建一个上传请求
        PutObjectRequest put = new PutObjectRequest(BaseApplication.clouds_hospital, photoServerPath, imgPath);
        //设置上传进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
            }
        });
        //异步上传，可以设置回调类接受上传结果
        HomeApplication.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d("PutObject", "UploadSuccess " + " 上传成功");
                // The public URL is built from the same key that was uploaded, through
                // HomeApplication.getUrl.
                String imgUrl = HomeApplication.getUrl(photoServerPath);
                upLoadimgs.add(imgUrl);
                Log.d(TAG, "upLoadimgNum :" + upLoadimgs.size() + " ====  " + selectList.size());
                // Equal sizes mean as many successful uploads have been recorded as there are
                // picked images, e.g. 3 of 3.
                if (upLoadimgs.size() == selectList.size()) {
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                //请求异常
                if (clientException != null) {
                    //本地异常如网络异常等
                    clientException.printStackTrace();
                }
                // Client and service exceptions are checked separately because either one may be
                // null depending on whether the failure was local or reported by the server.
                if (serviceException != null) {
                    //服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });
    }

}
