package me.elrania.app.im.datatype;

import java.io.Serializable;

import me.elrania.app.im.entity.ContactListItemModel;
import me.elrania.app.im.entity.GroupModel;

/**
 * Serializable, so changing the field list breaks data serialized by other builds.
 */
public class AppWallContactsModel implements Serializable {

	public static final int TYPE_GROUP = 0;
	public static final int TYPE_ELRANIA = 1;
	public static final int TYPE_PHONE = 2;

    
    public ContactListItemModel contactListItemModel;
    public String phoneNumber = "";
    public GroupModel groupModel;
    /**
     * One of TYPE_GROUP, TYPE_ELRANIA or TYPE_PHONE; it decides which of the three fields before
     * it is meaningful.
     */
    public int contactType;
    public boolean bSelected = false;

}
