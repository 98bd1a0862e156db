/*
 * Pairs an RTM message with a flag saying whether this user sent it. Both are fixed at
 * construction.
 */
package com.chatlib.app.data.api.model;

import io.agora.rtm.RtmMessage;

/**
 * A chat row: the RTM message and whether this user sent it.
 */
public class ChatMessage {
    private final RtmMessage message;
    private final boolean beSelf;

    public ChatMessage(RtmMessage message, boolean beSelf) {
        this.message = message;
        this.beSelf = beSelf;
    }

    public RtmMessage getMessage() {
        return message;
    }

    public boolean isBeSelf() {
        return beSelf;
    }
}
