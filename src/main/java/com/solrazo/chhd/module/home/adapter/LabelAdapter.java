/*
 * Shows a doctor's tags in a list with several item types: a type 1 row shows the tag text and a
 * delete button, and a type 2 row uses the add layout and binds nothing.
 */
package com.solrazo.chhd.module.home.adapter;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.p.lib.entity.DoctorEntity;
import com.solrazo.chhd.module.home.R;

import java.util.List;

/**
 * 标签适配器
 */

public class LabelAdapter extends BaseMultiItemQuickAdapter<DoctorEntity.Tags, BaseViewHolder> {

    public LabelAdapter(List<DoctorEntity.Tags> data) {
        super(data);
        // Only item types 1 and 2 are mapped to layouts here, so each tag's type must be one of
        // them.
        addItemType(1, R.layout.item_tag);
        addItemType(2, R.layout.item_tag_add);
    }

    @Override
    protected void convert(BaseViewHolder helper, DoctorEntity.Tags item) {
        if(helper.getItemViewType() == 1){
            helper.setText(R.id.tv_tab,item.getSpecLabel());
            // Registers the delete button so that its taps reach the adapter's item-child click
            // listener.
            helper.addOnClickListener(R.id.tv_delete_tag);
        }else if(helper.getItemViewType() == 2){
        }
    }
}
