/*
 * Binds a drug in a case record to a row. The row shows the name, the count, one usage line, the
 * specification and, when present, notes.
 */
package com.solrazo.chhd.module.home.adapter;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.entity.DrugBean;

public class CaseDrugAdapter extends BaseQuickAdapter<DrugBean, BaseViewHolder> {

    public CaseDrugAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrugBean item) {
        // The usage line joins cycle, dosage and usage with commas in that order.
        helper.setText(R.id.tv_drug_name, item.getName())
                .setText(R.id.tv_drug_count, "×" + item.getCount())
                .setText(R.id.tv_usage, "用法用量：" + item.getCycle() + "," + item.getDosage() + "," + item.getUsage())
                .setText(R.id.tv_drug_size, "规格：" + item.getSpecifications());
        // Both branches set visibility because rows are recycled; otherwise a row hidden for an
        // empty note would stay hidden for a drug that has one.
        if (!TextUtils.isEmpty(item.getAttention())) {
            helper.setText(R.id.tv_notice, "注意事项：" + item.getAttention());
            helper.setVisible(R.id.tv_notice, true);
        } else {
            helper.getView(R.id.tv_notice).setVisibility(View.GONE);
        }
    }
}
