/*
 * Gson model of a socket event whose "message" object is parsed as SendMessageData.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.SendMessage.SendMessageData;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Socket event of type "NewMessage" on a user's channel, carrying the message.
 */
public class NewMessageResponse {

    /**
     * Null when the event carries no message key; the getter does not check.
     */
    @SerializedName("message")
    @Expose
    private SendMessageData message;

    public SendMessageData getMessage() {
        return message;
    }

    public void setMessage(SendMessageData message) {
        this.message = message;
    }

}
