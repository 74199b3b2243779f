package me.elrania.app.im.lorvilor;

public class DTLorviLorObject {
}
