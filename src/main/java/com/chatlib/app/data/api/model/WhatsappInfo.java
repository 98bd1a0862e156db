/*
 * Holds the WhatsApp contact string of a whatsapp-type chat message.
 */
package com.chatlib.app.data.api.model;

/**
 * The WhatsApp contact carried in a whatsapp chat message: {"whatsapp": "..."}.
 */
public class WhatsappInfo {
    private String whatsapp;

    public String getWhatsapp() {
        return whatsapp;
    }
}
