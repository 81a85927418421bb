/*
 * Gson model that wraps one MessagesResponseData page under the JSON key "data".
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope for one page of a chat room's messages.
 */
public class MessagesResponse {

    /**
     * The field name differs from the key; only the SerializedName value ties it to the JSON.
     */
    @SerializedName("data")
    @Expose
    private MessagesResponseData messagesResponseData;

    public MessagesResponseData getMessagesResponseData() {
        return messagesResponseData;
    }

    public void setMessagesResponseData(MessagesResponseData messagesResponseData) {
        this.messagesResponseData = messagesResponseData;
    }

}
