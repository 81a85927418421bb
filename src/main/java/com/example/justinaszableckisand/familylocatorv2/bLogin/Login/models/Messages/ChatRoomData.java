/*
 * Gson model of a chat room as the server returns it. Every field is boxed or a reference, so any
 * key missing from the JSON leaves that field null.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.Messages.MessageData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One chat room: its members, its circle (null for a room outside a circle), the last message and
 * whether the signed-in user has unread messages in it.
 */
public class ChatRoomData {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("circle_id")
    @Expose
    private Integer circleId;
    /**
     * Null when the key is absent, not an empty list.
     */
    @SerializedName("users")
    @Expose
    private List<User> users = null;
    /**
     * Null when the reply has no last_message key.
     */
    @SerializedName("last_message")
    @Expose
    private MessageData lastMessage;
    /**
     * The JSON key is spelled "unreaded"; changing the SerializedName value would stop Gson from
     * filling this field. As a Boolean it can be null as well as true or false.
     */
    @SerializedName("unreaded")
    @Expose
    private Boolean unreaded;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getCircleId() {
        return circleId;
    }

    public void setCircleId(Integer circleId) {
        this.circleId = circleId;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public MessageData getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(MessageData lastMessage) {
        this.lastMessage = lastMessage;
    }

    public Boolean getUnreaded() {
        return unreaded;
    }

    public void setUnreaded(Boolean unreaded) {
        this.unreaded = unreaded;
    }

}
