/*
 * Integer ids for unread-message reminders: invalid, session and contact.
 */
package com.p.lib.im.reminder;

/**
 * 未读消息id
 */
public class ReminderId {
    public static final int INVALID = -1;
    public static final int SESSION = 0;
    public static final int CONTACT = 1;
}
