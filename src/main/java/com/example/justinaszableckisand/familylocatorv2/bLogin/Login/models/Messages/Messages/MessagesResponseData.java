package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of messages; the first page holds the newest ones. next_page_url links the page of
 * older messages, or is null on the last page.
 */
public class MessagesResponseData {

    @SerializedName("data")
    @Expose
    private List<MessageData> messages = null;
    @SerializedName("next_page_url")
    @Expose
    private String nextPageUrl;

    public List<MessageData> getMessages() {
        return messages;
    }

    public void setMessages(List<MessageData> messages) {
        this.messages = messages;
    }

    public String getNextPageUrl() {
        return nextPageUrl;
    }

    public void setNextPageUrl(String nextPageUrl) {
        this.nextPageUrl = nextPageUrl;
    }

}
