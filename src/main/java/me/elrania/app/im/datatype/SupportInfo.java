package me.elrania.app.im.datatype;

/**
 * An entry of DTNotifyAdServerPrepareOfferwallResponse. Only the type is used; nothing reads or sets its fields.
 */
public class SupportInfo {
}
