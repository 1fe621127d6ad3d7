/*
 * Binds each bill to a list row. The row shows the pname, the amount, the creation time, the bill
 * code, a status label and an avatar loaded by GlideLoadUtils.
 */
package com.solrazo.chhd.module.home.adapter;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.p.lib.util.GlideLoadUtils;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.entity.BillBean;

public class BillAdapter extends BaseQuickAdapter<BillBean, BaseViewHolder> {

    public BillAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, BillBean item) {
        // Starts empty so that any status code not matched below, such as 2, clears the status
        // view and leaves no text from a recycled row.
        String billStatus = "";
        switch (item.getBillStatus()) {
            case 0:
                billStatus = mContext.getString(R.string.txt_wait_pay);
                break;
            case 1:
                billStatus = mContext.getString(R.string.txt_account_paid);
                break;
            case 3:
                billStatus = mContext.getString(R.string.txt_canceled_canc);
                break;
            case 4:
                billStatus = mContext.getString(R.string.txt_finish);
                break;
        }
        // The amount is joined after a ￥ sign as it comes, so 12.5 shows as ￥12.5 with no
        // rounding.
        helper.setText(R.id.tv_doctor_name, item.getPname())
                .setText(R.id.tv_price, "￥" + item.getBillAmount())
                .setText(R.id.tv_time, item.getCreateTime())
                .setText(R.id.tv_order_number, item.getBillCode())
                .setText(R.id.tv_bill_status, billStatus);
        GlideLoadUtils.getInstance().glideLoad(mContext, item.getAvatar(), helper.getView(R.id.iv_head));
    }
}
