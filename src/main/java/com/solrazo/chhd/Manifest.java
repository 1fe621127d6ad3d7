/*
 * Holds the string names of the app's custom Android permissions, in a nested permission class
 * shaped like a generated manifest class, so code can refer to them as constants.
 */
package com.solrazo.chhd;

public final class Manifest {
    public static final class permission {
        /**
         * 小米推送接收权限
         */
        public static final String MIPUSH_RECEIVE = "com.solrazo.chhd.permission.MIPUSH_RECEIVE";
        public static final String C2D_MESSAGE = "com.solrazo.chhd.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.solrazo.chhd.push.permission.MESSAGE";

        public static final String RECEIVE_MSG = "com.solrazo.chhd.permission.RECEIVE_MSG";

    }
}
