/*
 * Shows the user's bills as two swipeable tabs, inquiry bills and drug orders, under a custom
 * title bar with a back button. initView first adds two tabs from the title array and builds the
 * fragment list. It then hands the fragments and titles to a pager adapter and links the TabLayout
 * to the ViewPager.
 */
package com.solrazo.chhd.module.home.ui.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.p.lib.app.activitys.BaseToolbarActivity;
import com.p.lib.mvp.presenter.BasePresenter;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.adapter.MyPagerAdapter;
import com.solrazo.chhd.module.home.ui.fragments.DrugOrderFragment;
import com.solrazo.chhd.module.home.ui.fragments.InquiryBillFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账单
 */
public class BillActivity extends BaseToolbarActivity implements View.OnClickListener {
    private View mTitleView;
    private LinearLayout rl_title_left;
    private TextView tv_title;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Tab labels, used both for the tabs added by hand and by the pager adapter; index order must
     * match mFragmentList.
     */
    private String[] title = {"问诊账单", "药品订单"};
    private MyPagerAdapter adapter;
    private List<Fragment> mFragmentList;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Inflated before super.onCreate so that mTitleView is set before initView reads it.
        mTitleView = View.inflate(this, R.layout.view_title, null);
        super.onCreate(savedInstanceState);
        getToolBarX().setCustomView(mTitleView);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bill;
    }

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected void initView() {
        super.initView();
        rl_title_left = mTitleView.findViewById(R.id.rl_title_left);
        tv_title = mTitleView.findViewById(R.id.tv_title);
        tv_title.setText("我的账单");
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewPager);
        initTitile();
        initFragment();
        adapter = new MyPagerAdapter(getSupportFragmentManager(), mFragmentList, title);
        viewPager.setAdapter(adapter);
        //将TabLayout和ViewPager关联起来。
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * MODE_FIXED spreads the two tabs across the full width instead of letting the strip scroll.
     */
    private void initTitile() {
        //设置为固定模式
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // 添加tab选项卡
        tabLayout.addTab(tabLayout.newTab().setText(title[0]));
        tabLayout.addTab(tabLayout.newTab().setText(title[1]));
    }

    private void initFragment() {
        mFragmentList = new ArrayList<>();
        // Position 0 pairs with title[0] and position 1 with title[1]; reordering one without the
        // other mislabels the pages.
        mFragmentList.add(new InquiryBillFragment());//0
        mFragmentList.add(new DrugOrderFragment());//1
    }

    @Override
    protected void setListener() {
        super.setListener();
        rl_title_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_title_left) {
            finish();
        }
    }
}
