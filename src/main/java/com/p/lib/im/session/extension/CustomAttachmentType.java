/*
 * Integer type codes tagging each kind of custom message attachment.
 */
package com.p.lib.im.session.extension;

public interface CustomAttachmentType {
    int Guess = 1;
    int SnapChat = 2;
    int Sticker = 3;
    int RTS = 4;
    int RedPacket = 5;  // 红包消息
    int OpenedRedPacket = 6;  // 红包消息
}
