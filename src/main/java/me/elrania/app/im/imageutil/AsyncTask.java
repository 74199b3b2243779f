package me.elrania.app.im.imageutil;

public class AsyncTask {
}
