package me.elrania.app.im.datatype;

/**
 * user cmd for
 * deactive others
 *
 */
public class DTDeactiveOthers extends DTRestCallBase {

}
