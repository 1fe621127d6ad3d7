/*
 * Shows a result list under the drug name passed in the "drug_name" extra and returns the tapped,
 * confirmed drug to the caller. createPresenter returns null, and initData fills the list locally
 * with three new DrugBean objects without any request. Tapping a row stores its bean and opens
 * SelectDrugDialog. The dialog's add action finishes with RESULT_OK and the drug under "drugBean".
 */
package com.solrazo.chhd.module.home.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.p.lib.app.activitys.BaseToolbarActivity;
import com.p.lib.mvp.presenter.BasePresenter;
import com.p.lib.widget.fontview.edittext.ClearEditText;
import com.p.lib.widget.recycleview.divder.RecyclerViewDivider;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.adapter.FindDrugaResultAdapter;
import com.solrazo.chhd.module.home.entity.DrugBean;
import com.solrazo.chhd.module.home.widget.dialog.SelectDrugDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果
 */
public class FindDrugResultActivity extends BaseToolbarActivity implements View.OnClickListener {

    private LinearLayout rl_title_left;
    private ClearEditText et_search;
    private TextView tv_drug_num;
    private RecyclerView recyclerview;
    private FindDrugaResultAdapter adapter;
    private List<DrugBean> drugBeans = new ArrayList<>();
    /**
     * The initial value is replaced in initView by the intent extra, which is null when that extra
     * is absent.
     */
    private String drugName = "";
    private int drug_count = 0;

    private DrugBean drugBean;

    private SelectDrugDialog selectDrugDialog;

    private View mTitleView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must exist before initView runs, because initView finds the back button and the search
        // box inside it.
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
        return R.layout.activity_find_drug_result;
    }

    @Override
    protected void initView() {
        super.initView();

        drugName = getIntent().getStringExtra("drug_name");
        drug_count = getIntent().getIntExtra("drug_count", 0);

        rl_title_left = mTitleView.findViewById(R.id.rl_title_left);
        et_search = mTitleView.findViewById(R.id.et_search);

        et_search.setVisibility(View.VISIBLE);

        // Not focusable, so the box only displays the searched name and cannot be edited on this
        // screen.
        et_search.setFocusable(false);
        et_search.setText(drugName);

        tv_drug_num = findViewById(R.id.tv_drug_num);

        recyclerview = findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.addItemDecoration(new RecyclerViewDivider(this, LinearLayoutManager.HORIZONTAL));
        adapter = new FindDrugaResultAdapter(R.layout.item_find_drug_result);
        recyclerview.setAdapter(adapter);

        selectDrugDialog = new SelectDrugDialog(mContext);
        // As in FindDrugActivity: the picked drug goes back to the caller under "drugBean".
        selectDrugDialog.setAddDrugOnClick(new SelectDrugDialog.AddDrugOnClick() {
            @Override
            public void OnClick(DrugBean drugBean) {
                Intent intent = new Intent();
                intent.putExtra("drugBean", drugBean);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        initData();

    }


    private void initData() {
        // The "drug_count" extra, which is 0 when absent, is turned into a string and formatted
        // into txt_select_drug_num.
        tv_drug_num.setText(getResources().getString(R.string.txt_select_drug_num, "" + drug_count));
        // Appends three new DrugBean objects. initView calls this once, so the list holds three
        // rows.
        for (int i = 0; i < 3; i++) {
            drugBeans.add(new DrugBean());
        }
        adapter.setNewData(drugBeans);

    }

    @Override
    protected void setListener() {
        super.setListener();

        rl_title_left.setOnClickListener(this);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Kept as the current selection. The position is valid for drugBeans because the
                // adapter was given that same list.
                drugBean = drugBeans.get(position);

                selectDrugDialog.show();
                selectDrugDialog.setDrugBean(drugBean);

            }
        });

    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.rl_title_left) {

            finish();
        }

    }


}
