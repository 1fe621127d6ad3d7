/*
 * Binds a drug to an order row. The row shows name, specification, ￥ unit price, count, a usage
 * line and notes.
 */
package com.solrazo.chhd.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.entity.DrugBean;

public class DrugaAdapter extends BaseQuickAdapter<DrugBean, BaseViewHolder> {

    public DrugaAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrugBean item) {
        helper.setText(R.id.tv_drug_name, item.getName())
                .setText(R.id.tv_drug_size, item.getSpecifications())
                .setText(R.id.tv_price, "￥" + item.getUnitPrice())
                .setText(R.id.tv_num, "×" + item.getCount())
                .setText(R.id.tv_usage, mContext.getString(R.string.txt_drug_way, item.getDosage(), item.getCycle(), item.getUsage()))
                .setText(R.id.tv_notice, "注意事项：" + item.getAttention());
    }
}
