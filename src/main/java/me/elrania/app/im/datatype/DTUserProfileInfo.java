/*
 * Plain holder whose fields are public and set directly; only the user id and full name also have
 * getters, which return the fields unchanged, so both ways of access see the same value.
 */
package me.elrania.app.im.datatype;

/**
 * A user's profile as kept in the dt_user_profile table.
 */
public class DTUserProfileInfo {
    public long userID;
    public long elraniaID;
    public String fullName;
    public int gender;
    public String birthday;
    public String company;
    public String school;
    public String address_country;
    public String address_state;
    public String address_city;
    public String aboutme;
    public int profileVerCode;
    public int hdHeadImgVersion;
    public String facebookName;

    public long getUserID() {
        return userID;
    }

    public String getFullName() {
        return fullName;
    }
}
