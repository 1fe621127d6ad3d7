/*
 * Login screen with two modes: phone plus password, or phone plus SMS code. The smsLogin flag
 * picks which input the login button reads and which one gates the button's enabled state. A login
 * goes through several steps in order. The presenter logs in and calls showLoginSuccess, which
 * stores the access token and looks the user up by phone. showFindPhoneSuccess then logs into
 * NetEase IM with the account and token from the saved login result. Only when that succeeds does
 * the activity save the IM credentials, set up notifications, route to the home screen and finish.
 * A successful SMS request starts a 60-second countdown that keeps the code button locked.
 */
package com.solrazo.chhd.module.user.ui.activitys;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.callback.NavCallback;
import com.alibaba.android.arouter.launcher.ARouter;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.common.util.log.LogUtil;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.p.lib.app.activitys.BaseActivity;
import com.p.lib.entity.DoctorEntity;
import com.p.lib.entity.UserEntity;
import com.p.lib.im.preference.Preferences;
import com.p.lib.im.preference.UserPreferences;
import com.p.lib.im.session.DemoCache;
import com.p.lib.util.RegexUtils;
import com.p.lib.util.ToastUtil;
import com.solrazo.chhd.module.user.R;
import com.solrazo.chhd.module.user.ui.UserApplication;
import com.solrazo.chhd.module.user.ui.bean.LoginSuccessBean;
import com.solrazo.chhd.module.user.ui.mvp.model.LoginModel;
import com.solrazo.chhd.module.user.ui.mvp.presenter.contract.LoginContract;
import com.solrazo.chhd.module.user.ui.mvp.presenter.impl.LoginPresenter;

/**
 * 登录
 */
@Route(path = "/user/activity/LoginActivity")
public class LoginActivity extends BaseActivity<LoginPresenter>
        implements View.OnClickListener, LoginContract.LoginView {

    private RelativeLayout rl_title_left;

    private EditText et_phone;

    private EditText et_psd;

    private TextView tv_login;

    private TextView txt_get_sms_code;

    /**
     * true means SMS-code login and false means password login. tv_cut flips it, and onClick and
     * setLoginEnabled both read it.
     */
    private boolean smsLogin = true;

    private TextView tv_cut;

    private EditText et_key;

    private RelativeLayout rl_key;

    private TextView tv_key_psd;

    /**
     * Set in showLoginSuccess and read later in showFindPhoneSuccess for the IM account and token,
     * so that callback must come after a successful login.
     */
    private LoginSuccessBean loginSuccessBean;

    /**
     * Holds the future returned by NimUIKit.login for the IM sign-in in progress.
     */
    private AbortableFuture<LoginInfo> loginRequest;

    private static final String TAG = LoginActivity.class.getSimpleName();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusHeight();
        // The status bar is given its height setup first and then painted white to match the
        // screen.
        setStatusColor(R.color.white);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected LoginPresenter createPresenter() {
        // Each activity instance gets its own presenter, wired to a new LoginModel and to this
        // activity as its view.
        return new LoginPresenter(new LoginModel(), this);
    }

    @Override
    protected void initView() {
        super.initView();
        rl_title_left = findViewById(R.id.rl_title_left);
        tv_login = findViewById(R.id.tv_login);
        et_phone = findViewById(R.id.et_phone);
        et_psd = findViewById(R.id.et_psd);
        et_key = findViewById(R.id.et_key);
        tv_cut = findViewById(R.id.tv_cut);
        rl_key = findViewById(R.id.rl_key);
        tv_key_psd = findViewById(R.id.tv_key_psd);
        txt_get_sms_code = findViewById(R.id.txt_get_sms_code);
    }

    @Override
    protected void setListener() {
        super.setListener();
        rl_title_left.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        txt_get_sms_code.setOnClickListener(this);
        tv_cut.setOnClickListener(this);
        et_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Uses the mode-aware check, so typing a phone number re-evaluates whichever
                // credential field is currently active.
                setLoginEnabled();
            }
        });
        et_psd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Enables login when the trimmed password and phone are both non-empty; a password
                // of only spaces trims to empty and keeps the button disabled.
                if (!TextUtils.isEmpty(et_psd.getText().toString().trim())
                        && !TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    tv_login.setEnabled(true);
                } else {
                    tv_login.setEnabled(false);
                }
            }
        });
        et_key.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The same rule applied to the SMS code field: trimmed code and trimmed phone must
                // both be non-empty.
                if (!TextUtils.isEmpty(et_key.getText().toString().trim())
                        && !TextUtils.isEmpty(et_phone.getText().toString().trim())) {
                    tv_login.setEnabled(true);
                } else {
                    tv_login.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_title_left) {
            finish();
        } else if (view.getId() == R.id.tv_login) {
            String phone = et_phone.getText().toString().trim();
            String pswd = et_psd.getText().toString().trim();

            // An invalid phone stops the login here with a toast, so nothing reaches the
            // presenter. Emptiness of the password or code is not rechecked; the button's enabled
            // state already covers it.
            if (!RegexUtils.checkPhone(phone)) {
                ToastUtil.showShort(mContext, "手机号码输入有误");
                return;
            }

            // The third argument tells the presenter which credential is sent: "pwd" with the
            // password field, or "sms" with the code field.
            if (!smsLogin) {//密码登录
                presenter.login(phone, pswd, "pwd");
            } else {//验证码登录
                presenter.login(phone, et_key.getText().toString().trim(), "sms");
            }


        } else if (view.getId() == R.id.tv_cut) {
            if (smsLogin) {
                smsLogin = false;
            } else {
                smsLogin = true;
            }
            // The layout is switched first and the button re-evaluated after it, because a
            // credential already typed in one field says nothing about the other.
            showLoginMode();
            setLoginEnabled();

        } else if (view.getId() == R.id.txt_get_sms_code) {
            // The trimmed phone goes to the presenter without the checkPhone test used for login.
            presenter.getSmsCode(et_phone.getText().toString().trim());
        }
    }

    /**
     * 设置显示
     */
    private void showLoginMode() {
        // SMS mode hides the password field and shows the code row; tv_cut then offers the other
        // mode, and tv_key_psd labels the visible input.
        if (smsLogin) {
            et_psd.setVisibility(View.GONE);
            rl_key.setVisibility(View.VISIBLE);
            tv_cut.setText("密码登录");
            tv_key_psd.setText("验证码");
        } else {
            et_psd.setVisibility(View.VISIBLE);
            rl_key.setVisibility(View.GONE);
            tv_cut.setText("验证码登录");
            tv_key_psd.setText("密码");
        }
    }

    /**
     * 登录按钮：手机号和当前登录方式的密码或验证码都已填写时可点
     */
    private void setLoginEnabled() {
        // For example, in SMS mode with phone filled and code empty, et is et_key and the button
        // is disabled even if the hidden password field has text.
        EditText et = smsLogin ? et_key : et_psd;
        tv_login.setEnabled(!TextUtils.isEmpty(et.getText().toString().trim())
                && !TextUtils.isEmpty(et_phone.getText().toString().trim()));
    }

    @Override
    public void showLoginSuccess(LoginSuccessBean loginSuccessBean) {
        this.loginSuccessBean = loginSuccessBean;
        // The access token is stored application-wide before the phone lookup starts. The phone is
        // read again from et_phone here rather than kept from the login call.
        UserApplication.setToken(loginSuccessBean.getAccess_token());
        presenter.findByPhone(et_phone.getText().toString().trim());
    }

    /**
     * 获取医生信息成功
     *
     * @param doctorEntity
     */
    @Override
    public void showDoctorInfoSuccess(DoctorEntity doctorEntity) {
        // Stores the doctor profile returned by the presenter as the application's current user.
        UserApplication.setUser(doctorEntity);
    }

    @Override
    public void showSmsSendSuccess() {
        // 60000 ms total with a tick every 1000 ms, so the code button stays locked for about a
        // minute.
        time = new TimeCount(60000, 1000);// 构造CountDownTimer对象
        time.start();// 开始计时
    }

    /**
     * 展示用户详情
     *
     * @param user
     */
    @Override
    public void showFindPhoneSuccess(final UserEntity user) {
        // 网易云信登录操作
        final String account = loginSuccessBean.getUser().getAccId();
        final String token = loginSuccessBean.getUser().getAccToken();
        // The IM account and token come from the backend login result, not from what the user
        // typed.
        loginRequest = NimUIKit.login(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                LogUtil.i(TAG, "login success");

                DoctorEntity doctorEntity = new DoctorEntity();
                // Replaces the current user with a new DoctorEntity that carries only the
                // looked-up user's id, converted to a String.
                doctorEntity.setId(user.getUserId() + "");
                UserApplication.setUser(doctorEntity);
                DemoCache.setAccount(account);
                // The IM account and token are persisted through Preferences, and DemoCache gets
                // the account for the current session.
                saveLoginInfo(account, token);

                // 初始化消息提醒
                initNotificationConfig();

                // 进入主界面
                final String path = "/home/activity/HomeActivity";
                // The activity finishes only in onArrival, so the login screen stays open if
                // routing to the home activity does not arrive.
                ARouter.getInstance().build(path)
                        .navigation(mContext, new NavCallback() {
                            @Override
                            public void onArrival(Postcard postcard) {
                                finish();
                            }
                        });

            }

            @Override
            public void onFailed(int code) {
                // Codes 302 and 404 get their own log text; the user sees the same retry toast for
                // every failure code.
                if (code == 302 || code == 404) {
                    LogUtil.i(TAG, code + "网易IM登录失败...账号密码错误");
                } else {
                    LogUtil.i(TAG, "网易IM登录失败...");
                }
                ToastUtil.showShort(mContext, "登录失败，请重试");
            }

            @Override
            public void onException(Throwable exception) {
                // An exception during IM login is logged and shown with the same toast as a failed
                // login.
                LogUtil.i(TAG, "无效输入...");
                ToastUtil.showShort(mContext, "登录失败，请重试");
            }
        });
    }

    private void saveLoginInfo(final String account, final String token) {
        Preferences.saveUserAccount(account);
        Preferences.saveUserToken(token);
    }

    private void initNotificationConfig() {
        // 初始化消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // With no status-bar config saved yet, the default from DemoCache is used and saved, so
        // later calls find it in UserPreferences.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = DemoCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    // 计时器
    private TimeCount time;

    @Override
    public void finish() {
        super.finish();
        // time is null until a code has been sent successfully. CountDownTimer.cancel does not
        // call onFinish, so onFinish is called by hand to put the button's label, colour and
        // clickability back before cancelling.
        if (time != null) {
            time.onFinish();
            time.cancel();
        }
    }

    /**
     * Inner class, so it can reach txt_get_sms_code and getResources directly. It drives the
     * countdown shown on the SMS code button.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onFinish() {// 计时完毕时触发
            txt_get_sms_code.setText("获取验证码");
            txt_get_sms_code.setClickable(true);
            txt_get_sms_code.setTextColor(getResources().getColor(R.color.bar_color));
        }

        @Override
        public void onTick(long millisUntilFinished) {// 计时过程显示
            // Runs on each tick: the button stays grey and unclickable for the whole countdown.
            txt_get_sms_code.setTextColor(getResources().getColor(R.color.font_grey));
            txt_get_sms_code.setClickable(false); //防止重复点击
            // Integer division truncates the seconds, e.g. 45500 ms left shows "已发送(45s)".
            txt_get_sms_code.setText("已发送(" + millisUntilFinished / 1000 + "s)");
        }
    }


}
