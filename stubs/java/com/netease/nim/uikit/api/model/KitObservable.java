// Stand-in for the NIM UIKit: a list of registered observers (the stand-in keeps no user directory, so none is told of changes).
package com.netease.nim.uikit.api.model;

import java.util.ArrayList;
import java.util.List;

public class KitObservable<T> {
    private final List<T> observers = new ArrayList<>();

    public synchronized void registerObserver(T observer, boolean register) {
        if (register) {
            observers.add(observer);
        } else {
            observers.remove(observer);
        }
    }

    public void registerOnlineStateChangeListeners(T observer, boolean register) {
        registerObserver(observer, register);
    }
}
