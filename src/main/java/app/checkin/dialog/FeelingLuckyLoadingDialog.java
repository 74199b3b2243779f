package app.checkin.dialog;

public class FeelingLuckyLoadingDialog {
}
