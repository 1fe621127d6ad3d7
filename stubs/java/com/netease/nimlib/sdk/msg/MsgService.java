// Stand-in for the NIM IM SDK: messaging kept in memory, one ordered list per session.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgService {
    private final Map<String, List<IMMessage>> sessions = new HashMap<>();

    /**
     * Kept in memory only; a resend already listed (the same object) is not added again.
     */
    public synchronized void sendMessage(IMMessage message, boolean resend) {
        List<IMMessage> list = sessions.get(message.getSessionId());
        if (list == null) {
            list = new ArrayList<>();
            sessions.put(message.getSessionId(), list);
        }
        if (!resend || !list.contains(message)) {
            list.add(message);
        }
    }

    public synchronized List<IMMessage> queryMessageListBySessionId(String sessionId) {
        List<IMMessage> list = sessions.get(sessionId);
        return list == null ? new ArrayList<IMMessage>() : new ArrayList<>(list);
    }
}
