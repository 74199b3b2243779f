package me.elrania.app.im.push.parse;

/**
 * Push handler contract: initPushData builds the PushInfo that handlePushMessage then acts on.
 */
public interface IHandlePushMessage {

    PushInfo initPushData();

    void handlePushMessage();
}
