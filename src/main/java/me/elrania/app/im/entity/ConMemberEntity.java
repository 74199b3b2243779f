package me.elrania.app.im.entity;

/**
 * Plain holder of a contact's display name, user id and Elrania id; ids default to 0 and the name
 * to null until set.
 */
public class ConMemberEntity {
    private String contactDisplayName;
    private long contactUserId;
    private long elraniaId;

    public String getContactDisplayName() {
        return contactDisplayName;
    }

    public long getContactUserId() {
        return contactUserId;
    }

    public long getElraniaId() {
        return elraniaId;
    }


    public void setContactDisplayName(String contactDisplayName) {
        this.contactDisplayName = contactDisplayName;
    }

    public void setContactUserId(long contactUserId) {
        this.contactUserId = contactUserId;
    }


    public void setElraniaId(long elraniaId) {
        this.elraniaId = elraniaId;
    }



}
