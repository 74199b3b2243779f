package me.elrania.app.im.mvp.modules.ad.newthree.data;

/**
 * Ad mode of the chat screens, read with Gson from the common config's chat ad string. No setting
 * of it is read in this app.
 */
public class ChatNewThreeAdConfig {
}
