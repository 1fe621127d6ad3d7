/*
 * Shows a bottom sheet where the user reviews a drug and fills in usage, dosage, frequency, notes
 * and quantity. The values are then written back into the same DrugBean, which is passed to
 * AddDrugOnClick. The order of calls matters: onCreate binds the views on the first show, then
 * setEditFlag chooses the button label, and setDrugBean fills the form through initData.
 * Submitting checks the required fields in a fixed order, copies the form into the bean, makes its
 * manufacturer and production place agree, and dismisses.
 */
package com.solrazo.chhd.module.home.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.p.lib.util.ToastUtil;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.entity.DrugBean;
import com.solrazo.chhd.module.home.ui.view.NumLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择药品跳出弹窗
 */
public class SelectDrugDialog extends Dialog implements View.OnClickListener {

    private EditText edit_select_usage, edit_select_frequency, edit_select_dosage, edit_select_notice;
    private TextView tv_drug_name, tv_company, tv_drug_size, tv_price,tv_select_frequency;
    private NumLayout num_layout;
    private ImageView iv_close_dialog;
    private TextView tv_submit_add;
    /**
     * -1 means add, and any other value means edit. It only affects the button label, which
     * initData reads, so call setEditFlag before setDrugBean.
     */
    private int editFlag= -1;
    /**
     * The bean shown in the form. Submit changes this same object in place, so any other reference
     * to it sees the edits.
     */
    private DrugBean drugBean;
    private List<String> list;// 数据源

    public void setEditFlag(int editFlag) {
        this.editFlag = editFlag;
    }
    //选项选择器
    OptionsPickerView pvOptions = null;
    private Context mContext;

    /**
     * Called without a null check when the user submits, so it must be set beforehand.
     */
    private AddDrugOnClick addDrugOnClick;

    public void setAddDrugOnClick(AddDrugOnClick addDrugOnClick) {
        this.addDrugOnClick = addDrugOnClick;
    }

    public void setList(List<String> list) {
        this.list = list;
    }

    /**
     * initData writes straight into the views, so this must be called after onCreate has bound
     * them, and the bean must not be null.
     */
    public void setDrugBean(DrugBean drugBean) {
        this.drugBean = drugBean;
        initData();
    }

    public SelectDrugDialog(@NonNull Context context) {
        super(context, R.style.SelectDrugDialog);
        this.mContext = context;
    }

    public SelectDrugDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected SelectDrugDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        setContentView(R.layout.select_drug_dialog);
        // Tapping outside does nothing; only the close icon, a successful submit or the back key
        // ends the dialog.
        setCanceledOnTouchOutside(false);
        init();
        list = new ArrayList<>();
    }

    private void init() {
        tv_drug_name = findViewById(R.id.tv_drug_name);
        tv_company = findViewById(R.id.tv_company);
        tv_drug_size = findViewById(R.id.tv_drug_size);
        tv_price = findViewById(R.id.tv_price);
        num_layout = findViewById(R.id.num_layout);
        edit_select_usage = findViewById(R.id.edit_select_usage);
        edit_select_frequency = findViewById(R.id.edit_select_frequency);
        iv_close_dialog = findViewById(R.id.iv_close_dialog);
        tv_submit_add = findViewById(R.id.tv_submit_add);
        edit_select_dosage = findViewById(R.id.edit_select_dosage);
        edit_select_notice = findViewById(R.id.edit_select_notice);

        iv_close_dialog.setOnClickListener(this);
        tv_submit_add.setOnClickListener(this);
    }

    private void initData() {
        tv_drug_name.setText(drugBean.getName());
        tv_company.setText(drugBean.getManufactor());
        tv_drug_size.setText(drugBean.getSpecifications());
        // The price is shown with a yuan-sign prefix followed by the value as returned; for
        // example, 12.5 becomes ￥12.5.
        tv_price.setText("￥" + drugBean.getUnitPrice());
        edit_select_usage.setText(drugBean.getUsage());
        edit_select_dosage.setText(drugBean.getDosage());
        edit_select_frequency.setText(drugBean.getCycle());
        edit_select_notice.setText(drugBean.getAttention());

        // A stored count of 0 starts the quantity selector at 1. Any other count, such as 3, is
        // shown unchanged.
        if (drugBean.getCount()==0){
            num_layout.setNum("1");
        }else {
            num_layout.setNum(drugBean.getCount()+"");
        }
        if (editFlag!=-1){
            tv_submit_add.setText("确认修改");
        }else {
            tv_submit_add.setText("确认添加");
        }

    }

    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams layoutParams = this.getWindow().getAttributes();
        // Anchored to the bottom edge and stretched to the full width of the screen, unlike the
        // centred dialogs that use six sevenths of it.
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        this.getWindow().setAttributes(layoutParams);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_close_dialog) {
            dismiss();
        } else if (id != R.id.edit_select_usage && id != R.id.edit_select_frequency && id == R.id.tv_submit_add) {
            // Required fields are checked in the order usage, dosage, frequency, and only the
            // first empty one is reported. The notice field is optional and may stay blank.
            if (TextUtils.isEmpty(edit_select_usage.getText())) {
                ToastUtil.showShort(mContext,"请输入用法");
            } else if (TextUtils.isEmpty(edit_select_dosage.getText())) {
                ToastUtil.showShort(mContext,"请输入用量");
            } else if (TextUtils.isEmpty(edit_select_frequency.getText())) {
                ToastUtil.showShort(mContext,"请输入用药频次");
            } else {
                    // NumLayout returns the quantity as a string, which is parsed to an int before
                    // it is stored in the bean.
                    drugBean.setCount(Integer.parseInt(num_layout.getNum()));
                    drugBean.setUsage(edit_select_usage.getText().toString().trim());
                    drugBean.setDosage(edit_select_dosage.getText().toString().trim());
                    drugBean.setAttention(edit_select_notice.getText().toString().trim());
                    drugBean.setCycle(edit_select_frequency.getText().toString().trim());
                    // After this branch both fields hold the same value. A non-empty production
                    // place wins: place A with manufacturer B leaves both as A. With an empty
                    // place, the manufacturer is copied into it.
                    if (!TextUtils.isEmpty(drugBean.getProductionPlace())){
                        drugBean.setProductionPlace(drugBean.getProductionPlace());
                        drugBean.setManufactor(drugBean.getProductionPlace());
                    }else {
                        drugBean.setProductionPlace(drugBean.getManufactor());
                        drugBean.setManufactor(drugBean.getManufactor());
                    }
                    // The callback runs before dismiss and receives the same instance given to
                    // setDrugBean.
                    addDrugOnClick.OnClick(drugBean);
                    dismiss();

            }
        }
    }

    private void showBottomDialog(TextView tv, List<String> strs) {
        //条件选择器
        pvOptions = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tv.setText(strs.get(options1));
            }
        })
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK) //设置选中项文字颜色
                .setContentTextSize(18)
                .setCancelColor(mContext.getResources().getColor(R.color.bar_color))
                .setSubmitColor(mContext.getResources().getColor(R.color.bar_color))
                .setSelectOptions(1)
                .setDecorView(getWindow().getDecorView().findViewById(android.R.id.content))
                .build();
        pvOptions.setPicker(strs);//单级选择器
        pvOptions.show();
    }



    /**
     * Receives the edited bean, now holding the form's usage, dosage, frequency, notes and
     * quantity.
     */
    public interface AddDrugOnClick {
        void OnClick(DrugBean drugBean);
    }
}
