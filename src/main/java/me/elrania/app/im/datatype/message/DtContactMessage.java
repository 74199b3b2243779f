package me.elrania.app.im.datatype.message;

/**
 * send share contact message
 */
public class DtContactMessage extends DtSharingContentMessage {
}
