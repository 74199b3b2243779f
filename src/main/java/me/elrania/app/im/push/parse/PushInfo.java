package me.elrania.app.im.push.parse;

public class PushInfo {
}
