/*
 * Gson model of a circle (id, name, invitation code, members) that also implements Parcelable, so
 * it can be passed in an Intent or Bundle. writeToParcel and the Parcel constructor must stay in
 * step, field by field. CREATOR is what Android uses to rebuild instances from a Parcel.
 */
package com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.Circle;

import android.os.Parcel;
import android.os.Parcelable;

import com.example.justinaszableckisand.familylocatorv2.bLogin.Login.models.User.User;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The circle behind an invitation code, with its members. It is Parcelable so that
 * JoinCircleResponse can travel to the confirm screen.
 */
public class JoinCircleData implements Parcelable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("invitation_code")
    @Expose
    private String invitationCode;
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

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcel order is id, name, invitationCode, users; the Parcel constructor reads in the same
     * order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Uses writeValue rather than writeInt, so a null id survives the trip and comes back as
        // null.
        dest.writeValue(this.id);
        dest.writeString(this.name);
        dest.writeString(this.invitationCode);
        // Each element must be a type that Parcel can write, or writeList throws.
        dest.writeList(this.users);
    }

    public JoinCircleData() {
    }

    protected JoinCircleData(Parcel in) {
        // Reads with the Integer class loader; the cast holds because only an Integer or null was
        // written in this slot.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.name = in.readString();
        this.invitationCode = in.readString();
        // A null users list is written as a null marker, but it is read back here as an empty
        // list, so users is never null after unparcelling.
        this.users = new ArrayList<User>();
        in.readList(this.users, User.class.getClassLoader());
    }

    public static final Creator<JoinCircleData> CREATOR = new Creator<JoinCircleData>() {
        @Override
        public JoinCircleData createFromParcel(Parcel source) {
            return new JoinCircleData(source);
        }

        @Override
        public JoinCircleData[] newArray(int size) {
            return new JoinCircleData[size];
        }
    };
}
