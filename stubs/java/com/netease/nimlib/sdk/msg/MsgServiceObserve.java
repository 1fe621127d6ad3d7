// Stand-in for the NIM IM SDK: observers of command notifications; deliver() hands an arriving one to them.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.CustomNotification;

import java.util.ArrayList;
import java.util.List;

public class MsgServiceObserve {
    private final List<Observer<CustomNotification>> customNotificationObservers = new ArrayList<>();

    public void observeCustomNotification(Observer<CustomNotification> observer, boolean register) {
        if (register) {
            customNotificationObservers.add(observer);
        } else {
            customNotificationObservers.remove(observer);
        }
    }

    public void deliver(CustomNotification notification) {
        for (Observer<CustomNotification> observer : new ArrayList<>(customNotificationObservers)) {
            observer.onEvent(notification);
        }
    }
}
