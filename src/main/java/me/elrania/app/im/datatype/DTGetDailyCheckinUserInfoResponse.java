package me.elrania.app.im.datatype;

/**
 * Reply to DTGetDailyCheckinUserInfoCmd; its listener gets it as it is.
 */
public class DTGetDailyCheckinUserInfoResponse extends DTRestCallBase {
}
