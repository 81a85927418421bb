/*
 * Gson model of the create-room reply: a success flag, and the new room under "data" as
 * ChatRoomData.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to creating a chat room: the new room.
 */
public class CreateChatRoomResponse {

    /**
     * Boxed Boolean: null when the key is missing, so check it before unboxing.
     */
    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("data")
    @Expose
    private ChatRoomData data;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public ChatRoomData getData() {
        return data;
    }

    public void setData(ChatRoomData data) {
        this.data = data;
    }

}
