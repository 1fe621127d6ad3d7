/*
 * Lets a doctor write a prescription for one inquiry patient. The patient details come from the
 * "inquiryPerson" extra and fill the header. Drugs are gathered into drugBeanList from
 * FindDrugActivity, from DrugTemplateActivity or through the edit dialog, and submit hands a
 * RecipeParamEntity to the presenter. drugBeanList is the list the adapter shows, and hasDrugs and
 * the tv_model label follow whether it is empty, which switches that button between saving the
 * drugs as a template and picking a template. Results from the signature, drug and template
 * screens return through onActivityResult, keyed by the three request codes, and the presenter
 * answers through showWriteRecipeSuccess and showAddTplSuccess.
 */
package com.solrazo.chhd.module.home.ui.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.p.lib.app.activitys.BaseToolbarActivity;
import com.p.lib.util.DateUtil;
import com.p.lib.util.GlideLoadUtils;
import com.p.lib.util.SoftInputUtils;
import com.p.lib.util.ToastUtil;
import com.p.lib.widget.recycleview.divder.RecyclerViewDivider;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.adapter.InquiryDrugaAdapter;
import com.solrazo.chhd.module.home.entity.DrugBean;
import com.solrazo.chhd.module.home.entity.DtplEntity;
import com.solrazo.chhd.module.home.entity.InquiryPerson;
import com.solrazo.chhd.module.home.entity.RecipeParamEntity;
import com.solrazo.chhd.module.home.mvp.model.CreateRecipeModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.CreateRecipeContract;
import com.solrazo.chhd.module.home.mvp.presenter.impl.CreateRecipePresenter;
import com.solrazo.chhd.module.home.ui.HomeApplication;
import com.solrazo.chhd.module.home.widget.dialog.SelectDrugDialog;
import com.solrazo.chhd.module.home.widget.dialog.TplNameDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建处方
 */
public class CreateRecipeActivity extends BaseToolbarActivity<CreateRecipePresenter> implements View.OnClickListener, CreateRecipeContract.CreateRecipeView {

    private LinearLayout rl_title_left;
    private RelativeLayout rl_title_right;
    private TextView tv_title;
    private TextView tv_info;
    private TextView tv_chat;
    private View mTitleView;
    private ImageView iv_dsign;
    private TextView tv_drugstore_name;
    private LinearLayout ll_drugstore_name;
    private TextView tv_name;
    private TextView tv_medicalTime;
    private TextView tv_sex;
    private TextView tv_age;
    private TextView tv_model;
    private ImageView iv_add_drug;
    private EditText et_diagnosis;
    private EditText et_illness_desc;
    private EditText tv_complaint;
    private RecyclerView recyclerView;

    /**
     * The patient of this screen, read by initView from the "inquiryPerson" extra.
     */
    private InquiryPerson inquiryPerson;
    /**
     * Holds the drugs of this prescription. initData passes it to the adapter with setNewData, and
     * both result handlers add to it and pass it again, so the rows shown and the submitted
     * dPrescripDetails come from this one list.
     */
    private List<DrugBean> drugBeanList = new ArrayList<>();
    private InquiryDrugaAdapter adapter;
    private SelectDrugDialog selectDrugDialog;
    /**
     * Row whose edit icon was tapped last, or -1 until one is tapped. The SelectDrugDialog
     * callback writes the chosen drug back into this row.
     */
    private int selectPosition = -1;
    /**
     * True while drugBeanList has at least one drug. It decides whether tv_model opens the
     * template-name dialog or DrugTemplateActivity.
     */
    private boolean hasDrugs = false;
    private TplNameDialog tplNameDialog;

    /**
     * Request codes that onActivityResult matches to tell apart the results from the signature,
     * drug-search and template screens.
     */
    private static final int REQUEST_ADD_SIGN = 1001;
    private static final int REQUEST_ADD_DRUG = 1002;
    private static final int REQUEST_USE_TEMPLATE = 1003;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The custom title view is inflated before super.onCreate, so it already exists when
        // initView and setListener look up views inside it.
        mTitleView = View.inflate(this,R.layout.view_title,null);
        super.onCreate(savedInstanceState);
        getToolBarX().setCustomView(mTitleView);
    }

    @Override
    protected CreateRecipePresenter createPresenter() {
        return new CreateRecipePresenter(new CreateRecipeModel(),this);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_recipe;
    }

    @Override
    protected void initView() {
        super.initView();

        // This is null when the extra is absent, and initData then skips the patient fields.
        inquiryPerson = (InquiryPerson) getIntent().getSerializableExtra("inquiryPerson");

        //titleBar

        rl_title_left = mTitleView.findViewById(R.id.rl_title_left);
        rl_title_right = mTitleView.findViewById(R.id.rl_title_right);
        // The right title area acts as the submit button ("提交"), and its click runs the checks in
        // onClick.
        rl_title_right.setVisibility(View.VISIBLE);
        tv_info = mTitleView.findViewById(R.id.tv_info);
        tv_chat = mTitleView.findViewById(R.id.tv_chat);
        tv_chat.setVisibility(View.VISIBLE);
        tv_info.setText("提交");
        tv_info.setBackground(getResources().getDrawable(R.drawable.tv_finish_shape));
        tv_title = mTitleView.findViewById(R.id.tv_title);
        tv_title.setText("处方开药");


        iv_dsign = findViewById(R.id.iv_dsign);
        tv_drugstore_name = findViewById(R.id.tv_drugstore_name);
        ll_drugstore_name = findViewById(R.id.ll_drugstore_name);
        tv_name = findViewById(R.id.tv_name);
        tv_medicalTime = findViewById(R.id.tv_medicalTime);
        tv_sex = findViewById(R.id.tv_sex);
        tv_age = findViewById(R.id.tv_age);
        iv_add_drug = findViewById(R.id.iv_add_drug);
        tv_model = findViewById(R.id.tv_model);
        et_diagnosis = findViewById(R.id.et_diagnosis);
        et_illness_desc = findViewById(R.id.et_illness_desc);
        tv_complaint = findViewById(R.id.tv_complaint);
        recyclerView = findViewById(R.id.recyclerview);


        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecyclerViewDivider(this,LinearLayoutManager.HORIZONTAL));
        adapter = new InquiryDrugaAdapter(R.layout.item_inquiry_drug);
        recyclerView.setAdapter(adapter);

        selectDrugDialog = new SelectDrugDialog(mContext);
        // Fires when a drug is confirmed in the dialog and replaces the row at selectPosition,
        // which the edit-icon click in setListener sets.
        selectDrugDialog.setAddDrugOnClick(new SelectDrugDialog.AddDrugOnClick() {
            @Override
            public void OnClick(DrugBean drugBean) {
                SoftInputUtils.closedSoftInput(CreateRecipeActivity.this);
                adapter.setData(selectPosition,drugBean);
            }
        });

        initData();
    }

    private void initData() {
        // Shows the current user's saved signature, if there is one. A new signature from
        // SignActivity is loaded in onActivityResult.
        if(!TextUtils.isEmpty(HomeApplication.getCurrentUser().getSignature())){
            Glide.with(mContext).load(HomeApplication.getCurrentUser().getSignature()).into(iv_dsign);
        }
        if(inquiryPerson != null){
            tv_name.setText(inquiryPerson.getInquiryName());
            tv_medicalTime.setText(DateUtil.getStringByFormat(inquiryPerson.getCreateTime(),DateUtil.dateFormatYMD));
            // Sex code 1 shows 男 and code 2 shows 女. Any other value leaves the view's default
            // text.
            if(inquiryPerson.getSex() == 1){
                tv_sex.setText("男");
            }else if(inquiryPerson.getSex() == 2){
                tv_sex.setText("女");
            }
            tv_age.setText(inquiryPerson.getAge());
            // The complaint uses the detailed description and falls back to the short symptom when
            // the description is empty.
            if(TextUtils.isEmpty(inquiryPerson.getSymptomDesc())){
                tv_complaint.setText(inquiryPerson.getSymptom());
            }else{
                tv_complaint.setText(inquiryPerson.getSymptomDesc());
            }

            if(!TextUtils.isEmpty(inquiryPerson.getDrugStoreName())){
                tv_drugstore_name.setText(inquiryPerson.getDrugStoreName());
                ll_drugstore_name.setVisibility(View.VISIBLE);
            }else{
                ll_drugstore_name.setVisibility(View.GONE);
            }


        }

        // Binds drugBeanList to the adapter while it is still empty, so later additions and
        // adapter removals act on this same list.
        adapter.setNewData(drugBeanList);
    }

    @Override
    protected void setListener() {
        super.setListener();
        rl_title_left.setOnClickListener(this);
        rl_title_right.setOnClickListener(this);
        iv_add_drug.setOnClickListener(this);
        iv_dsign.setOnClickListener(this);
        tv_model.setOnClickListener(this);


        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Edit stores the row and opens the dialog with that drug loaded. The result lands
                // in the callback set in initView.
                if(view.getId() == R.id.iv_edit_drug){
                    selectPosition = position;
                    selectDrugDialog.show();
                    selectDrugDialog.setEditFlag(0);
                    selectDrugDialog.setDrugBean(drugBeanList.get(position));
                }else if(view.getId() == R.id.iv_delete_drug){
                    // drugBeanList.size() is read right after adapter.remove, so the label update
                    // depends on the adapter holding the list it was given by setNewData. Removing
                    // the last drug turns the button back to 使用模板.
                    adapter.remove(position);
                    adapter.notifyDataSetChanged();
                    if(drugBeanList.size() !=0){
                        hasDrugs = true;
                        tv_model.setText("设置模板");
                    }else{
                        hasDrugs = false;
                        tv_model.setText("使用模板");
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        if(view.getId() == R.id.rl_title_left){
            finish();
        }else if(view.getId() == R.id.iv_dsign){   //签名
            Intent intent = new Intent(this,SignActivity.class);
            startActivityForResult(intent,REQUEST_ADD_SIGN);
        }else if(view.getId() == R.id.iv_add_drug){   //添加药品
            // Blocks a sixth drug. With five drugs, size() is 5, which is above 4, so the toast
            // shows and FindDrugActivity does not open.
            if(drugBeanList.size() > 4){
                ToastUtil.showShort(this,"一个处方最多包含5个药品");
                return;
            }
            Intent intent = new Intent(this,FindDrugActivity.class);
            startActivityForResult(intent,REQUEST_ADD_DRUG);
        }else if(view.getId() == R.id.tv_model){
            if(hasDrugs){  //设置模板
                // A new dialog is created on each click, and the field keeps the latest one so
                // that showAddTplSuccess can dismiss it.
                tplNameDialog = new TplNameDialog(mContext);
                tplNameDialog.show();
                tplNameDialog.setOnTxtClick(new TplNameDialog.OnTxtClick() {
                    @Override
                    public void finishClick() {
                        // Sends the typed template name, the current user's id and the whole
                        // current drug list.
                        presenter.addTpl(tplNameDialog.getName(),HomeApplication.getCurrentUser().getId(),drugBeanList);
                    }
                });
            }else{      //选择模板
                Intent intent = new Intent(this,DrugTemplateActivity.class);
                startActivityForResult(intent,REQUEST_USE_TEMPLATE);
            }
        }else if(view.getId() == R.id.rl_title_right){

            // Inputs are trimmed, so text made only of spaces counts as empty.
            String diagnose = et_diagnosis.getText().toString().trim();
            String illness = et_illness_desc.getText().toString().trim();
            String mainSuit = tv_complaint.getText().toString().trim();
            // The checks run in order: diagnosis, illness, complaint, then signature. Only the
            // first empty one is reported, and nothing is sent until all four are filled.
            if(TextUtils.isEmpty(diagnose)){
                ToastUtil.showShort(mContext,"请输入您的诊断");
            }else if(TextUtils.isEmpty(illness)){
                ToastUtil.showShort(mContext,"请输入基本病情");
            }else if(TextUtils.isEmpty(mainSuit)){
                ToastUtil.showShort(mContext,"请输入主诉");
            }else if(TextUtils.isEmpty(HomeApplication.getCurrentUser().getSignature())){
                ToastUtil.showShort(mContext,"请手写签名");
            }else {
                RecipeParamEntity rpe = new RecipeParamEntity();
                rpe.dUserId = HomeApplication.getCurrentUser().getId();
                // Concatenating with an empty string turns these ids into strings for the request.
                rpe.pUserId = "" + inquiryPerson.getpUserId();
                rpe.inquiryId =  "" + inquiryPerson.getInquiryId();
                rpe.inquiryName = inquiryPerson.getInquiryName();
                rpe.inquirySex = inquiryPerson.getSex();
                rpe.inquirAge = inquiryPerson.getAge();
                rpe.diagnose = diagnose;
                rpe.illness = illness;
                rpe.mainSuit = mainSuit;
                rpe.signature = HomeApplication.getCurrentUser().getSignature();
                rpe.hUserId = inquiryPerson.gethUserId();
                rpe.hAccId = inquiryPerson.gethAccid();
                rpe.dAccId = inquiryPerson.getdAccid();
                // The drug list is set by reference, and it may be empty.
                rpe.dPrescripDetails = drugBeanList;

                // An empty hUserId sends the recipe through writeRecipe. Otherwise it goes through
                // writeDrugStoreRecipe.
                if(TextUtils.isEmpty(inquiryPerson.gethUserId())){ //判断是否有建议接诊药店
                    presenter.writeRecipe(rpe);
                }else{
                    presenter.writeDrugStoreRecipe(rpe);
                }

            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled, so a cancelled screen changes nothing.
        if(resultCode == RESULT_OK){
            switch (requestCode){
                case REQUEST_ADD_SIGN:   //添加电子签名成功
                    String signPath = data.getStringExtra("signPath");
                    if(!TextUtils.isEmpty(signPath)){
                        // Only displays the new signature image. The submit check still reads the
                        // current user's signature.
                        GlideLoadUtils.getInstance().glideLoad(mContext,signPath,iv_dsign);
                    }
                    break;
                case REQUEST_ADD_DRUG:   //添加药品成功
                    DrugBean drugBean = (DrugBean) data.getSerializableExtra("drugBean");
                    // Appends the found drug and rebinds the list. setTPL then flips the template
                    // button to 设置模板.
                    drugBeanList.add(drugBean);
                    adapter.setNewData(drugBeanList);

                    setTPL();
                    break;

                case REQUEST_USE_TEMPLATE:   //使用模板

                    DtplEntity dtplEntity = (DtplEntity) data.getSerializableExtra("drugList");
                    // Template drugs are appended to any drugs already chosen rather than
                    // replacing them. For example, 2 drugs plus a 3-drug template give 5 rows.
                    drugBeanList.addAll(dtplEntity.getList());
                    adapter.setNewData(drugBeanList);
                    setTPL();
                    break;
            }
        }
    }

    /**
     * Syncs hasDrugs and the tv_model label with the list. A non-empty list shows "设置模板" (save as
     * template), and an empty one shows "使用模板" (use a template).
     */
    private void setTPL(){
        if(drugBeanList.size() !=0){
            hasDrugs = true;
            tv_model.setText("设置模板");
        }else{
            hasDrugs = false;
            tv_model.setText("使用模板");
        }
    }

    @Override
    public void showWriteRecipeSuccess() {
        // Closes the screen once the presenter reports that the prescription was saved.
        finish();
    }

    @Override
    public void showAddTplSuccess() {
        // The null check covers the case where no template dialog was opened on this screen.
        if(tplNameDialog!=null){
            tplNameDialog.dismiss();
        }
        ToastUtil.showShort(mContext,"设置模板成功");
    }
}
