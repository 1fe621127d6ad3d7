/*
 * Renders each drug as a single numbered line of name, specification and count.
 */
package com.solrazo.chhd.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.entity.DrugBean;

public class CaseDrugNameAdapter extends BaseQuickAdapter<DrugBean, BaseViewHolder> {

    public CaseDrugNameAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrugBean item) {
        // The number is the layout position plus one, so the first row begins with "1.  ".
        helper.setText(R.id.tv1, helper.getLayoutPosition() + 1 + ".  " + item.getName() + "   规格:  " + item.getSpecifications() + "*" + item.getCount());
    }
}
