/*
 * Gson model of a chat room with only its id and member list; it is lighter than ChatRoomData,
 * which adds the circle, last message and unread flag.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.SendMessage;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The chat room named in a chat push message: its id and members.
 */
public class Chat {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Null, not empty, when the JSON has no users key.
     */
    @SerializedName("users")
    @Expose
    private List<User> users = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

}
