/*
 * Binds a drug order to a row with its order code, a ￥-prefixed total price and a nested list of
 * its drugs drawn by DrugaAdapter.
 */
package com.solrazo.chhd.module.home.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.entity.DrugOrderBean;

public class DrugOrderAdapter extends BaseQuickAdapter<DrugOrderBean, BaseViewHolder> {

    public DrugOrderAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, DrugOrderBean item) {
        helper.setText(R.id.tv_order_number, item.getOrderCode())
                .setText(R.id.tv_total_price, "￥" + item.getTotalPrice());
        RecyclerView recyclerView = helper.getView(R.id.recyclerview);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // A new adapter is made for each bind, so a recycled row never keeps another order's
        // drugs.
        DrugaAdapter adapter = new DrugaAdapter(R.layout.item_drug);
        recyclerView.setAdapter(adapter);
        adapter.setNewData(item.getList());
        // Touches inside the nested list are passed to the row's own view, so the row still reacts
        // when the user presses on its drug list; the returned value tells the nested list whether
        // the row consumed the event.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return helper.itemView.onTouchEvent(event);
            }
        });
    }
}
