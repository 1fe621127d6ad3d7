/*
 * Base activity that builds a shared screen shell and puts each subclass's layout inside it.
 * onCreate creates the presenter, locks portrait, sets up the immersive status bar, registers with
 * AppActivityManager, then inflates activity_lib_base and adds the layout from getLayoutId() into
 * fl_content before calling initView and setListener. The base also keeps the loading dialog
 * counter, the permission check-and-request pair that shares permissionLists, optional EventBus
 * registration over onStart/onStop, and helpers that show one tagged dialog fragment at a time.
 * onDestroy releases the context, the status bar state and the presenter.
 */
package com.p.lib.app.activitys;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gyf.barlibrary.ImmersionBar;
import com.heartware.sh.commonlib.R;
import com.p.lib.app.BaseApplication;
import com.p.lib.app.BaseLanguageApplication;
import com.p.lib.app.views.EmptyDefultLayout;
import com.p.lib.mvp.presenter.BasePresenter;
import com.p.lib.mvp.presenter.BaseView;
import com.p.lib.util.AppActivityManager;
import com.p.lib.util.language.LanguageUtil;
import com.p.lib.widget.dialog.CustomDialogFragment;
import com.p.lib.widget.dialog.CustomInput2DialogFragment;
import com.p.lib.widget.dialog.CustomInputDialogFragment;
import com.p.lib.widget.dialog.ProgressDialog;
import com.p.lib.widget.toolbar.ToolbarX;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * setContentView在 {@link BaseActivity}里面进行，子类布局由getLayoutId()提供，添加到内容区域
 */
public abstract class BaseActivity<P extends BasePresenter>
        extends AppCompatActivity
        implements BaseView {
    /**权限请求code**/
    public static final int REQ_PERMISSION = 1;
    
    protected Context mContext;
    /**
     * Comes from createPresenter() near the start of onCreate, so it can be used in initView and
     * setListener; onDestroy detaches and clears it.
     */
    protected P presenter;
    protected EmptyDefultLayout empty_view;

    private ProgressDialog progressDialog;
    /**
     * Counts extra showLoading calls made while the dialog is already up, so matching
     * dismissLoading calls can be absorbed without closing it.
     */
    private int dialogCount = 0;
    /**
     * True while the dialog made by showLoading is open; a second dialog is only created after
     * dismissLoading resets this.
     */
    private boolean isShow = false;
    private Toolbar toolbar;
    /**
     * Created on first use by getToolBarX() and reused after that.
     */
    private ToolbarX toolbarX;

    private LinearLayout ll_root;
    private LinearLayout ll_status_bar;
    /**
     * Container inside activity_lib_base that receives every layout and view passed to
     * addContentView.
     */
    private FrameLayout fl_content;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        mContext = this;
        // Runs before setContentView, so a presenter built here cannot look up this activity's
        // views.
        presenter = createPresenter();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制为竖屏    
        
        //沉浸式状态栏
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();

        AppActivityManager.getInstance()
                .addActivity(this);

        empty_view = new EmptyDefultLayout(this);

        // The base layout goes in first; the ll_* fields, toolbar and fl_content are found in it
        // before the subclass layout is added.
        setContentView(R.layout.activity_lib_base);
        ll_root = findViewById(R.id.ll_root);
        ll_status_bar = findViewById(R.id.ll_status_bar);
        toolbar = findViewById(R.id.toolbar);
        fl_content = findViewById(R.id.fl_content);
        
        // Inflates the subclass layout into fl_content with match_parent width and height, so
        // initView below can find its views.
        addContentView(getLayoutId());
        initView();
        setListener();
    }

    protected void initView() {
    }

    protected void setListener() {
    }

    protected abstract P createPresenter();

    protected abstract int getLayoutId();

    @Override
    protected void onStart() {
        super.onStart();
        //注册eventbus
        if (regEvent()) {
            // Registration here and removal in onStop both call regEvent(), so it must return the
            // same value each time or EventBus sees an unregister with no register, or the
            // reverse.
            EventBus.getDefault()
                    .register(this);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        //反注册eventbus
        if (regEvent()) {
            EventBus.getDefault()
                    .unregister(this);
        }
    }

    /**
     * 接收到分发到事件
     *
     * @param event 事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBus(Object event) {
        
    }

    /**
     * 是否注册事件分发
     *
     * @return true 注册；false 不注册，默认不注册
     */
    protected boolean regEvent() {
        // Subclasses return true to receive events in onEventBus, which takes Object and so gets
        // every posted event while registered.
        return false;
    }

    public ToolbarX getToolBarX() {
        if (toolbarX == null) {
            toolbarX = new ToolbarX(this, toolbar);
        }
        
        return toolbarX;
    }

    public void setStatusHeight() {
        // Deferred with post so the bar has layout params after layout; the cast needs the bar's
        // parent to be a LinearLayout.
        ll_status_bar.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams lp =
                        (LinearLayout.LayoutParams) ll_status_bar.getLayoutParams();
                lp.height = getStatusHeight();
                ll_status_bar.setLayoutParams(lp);
            }
        });
    }

    public int getStatusHeight() {
        return ImmersionBar.getStatusBarHeight(this);
    }

    /**
     * colorResId is a color resource id, not an ARGB value.
     */
    public void setStatusColor(int colorResId) {
        // Sets the color at once, then gives the bar the status bar height in the same deferred
        // way as setStatusHeight.
        ll_status_bar.setBackgroundColor(getResources().getColor(colorResId));

        ll_status_bar.post(new Runnable() {
            @Override
            public void run() {
                LinearLayout.LayoutParams lp =
                        (LinearLayout.LayoutParams) ll_status_bar.getLayoutParams();
                lp.height = getStatusHeight();
                ll_status_bar.setLayoutParams(lp);
            }
        });
    }

    /**
     * fl_content 区域添加布局，宽高均为match_parent
     */
    public void addContentView(int layoutResId) {
        ViewGroup.LayoutParams lp = 
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

        // Inflated with no parent, so the root tag's layout attributes are not used; the
        // match_parent params above apply instead.
        View root = View.inflate(this, layoutResId, null);
        addContentView(root, lp);
    }

    /**
     * fl_content 区域添加View，注意子部件的lp
     */
    @Override
    public void addContentView(View root, ViewGroup.LayoutParams lp) {
        // Overrides the Activity version, so every addContentView call on this activity goes into
        // fl_content and not the window's top content view.
        fl_content.addView(root, lp);
    }


    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy, so getContext() returns null from here on.
        mContext = null;
        ImmersionBar.with(this)
                .destroy();
        
        AppActivityManager.getInstance()
                .removeActivity(this);
        
        super.onDestroy();
        if (presenter != null) {
            // Detached only after super.onDestroy has finished.
            presenter.detachView();
            presenter = null;
        }
    }

    @Override
    public void startActivity(Intent intent, @Nullable Bundle options) {
        super.startActivity(intent, options);
        // Every start from this activity, including ones through startActivity(Intent), uses the
        // down-up enter animation and a fade-out.
        overridePendingTransition(R.anim.activity_down_up_in, R.anim.activity_fade_out);
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        super.startActivityForResult(intent, requestCode, options);
        overridePendingTransition(R.anim.activity_down_up_in, R.anim.activity_fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        // No enter animation for the screen shown next; this one leaves with the up-down exit.
        overridePendingTransition(0, R.anim.activity_up_down_out);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void showLoading() {
        // Nesting example: show, show, show leaves one dialog with dialogCount 2; the first two
        // dismissLoading calls bring it to 0, and the third closes the dialog.
        if (!isShow) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.show(R.string.loading);
            isShow = true;
        } else {
            dialogCount++;
        }
    }

    @Override
    public void dismissLoading() {
        // Closes only when no extra show calls are pending and the dialog is still showing;
        // otherwise it just uses up one pending call.
        if (dialogCount <= 0) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                isShow = false;
            }
        } else {
            dialogCount--;
        }
    }

    @Override
    public void showNoData() {
    }

    @Override
    public void showError() {
    }

    /**
     * Filled by checkPermission with the permissions not yet granted; requestPermission asks for
     * this list, not for its own argument.
     */
    List<String> permissionLists = new ArrayList<>();

    public boolean checkPermission(String[] permissions) {
        permissionLists.clear();  //先清空已拒绝列表，再获取最新列表
        // Below Android M nothing is checked, the list stays empty and the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (int i = 0; i < permissions.length; i++) {
                int check =
                        ContextCompat.checkSelfPermission(getApplicationContext(), permissions[i]);
                if (check != PackageManager.PERMISSION_GRANTED) {
                    permissionLists.add(permissions[i]);
                }
            }
        }
        
        // True only when every entry is granted; an empty array also returns true.
        return permissionLists.size() == 0;
    }

    public void requestPermission(String[] permissions) {
        // Call checkPermission first: the request covers what that last check found missing, and
        // the result arrives in onRequestPermissionsResult with REQ_PERMISSION.
        ActivityCompat.requestPermissions(this,
                permissionLists.toArray(new String[permissionLists.size()]), REQ_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results are walked in order: each grant before the first denial shows a success toast,
        // and the first denial shows the error toast and the dialog, then ends the loop.
        if (requestCode == REQ_PERMISSION) {
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    BaseApplication.toast(R.string.permission_hint_error);
                    showCustomDialog(new CustomDialogFragment.OnDialogClickListener() {
                                                 @Override
                                                 public void onMoreClick() {
                                                 }

                                                 @Override
                                                 public void onCancelClick() {
                                                     // Opens this app's system settings page so the user
                                                     // can grant the denied permission there.
                                                     Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                     Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                                                     intent.setData(uri);
                                                     mContext.startActivity(intent);

                                                 }

                                                 @Override
                                                 public void onSureClick() {

                                                 }
                                             }, R.string.permission_dialog_title,
                            R.string.permission_dialog_content, 0,
                            R.string.permission_dialog_ok, 0);
                    return;
                } else {
                    BaseApplication.toast(R.string.permission_hint_success);
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the saved language before the activity uses it, so resources
        // load in that language.
        String language = BaseLanguageApplication.getLanguage();
        super.attachBaseContext(LanguageUtil.attachBaseContext(newBase, language));
    }

    /** 显示Dialog，参数为文本资源id，为0时对应文本为空**/
    public void showCustomDialog(CustomDialogFragment.OnDialogClickListener onDialogClickListener,
                                 int ...text_ResId) {
        // One slot per String parameter: title, content, more, cancel, sure. Ids beyond five would
        // index past this array.
        String[] text = {"", "", "", "", ""};
        Resources res = getResources();
        
        // Example: ids (t, 0, b) give title = text of t, content = "", more = text of b, and
        // cancel and sure stay "".
        for (int i = 0; i < text_ResId.length; i++) {
            if (text_ResId[i] != 0) {
                text[i] = res.getString(text_ResId[i]);
            }
        }
        
        showCustomDialog(onDialogClickListener, text[0], text[1], text[2], text[3], text[4]);
    }

    public void showCustomDialog(CustomDialogFragment.OnDialogClickListener onDialogClickListener,
                        String title, String content, String btn_more, String btn_cancel,
                        String btn_sure) {
        // Removing an old dialog and showing the new one share one transaction, so only one
        // "customDialog" fragment stays attached.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("customDialog");
        if (fragment != null) {//如果fragment存在，就移除它，防止有多个fragment叠加在一起
            ft.remove(fragment);
        }
        // Adds the transaction to the back stack, so Back pops the dialog.
        ft.addToBackStack(null);  //将事务添加到回退栈
        
        CustomDialogFragment customDialogFragment =
                CustomDialogFragment.newInstance(title, content, btn_more, btn_cancel, btn_sure);
        customDialogFragment.setOnButtonClickListener(onDialogClickListener);
        // show commits the transaction passed in, under the tag looked up above.
        customDialogFragment.show(ft, "customDialog");
    }
    
    public void showCustomInputDialog(CustomInputDialogFragment.OnDialogClickListener onDialogClickListener,
                                 int ...text_ResId) {
        // Six slots: title, content, hint, more, cancel, sure; at most six ids fit.
        String[] text = {"", "", "", "", "", ""};
        Resources res = getResources();
        
        for (int i = 0; i < text_ResId.length; i++) {
            if (text_ResId[i] != 0) {
                text[i] = res.getString(text_ResId[i]);
            }
        }
        
        showCustomInputDialog(onDialogClickListener, text[0], text[1], text[2], text[3], text[4], text[5]);
    }

    public void showCustomInputDialog(CustomInputDialogFragment.OnDialogClickListener onDialogClickListener,
                                 String title, String content, String hint, String btn_more, String btn_cancel,
                                 String btn_sure) {
        // Same replace-then-show pattern as showCustomDialog, keyed on the "customInputDialog"
        // tag.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("customInputDialog");
        if (fragment != null) {//如果fragment存在，就移除它，防止有多个fragment叠加在一起
            ft.remove(fragment);
        }
        ft.addToBackStack(null);  //将事务添加到回退栈
        
        CustomInputDialogFragment customInputDialogFragment =
                CustomInputDialogFragment.newInstance(title, content, hint, btn_more, btn_cancel, btn_sure);
        customInputDialogFragment.setOnButtonClickListener(onDialogClickListener);
        customInputDialogFragment.show(ft, "customInputDialog");
    }
    
    public void showCustomInput2Dialog(CustomInput2DialogFragment.OnDialogClickListener onDialogClickListener,
                                 int ...text_ResId) {
        // Seven slots: title, content, hint_number, hint, more, cancel, sure; at most seven ids
        // fit.
        String[] text = {"", "", "", "", "", "", ""};
        Resources res = getResources();
        
        for (int i = 0; i < text_ResId.length; i++) {
            if (text_ResId[i] != 0) {
                text[i] = res.getString(text_ResId[i]);
            }
        }
        
        showCustomInput2Dialog(onDialogClickListener, text[0], text[1], text[2], text[3], text[4], text[5], text[6]);
    }

    public void showCustomInput2Dialog(CustomInput2DialogFragment.OnDialogClickListener onDialogClickListener,
                                 String title, String content, String hint_number, String hint, String btn_more, String btn_cancel,
                                 String btn_sure) {
        // Same pattern again, keyed on the "customInput2Dialog" tag, so each dialog kind replaces
        // only its own earlier instance.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("customInput2Dialog");
        if (fragment != null) {//如果fragment存在，就移除它，防止有多个fragment叠加在一起
            ft.remove(fragment);
        }
        ft.addToBackStack(null);  //将事务添加到回退栈
        
        CustomInput2DialogFragment customInputDialogFragment =
                CustomInput2DialogFragment.newInstance(title, content, hint_number, hint, btn_more, btn_cancel, btn_sure);
        customInputDialogFragment.setOnButtonClickListener(onDialogClickListener);
        customInputDialogFragment.show(ft, "customInput2Dialog");
    }
    
}
