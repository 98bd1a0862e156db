/*
 * Maps the JSON body of a chat message, with an enum for the main type and one for the state.
 */
package com.chatlib.app.data.api.model;

/**
 * The JSON text of a chat message: {"messageType": "normal", "secondType": "none",
 * "messageDes": ..., "extra": ..., "messageResouce": ..., "earned": 0.5, "isGift": false,
 * "hasRead": false}.
 */
public class ParsedMessage {
    public enum MessageType {
        /**
         * Constant names must equal the JSON text exactly, so even odd spellings must stay as
         * written.
         */
        normal, gift, picture, video, invitecall, mp3, whatsapp
    }

    public enum SecondType {
        /**
         * The spelling recieved is part of the data format; renaming it breaks matching with
         * stored messages.
         */
        none, sending, during, recieved, rejected, overtime
    }

    private MessageType messageType;
    private SecondType secondType;
    private String messageDes;
    private String extra;
    /**
     * The key is spelled messageResouce; the field name must keep that spelling to match it.
     */
    private String messageResouce;
    /**
     * Public fields with no getters, read and written directly by callers.
     */
    public double earned;
    public boolean isGift;
    public boolean hasRead;

    public MessageType getMessageType() {
        return messageType;
    }

    public SecondType getSecondType() {
        return secondType;
    }

    public String getMessageDes() {
        return messageDes;
    }

    public String getExtra() {
        return extra;
    }

    public String getMessageResouce() {
        return messageResouce;
    }
}
