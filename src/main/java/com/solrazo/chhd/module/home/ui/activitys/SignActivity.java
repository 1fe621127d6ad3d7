/*
 * Lets the user draw a signature, save it and register it as the current user's signature.
 * SignView keeps finished strokes in a white bitmap. Save writes that bitmap as a PNG in the cache
 * directory and uploads it to OSS under a new object key. On upload success, the object URL goes
 * to presenter.changeSign. When the server confirms through showChangeSignSuccess, the cached user
 * is updated, the URL is returned as the "signPath" result extra, and the screen closes. A loading
 * dialog covers only the upload step.
 */
package com.solrazo.chhd.module.home.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.p.lib.app.BaseApplication;
import com.p.lib.app.activitys.BaseToolbarActivity;
import com.p.lib.entity.DoctorEntity;
import com.p.lib.util.ToastUtil;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.mvp.model.SignModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.SignContract;
import com.solrazo.chhd.module.home.mvp.presenter.impl.SignPresenter;
import com.solrazo.chhd.module.home.ui.HomeApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * 电子签名
 */
public class SignActivity extends BaseToolbarActivity<SignPresenter> implements View.OnClickListener, SignContract.SignView {
    private static final String TAG = SignActivity.class.getSimpleName();
    private View mTitleView;
    private LinearLayout rl_title_left;
    private TextView tv_title;
    private TextView tv_sign_clear, tv_sign_save;
    /**
     * The drawing surface. It is created in initView rather than in the layout, and save reads its
     * bitmap.
     */
    private SignView signView;
    /**
     * Set when the upload succeeds and read later by showChangeSignSuccess, so it carries the URL
     * between the two steps.
     */
    private String signUrl;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Inflated ahead of super.onCreate because initView and setListener look up views inside
        // it and would fail on null.
        mTitleView = View.inflate(this, R.layout.view_title, null);
        super.onCreate(savedInstanceState);
        // ToolbarX removes the toolbar's existing children and shows this title view as its only,
        // full-width child.
        getToolBarX().setCustomView(mTitleView);
    }

    @Override
    protected SignPresenter createPresenter() {
        return new SignPresenter(new SignModel(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    protected void initView() {
        super.initView();
        rl_title_left = mTitleView.findViewById(R.id.rl_title_left);
        tv_title = mTitleView.findViewById(R.id.tv_title);
        tv_title.setText("电子签名");
        tv_sign_clear = findViewById(R.id.tv_sign_clear);
        tv_sign_save = findViewById(R.id.tv_sign_save);
        // The view gets its backing bitmap only once it has a size, so the save button relies on
        // it having been laid out.
        signView = new SignView(this);
        ((FrameLayout) findViewById(R.id.fl_sign)).addView(signView);
    }

    @Override
    protected void setListener() {
        super.setListener();
        rl_title_left.setOnClickListener(this);
        tv_sign_clear.setOnClickListener(this);
        tv_sign_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_title_left) {
            finish();
        } else if (v.getId() == R.id.tv_sign_clear) {
            signView.clear();
        } else if (v.getId() == R.id.tv_sign_save) {
            // A timestamped name in the cache directory, so each save writes a new file.
            File file = new File(getCacheDir(), "sign_" + System.currentTimeMillis() + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // Only strokes already committed to the bitmap are saved, because the stroke still
                // being drawn lives in mPath. PNG is lossless, so the quality value of 100 has no
                // effect.
                signView.bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                // If the file could not be written, the user gets a toast and the method returns
                // before any upload starts.
                ToastUtil.showShort(mContext, "签名保存失败");
                return;
            }
            upLoadImg(file.getAbsolutePath());
        }
    }

    /** Stores the signature picture in OSS, then records its URL on the server. */
    private void upLoadImg(String imgPath) {
        // The object key is "android/", then the 8-digit date, then a random UUID, then ".png".
        // The UUID keeps keys unique when several saves happen on the same day.
        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd");
        final String photoServerPath = "android/" + sDateFormat.format(new Date()) + UUID.randomUUID() + ".png";
        PutObjectRequest put = new PutObjectRequest(BaseApplication.clouds_hospital, photoServerPath, imgPath);
        // Each of the two callbacks below calls dismissLoading exactly once, which balances this
        // call.
        showLoading();
        HomeApplication.getOss().asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The callback work is posted to the UI thread because it touches the loading
                // dialog, the presenter and later the views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        signUrl = HomeApplication.getUrl(photoServerPath);
                        // The URL is sent to the server for the current user. The outcome arrives
                        // later through showChangeSignSuccess.
                        presenter.changeSign(HomeApplication.getCurrentUser().getId(), signUrl);
                    }
                });
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException,
                                  ServiceException serviceException) {
                // The SDK may pass either exception as null, so each one is checked before it is
                // logged.
                if (clientException != null) {
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    Log.e(TAG, serviceException.getErrorCode() + " " + serviceException.getRawMessage());
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoading();
                        ToastUtil.showShort(mContext, "签名上传失败");
                    }
                });
            }
        });
    }

    @Override
    public void showChangeSignSuccess() {
        // Updates the cached current user so that later reads of the signature get the new URL.
        DoctorEntity user = HomeApplication.getCurrentUser();
        user.setSignature(signUrl);
        HomeApplication.setUser(user);
        Intent intent = new Intent();
        // The caller receives the uploaded URL under "signPath" along with RESULT_OK.
        intent.putExtra("signPath", signUrl);
        setResult(RESULT_OK, intent);
        finish();
    }

    /** Finger strokes drawn in black on a white bitmap. */
    static class SignView extends View {
        /**
         * Package-visible so the activity can compress it. It holds only finished strokes and
         * stays null until onSizeChanged runs.
         */
        Bitmap bitmap;
        private Canvas mCanvas;
        private final Path mPath = new Path();
        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        SignView(Context context) {
            super(context);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeCap(Paint.Cap.ROUND);
            mPaint.setStrokeJoin(Paint.Join.ROUND);
            // A 4dp stroke, with round caps and joins, to give smooth handwriting.
            mPaint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            // A fresh bitmap is made on every size change and clear() whitens it, so resizing
            // discards anything already signed.
            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(bitmap);
            clear();
        }

        void clear() {
            // Used both when the view is sized and by the clear button. It whitens the bitmap,
            // drops any half-drawn stroke and redraws.
            bitmap.eraseColor(Color.WHITE);
            mPath.reset();
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Draws the committed strokes first, then the stroke in progress on top of them.
            canvas.drawBitmap(bitmap, 0, 0, null);
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX(), y = event.getY();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Each touch-down starts a new subpath at the finger, and each move adds a
                    // straight segment to it.
                    mPath.moveTo(x, y);
                    break;
                case MotionEvent.ACTION_MOVE:
                    mPath.lineTo(x, y);
                    break;
                case MotionEvent.ACTION_UP:
                    mPath.lineTo(x, y);
                    // On release the stroke is painted into the bitmap and the path is reset, so
                    // it is not drawn twice by onDraw.
                    mCanvas.drawPath(mPath, mPaint);
                    mPath.reset();
                    break;
            }
            invalidate();
            // Returning true keeps the move and up events of this gesture coming to the view.
            return true;
        }
    }
}
