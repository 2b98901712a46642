/*
 * Bundles a result code, an invited count, two lists of friend id strings, a Facebook id and a
 * message into a Parcelable so the result can cross Android component and process boundaries in an
 * Intent or Bundle. writeToParcel flattens the six fields, and the Parcel constructor, reached
 * through CREATOR, reads them back. The two must use the same order, since a Parcel holds no field
 * names.
 */
package com.gd.sdk.invite;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GDFaceBookInviteFrisResult implements Parcelable {

    private int code;
    /**
     * Set on its own; nothing here derives it from the size of either id list.
     */
    private int numOfInvited;
    private List<String> invitedFriendsIdList;
    private List<String> allInvitedFriendsIdList;
    private String facebookId;
    private String message;

    public GDFaceBookInviteFrisResult() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them; adding or reordering a field
     * on one side without the other shifts every later read.
     */
    protected GDFaceBookInviteFrisResult(Parcel in) {
        code = in.readInt();
        numOfInvited = in.readInt();
        // A list written as null comes back as null, not as an empty list.
        invitedFriendsIdList = in.createStringArrayList();
        allInvitedFriendsIdList = in.createStringArrayList();
        facebookId = in.readString();
        message = in.readString();
    }

    /**
     * The framework looks up this public static field by the name CREATOR to rebuild instances and
     * arrays.
     */
    public static final Creator<GDFaceBookInviteFrisResult> CREATOR = new Creator<GDFaceBookInviteFrisResult>() {
        @Override
        public GDFaceBookInviteFrisResult createFromParcel(Parcel in) {
            return new GDFaceBookInviteFrisResult(in);
        }

        @Override
        public GDFaceBookInviteFrisResult[] newArray(int size) {
            return new GDFaceBookInviteFrisResult[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(code);
        dest.writeInt(numOfInvited);
        dest.writeStringList(invitedFriendsIdList);
        dest.writeStringList(allInvitedFriendsIdList);
        dest.writeString(facebookId);
        dest.writeString(message);
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getNumOfInvited() {
        return numOfInvited;
    }

    public void setNumOfInvited(int numOfInvited) {
        this.numOfInvited = numOfInvited;
    }

    public List<String> getInvitedFriendsIdList() {
        return invitedFriendsIdList;
    }

    public void setInvitedFriendsIdList(List<String> invitedFriendsIdList) {
        this.invitedFriendsIdList = invitedFriendsIdList;
    }

    public List<String> getAllInvitedFriendsIdList() {
        return allInvitedFriendsIdList;
    }

    public void setAllInvitedFriendsIdList(List<String> allInvitedFriendsIdList) {
        this.allInvitedFriendsIdList = allInvitedFriendsIdList;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "GDFaceBookInviteFrisResult{" +
                "code=" + code +
                ", numOfInvited=" + numOfInvited +
                ", invitedFriendsIdList=" + invitedFriendsIdList +
                ", allInvitedFriendsIdList=" + allInvitedFriendsIdList +
                ", facebookId='" + facebookId + '\'' +
                ", message='" + message + '\'' +
                '}';
    }
}
