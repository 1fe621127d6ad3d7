/*
 * A panel that lists saved phrases in a vertical RecyclerView and has a header that switches
 * between normal and edit mode. Taps on a row's message text, delete icon or edit icon are passed,
 * with the matching entity from data, to onSendMsgOnClickListener. A tap on tv_often calls
 * onAddOftenOnClickListener. setData swaps in a new list and gives it to the adapter. Both
 * listeners are called without null checks, so they must be set before the user can tap.
 */
package com.solrazo.chhd.module.home.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.p.lib.widget.recycleview.divder.RecyclerViewDivider;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.adapter.OftenLanguageAdapter;
import com.solrazo.chhd.module.home.entity.OftenEntity;

import java.util.ArrayList;
import java.util.List;

public class OftenLanguageLayout extends LinearLayout implements View.OnClickListener {
    private Context context;
    private RecyclerView recyclerView;//recyclerView
    private OftenLanguageAdapter adapter;
    /**
     * Starts as an empty list and is replaced by reference in setData; item clicks index into it,
     * so it must be the same list the adapter shows.
     */
    private List<OftenEntity> data = new ArrayList<>();
    private ImageView iv_set;
    private TextView tv_often;
    private TextView tv_finish;
    private onSendMsgOnClickListener onSendMsgOnClickListener;
    private onAddOftenOnClickListener onAddOftenOnClickListener;
    private String sessionId;

    public OftenLanguageLayout(Context context) {
        super(context);
        init(context);
    }

    public OftenLanguageLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OftenLanguageLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setOnSendMsgOnClickListener(com.solrazo.chhd.module.home.ui.view.OftenLanguageLayout.onSendMsgOnClickListener onSendMsgOnClickListener) {
        this.onSendMsgOnClickListener = onSendMsgOnClickListener;


    }


    public void setOnAddOftenOnClickListener(onAddOftenOnClickListener onAddOftenOnClickListener) {
        this.onAddOftenOnClickListener = onAddOftenOnClickListener;
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the parent attaches the layout's children, so the findViewById
        // calls below can find them.
        inflater.inflate(R.layout.view_often_language_layout, this);
        recyclerView = findViewById(R.id.recyclerview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Each row is built from item_often, which must contain tv_msg, iv_delete and iv_edit for
        // the child click ids below to match.
        adapter = new OftenLanguageAdapter(R.layout.item_often);

        recyclerView.addItemDecoration(new RecyclerViewDivider(context, LinearLayoutManager.HORIZONTAL));
        recyclerView.setAdapter(adapter);


        // The position comes from the adapter, whose list is the same reference as data after
        // setData, so data.get(position) returns the tapped row's entity.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // A child id other than these three is ignored.
                if (view.getId() == R.id.tv_msg) {
                    onSendMsgOnClickListener.sendMsg(data.get(position));
                } else if (view.getId() == R.id.iv_delete) {
                    onSendMsgOnClickListener.deleteMsg(data.get(position));
                } else if (view.getId() == R.id.iv_edit) {
                    onSendMsgOnClickListener.editMsg(data.get(position));
                }

            }
        });
        tv_often = findViewById(R.id.tv_often);
        iv_set = findViewById(R.id.iv_set);
        tv_finish = findViewById(R.id.tv_finish);


        // All three header views share this class's onClick, which tells them apart by id.
        tv_often.setOnClickListener(this);
        iv_set.setOnClickListener(this);
        tv_finish.setOnClickListener(this);


    }

    public void setData(List<OftenEntity> oftenEntities,String sessionId) {
        // This clears the list from the previous call in place before the reference is swapped, so
        // a list a caller passed earlier ends up empty.
        data.clear();
        data = oftenEntities;
        this.sessionId = sessionId;
        // The adapter gets the same reference held in data, which keeps click positions lined up
        // with entities.
        adapter.setNewData(data);
    }

    @Override
    public void onClick(View v) {
        // iv_set enters edit mode: the adapter shows its edit controls and tv_finish replaces
        // tv_often. tv_finish reverses both changes.
        if (v.getId() == R.id.tv_often) {
            onAddOftenOnClickListener.addOften();
        } else if (v.getId() == R.id.iv_set) {
            adapter.setShowEdit(true);
            tv_finish.setVisibility(View.VISIBLE);
            tv_often.setVisibility(View.GONE);
        } else if (v.getId() == R.id.tv_finish) {
            adapter.setShowEdit(false);
            tv_finish.setVisibility(View.GONE);
            tv_often.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Row actions, each called with the entity at the tapped position.
     */
    public interface onSendMsgOnClickListener {

        void sendMsg(OftenEntity oftenEntity);

        void editMsg(OftenEntity oftenEntity);

        void deleteMsg(OftenEntity oftenEntity);

    }

    public interface onAddOftenOnClickListener {

        void addOften();


    }
}
