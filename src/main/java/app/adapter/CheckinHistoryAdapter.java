package app.adapter;

public class CheckinHistoryAdapter {
}
