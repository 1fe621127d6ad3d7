/*
 * Binds an inquiry to a row showing the drug store name, the symptom after a 症状： label, and a time
 * text built by DateUtil.
 */
package com.solrazo.chhd.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.p.lib.util.DateUtil;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.entity.InquiryPerson;

public class DrugStoreInquiryAdapter extends BaseQuickAdapter<InquiryPerson, BaseViewHolder> {

    public DrugStoreInquiryAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, InquiryPerson item) {
        helper.setText(R.id.tv_name, item.getDrugStoreName())
                .setText(R.id.tv_message, "症状：" + item.getSymptom())
                .setText(R.id.tv_time, DateUtil.formatDateStr2Desc(item.getCreateTime(), DateUtil.dateFormatYMD_CN));
    }
}
