// Stand-in for the NIM IM SDK: a text message in a session.
package com.netease.nimlib.sdk.msg.model;

import java.io.Serializable;

/**
 * A text-only class in this stub; NIM's IMMessage is an interface.
 */
public class IMMessage implements Serializable {
    private final String sessionId;
    private final String fromAccount;
    private final String content;

    public IMMessage(String sessionId, String fromAccount, String content) {
        this.sessionId = sessionId;
        this.fromAccount = fromAccount;
        this.content = content;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getFromAccount() {
        return fromAccount;
    }

    public String getContent() {
        return content;
    }
}
