/*
 * Binds the same case history fields as CaseHistoryAdapter, but lists the drugs as compact
 * numbered lines through CaseDrugNameAdapter. It also hides the tv_jyfy view when the record has
 * no drugs.
 */
package com.solrazo.chhd.module.home.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.p.lib.util.DateUtil;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.entity.CaseHistoryBean;

public class CaseHistoryUserAdapter extends BaseQuickAdapter<CaseHistoryBean, BaseViewHolder> {

    public CaseHistoryUserAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CaseHistoryBean item) {
        // Sex code 1 shows 男; every other value shows 女.
        helper.setText(R.id.tv_medicalTime, DateUtil.getStringByFormat(item.getCreateTime(), DateUtil.dateFormatYMD))
                .setText(R.id.tv_name, item.getInquiryName())
                .setText(R.id.tv_sex, item.getInquirySex() == 1 ? "男" : "女")
                .setText(R.id.tv_age, item.getInquirAge())
                .setText(R.id.tv_prescripCode, item.getPrescripCode())
                .setText(R.id.tv_diagnosis, item.getDiagnose())
                .setText(R.id.tv_illnessDesc, item.getIllness())
                .setText(R.id.tv_complaint, item.getMainSuit());
        Glide.with(mContext).load(item.getSignature()).into((ImageView) helper.getView(R.id.iv_dsign));
        // getList() is read with no null check, so each record must carry a list, even an empty
        // one; an empty list hides tv_jyfy.
        if (item.getList().size() == 0) {
            helper.setVisible(R.id.tv_jyfy, false);
        } else {
            helper.setVisible(R.id.tv_jyfy, true);
        }
        // The nested list gets a fresh manager and adapter on each bind, so a recycled card shows
        // only the current record's drugs.
        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        final CaseDrugNameAdapter adapter = new CaseDrugNameAdapter(R.layout.item_case_drug_name);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(item.getList());
    }
}
