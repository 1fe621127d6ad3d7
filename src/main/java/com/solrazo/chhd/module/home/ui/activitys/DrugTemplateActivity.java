/*
 * Lists the current user's drug templates and returns the chosen one to the caller. initView
 * builds the title bar and the adapter and asks the presenter for the list. showGetTplListSuccess
 * fills the list and shows the next button only when there is a row. Tapping a row marks it
 * through the adapter and stores its index in selectPosition, and next returns that template as
 * the "drugList" result before closing.
 */
package com.solrazo.chhd.module.home.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.p.lib.app.activitys.BaseToolbarActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.adapter.DrugTemplateAdapter;
import com.solrazo.chhd.module.home.entity.DtplEntity;
import com.solrazo.chhd.module.home.mvp.model.DrugTemplateModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.DrugTemplateContract;
import com.solrazo.chhd.module.home.mvp.presenter.impl.DrugTemplatePresenter;
import com.solrazo.chhd.module.home.ui.HomeApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择模板
 */
public class DrugTemplateActivity extends BaseToolbarActivity<DrugTemplatePresenter> implements View.OnClickListener, DrugTemplateContract.DrugTemplateView {

    private LinearLayout rl_title_left;
    private RelativeLayout rl_title_right;
    private TextView tv_title;
    private TextView tv_info;
    private View mTitleView;
    private DrugTemplateAdapter templateAdapter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Templates received from the presenter. showGetTplListSuccess appends to this list and hands
     * it to the adapter.
     */
    private List<DtplEntity> list = new ArrayList<>();
    /**
     * Starts at 0, so pressing next without tapping a row returns the first template.
     */
    private int selectPosition = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Inflated before super.onCreate so that initView can look up the title views inside it.
        mTitleView = View.inflate(this,R.layout.view_title,null);
        super.onCreate(savedInstanceState);
        getToolBarX().setCustomView(mTitleView);
    }

    @Override
    protected DrugTemplatePresenter createPresenter() {
        return new DrugTemplatePresenter(new DrugTemplateModel(),this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_drug_template;
    }

    @Override
    protected void initView() {
        super.initView();
        rl_title_left = mTitleView.findViewById(R.id.rl_title_left);
        rl_title_right = mTitleView.findViewById(R.id.rl_title_right);
        // Hidden until templates arrive (see showGetTplListSuccess), so next needs a row to return.
        rl_title_right.setVisibility(View.INVISIBLE);
        tv_info = mTitleView.findViewById(R.id.tv_info);
        tv_info.setText("下一步");
        tv_info.setBackground(getResources().getDrawable(R.drawable.tv_finish_shape));
        tv_title = mTitleView.findViewById(R.id.tv_title);
        tv_title.setText("选择模板");


        refreshLayout = findViewById(R.id.refreshLayout);
        recyclerView = findViewById(R.id.recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        templateAdapter = new DrugTemplateAdapter(R.layout.item_drug_template);

        empty_view.setFromType(2);
        // empty_view comes from the base class, and the adapter shows it while the list has no
        // rows.
        templateAdapter.setEmptyView(empty_view);

        recyclerView.setAdapter(templateAdapter);

        initData();
    }

    private void initData() {
        // Asks for the logged-in user's templates. The answer arrives in showGetTplListSuccess.
        presenter.getTplList(HomeApplication.getCurrentUser().getId());
    }

    @Override
    protected void setListener() {
        super.setListener();
        rl_title_left.setOnClickListener(this);
        // The click listener is on tv_info, the next label, and not on rl_title_right.
        tv_info.setOnClickListener(this);

        templateAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // changeState lets the adapter mark the tapped row. The index stored here decides
                // which template onClick returns.
                templateAdapter.changeState(position);
                selectPosition = position;
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.rl_title_left){
            finish();
        }else if(view.getId() == R.id.tv_info){
            // Returns the selected template under "drugList", which CreateRecipeActivity reads for
            // REQUEST_USE_TEMPLATE and appends to its drug list.
            Intent intent = new Intent();
            intent.putExtra("drugList",list.get(selectPosition));
            setResult(RESULT_OK,intent);
            finish();
        }
    }


    @Override
    public void showGetTplListSuccess(List<DtplEntity> dtplEntities) {
        list.addAll(dtplEntities);
        // Next stays hidden when no templates are held and is shown once there is at least one.
        if(list.size() == 0){
            rl_title_right.setVisibility(View.INVISIBLE);
        }else{
            rl_title_right.setVisibility(View.VISIBLE);
        }
        templateAdapter.setNewData(list);
    }
}
