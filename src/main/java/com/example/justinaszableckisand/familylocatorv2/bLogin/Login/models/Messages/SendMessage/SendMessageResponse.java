/*
 * Gson model of a send reply: a success flag, and the stored message under "data" as
 * SendMessageData.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.SendMessage;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to sending a message: the stored message.
 */
public class SendMessageResponse {

    @SerializedName("success")
    @Expose
    private Boolean success;
    /**
     * SendMessageData adds no fields, so this parses exactly as a MessageData would.
     */
    @SerializedName("data")
    @Expose
    private SendMessageData data;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public SendMessageData getData() {
        return data;
    }

    public void setData(SendMessageData data) {
        this.data = data;
    }

}
