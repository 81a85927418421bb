/*
 * Holds one premium history entry as Gson reads it from JSON. Each field maps to a snake_case key
 * through @SerializedName and is marked @Expose, so Gson still reads it when set to skip unexposed
 * fields. The plain getters and setters read and replace values with no checks or conversion.
 * Dates stay as the raw strings received, and the nested pivot and purchase objects are mapped by
 * their own classes.
 */
package com.example.justinaszableckisand.familylocatorv2.PremiumActivity.models;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle.Purchase;
import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Pivot;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserPremiumDataHistory {

    /**
     * Every field uses a boxed type, so a key missing from the JSON leaves it null rather than 0
     * or false, and callers of the getters must handle null.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("invitation_code")
    @Expose
    private String invitationCode;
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
     * Kept as the received text; nothing in this class parses or compares it, so any expiry check
     * needs parsing elsewhere.
     */
    @SerializedName("expire_at")
    @Expose
    private String expireAt;
    @SerializedName("chat_id")
    @Expose
    private Integer chatId;
    /**
     * Can be true, false or null, the last when the key is absent from the JSON.
     */
    @SerializedName("subscribed")
    @Expose
    private Boolean subscribed;
    @SerializedName("pivot")
    @Expose
    private Pivot pivot;
    /**
     * Nested JSON object that Gson turns into a Purchase; it is null when the key is missing.
     */
    @SerializedName("purchase")
    @Expose
    private Purchase purchase;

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

    public Pivot getPivot() {
        return pivot;
    }

    public void setPivot(Pivot pivot) {
        this.pivot = pivot;
    }

    public Purchase getPurchase() {
        return purchase;
    }

    public void setPurchase(Purchase purchase) {
        this.purchase = purchase;
    }
}
