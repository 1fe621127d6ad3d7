/*
 * Shows drug templates as cards, with one card marked selected by its layout position. The
 * selected card uses the dtll_background drawable and bar_color text; the others use the gray
 * drawable and font_grey text. Each card lists its drugs as numbered text views built in code.
 * Screens change the selection through changeState, which redraws all rows.
 */
package com.solrazo.chhd.module.home.adapter;

import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.p.lib.widget.fontview.textview.FontTextView;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.entity.DtplEntity;

public class DrugTemplateAdapter extends BaseQuickAdapter<DtplEntity, BaseViewHolder> {

    public DrugTemplateAdapter(int layoutResId) {
        super(layoutResId);

    }

    /**
     * Holds the layout position of the selected card; an int field starts at 0, so the first card
     * shows as selected until changeState is called.
     */
    int selectorPosition;


    @Override
    protected void convert(BaseViewHolder helper, DtplEntity item) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, not dp; the one params object is shared by every drug line
        // added in this bind.
        params.setMargins(0, 10, 10, 10);
        LinearLayout ll_tpl = helper.getView(R.id.ll_tpl);
        if (selectorPosition == helper.getLayoutPosition()) {
            helper.setText(R.id.tv_tpl_name, item.getName());
            ll_tpl.setBackground(mContext.getDrawable(R.drawable.dtll_background));
            helper.setTextColor(R.id.tv_tpl_name, mContext.getResources().getColor(R.color.bar_color));
            LinearLayout ll_drug_name = helper.getView(R.id.ll_drug_name);
            // Views added in an earlier bind are removed first; otherwise a recycled card would
            // keep the previous template's drugs.
            ll_drug_name.removeAllViews();
            for (int i = 0; i < item.getList().size(); i++) {
                FontTextView textView = new FontTextView(mContext);
                textView.setTextColor(mContext.getResources().getColor(R.color.bar_color));
                // Lines are numbered from 1, so the second drug reads "2." and then its name.
                textView.setText((i + 1) + "." + item.getList().get(i).getName());
                textView.setLayoutParams(params);
                ll_drug_name.addView(textView);
            }

        } else {
            helper.setText(R.id.tv_tpl_name, item.getName());
            ll_tpl.setBackground(mContext.getDrawable(R.drawable.dtll_gray_background));
            helper.setTextColor(R.id.tv_tpl_name, mContext.getResources().getColor(R.color.font_grey));

            LinearLayout ll_drug_name = helper.getView(R.id.ll_drug_name);
            // The same clearing is needed here, because a card that was selected can be rebound as
            // unselected.
            ll_drug_name.removeAllViews();
            for (int i = 0; i < item.getList().size(); i++) {
                FontTextView textView = new FontTextView(mContext);
                textView.setTextColor(mContext.getResources().getColor(R.color.font_grey));
                textView.setText((i + 1) + "." + item.getList().get(i).getName());
                textView.setLayoutParams(params);
                ll_drug_name.addView(textView);
            }
        }
    }


    /**
     * 改变选中模板的状态
     */
    public void changeState(int position) {
        // notifyDataSetChanged rebinds every row, so both the old and the new selected card pick
        // up their new colors.
        this.selectorPosition = position;
        notifyDataSetChanged();
    }


}
