package app.checkin.dialog;

public interface FeelingLuckyListener {
}
