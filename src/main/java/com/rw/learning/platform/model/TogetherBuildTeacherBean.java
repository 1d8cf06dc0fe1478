/*
 * Carries a teacher record that can be passed between Android components as a Parcelable and
 * sorted by realname. writeToParcel and the Parcel constructor move fields through the same fixed
 * sequence of strings, and CREATOR is the entry point Android uses to rebuild instances from that
 * sequence.
 */
package com.rw.learning.platform.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class TogetherBuildTeacherBean implements Parcelable, Comparable<TogetherBuildTeacherBean> {
    /**
     * 头像
     */
    private String logofile;
    private String id;
    private String username;
    private String branchinnercode;
    private String realname;
    private String type;
    private String currentuser;
    private String creater;

    public String getLogofile() {
        return logofile;
    }

    public void setLogofile(String logofile) {
        this.logofile = logofile;
    }

    /**
     * Reads the strings back in exactly the order writeToParcel writes them; Parcel values carry
     * no names, so reordering or adding a field on one side only shifts every later value into the
     * wrong field.
     */
    protected TogetherBuildTeacherBean(Parcel in) {
        id = in.readString();
        username = in.readString();
        branchinnercode = in.readString();
        realname = in.readString();
        type = in.readString();
        currentuser = in.readString();
        creater = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getBranchinnercode() {
        return branchinnercode;
    }

    public void setBranchinnercode(String branchinnercode) {
        this.branchinnercode = branchinnercode;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCurrentuser() {
        return currentuser;
    }

    public void setCurrentuser(String currentuser) {
        this.currentuser = currentuser;
    }

    public String getCreater() {
        return creater;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    /**
     * Null fields print inside the quotes, for example username='null', so a missing value and the
     * literal text null look the same in the output.
     */
    @Override
    public String toString() {
        return "TogetherBuildTeacherBean{" +
                "id='" + id + '\'' +
                ", username='" + username + '\'' +
                ", branchinnercode='" + branchinnercode + '\'' +
                ", realname='" + realname + '\'' +
                ", type='" + type + '\'' +
                ", currentuser='" + currentuser + '\'' +
                ", creater='" + creater + '\'' +
                '}';
    }

    /**
     * Android looks up this public static CREATOR field to unparcel the class; newArray returns an
     * array of the given size filled with nulls.
     */
    public static final Creator<TogetherBuildTeacherBean> CREATOR = new Creator<TogetherBuildTeacherBean>() {
        @Override
        public TogetherBuildTeacherBean createFromParcel(Parcel in) {
            return new TogetherBuildTeacherBean(in);
        }

        @Override
        public TogetherBuildTeacherBean[] newArray(int size) {
            return new TogetherBuildTeacherBean[size];
        }
    };

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(username);
        dest.writeString(branchinnercode);
        dest.writeString(realname);
        dest.writeString(type);
        dest.writeString(currentuser);
        dest.writeString(creater);
    }

    /**
     * Orders by realname with String.compareTo, which compares character codes: "Li" against
     * "Wang" gives 'L' (76) minus 'W' (87) = -11. Any exception, such as a null realname on either
     * side or a null argument, is printed and the pair is ranked equal with 0.
     */
    @Override
    public int compareTo(@NonNull TogetherBuildTeacherBean o) {
        int cp = 0;
        try {
            cp = getRealname().compareTo(o.getRealname());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cp;
    }
}
