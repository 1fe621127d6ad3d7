/*
 * Binds a drug to a row with name, manufacturer, specification and unit price. The price gets a ￥
 * prefix and is otherwise shown as it comes.
 */
package com.solrazo.chhd.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.entity.DrugBean;

public class FindDrugaResultAdapter extends BaseQuickAdapter<DrugBean, BaseViewHolder> {

    public FindDrugaResultAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrugBean item) {
        helper.setText(R.id.tv_drug_name, item.getName())
                .setText(R.id.tv_company, item.getManufactor())
                .setText(R.id.tv_drug_size, item.getSpecifications())
                .setText(R.id.tv_price, "￥" + item.getUnitPrice());
    }
}
