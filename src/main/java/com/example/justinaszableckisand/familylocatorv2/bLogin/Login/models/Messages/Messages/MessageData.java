/*
 * Gson model of one chat message, with ids for the message, its room, its circle and its sender,
 * the text, and two timestamps. SendMessageData extends it, so any field added here also appears
 * in send replies and socket events.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One chat message. message holds the text as sent, which UIHelper.decodeMessage decodes for display.
 */
public class MessageData {

    /**
     * All ids are boxed, so a key missing from the JSON leaves them null.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("chat_room_id")
    @Expose
    private Integer chatRoomId;
    @SerializedName("circle_id")
    @Expose
    private Integer circleId;
    /**
     * Compare senderId with Integer.equals, not ==, when matching it to a user id; boxed values
     * outside the small cached range are distinct objects.
     */
    @SerializedName("sender_id")
    @Expose
    private Integer senderId;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Both timestamps are kept as the raw server strings; nothing here parses them.
     */
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getChatRoomId() {
        return chatRoomId;
    }

    public void setChatRoomId(Integer chatRoomId) {
        this.chatRoomId = chatRoomId;
    }

    public Integer getCircleId() {
        return circleId;
    }

    public void setCircleId(Integer circleId) {
        this.circleId = circleId;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

}
