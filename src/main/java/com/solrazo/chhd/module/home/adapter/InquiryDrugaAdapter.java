/*
 * Binds a drug in the same way as CaseDrugAdapter: name, count, one usage line, specification and
 * optional notes. It also registers the edit and delete icons as child click targets.
 */
package com.solrazo.chhd.module.home.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.entity.DrugBean;

public class InquiryDrugaAdapter extends BaseQuickAdapter<DrugBean, BaseViewHolder> {

    public InquiryDrugaAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrugBean item) {
        helper.setText(R.id.tv_drug_name, item.getName())
                .setText(R.id.tv_drug_count, "×" + item.getCount())
                .setText(R.id.tv_usage, "用法用量：" + item.getCycle() + "," + item.getDosage() + "," + item.getUsage())
                .setText(R.id.tv_drug_size, "规格：" + item.getSpecifications());
        // Visibility is set in both branches because a recycled row may have had its notes hidden
        // or shown for another drug.
        if (!TextUtils.isEmpty(item.getAttention())) {
            helper.setText(R.id.tv_notice, "注意事项：" + item.getAttention());
            helper.setVisible(R.id.tv_notice, true);
        } else {
            helper.getView(R.id.tv_notice).setVisibility(View.GONE);
        }
        // Registering both icons lets the screen's child-click listener tell edit from delete by
        // view id and act on that row's position.
        helper.addOnClickListener(R.id.iv_edit_drug);
        helper.addOnClickListener(R.id.iv_delete_drug);
    }
}
