package me.elrania.app.im.entity;

/**
 * A group of an AppWallContactsModel. Nothing reads its contents, so it declares no fields.
 */
public class GroupModel {
}
