/*
 * Binds a patient evaluation to a row. The row shows a star rating, the avatar, a masked user
 * name, the date and the content. It also registers the appeal view as a child click target.
 */
package com.solrazo.chhd.module.home.adapter;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.p.lib.util.DateUtil;
import com.p.lib.util.GlideLoadUtils;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.entity.EvaluateBean;
import com.solrazo.chhd.module.home.widget.SRatingBar;

public class EvaluateListAdapter extends BaseQuickAdapter<EvaluateBean, BaseViewHolder> {

    public EvaluateListAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, EvaluateBean item) {
        SRatingBar bar = helper.getView(R.id.ratingbar_evaluate);
        // Keeps only the name's last character: for "abcd" the first replace gives "*d" and the
        // second removes the "*", leaving "d".
        StringBuffer lastChar = new StringBuffer(item.getPUser().getUserName());
        lastChar.replace(0, lastChar.length() - 1, "*");
        lastChar.replace(0, lastChar.length() - 1, "");

        // Adds one star for each character except the last, so "abcd" gets three stars and is
        // shown as "***d".
        StringBuffer stars = new StringBuffer();
        for (int i = 1; i < item.getPUser().getUserName().length(); i++) {
            stars.append("*");
        }
        // The score is a string parsed as an integer, so it must hold a whole number such as "4";
        // text like "4.5" throws NumberFormatException.
        bar.setRating(Integer.parseInt(item.getScore()));
        GlideLoadUtils.getInstance().glideLoad(mContext,
                item.getPUser().getAvatar(), helper.getView(R.id.iv_patient_head));
        helper.setText(R.id.tv_patient_name, stars.toString() + lastChar.toString())
                .setText(R.id.tv_time, DateUtil.getStringByFormat(item.getCreateTime(), DateUtil.dateFormatYMD))
                .setText(R.id.tv_evaluate_content, item.getContent());
        // Clicks on tv_appeal go to the child-click listener that the screen sets on this adapter.
        helper.addOnClickListener(R.id.tv_appeal);

    }
}
