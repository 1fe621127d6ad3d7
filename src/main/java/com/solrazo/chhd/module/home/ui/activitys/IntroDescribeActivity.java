/*
 * Edits a doctor's intro text, speciality text and tag labels. initView asks the presenter for the
 * current user's data. showDoctorInfoSuccess fills the fields and tagList, then appends an empty
 * Tags entry that works as the "add" cell in the grid. Tapping that cell opens a name dialog and
 * inserts the new tag just before it. Submitting strips the empty cell and sends everything
 * through the presenter; its success callback closes the screen.
 */
package com.solrazo.chhd.module.home.ui.activitys;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.p.lib.app.activitys.BaseToolbarActivity;
import com.p.lib.entity.DoctorEntity;
import com.p.lib.util.ToastUtil;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.adapter.LabelAdapter;
import com.solrazo.chhd.module.home.mvp.model.IntroDescribeModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.IntroDescribeContract;
import com.solrazo.chhd.module.home.mvp.presenter.impl.IntroDescribePresenter;
import com.solrazo.chhd.module.home.ui.HomeApplication;
import com.solrazo.chhd.module.home.widget.dialog.TplNameDialog;

import java.util.ArrayList;
import java.util.List;

public class IntroDescribeActivity extends BaseToolbarActivity<IntroDescribePresenter> implements View.OnClickListener, IntroDescribeContract.IntroDescribeView {

    /**
     * initView reads the title children from this view, so it is inflated before super.onCreate
     * and attached to the toolbar afterwards.
     */
    private View mTitleView;

    private LinearLayout rl_title_left;
    private RelativeLayout rl_title_right;
    private TextView tv_info;
    private TextView tv_title;

    private EditText et_intro;
    private EditText tv_adept;

    private TextView tv_intro_count;
    private TextView tv_adept_count;

    private RecyclerView recyclerview;
    private LabelAdapter adapter;
    /**
     * The same list object is passed to the adapter. Once data has loaded, its last entry is the
     * empty-label "add" cell.
     */
    private List<DoctorEntity.Tags> tagList = new ArrayList<>();
    private TplNameDialog tplNameDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        mTitleView = View.inflate(this, R.layout.view_title, null);
        super.onCreate(savedInstanceState);

        getToolBarX().setCustomView(mTitleView);
    }


    @Override
    protected IntroDescribePresenter createPresenter() {
        return new IntroDescribePresenter(new IntroDescribeModel(), this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_intro_describe;
    }

    @Override
    protected void initView() {
        super.initView();
        rl_title_left = mTitleView.findViewById(R.id.rl_title_left);
        rl_title_right = mTitleView.findViewById(R.id.rl_title_right);
        rl_title_right.setVisibility(View.VISIBLE);
        tv_info = mTitleView.findViewById(R.id.tv_info);
        tv_info.setText("提交");
        tv_info.setBackground(getResources().getDrawable(R.drawable.tv_finish_shape));
        tv_title = mTitleView.findViewById(R.id.tv_title);
        tv_title.setText("简介描述");

        et_intro = findViewById(R.id.et_intro);
        tv_adept = findViewById(R.id.tv_adept);
        tv_intro_count = findViewById(R.id.tv_intro_count);
        tv_adept_count = findViewById(R.id.tv_adept_count);

        recyclerview = findViewById(R.id.recyclerview);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        recyclerview.setLayoutManager(gridLayoutManager);
        // Because the adapter holds tagList itself, changing tagList and then calling
        // notifyDataSetChanged is enough to refresh the grid.
        adapter = new LabelAdapter(tagList);
        recyclerview.setAdapter(adapter);
        initData();
        initEdit();

    }

    private void initEdit() {
        et_intro.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the current length. Every edit that leaves 800 or more
                // characters shows the limit toast again.
                tv_intro_count.setText(String.valueOf(s.length()));
                if (s.length() >= 800) {
                    ToastUtil.showShort(mContext, "字数已达上限");
                }
            }
        });
        tv_adept.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tv_adept_count.setText(String.valueOf(s.length()));
                if (s.length() >= 800) {
                    ToastUtil.showShort(mContext, "字数已达上限");
                }
            }
        });

    }

    private void initData() {
        // The reply arrives in showDoctorInfoSuccess.
        presenter.getUserInfo(HomeApplication.getCurrentUser().getId());

    }

    @Override
    protected void setListener() {
        super.setListener();
        rl_title_left.setOnClickListener(this);
        rl_title_right.setOnClickListener(this);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the entry with an empty label, the "add" cell, opens the dialog; tapping a
                // real tag does nothing.
                if (TextUtils.isEmpty(tagList.get(position).getSpecLabel())) {
                    tplNameDialog = new TplNameDialog(mContext);
                    tplNameDialog.show();
                    tplNameDialog.setmTitleText("输入标签，不超过6个字");
                    tplNameDialog.setHint("输入标签");
                    tplNameDialog.setOnTxtClick(new TplNameDialog.OnTxtClick() {
                        @Override
                        public void finishClick() {
                            String tag = tplNameDialog.getName();
                            // Inserting at size - 1 keeps the "add" cell last. For example, [A, B,
                            // empty] becomes [A, B, new, empty].
                            tagList.add(tagList.size() - 1, new DoctorEntity.Tags(tag));
                            adapter.notifyDataSetChanged();
                            tplNameDialog.dismiss();

                        }
                    });
                }

            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_delete_tag) {
                    // adapter.remove works on the same list as tagList, so the tag is dropped from
                    // what will be submitted.
                    adapter.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_title_left) {
            finish();
        } else if (view.getId() == R.id.rl_title_right) {
            String desc = et_intro.getText().toString().trim();
            String adept = tv_adept.getText().toString().trim();
            // drop the trailing empty "add tag" entry before submitting
            if (!tagList.isEmpty() && TextUtils.isEmpty(tagList.get(tagList.size() - 1).getSpecLabel())) {
                tagList.remove(tagList.size() - 1);
            }
            // Sends the trimmed texts and the remaining tags for the current user;
            // updateDuserInfoSuccess handles the reply.
            presenter.updateDuserInfo(HomeApplication.getCurrentUser().getId(), desc, adept, tagList);

        }
    }

    @Override
    public void updateDuserInfoSuccess() {
        // mContext is still usable for the toast right after finish.
        finish();
        ToastUtil.showShort(mContext, "修改成功");

    }

    @Override
    public void showDoctorInfoSuccess(DoctorEntity doctorEntity) {
        // Tags are appended to whatever tagList already holds, then the empty "add" cell goes
        // last. setNewData receives the same list object.
        tagList.addAll(doctorEntity.getTags());
        tagList.add(new DoctorEntity.Tags());
        adapter.setNewData(tagList);
        et_intro.setText(doctorEntity.getInfoDesc());
        tv_adept.setText(doctorEntity.getSpecDesc());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the shared list the adapter also holds.
        tagList.clear();
    }
}
