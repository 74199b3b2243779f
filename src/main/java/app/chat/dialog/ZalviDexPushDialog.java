package app.chat.dialog;

public class ZalviDexPushDialog {
}
