/*
 * Runs a one-to-one text chat session inside its host activity. onCreateView reads the "account"
 * and "type" arguments, loads the stored message history for that account from the NIM MsgService,
 * and shows it in a RecyclerView. Sending builds a text message, sends it and appends it to the
 * same list the adapter reads. A quick-phrase panel toggles open and closed, and opening it
 * fetches the current user's phrases through the presenter. Each add, edit or delete success
 * fetches the whole list again. Loading calls go to the host activity, which must implement
 * BaseView.
 */
package com.solrazo.chhd.module.home.ui.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.p.lib.mvp.presenter.BaseView;
import com.solrazo.chhd.module.home.R;
import com.solrazo.chhd.module.home.entity.OftenEntity;
import com.solrazo.chhd.module.home.mvp.model.MessageP2PModel;
import com.solrazo.chhd.module.home.mvp.presenter.contract.MessageP2PContract;
import com.solrazo.chhd.module.home.mvp.presenter.impl.MessageP2PPresenter;
import com.solrazo.chhd.module.home.ui.HomeApplication;
import com.solrazo.chhd.module.home.ui.view.OftenLanguageLayout;
import com.solrazo.chhd.module.home.widget.dialog.AddOftenDialog;

import java.util.List;

/**
 * 单聊消息：消息列表、输入框和常用语面板
 */
public class MessageP2PFragment extends Fragment implements MessageP2PContract.MessageP2View, View.OnClickListener {

    /**
     * Set by the host before the fragment transaction. P2PBaseActivity reads it to choose where
     * the fragment goes.
     */
    private int containerId;
    private String sessionId;
    private SessionTypeEnum sessionType;
    /**
     * Shared by sendText, which appends to it, and MessageAdapter, which reads it by position.
     */
    private List<IMMessage> messages;

    private MessageP2PPresenter presenter;
    private RecyclerView rv_message;
    private MessageAdapter adapter;
    private EditText et_message;
    private OftenLanguageLayout often_language_layout;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message_p2p, container, false);
        // The arguments must be present and include "account" and a SessionTypeEnum under "type",
        // or this line or the cast fails.
        sessionId = getArguments().getString("account");
        sessionType = (SessionTypeEnum) getArguments().getSerializable("type");
        presenter = new MessageP2PPresenter(new MessageP2PModel(), this);

        // The call returns the stored history directly, and the list is shown as returned, in the
        // same order.
        messages = NIMClient.getService(MsgService.class).queryMessageListBySessionId(sessionId);
        rv_message = view.findViewById(R.id.rv_message);
        rv_message.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new MessageAdapter();
        rv_message.setAdapter(adapter);
        // Opens the chat scrolled to the newest message.
        rv_message.scrollToPosition(messages.size() - 1);

        et_message = view.findViewById(R.id.et_message);
        view.findViewById(R.id.tv_message_send).setOnClickListener(this);
        view.findViewById(R.id.tv_often_switch).setOnClickListener(this);

        often_language_layout = view.findViewById(R.id.often_language_layout);
        often_language_layout.setOnAddOftenOnClickListener(new OftenLanguageLayout.onAddOftenOnClickListener() {
            @Override
            public void addOften() {
                // Passing a null entity tells showOftenDialog to add a phrase rather than edit
                // one.
                showOftenDialog("添加常用语", null);
            }
        });
        often_language_layout.setOnSendMsgOnClickListener(new OftenLanguageLayout.onSendMsgOnClickListener() {
            @Override
            public void sendMsg(OftenEntity oftenEntity) {
                sendText(oftenEntity.getMsg());
            }

            @Override
            public void editMsg(OftenEntity oftenEntity) {
                showOftenDialog("编辑常用语", oftenEntity);
            }

            @Override
            public void deleteMsg(OftenEntity oftenEntity) {
                // Deletes on the server by id. The panel refreshes only when showDeleteMsgSuccess
                // runs.
                presenter.deleteMsg(oftenEntity.getId());
            }
        });
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_message_send) {
            // The text is trimmed, so blank input sends nothing and leaves the field as it is. The
            // field is cleared only after a real send.
            String text = et_message.getText().toString().trim();
            if (!TextUtils.isEmpty(text)) {
                sendText(text);
                et_message.setText("");
            }
        } else if (v.getId() == R.id.tv_often_switch) {
            // 打开时从服务器加载当前医生的常用语
            if (often_language_layout.getVisibility() == View.VISIBLE) {
                often_language_layout.setVisibility(View.GONE);
            } else {
                often_language_layout.setVisibility(View.VISIBLE);
                loadOftenList();
            }
        }
    }

    private void sendText(String text) {
        IMMessage message = MessageBuilder.createTextMessage(sessionId, sessionType, text);
        NIMClient.getService(MsgService.class).sendMessage(message, false);
        // The message is appended and shown at once, then the list scrolls to it, without waiting
        // for any result from the send.
        messages.add(message);
        adapter.notifyItemInserted(messages.size() - 1);
        rv_message.scrollToPosition(messages.size() - 1);
    }

    /**
     * 添加（oftenEntity 为 null）或编辑常用语：保存走服务器，发送则直接发出不保存
     */
    private void showOftenDialog(String title, final OftenEntity oftenEntity) {
        AddOftenDialog dialog = new AddOftenDialog(getContext());
        dialog.setOnBtnClick(new AddOftenDialog.OnBtnClick() {
            @Override
            public void saveClick(String name) {
                // Save goes to the server under the current user's id. A null entity means add,
                // and otherwise the existing phrase's id is updated.
                String doctorId = HomeApplication.getCurrentUser().getId();
                if (oftenEntity == null) {
                    presenter.addOften(doctorId, name);
                } else {
                    presenter.updateMsg(oftenEntity.getId(), doctorId, name);
                }
            }

            @Override
            public void sendClick(String name) {
                // Sends the dialog's text as a chat message without saving it as a phrase.
                sendText(name);
            }
        });
        dialog.show();
        dialog.setmTitleText(title);
        if (oftenEntity != null) {
            dialog.setContent(oftenEntity.getMsg());
        }
    }

    private void loadOftenList() {
        presenter.getOftenList(HomeApplication.getCurrentUser().getId());
    }

    @Override
    public void showGetOftenListSuccess(List<OftenEntity> oftenEntityList) {
        // The panel receives the session account along with the phrases.
        often_language_layout.setData(oftenEntityList, sessionId);
    }

    @Override
    public void showUpdateMsgSuccess(String msg) {
        // After any change the panel reloads the whole list from the server instead of patching it
        // locally.
        loadOftenList();
    }

    @Override
    public void showAddOftenSuccess(String msg) {
        loadOftenList();
    }

    @Override
    public void showDeleteMsgSuccess() {
        loadOftenList();
    }

    @Override
    public void showLoading() {
        ((BaseView) getActivity()).showLoading();
    }

    @Override
    public void dismissLoading() {
        ((BaseView) getActivity()).dismissLoading();
    }

    @Override
    public void showError() {
    }

    @Override
    public void showNoData() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detaches the presenter that onCreateView created, when the view is destroyed.
        presenter.detachView();
    }

    /**
     * 一行一条文字消息：自己发的靠右，对方的靠左
     */
    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Every row uses the same text layout. The anonymous subclass is needed because
            // RecyclerView.ViewHolder is abstract.
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_text, parent, false);
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            IMMessage message = messages.get(position);
            // sessionId is the other party's account, so any message not sent from it counts as
            // the user's own. With session "a", a message from "a" is placed left.
            boolean mine = !sessionId.equals(message.getFromAccount());
            TextView tv_content = holder.itemView.findViewById(R.id.tv_message_content);
            tv_content.setText(message.getContent());
            tv_content.setBackgroundResource(mine ? R.color.chat_bubble_mine : R.color.chat_bubble_other);
            ((FrameLayout.LayoutParams) tv_content.getLayoutParams()).gravity = mine ? Gravity.END : Gravity.START;
        }

        @Override
        public int getItemCount() {
            return messages.size();
        }
    }
}
