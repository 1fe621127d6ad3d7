/*
 * Shows one consultation entry per list row: convert loads the avatar into the head image and
 * fills in the name, symptom text, status label and creation date from an InquiryPerson.
 */
package com.solrazo.chhd.module.home.adapter;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.p.lib.util.DateUtil;
import com.p.lib.util.GlideLoadUtils;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.entity.InquiryPerson;

public class InquiryPersonAdapter extends BaseQuickAdapter<InquiryPerson, BaseViewHolder> {

    /**
     * The caller picks the row layout; convert writes to iv_head, tv_name, tv_message, tv_status
     * and tv_time, so that layout needs each of those ids.
     */
    public InquiryPersonAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, final InquiryPerson item) {
        //头像
        GlideLoadUtils.getInstance().glideLoad(mContext, item.getAvatar(), helper.getView(R.id.iv_head));
        // The status is shown as the record's own name string rather than mapped from its numeric
        // code. The creation time goes through DateUtil with the year-month-day pattern.
        helper.setText(R.id.tv_name, item.getInquiryName())
                .setText(R.id.tv_message, "症状：" + item.getSymptomDesc())
                .setText(R.id.tv_status, item.getInquiryStatusName())
                .setText(R.id.tv_time, DateUtil.formatDateStr2Desc(item.getCreateTime(), DateUtil.dateFormatYMD_CN));

    }
}
