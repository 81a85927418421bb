/*
 * Carries the circle record the server returns after a circle is created. Gson fills it from JSON,
 * and as a Parcelable it can travel between Android components. writeToParcel and the Parcel
 * constructor handle the seven fields in one fixed order, and CREATOR lets Android rebuild the
 * object, so any new field must be added at the same position in both.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CreateCircleData implements Parcelable {
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("creator_uid")
    @Expose
    private Integer creatorUid;
    @SerializedName("invitation_code")
    @Expose
    private String invitationCode;
    @SerializedName("expire_at")
    @Expose
    private String expireAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("id")
    @Expose
    private Integer id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getCreatorUid() {
        return creatorUid;
    }

    public void setCreatorUid(Integer creatorUid) {
        this.creatorUid = creatorUid;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getExpireAt() {
        return expireAt;
    }

    public void setExpireAt(String expireAt) {
        this.expireAt = expireAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        // writeValue is used for the boxed Integer because it writes a type tag and so keeps null,
        // which writeInt could not.
        dest.writeValue(this.creatorUid);
        dest.writeString(this.invitationCode);
        dest.writeString(this.expireAt);
        dest.writeString(this.updatedAt);
        dest.writeString(this.createdAt);
        dest.writeValue(this.id);
    }

    public CreateCircleData() {
    }

    protected CreateCircleData(Parcel in) {
        this.name = in.readString();
        // readValue returns an Object; the cast matches the Integer or null that writeValue stored
        // at this same position.
        this.creatorUid = (Integer) in.readValue(Integer.class.getClassLoader());
        this.invitationCode = in.readString();
        this.expireAt = in.readString();
        this.updatedAt = in.readString();
        this.createdAt = in.readString();
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild instances, for example inside
     * readParcelable.
     */
    public static final Creator<CreateCircleData> CREATOR = new Creator<CreateCircleData>() {
        @Override
        public CreateCircleData createFromParcel(Parcel source) {
            return new CreateCircleData(source);
        }

        @Override
        public CreateCircleData[] newArray(int size) {
            // Only allocates a null-filled array of the requested size; the caller fills the
            // entries.
            return new CreateCircleData[size];
        }
    };
}
