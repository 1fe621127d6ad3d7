/*
 * Builds the clinic home screen: a header with the doctor's photo, greeting, date and weekday, a
 * three-position status switch, shortcut tiles, and two tabbed child pages in a ViewPager.
 * initView sets things up in a fixed order and registers a head-photo receiver, which onDestroy
 * unregisters. Each show() asks the presenter for the current user. showDoctorInfoSuccess caches
 * that user in HomeApplication and then renders it, which includes placing the switch from the
 * cached status. Moving the switch sends a status change through the presenter, and
 * showChangeStatusSuccess writes the new status back into the cached user. Child pages update
 * their tab labels through setTabCount.
 */
package com.solrazo.chhd.module.home.ui.fragments.nav;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.p.lib.app.fragments.BaseCloseFragment;
import com.p.lib.entity.DoctorEntity;
import com.p.lib.util.DateUtil;
import com.p.lib.util.GlideLoadUtils;
import com.p.lib.util.ToastUtil;
import com.p.lib.widget.imageview.OvalImageView;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.adapter.MyPagerAdapter;
import com.solrazo.chhd.module.home.mvp.model.RoomModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.RoomContract;
import com.solrazo.chhd.module.home.mvp.presenter.impl.RoomPresenter;
import com.solrazo.chhd.module.home.rmswitch.RMTristateSwitch;
import com.solrazo.chhd.module.home.ui.HomeApplication;
import com.solrazo.chhd.module.home.ui.activitys.BillActivity;
import com.solrazo.chhd.module.home.ui.activitys.HistoryRecipeActivity;
import com.solrazo.chhd.module.home.ui.activitys.ServicePriceActivity;
import com.solrazo.chhd.module.home.ui.fragments.InquiryFragment;
import com.solrazo.chhd.module.home.ui.fragments.WaitFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 门诊
 */
@Route(path = "/home/fragment/RoomFragment")
public class RoomFragment extends BaseCloseFragment<RoomPresenter> implements View.OnClickListener,
        RoomContract.RoomView {
    private static final String TAG = RoomFragment.class.getSimpleName();
    private OvalImageView iv_head;
    private TextView tv_title, tv_date, tv_week;
    private LinearLayout ll_recipe, ll_order, ll_service_price, ll_message;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private MyPagerAdapter adapter;
    private AppBarLayout mAppBarLayout;
    private RMTristateSwitch rm_state;

    private List<Fragment> mFragmentList;
    /**
     * Starting tab labels with a count of zero, handed both to the tabs and to the pager adapter;
     * setTabCount later replaces them with its own label text.
     */
    private String[] title = {"当前问诊(0)", "正在候诊(0)"};
    /**
     * Last switch position a status request was sent for. It starts at STATE_LEFT, so a callback
     * for that position before any other change sends nothing.
     */
    private int lastSentSwitchState = RMTristateSwitch.STATE_LEFT;

    @Override
    protected RoomPresenter createPresenter() {
        return new RoomPresenter(new RoomModel(), this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_room;
    }

    @Override
    protected void initView() {
        super.initView();
        setStatusHeight();
        setStatusColor(R.color.bar_color);

        iv_head = findViewById(R.id.iv_head);
        tv_title = findViewById(R.id.tv_title);
        tv_date = findViewById(R.id.tv_date);
        tv_week = findViewById(R.id.tv_week);
        viewPager = findViewById(R.id.fragment_pager);
        tabLayout = findViewById(R.id.tab_layout);
        ll_recipe = findViewById(R.id.ll_recipe);
        ll_order = findViewById(R.id.ll_order);
        ll_service_price = findViewById(R.id.ll_service_price);
        ll_message = findViewById(R.id.ll_message);

        // initFragment must run before initLayoutData, because initLayoutData hands mFragmentList
        // to the adapter and that list would still be null otherwise.
        initTitile();
        initFragment();
        initRM();
        initLayoutData();

        //接收更新头像广播
        mContext.registerReceiver(receiver, new IntentFilter(HomeApplication.ACTION_UPDATE_HEAD));
    }

    /**
     * Only sets the switch's images and an all-grey background; its starting position comes later
     * from initData, once the user info arrives.
     */
    private void initRM() {
        rm_state = findViewById(R.id.rm_state);
        rm_state.setSwitchToggleLeftDrawableRes(R.mipmap.d_likai);
        rm_state.setSwitchToggleMiddleDrawableRes(R.mipmap.d_jiezhen);
        rm_state.setSwitchToggleRightDrawableRes(R.mipmap.d_xiuxi);

        rm_state.setSwitchBkgLeftColor(ContextCompat.getColor(mContext, R.color.grey));
        rm_state.setSwitchBkgMiddleColor(ContextCompat.getColor(mContext, R.color.grey));
        rm_state.setSwitchBkgRightColor(ContextCompat.getColor(mContext, R.color.grey));
    }

    private void initLayoutData() {
        adapter = new MyPagerAdapter(getChildFragmentManager(), mFragmentList, title);
        viewPager.setAdapter(adapter);
        // With the support TabLayout, this rebuilds the tabs from the adapter's pages, so tab
        // index 0 is the inquiry page and index 1 the waiting page, matching the order of
        // mFragmentList.
        tabLayout.setupWithViewPager(viewPager);

        //---------------------change bar style start---------------------
        mAppBarLayout = findViewById(R.id.appbar_layout);
        mAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset goes negative as the bar collapses. For example, -600 gives a white
                // status bar, -450 restores bar_color, and anything from -400 up to 0 leaves the
                // colour as it was.
                if (verticalOffset != 0 && verticalOffset < -500) {
                    //设置状态栏背景白色
                    setStatusColor(R.color.white);
                } else if (verticalOffset < -400) {
                    //缩小后恢复状态栏颜色
                    setStatusColor(R.color.bar_color);
                }
            }
        });
        //---------------------change bar style end---------------------
    }

    private void initData(DoctorEntity entity) {
        GlideLoadUtils.getInstance().glideLoad(mContext,
                entity != null ? entity.getHeadPhoto() : "", iv_head);
        tv_title.setText(getString(R.string.txt_welcome_title, entity.getName()));
        // Formats the current time with the date pattern from DateUtil, so the date reflects the
        // moment the user info arrived, not when the screen opened.
        SimpleDateFormat sDateFormat = new SimpleDateFormat(DateUtil.dateFormatYMD);
        tv_date.setText(sDateFormat.format(new Date(System.currentTimeMillis())));
        tv_week.setText(DateUtil.getWeek());

        // Reads the cached user that showDoctorInfoSuccess has just stored. Status 1, 2 or 3 maps
        // to the left, middle or right position; any other value leaves the switch where it is.
        int state = HomeApplication.getCurrentUser().getStatus();
        if (state == 1) {
            rm_state.setState(RMTristateSwitch.STATE_LEFT);
        } else if (state == 2) {
            rm_state.setState(RMTristateSwitch.STATE_MIDDLE);
        } else if (state == 3) {
            rm_state.setState(RMTristateSwitch.STATE_RIGHT);
        }

    }

    private void initTitile() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(title[0]));
        tabLayout.addTab(tabLayout.newTab().setText(title[1]));
    }

    /**
     * Gives each page a reference to this screen. The add order fixes the page order: inquiry page
     * first, waiting page second.
     */
    private void initFragment() {
        mFragmentList = new ArrayList<>();

        InquiryFragment mInquiryFragment = new InquiryFragment();
        mInquiryFragment.setRoomFragment(this);

        WaitFragment mWaitFragment = new WaitFragment();
        mWaitFragment.setRoomFragment(this);

        mFragmentList.add(mInquiryFragment);
        mFragmentList.add(mWaitFragment);
    }

    /**
     * Pages that the child manager restores after a recreation are new instances that
     * initFragment never saw; they get this screen here.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof InquiryFragment) {
            ((InquiryFragment) childFragment).setRoomFragment(this);
        } else if (childFragment instanceof WaitFragment) {
            ((WaitFragment) childFragment).setRoomFragment(this);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
        ll_recipe.setOnClickListener(this);
        ll_order.setOnClickListener(this);
        ll_service_price.setOnClickListener(this);
        ll_message.setOnClickListener(this);

        // Logs the new position, then sends a status change only when it differs from the last one
        // sent. For example, moving left to middle calls changeStatus(2), and a repeated middle
        // callback sends nothing.
        rm_state.addSwitchObserver(new RMTristateSwitch.RMTristateSwitchObserver() {
            @Override
            public void onCheckStateChange(RMTristateSwitch switchView, int state) {
                // positionName is only used for the log line below.
                String positionName;
                switch (state) {
                    case RMTristateSwitch.STATE_LEFT:
                        positionName = "Left";

                        break;
                    case RMTristateSwitch.STATE_MIDDLE:
                        positionName = "Middle";

                        break;
                    default:
                        positionName = "Right";

                        break;
                }
                Log.i(TAG, positionName);

                // 开关位置 0/1/2 对应医生状态 1/2/3
                if (lastSentSwitchState != state) {
                    lastSentSwitchState = state;
                    switch (state) {
                        case RMTristateSwitch.STATE_LEFT:
                            changeStatus(1);
                            break;
                        case RMTristateSwitch.STATE_MIDDLE:
                            changeStatus(2);
                            break;
                        case RMTristateSwitch.STATE_RIGHT:
                            changeStatus(3);
                            break;
                    }
                }
            }
        });
    }

    /**
     * Registered in initView for ACTION_UPDATE_HEAD. It reloads the header photo from the
     * "headUrl" extra.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (HomeApplication.ACTION_UPDATE_HEAD.equals(intent.getAction())) {
                String headUrl = intent.getStringExtra("headUrl");
                GlideLoadUtils.getInstance().glideLoad(mContext,
                        headUrl,
                        iv_head);
            }
        }
    };

    /**
     * A flag of 1 relabels tab 0, and any other flag relabels tab 1. For example, setTabCount(3,
     * 1) shows "在线问诊（3）" on the first tab.
     */
    public void setTabCount(int count, int flag) {
        if (flag == 1) {
            tabLayout.getTabAt(0).setText(String.format("在线问诊（%d）", count));
        } else {
            tabLayout.getTabAt(1).setText(String.format("正在候诊（%d）", count));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Before super, which drops mContext. A fragment whose view was never made (mContext
        // unset) registered nothing.
        if (mContext != null) {
            mContext.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void show() {
        // Requests the user info again on every show; the answer comes back through
        // showDoctorInfoSuccess, which refreshes the header and the switch.
        super.show();
        presenter.getUserInfo(HomeApplication.getCurrentUser().getId());


    }

    @Override
    public void onClick(View view) {
        // Three tiles open their own screens; the message tile only shows a short toast.
        if (view.getId() == R.id.ll_recipe) {
            startActivity(new Intent(mContext, HistoryRecipeActivity.class));
        } else if (view.getId() == R.id.ll_order) {
            startActivity(new Intent(mContext, BillActivity.class));
        } else if (view.getId() == R.id.ll_service_price) {
            startActivity(new Intent(mContext, ServicePriceActivity.class));
        } else if (view.getId() == R.id.ll_message) {
            ToastUtil.showShort(mContext, "正在开发中，敬请期待");
        }
    }

    private void changeStatus(int status) {
        // Sends the switch position as status 1, 2 or 3 together with the current user's id;
        // success lands in showChangeStatusSuccess.
        presenter.changeStatus(HomeApplication.getCurrentUser().getId(), status);
    }

    @Override
    public void showChangeStatusSuccess(int status) {
        // Keeps the cached status in step with the switch, so later getCurrentUser().getStatus() reads
        // agree with it.
        DoctorEntity mUser = HomeApplication.getCurrentUser();
        mUser.setStatus(status);
        HomeApplication.setUser(mUser);
    }

    @Override
    public void showDoctorInfoSuccess(DoctorEntity data) {

        // initData reads the status back through HomeApplication.getCurrentUser(), so the cache is
        // replaced before rendering.
        HomeApplication.setUser(data);
        initData(data);
    }
}
