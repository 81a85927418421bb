/*
 * Describes one circle as Gson reads it from JSON: its identity and invitation code, timestamps,
 * chat room, purchase, pivot values and member list. Unlike the other circle models shown, it does
 * not implement Parcelable, and it only stores values through getters and setters.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Messages.ChatRoomData;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Pivot;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CircleData {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("invitation_code")
    @Expose
    private String invitationCode;
    /**
     * Typed as String here, while CreateCircleData maps the same creator_uid key to Integer; Gson
     * accepts a JSON number for a String field, but comparing it with an Integer id needs a
     * conversion.
     */
    @SerializedName("creator_uid")
    @Expose
    private String creatorUid;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    /**
     * Kept as the raw string from the server, so any expiry check has to parse it first.
     */
    @SerializedName("expire_at")
    @Expose
    private String expireAt;
    @SerializedName("chat_id")
    @Expose
    private Integer chatId;
    /**
     * A boxed Boolean is null when the JSON lacks the key, so unboxing it directly in a condition
     * would throw.
     */
    @SerializedName("subscribed")
    @Expose
    private Boolean subscribed;
    @SerializedName("chat_room")
    @Expose
    private ChatRoomData chatRoom;
    @SerializedName("purchase")
    @Expose
    private Purchase purchase;
    /**
     * Per-member values (uid, circle_id, location_sharing) read from a nested pivot object.
     */
    @SerializedName("pivot")
    @Expose
    private Pivot pivot;
    /**
     * Starts as null and stays null unless the JSON has a users array; when one is present, Gson
     * replaces it with a new list.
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getCreatorUid() {
        return creatorUid;
    }

    public void setCreatorUid(String creatorUid) {
        this.creatorUid = creatorUid;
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

    public String getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(String expireAt) {
        this.expireAt = expireAt;
    }

    public Integer getChatId() {
        return chatId;
    }

    public void setChatId(Integer chatId) {
        this.chatId = chatId;
    }

    public Boolean getSubscribed() {
        return subscribed;
    }

    public void setSubscribed(Boolean subscribed) {
        this.subscribed = subscribed;
    }

    public ChatRoomData getChatRoom() {
        return chatRoom;
    }

    public void setChatRoom(ChatRoomData chatRoom) {
        this.chatRoom = chatRoom;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }

    public Pivot getPivot() {
        return pivot;
    }

    public void setPivot(Pivot pivot) {
        this.pivot = pivot;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

}
