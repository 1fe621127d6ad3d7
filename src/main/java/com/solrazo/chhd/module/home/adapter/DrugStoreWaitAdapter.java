/*
 * Binds an inquiry in the same way as DrugStoreInquiryAdapter, except that the symptom is shown
 * without a label.
 */
package com.solrazo.chhd.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.p.lib.util.DateUtil;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.entity.InquiryPerson;

public class DrugStoreWaitAdapter extends BaseQuickAdapter<InquiryPerson, BaseViewHolder> {

    public DrugStoreWaitAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, InquiryPerson item) {
        // Uses the same view ids as DrugStoreInquiryAdapter, so both adapters fit the same row
        // layouts.
        helper.setText(R.id.tv_name, item.getDrugStoreName())
                .setText(R.id.tv_message, item.getSymptom())
                .setText(R.id.tv_time, DateUtil.formatDateStr2Desc(item.getCreateTime(), DateUtil.dateFormatYMD_CN));

    }
}
