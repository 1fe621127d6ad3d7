/*
 * Hosts a two-page ViewPager with tabs, one page showing DrugstoreInquiryFragment and the other
 * DrugstoreWaitFragment. Each page is given a reference back to this screen, both when first
 * created and when the child manager restores it. setTabCount is the public way to rewrite the
 * first or second tab's title with a count. No presenter is created.
 */
package com.solrazo.chhd.module.home.ui.fragments.nav;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.p.lib.app.fragments.BaseCloseFragment;
import com.p.lib.mvp.presenter.BasePresenter;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.adapter.MyPagerAdapter;
import com.solrazo.chhd.module.home.ui.fragments.DrugstoreInquiryFragment;
import com.solrazo.chhd.module.home.ui.fragments.DrugstoreWaitFragment;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/home/fragment/DrugstoreFragment")
public class DrugstoreFragment extends BaseCloseFragment {
    private static final String  TAG = DrugstoreFragment.class.getSimpleName();
    private TabLayout tabLayout;
    private ViewPager viewpager;
    private List<Fragment> mFragmentList;
    private MyPagerAdapter adapter;
    /**
     * Starting titles with zero counts, also handed to the pager adapter; index 0 and 1 follow the
     * page order built in initFragment.
     */
    private String[] title =  {"在线问诊(0)", "正在候诊(0)"};

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_drugstore;
    }

    @Override
    protected void initView() {
        super.initView();
        setStatusHeight();

        tabLayout = findViewById(R.id.tab_layout);
        viewpager = findViewById(R.id.viewpager);
        initTitile();
        // Must run before the adapter is built, because the adapter is constructed with
        // mFragmentList.
        initFragment();
        // The child fragment manager ties the pages to this fragment's lifecycle and is what makes
        // onAttachFragment see them.
        adapter = new MyPagerAdapter(getChildFragmentManager(), mFragmentList,title);
        // The adapter has to be set before setupWithViewPager so the tabs can bind to its pages.
        viewpager.setAdapter(adapter);
        //将tabLayout与ViewPager连起来
        tabLayout.setupWithViewPager(viewpager);
    }

    private void initTitile() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);//可以设置显示模式：
        tabLayout.addTab(tabLayout.newTab().setText(title[0]));
        tabLayout.addTab(tabLayout.newTab().setText(title[1]));
    }

    private void initFragment() {
        mFragmentList = new ArrayList<Fragment>();
        DrugstoreInquiryFragment drugstoreInquiryFragment = new DrugstoreInquiryFragment();
        drugstoreInquiryFragment.setDrugstoreFragment(this);
        DrugstoreWaitFragment drugstoreWaitFragment = new DrugstoreWaitFragment();
        drugstoreWaitFragment.setDrugstoreFragment(this);
        mFragmentList.add(drugstoreInquiryFragment);
        mFragmentList.add(drugstoreWaitFragment);
    }

    /**
     * Pages that the child manager restores after a recreation are new instances that
     * initFragment never saw; they get this screen here.
     */
    @Override
    public void onAttachFragment(Fragment childFragment) {
        super.onAttachFragment(childFragment);
        if (childFragment instanceof DrugstoreInquiryFragment) {
            ((DrugstoreInquiryFragment) childFragment).setDrugstoreFragment(this);
        } else if (childFragment instanceof DrugstoreWaitFragment) {
            ((DrugstoreWaitFragment) childFragment).setDrugstoreFragment(this);
        }
    }

    @Override
    protected void setListener() {
        super.setListener();
    }
    private void initData(){

    }
    @Override
    public void show() {
        super.show();

        initData();
    }
    @Override
    public void onResume() {
        super.onResume();
        Log.i("TAG", TAG+"----onResume()");
    }

    /**
     * A flag of 1 updates the first tab and any other value updates the second; for example
     * setTabCount(3, 2) sets the second tab to 正在候诊（3）. tabLayout is assigned in initView, so this
     * must not be called before that.
     */
    public void setTabCount(int count,int flag){
        if(flag == 1){
            tabLayout.getTabAt(0).setText(String.format("在线问诊（%d）",count));
        }else{
            tabLayout.getTabAt(1).setText(String.format("正在候诊（%d）",count));
        }
    }
}
