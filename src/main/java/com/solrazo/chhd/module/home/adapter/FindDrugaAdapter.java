/*
 * Binds each drug to a row showing its name alone; it sets no other fields and no click targets.
 */
package com.solrazo.chhd.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.entity.DrugBean;

public class FindDrugaAdapter extends BaseQuickAdapter<DrugBean, BaseViewHolder> {

    public FindDrugaAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrugBean item) {
        helper.setText(R.id.tv_drug_name, item.getName());
    }
}
