/*
 * Binds follow-up rows: each InquiryPerson shows a follow-up count label, avatar, name, symptom
 * text and date, and inquiry statuses 3 and 4 get their own status label and colour.
 */
package com.solrazo.chhd.module.home.adapter;

import android.annotation.SuppressLint;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.p.lib.util.DateUtil;
import com.p.lib.util.GlideLoadUtils;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.entity.InquiryPerson;

public class VisitAdapter extends BaseQuickAdapter<InquiryPerson, BaseViewHolder> {

    public VisitAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    protected void convert(final BaseViewHolder helper, final InquiryPerson item) {

        // The count label is made visible on every bind. A follow count of 0 shows the
        // not-followed text; any other count, say 2, is placed between the count prefix and the
        // per-time suffix.
        helper.setVisible(R.id.tv_sfcount,true);
        if (item.getFollowCount()==0){
            helper.setText(R.id.tv_sfcount,"未随访");
        }else {
            helper.setText(R.id.tv_sfcount,"随访次数："+item.getFollowCount()+"/次");
        }

        //头像
        GlideLoadUtils.getInstance().glideLoad(mContext, item.getAvatar(), helper.getView(R.id.iv_head));

        helper.setText(R.id.tv_name, item.getInquiryName())
                .setText(R.id.tv_message, "症状：" + item.getSymptomDesc())
                .setText(R.id.tv_time, DateUtil.formatDateStr2Desc(item.getCreateTime(), DateUtil.dateFormatYMD_CN));

        // Only statuses 3 and 4 write the status text and colour, 3 with the bar colour and 4 with
        // the red one. For any other status the view keeps whatever it already holds.
        if (item.getInquiryStatus() == 3) {
            helper.setText(R.id.tv_status, "待随访");
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.bar_color));
        } else if (item.getInquiryStatus() == 4) {
            helper.setText(R.id.tv_status, "随访中");
            helper.setTextColor(R.id.tv_status, mContext.getResources().getColor(R.color.actionsheet_red));
        }
        
    }
}
