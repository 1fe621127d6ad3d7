/*
 * Binds a case history record to a card. The card shows patient details, the prescription code,
 * diagnosis, illness and complaint text, and a signature image loaded with Glide. The prescribed
 * drugs appear in a nested vertical list drawn by CaseDrugAdapter.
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

public class CaseHistoryAdapter extends BaseQuickAdapter<CaseHistoryBean, BaseViewHolder> {

    public CaseHistoryAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, CaseHistoryBean item) {
        // Sex code 1 shows 男; any other value, including 0 or an unknown code, shows 女.
        helper.setText(R.id.tv_medicalTime, DateUtil.getStringByFormat(item.getCreateTime(), DateUtil.dateFormatYMD))
                .setText(R.id.tv_name, item.getInquiryName())
                .setText(R.id.tv_sex, item.getInquirySex() == 1 ? "男" : "女")
                .setText(R.id.tv_age, item.getInquirAge())
                .setText(R.id.tv_prescripCode, item.getPrescripCode())
                .setText(R.id.tv_diagnosis, item.getDiagnose())
                .setText(R.id.tv_illnessDesc, item.getIllness())
                .setText(R.id.tv_complaint, item.getMainSuit());
        Glide.with(mContext).load(item.getSignature()).into((ImageView) helper.getView(R.id.iv_dsign));
        // A new layout manager and adapter are made on every bind, so the nested list is rebuilt
        // each time the card is recycled for another record.
        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        final CaseDrugAdapter adapter = new CaseDrugAdapter(R.layout.item_case_drug);
        recyclerView.setAdapter(adapter);
        // setNewData swaps in this record's drug list as the nested adapter's data.
        adapter.setNewData(item.getList());
    }
}
