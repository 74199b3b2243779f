package me.elrania.app.im.datatype;

/**
 * 该REST 无参数
 *
 */
public class DTDelWebOfflineMessageResponse extends DTRestCallBase {

}
