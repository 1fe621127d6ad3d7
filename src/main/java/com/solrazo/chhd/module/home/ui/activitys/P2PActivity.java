/*
 * Shows a one-to-one chat session for a single consultation, with a header row of actions: write a
 * prescription, checklist, used prescriptions, transfer, and end the inquiry. The two start
 * overloads pack the session account, customization, optional anchor message, inquiry id, inquiry
 * person, source flag and end-button text into intent extras, and onCreate reads them back before
 * building the views. onCreate then registers NIM observers, which onDestroy unregisters. These
 * observers refresh the header name or online subtitle when the peer changes, and they show custom
 * command notifications only while the screen is resumed. Ending an inquiry goes through a
 * confirmation dialog to P2PPresenter, whose success callback closes the screen, while fragment()
 * hands the same extras to the MessageP2PFragment that shows the messages.
 */
package com.solrazo.chhd.module.home.ui.activitys;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.model.contact.ContactChangedObserver;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.api.model.user.UserInfoObserver;
import com.netease.nim.uikit.business.uinfo.UserInfoHelper;
import com.netease.nim.uikit.common.ToastHelper;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomNotification;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.p.lib.app.BaseApplication;
import com.p.lib.util.SoftInputUtils;
import com.p.lib.util.ToastUtil;
import com.p.lib.widget.dialog.CommonDialogFragment;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.entity.InquiryPerson;
import com.solrazo.chhd.module.home.mvp.model.P2PModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.P2PContract;
import com.solrazo.chhd.module.home.mvp.presenter.impl.P2PPresenter;
import com.solrazo.chhd.module.home.ui.HomeApplication;
import com.solrazo.chhd.module.home.ui.activitys.base.P2PBaseActivity;
import com.solrazo.chhd.module.home.ui.fragments.MessageP2PFragment;

import java.util.List;
import java.util.Set;

/**
 * Chat screen for one P2P inquiry session. start() puts the inquiry data in the intent, and
 * onCreate reads it into this screen's own fields.
 */
public class P2PActivity extends P2PBaseActivity implements View.OnClickListener, P2PContract.P2PView{

    private static final String TAG = P2PActivity.class.getSimpleName();
    /**
     * True from onResume until onStop; showCommandMessage drops every notification while it is
     * false. It is cleared in onStop rather than onPause, so a paused but still visible screen
     * keeps showing command toasts.
     */
    private boolean isResume = false;
    private RelativeLayout rl_back;
    private TextView tv_name;//门店名称
    private LinearLayout ll_write_case;//开处方
    private LinearLayout ll_checklist;//检查单
    private LinearLayout ll_historical_records;//使用过的处方
    private LinearLayout ll_transfer;//转诊
    /**
     * Created in initView; its OverInquiry and OverDrugInquiry calls end the inquiry and report
     * back through showOverInquirySuccess.
     */
    private P2PPresenter presenter;
    private TextView tv_over_inquiry;
    /**
     * Built once per instance in initView and reused on every end-inquiry click, with its button
     * listener attached again each time.
     */
    private CommonDialogFragment dialogFragment;
    /**
     * Each screen's own inquiry, read in onCreate from the extras that start() puts in its intent,
     * so a screen that is reused or restored keeps the inquiry it shows.
     */
    private InquiryPerson inquiryPerson;
    private int from_tag = 0;//0:用户消息点过来的------1：从药店消息点过来的
    private String overInquiryText = "";//从上个界面传递过来

    /**
     * String form of the int passed to start(); it is only sent as the first argument of
     * presenter.OverInquiry.
     */
    private String inquiryID;

    /**
     * This overload always sets from_tag to 0. The int inquiryID is kept as a decimal string,
     * e.g. 42 becomes "42".
     */
    public static void start(Context context, String sessionId, SessionCustomization customization, IMMessage anchor, int inquiryID, InquiryPerson inquiryPerson,String overInquiryText) {
        Intent intent = new Intent();
        intent.putExtra("inquiryID", inquiryID + "");
        intent.putExtra("inquiryPerson", inquiryPerson);
        intent.putExtra("from_tag", 0);
        // The end-button text travels under the key tName and is read back into overInquiryText in
        // onCreate.
        intent.putExtra("tName", overInquiryText);
        intent.putExtra("account", sessionId);
        intent.putExtra("customization", customization);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, P2PActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an existing instance is reused rather than recreated, so
        // onCreate and initView do not run again and it keeps the inquiry it shows.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * Same extras as the other overload, but the caller picks from_tag. With 1, initView hides the
     * checklist and transfer entries and ending the inquiry calls OverDrugInquiry. Any value other
     * than 0 also hides them, but for values other than 0 and 1 confirming the dialog sends
     * nothing.
     */
    public static void start(Context context, String sessionId, SessionCustomization customization, IMMessage anchor, int inquiryID, InquiryPerson inquiryPerson, int from_tag,String overInquiryText) {
        Intent intent = new Intent();
        intent.putExtra("inquiryID", inquiryID + "");
        intent.putExtra("inquiryPerson", inquiryPerson);
        intent.putExtra("from_tag", from_tag);//0:用户消息点过来的------1：从药店消息点过来的
        intent.putExtra("tName", overInquiryText);
        intent.putExtra("account", sessionId);
        intent.putExtra("customization", customization);
        if (anchor != null) {
            intent.putExtra("anchor", anchor);
        }
        intent.setClass(context, P2PActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inquiryID = getIntent().getStringExtra("inquiryID");
        inquiryPerson = (InquiryPerson) getIntent().getSerializableExtra("inquiryPerson");
        // getIntExtra falls back to 0 when the extra is absent, which selects the normal-user
        // behaviour.
        from_tag = getIntent().getIntExtra("from_tag", 0);
        overInquiryText = getIntent().getStringExtra("tName");
        // initView has to run before registerObservers, because the observers write tv_name and
        // read inquiryPerson, which are only set up there.
        initView();
        displayOnlineState();
        registerObservers(true);
    }

    private void initView() {
        dialogFragment = CommonDialogFragment.newInstance("", "确认结束该患者的问诊吗？", "取消", "确认");
        presenter = new P2PPresenter(new P2PModel(), this);
        rl_back = (RelativeLayout) findView(R.id.rl_back);
        tv_name = (TextView) findView(R.id.tv_name);
        ll_write_case = (LinearLayout) findView(R.id.ll_write_case);
        tv_over_inquiry = (TextView) findView(R.id.tv_over_inquiry);
        // A non-empty overInquiryText replaces the default text of the end-inquiry button.
        if (!TextUtils.isEmpty(overInquiryText))
            tv_over_inquiry.setText(overInquiryText);
        ll_checklist = (LinearLayout) findView(R.id.ll_checklist);
        ll_historical_records = (LinearLayout) findView(R.id.ll_historical_records);
        ll_transfer = (LinearLayout) findView(R.id.ll_transfer);

        // Header rule, repeated in requestBuddyInfo and the contact observer: use the NIM title
        // when it is non-empty and at most 10 characters, otherwise the drug store name. For
        // example, a 6-character title is shown, but an 11-character one falls back to the store
        // name.
        String titleName = UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P);
        Log.d(TAG, "===" + titleName);
        if (!TextUtils.isEmpty(titleName) && titleName.length() <= 10) {
            tv_name.setText(titleName);
        }else{
            tv_name.setText(inquiryPerson.getDrugStoreName());
        }
        // Written into a static field, so it holds the store name of whichever chat screen ran
        // initView last.
        BaseApplication.drugStoreName = inquiryPerson.getDrugStoreName();

        rl_back.setOnClickListener(this);
        ll_write_case.setOnClickListener(this);
        tv_over_inquiry.setOnClickListener(this);
        ll_checklist.setOnClickListener(this);
        ll_historical_records.setOnClickListener(this);
        ll_transfer.setOnClickListener(this);
        // Only from_tag 0 shows the checklist and transfer entries; every other value hides them.
        if (from_tag == 0) {
            ll_checklist.setVisibility(View.VISIBLE);
            ll_transfer.setVisibility(View.VISIBLE);
        } else {
            ll_checklist.setVisibility(View.GONE);
            ll_transfer.setVisibility(View.GONE);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the same observer objects that onCreate registered, so the NIM services stop
        // calling back into this destroyed screen.
        registerObservers(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
    }


    /**
     * Called when the peer's user info changes; it reapplies the same 10-character title rule to
     * tv_name only and leaves the toolbar title alone.
     */
    private void requestBuddyInfo() {
        String titleName = UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P);
        if (!TextUtils.isEmpty(titleName) && titleName.length() <= 10) {
            tv_name.setText(titleName);
        }else{
            tv_name.setText(inquiryPerson.getDrugStoreName());
        }
    }

    /**
     * Does nothing when online state is disabled; otherwise the subtitle shows the content
     * provider's detail text for this session's account.
     */
    private void displayOnlineState() {
        if (!NimUIKitImpl.enableOnlineState()) {
            return;
        }
        //获取在线状态的内容
        setSubTitle(NimUIKitImpl.getOnlineStateContentProvider().getDetailDisplay(sessionId));
    }

    /**
     * 命令消息接收观察者
     */
    private Observer<CustomNotification> commandObserver = new Observer<CustomNotification>() {
        @Override
        public void onEvent(CustomNotification message) {
            // Ignores notifications for any other session and any non-P2P session type.
            if (!sessionId.equals(message.getSessionId()) || message.getSessionType() != SessionTypeEnum.P2P) {
                return;
            }
            showCommandMessage(message);
        }
    };

    //用户信息变更
    private UserInfoObserver userInfoObserver = new UserInfoObserver() {
        @Override
        public void onUserInfoChanged(List<String> accounts) {
            // Refreshes the header only when the changed accounts include this session's peer.
            if (accounts.contains(sessionId)) {
                requestBuddyInfo();
            }
        }
    };

    //联系人监听
    private ContactChangedObserver friendDataChangedObserver = new ContactChangedObserver() {
        @Override
        public void onAddedOrUpdatedFriends(List<String> accounts) {
            // Each of the four contact callbacks ignores which accounts changed: it sets the
            // toolbar title from NIM and applies the 10-character rule to tv_name.
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
            String titleName = UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P);
            if (!TextUtils.isEmpty(titleName) && titleName.length() <= 10) {
                tv_name.setText(titleName);
            }else{
                tv_name.setText(inquiryPerson.getDrugStoreName());
            }
        }

        @Override
        public void onDeletedFriends(List<String> accounts) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
            String titleName = UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P);
            if (!TextUtils.isEmpty(titleName) && titleName.length() <= 10) {
                tv_name.setText(titleName);
            }else{
                tv_name.setText(inquiryPerson.getDrugStoreName());
            }
        }

        @Override
        public void onAddUserToBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
            String titleName = UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P);
            if (!TextUtils.isEmpty(titleName) && titleName.length() <= 10) {
                tv_name.setText(titleName);
            }else{
                tv_name.setText(inquiryPerson.getDrugStoreName());
            }
        }

        @Override
        public void onRemoveUserFromBlackList(List<String> account) {
            setTitle(UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P));
            String titleName = UserInfoHelper.getUserTitleName(sessionId, SessionTypeEnum.P2P);
            if (!TextUtils.isEmpty(titleName) && titleName.length() <= 10) {
                tv_name.setText(titleName);
            }else{
                tv_name.setText(inquiryPerson.getDrugStoreName());
            }
        }
    };

    /**
     * Re-reads the subtitle only when this session's account appears in the changed set.
     */
    private OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
            // 更新 toolbar
            if (accounts.contains(sessionId)) {
                displayOnlineState();
            }
        }
    };

    /**
     * Passing true registers all observers and false removes them. The online-state listener is
     * touched only when online state is enabled, so the register and unregister calls stay paired.
     */
    private void registerObservers(boolean register) {
        // 命令消息
        NIMClient.getService(MsgServiceObserve.class).observeCustomNotification(commandObserver, register);
        NimUIKit.getUserInfoObservable().registerObserver(userInfoObserver, register);
        NimUIKit.getContactChangedObservable().registerObserver(friendDataChangedObserver, register);
        if (NimUIKit.enableOnlineState()) {
            NimUIKit.getOnlineStateChangeObservable().registerOnlineStateChangeListeners(onlineStateChangeObserver, register);
        }
    }

    protected void showCommandMessage(CustomNotification message) {
        if (!isResume) {
            return;
        }

        // Content is parsed as JSON. For example, {"id":1} shows the typing toast and {"id":2}
        // shows "command: {"id":2}". A missing id reads as 0 through getIntValue and so takes the
        // raw-content branch. Any exception from parsing or reading is caught, and the
        // notification is dropped without a message.
        String content = message.getContent();
        try {
            JSONObject json = JSON.parseObject(content);
            int id = json.getIntValue("id");
            if (id == 1) {
                ToastHelper.showToastLong(P2PActivity.this, "对方正在输入...");
            } else {
                ToastHelper.showToast(P2PActivity.this, "command: " + content);
            }
        } catch (Exception e) {
            // 忽略无法解析的命令消息
        }
    }

    @Override
    protected MessageP2PFragment fragment() {
        // Forwards the start() extras (account, customization, optional anchor, the inquiry) plus
        // the session type to the message fragment.
        Bundle arguments = getIntent().getExtras();
        // Adds the session type under the key type to the bundle taken from the intent extras
        // before handing it to the fragment.
        arguments.putSerializable("type", SessionTypeEnum.P2P);
        MessageP2PFragment fragment = new MessageP2PFragment();
        fragment.setArguments(arguments);
        fragment.setContainerId(R.id.message_fragment_container);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_message;
    }

    @Override
    protected void initToolBar() {

    }

    @Override
    protected boolean enableSensor() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_back) {//返回
            // Finishes first and then closes the soft keyboard for this activity.
            finish();
            SoftInputUtils.closedSoftInput(this);
        } else if (v.getId() == R.id.tv_over_inquiry) {//确认结束该患者的问诊
            // The listener is set right after show and replaced on every click, so only the latest
            // listener handles the confirm button.
            dialogFragment.show(getSupportFragmentManager(), "");
            dialogFragment.setOnButtonClickListener(new CommonDialogFragment.onDialogButtonClickListener() {
                @Override
                public void confrimButtonClcik() {
                    // For normal users the new status depends on the current one: inquiry status 2
                    // sends "3" and status 4 sends "5". Any other status sends no request, so the
                    // screen stays open. For drug stores the call uses the two account ids and a
                    // fixed 3.
                    if (from_tag == 0) {//普通用户
                        if (inquiryPerson.getInquiryStatus() == 2) {
                            presenter.OverInquiry(inquiryID, "3");
                        } else if (inquiryPerson.getInquiryStatus() == 4) {
                            presenter.OverInquiry(inquiryID, "5");
                        }
                    } else if (from_tag == 1) {//药店
                        presenter.OverDrugInquiry(inquiryPerson.getdAccid(), inquiryPerson.gethAccid(), 3);
                    }

                }

                @Override
                public void cancelButtonClick() {

                }
            });
        } else if (v.getId() == R.id.ll_write_case) {//开处方
            // Only users with dType 1 may open CreateRecipeActivity, which receives this screen's
            // inquiryPerson; every other dType gets a permission toast.
            int dtype = HomeApplication.getCurrentUser().getdType();
            //只有 dType 为 1 时可开处方
            if (dtype != 1) {
                ToastUtil.showShort(this, "权限不足");
            } else {
                Intent intent = new Intent(P2PActivity.this, CreateRecipeActivity.class);
                intent.putExtra("inquiryPerson", inquiryPerson);
                startActivity(intent);
            }
        } else if (v.getId() == R.id.ll_checklist) {//检查单

            ToastHelper.showToast(P2PActivity.this, "敬请期待");
        } else if (v.getId() == R.id.ll_historical_records) {//使用过的处方
            //只有 dType 为 1 时可查看
            if (HomeApplication.getCurrentUser().getdType() != 1) {
                ToastUtil.showShort(this, "权限不足");
            } else {
                Intent intent = new Intent(P2PActivity.this, HistoryUserRecipeActivity.class);
                intent.putExtra("inquiryPerson", inquiryPerson);
                startActivity(intent);
            }

        } else if (v.getId() == R.id.ll_transfer) {//转诊

            ToastHelper.showToast(P2PActivity.this, "敬请期待");
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void showOverInquirySuccess() {
        finish();
    }
}
