package me.elrania.app.im.datatype;

/**
 * Base of DTGetAdOfferwallResponse; nothing reads fields of its own.
 */
public class AdServerOfferList extends DTRestCallBase {
}
