/*
 * Lists stock phrases, one per row, each with edit and delete icons. The icons' visibility follows
 * one flag shared by the whole adapter, and setShowEdit changes that flag and rebinds every row.
 */
package com.solrazo.chhd.module.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.entity.OftenEntity;

public class OftenLanguageAdapter extends BaseQuickAdapter<OftenEntity, BaseViewHolder> {

    /**
     * Shared by every row; convert reads it, so a change only shows after the rows are bound
     * again.
     */
    private boolean isShow = false;

    public OftenLanguageAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(final BaseViewHolder helper, OftenEntity item) {

        helper.setVisible(R.id.iv_delete, isShow);
        helper.setVisible(R.id.iv_edit, isShow);

        helper.setText(R.id.tv_msg, item.getMsg());

        // The phrase and both icons report taps through the item-child click listener, so the
        // caller tells them apart by view id.
        helper.addOnClickListener(R.id.tv_msg)
                .addOnClickListener(R.id.iv_delete)
                .addOnClickListener(R.id.iv_edit);

    }

    //显示删除图标样式
    public void setShowEdit(boolean show) {
        if (show) {
            isShow = true;
        } else {
            isShow = false;
        }
        this.notifyDataSetChanged();
    }

}
