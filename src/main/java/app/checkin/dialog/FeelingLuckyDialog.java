package app.checkin.dialog;

public class FeelingLuckyDialog {
}
