package me.elrania.app.im.entity;

/**
 * A contact-list entry of an AppWallContactsModel. Nothing reads its contents, so it declares no
 * fields.
 */
public class ContactListItemModel {
}
