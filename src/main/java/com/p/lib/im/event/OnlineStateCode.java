/*
 * Online states, each paired with the integer code it maps to and from.
 */
package com.p.lib.im.event;

/**
 * 在线状态
 */
public enum OnlineStateCode {
    Online(0), Busy(1), Offline(2);
    private int value;

    OnlineStateCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Reverse lookup of getValue; any code other than 0, 1 or 2 returns null.
     */
    public static OnlineStateCode getOnlineStateCode(int value) {


        switch (value) {
            case 0:
                return Online;
            case 1:
                return Busy;
            case 2:
                return Offline;
        }
        return null;
    }

}
